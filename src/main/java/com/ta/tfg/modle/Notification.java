/*
 * Holds one notification's text fields, filled through setters and written to a Parcel. The
 * notification ID, receiving user ID and creation date can only be set, so they leave the object
 * only through writeToParcel.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

/**
 * One entry of the user's notification list.
 */
public class Notification implements IModel {

	private String notificationID;
	private String userID;
	private String userIDCreatedBy;
	private String message;
	private String createdDate;
	private String userImg;

	public void setNotificationID(String notificationID) {
		this.notificationID = notificationID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserIDCreatedBy() {
		return userIDCreatedBy;
	}

	public void setUserIDCreatedBy(String userIDCreatedBy) {
		this.userIDCreatedBy = userIDCreatedBy;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The six strings go out in this fixed order, which any reader must follow.
		dest.writeString(notificationID);
		dest.writeString(userID);
		dest.writeString(userIDCreatedBy);
		dest.writeString(message);
		dest.writeString(createdDate);
		dest.writeString(userImg);
	}
}
