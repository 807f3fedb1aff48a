/*
 * Holds the details of one challenge as plain string fields behind getter and setter pairs,
 * covering the workout, its level and distance, the challenger's name, id and images, and when the
 * challenge was sent. No value is parsed or checked, so flag-like values such as live status,
 * rep-type status and friendship stay as whatever string the caller sets. Through IModel the class
 * takes on the Android Parcelable contract.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class ChallangeAcceptRejectModle implements IModel {
	/**
	 * Package-private and uninitialised, like every field here, so its getter returns null until
	 * its setter runs, and code in the same package can read or write the field directly.
	 */
	String ProfileThumbImage;
	
	
	public String getProfileThumbImage() {
		return ProfileThumbImage;
	}

	public void setProfileThumbImage(String profileThumbImage) {
		ProfileThumbImage = profileThumbImage;
	}

	/**
	 * Values that look numeric, such as level and distance, are stored as text, so a caller must
	 * parse them before any arithmetic or ordering.
	 */
	String Level;
	String Distance;
	String cardioType;
	/**
	 * This field, is_rep_type_challenge and isFriend are strings rather than booleans, so callers
	 * test them by comparing text.
	 */
	String is_live;
	String description;
	String is_rep_type_challenge;
	String rep_type;
	String CategoryID;
	String WorkoutName;
	String challengerImage;
	String challengeByName;
	String challengeById;
	String workoutId;
	String challengeId;
	String challengedOn;
	String challegedTime;
	String isFriend;
	
	
	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getCardioType() {
		return cardioType;
	}

	public void setCardioType(String cardioType) {
		this.cardioType = cardioType;
	}

	public String getIs_live() {
		return is_live;
	}

	public void setIs_live(String is_live) {
		this.is_live = is_live;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIs_rep_type_challenge() {
		return is_rep_type_challenge;
	}

	public void setIs_rep_type_challenge(String is_rep_type_challenge) {
		this.is_rep_type_challenge = is_rep_type_challenge;
	}

	public String getRep_type() {
		return rep_type;
	}

	public void setRep_type(String rep_type) {
		this.rep_type = rep_type;
	}

	public String getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}

	public String getWorkoutName() {
		return WorkoutName;
	}

	public void setWorkoutName(String workoutName) {
		WorkoutName = workoutName;
	}

	public String getChallengerImage() {
		return challengerImage;
	}

	public void setChallengerImage(String challengerImage) {
		this.challengerImage = challengerImage;
	}

	public String getChallengeByName() {
		return challengeByName;
	}

	public void setChallengeByName(String challengeByName) {
		this.challengeByName = challengeByName;
	}

	public String getChallengeById() {
		return challengeById;
	}

	public void setChallengeById(String challengeById) {
		this.challengeById = challengeById;
	}

	public String getWorkoutId() {
		return workoutId;
	}

	public void setWorkoutId(String workoutId) {
		this.workoutId = workoutId;
	}

	public String getChallengeId() {
		return challengeId;
	}

	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}

	public String getChallengedOn() {
		return challengedOn;
	}

	public void setChallengedOn(String challengedOn) {
		this.challengedOn = challengedOn;
	}

	public String getChallegedTime() {
		return challegedTime;
	}

	public void setChallegedTime(String challegedTime) {
		this.challegedTime = challegedTime;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * Returns 0 to tell Android that the parcelled form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {

	}

}
