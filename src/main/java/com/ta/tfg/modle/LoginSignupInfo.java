/*
 * Holds a user's login or signup details. These are an id, email, gender, name, image, weight,
 * workout level and app version as strings, four switches as booleans (notification, weight,
 * metric system and new user), and a video-uploaded value. Each member is a plain getter and
 * setter with no validation.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class LoginSignupInfo implements IModel {


	/**
	 * These strings have no initialiser and start as null; weight is text, so any unit handling
	 * tied to the metric-system switch is left to callers.
	 */
	private String userID, userEmail, Gender, Username, UserImage , userWeight , workoutLevel  , AppVersion ;
	/**
	 * Booleans default to false, so every switch reads false until its setter runs.
	 */
	private boolean NotifStatus , weightStatus, metricSystem ,isNewUSer;
	
	private String videoUploaded ;
	public String getVideoUploaded() {
		return videoUploaded;
	}

	public void setVideoUploaded(String videoUploaded) {
		this.videoUploaded = videoUploaded;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserWeight() {
		return userWeight;
	}

	public void setUserWeight(String userWeight) {
		this.userWeight = userWeight;
	}

	public String getWorkoutLevel() {
		return workoutLevel;
	}

	public void setWorkoutLevel(String workoutLevel) {
		this.workoutLevel = workoutLevel;
	}

	public boolean isMetricSystem() {
		return metricSystem;
	}

	public void setMetricSystem(boolean metricSystem) {
		this.metricSystem = metricSystem;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}


	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getUserImage() {
		return UserImage;
	}

	public void setUserImage(String userImage) {
		UserImage = userImage;
	}

	public boolean isNotifStatus() {
		return NotifStatus;
	}

	public void setNotifStatus(boolean notifStatus) {
		NotifStatus = notifStatus;
	}

	public boolean isWeightStatus() {
		return weightStatus;
	}

	public void setWeightStatus(boolean weightStatus) {
		this.weightStatus = weightStatus;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public boolean isNewUSer() {
		return isNewUSer;
	}

	/**
	 * The setter name drops the field's is prefix, following JavaBean naming for boolean
	 * properties, so the property is seen as newUSer.
	 */
	public void setNewUSer(boolean isNewUSer) {
		this.isNewUSer = isNewUSer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
