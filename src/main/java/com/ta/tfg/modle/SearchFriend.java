/*
 * Holds one friend search or friend request entry: request ID, friend ID and name, request time,
 * thumbnail, user image, level, points and block status, all as strings. The class offers only
 * getters and setters, and writeToParcel adds nothing to a parcel.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class SearchFriend implements IModel {
	
	
	String RequestID;
	String FriendID;
	String FriendName;
	/**
	 * RequestedOn, Level, Points and BlockStatus are kept as raw strings, so any date or number
	 * parsing happens in the callers.
	 */
	String RequestedOn;
	String ProfileThumbImage;
	
	String Level;
	String Points;
	String BlockStatus;
	
	/**
	 * UserImg is separate from ProfileThumbImage, and each has its own setter, so setting one
	 * leaves the other unchanged.
	 */
	String UserImg;
	
	public String getProfileThumbImage() {
		return ProfileThumbImage;
	}
	public void setProfileThumbImage(String profileThumbImage) {
		ProfileThumbImage = profileThumbImage;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public String getPoints() {
		return Points;
	}
	public void setPoints(String points) {
		Points = points;
	}
	public String getBlockStatus() {
		return BlockStatus;
	}
	public void setBlockStatus(String blockStatus) {
		BlockStatus = blockStatus;
	}
	public String getUserImg() {
		return UserImg;
	}
	public void setUserImg(String userImg) {
		UserImg = userImg;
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
	public String getRequestedOn() {
		return RequestedOn;
	}
	public void setRequestedOn(String requestedOn) {
		RequestedOn = requestedOn;
	}
		
	@Override
	public int describeContents() {
		// Returns 0 because no data is written.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing is written to the parcel.
	}	
	
}
