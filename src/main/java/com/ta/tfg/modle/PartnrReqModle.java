/*
 * Holds one partner or friend request as strings: request id and date, the other user's id, name,
 * image and profile thumbnail, points, level and block status. Fields are package-private with no
 * initialisers, so each getter returns null until its setter runs.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class PartnrReqModle implements IModel {
String FriendName;

	
	/**
	 * Declared before the field it returns, which Java allows because fields are visible
	 * throughout the class regardless of order.
	 */
	public String getProfileThumbImage() {
	return profileThumbImage;
}

public void setProfileThumbImage(String profileThumbImage) {
	this.profileThumbImage = profileThumbImage;
}

	String RequestID;
	String FriendID;
	String RequestedDate;
	/**
	 * Points and level are text, so ranking or summing them needs the caller to parse them.
	 */
	String Points;
	String Level;
	String USerImage;
	String blockStatus;
	String profileThumbImage;
	
	public String getBlockStatus() {
		return blockStatus;
	}

	public void setBlockStatus(String blockStatus) {
		this.blockStatus = blockStatus;
	}

	public String getUSerImage() {
		return USerImage;
	}

	public void setUSerImage(String uSerImage) {
		USerImage = uSerImage;
	}

	public String getFriendName() {
		return FriendName;
	}

	public void setFriendName(String friendName) {
		FriendName = friendName;
	}

	public String getRequestID() {
		return RequestID;
	}

	public void setRequestID(String requestID) {
		RequestID = requestID;
	}

	public String getFriendID() {
		return FriendID;
	}

	public void setFriendID(String friendID) {
		FriendID = friendID;
	}

	public String getRequestedDate() {
		return RequestedDate;
	}

	public void setRequestedDate(String requestedDate) {
		RequestedDate = requestedDate;
	}

	public String getPoints() {
		return Points;
	}

	public void setPoints(String points) {
		Points = points;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
