/*
 * Carries one challenge as strings plus a live flag, filled through the setters and written to a
 * Parcel by writeToParcel. The receiver's ID, image and name and the opponent's image have setters
 * but no getters, so they leave the object only through the parcel. Distance and time are kept as
 * text, so a caller that compares them as numbers must parse them first.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

/**
 * Details of one challenge as seen by the challenged user: "User" is the receiver, "Opponent"
 * the user who gave the challenge.
 */
public class ChallangeData implements IModel {

	private String userID;
	private String userImage;
	private String userName;
	private String opponentID;
	private String opponentImg;
	private String opponentName;
	/**
	 * Kept as raw text, so callers compare it as a string.
	 */
	private String challangeType;
	private String distance;
	private String time;
	private String workoutID;
	private String workoutDesc;
	private String profileThumbImage;
	private boolean isLive;

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOpponentID() {
		return opponentID;
	}

	public void setOpponentID(String opponentID) {
		this.opponentID = opponentID;
	}

	public void setOpponentImg(String opponentImg) {
		this.opponentImg = opponentImg;
	}

	public String getOpponentName() {
		return opponentName;
	}

	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
	}

	public String getChallangeType() {
		return challangeType;
	}

	public void setChallangeType(String challangeType) {
		this.challangeType = challangeType;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWorkoutID() {
		return workoutID;
	}

	public void setWorkoutID(String workoutID) {
		this.workoutID = workoutID;
	}

	public String getWorkoutDesc() {
		return workoutDesc;
	}

	public void setWorkoutDesc(String workoutDesc) {
		this.workoutDesc = workoutDesc;
	}

	public String getProfileThumbImage() {
		return profileThumbImage;
	}

	public void setProfileThumbImage(String profileThumbImage) {
		this.profileThumbImage = profileThumbImage;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: a reader must take the twelve strings in this sequence,
		// then the flag byte, or every field after the first mismatch shifts.
		dest.writeString(userID);
		dest.writeString(userImage);
		dest.writeString(userName);
		dest.writeString(opponentID);
		dest.writeString(opponentImg);
		dest.writeString(opponentName);
		dest.writeString(challangeType);
		dest.writeString(distance);
		dest.writeString(time);
		dest.writeString(workoutID);
		dest.writeString(workoutDesc);
		dest.writeString(profileThumbImage);
		// The flag is written as a byte, 1 for live and 0 otherwise, so a reader treats any
		// non-zero byte as live.
		dest.writeByte((byte) (isLive ? 1 : 0));
	}
}
