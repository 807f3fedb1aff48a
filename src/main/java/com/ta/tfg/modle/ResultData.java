/*
 * Holds one challenge result between a "By" side and a "To" side. IDs, names, images, thumbnails,
 * levels, points, times and distances each come as a By/To pair of strings. Boolean flags record
 * rep type, live state and win status. Two lists of ResultExcerciseData hold per-exercise entries.
 * All access goes through plain getters and setters, and writeToParcel writes nothing, so none of
 * these values is carried through a parcel.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

import java.util.ArrayList;

public class ResultData implements IModel {

	/**
	 * These fields come in pairs: each By field matches a To field of the same kind. The getters
	 * read the two sides separately, so a new pair needs a getter and a setter for each side.
	 */
	String ChallangeID, ChallangeByID, ChallangeToID, WorkoutDesc,
			ImageChallangeBy, ImageChallangeTo, PointsGivenBy, PointsGivenTo,
			ChallangeByName, ChallangeToName, ChallangeType, ChallangeByTime,
			ChallangeToTime, ChallangeByDistance, ChallangeToDistance;
	/**
	 * Levels are strings like the other numeric-looking fields here, so any comparison between
	 * ByLevel and ToLevel needs parsing first.
	 */
	String ByLevel,ToLevel,WorkoutName;
	/**
	 * A plain boolean that stays false until setRepType is called.
	 */
	boolean RepType;
	String ThumbChallangeBy,ThumbChallangeTo;
	
	/**
	 * Defaults to false. It is changed only through setLive.
	 */
	boolean Live;

	public String getThumbChallangeBy() {
		return ThumbChallangeBy;
	}


	public void setThumbChallangeBy(String thumbChallangeBy) {
		ThumbChallangeBy = thumbChallangeBy;
	}


	public String getThumbChallangeTo() {
		return ThumbChallangeTo;
	}


	public void setThumbChallangeTo(String thumbChallangeTo) {
		ThumbChallangeTo = thumbChallangeTo;
	}
	
	public boolean isRepType() {
		return RepType;
	}


	public void setRepType(boolean repType) {
		RepType = repType;
	}

	/**
	 * These three fields are declared in the middle of the class but behave like the ones above.
	 * They start as false or null and are read and written only through their accessors.
	 */
	boolean winStatus;
	String workoutID;
	String CategoryID;
	
	public String getWorkoutID() {
		return workoutID;
	}


	public void setWorkoutID(String workoutID) {
		this.workoutID = workoutID;
	}


	public String getCategoryID() {
		return CategoryID;
	}


	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}


	public String getByLevel() {
		return ByLevel;
	}


	public void setByLevel(String byLevel) {
		ByLevel = byLevel;
	}


	public String getToLevel() {
		return ToLevel;
	}


	public void setToLevel(String toLevel) {
		ToLevel = toLevel;
	}
	public String getWorkoutName() {
		return WorkoutName;
	}


	public void setWorkoutName(String workoutName) {
		WorkoutName = workoutName;
	}
	/**
	 * Both lists start null. The getters return the stored list and the setters store the caller's
	 * list, so edits made through either one change this object.
	 */
	private ArrayList<ResultExcerciseData> fromSetData;

	private ArrayList<ResultExcerciseData> toSetData;

	public ArrayList<ResultExcerciseData> getFromSetData() {
		return fromSetData;
	}

	public void setFromSetData(ArrayList<ResultExcerciseData> fromSetData) {
		this.fromSetData = fromSetData;
	}

	public ArrayList<ResultExcerciseData> getToSetData() {
		return toSetData;
	}

	public void setToSetData(ArrayList<ResultExcerciseData> toSetData) {
		this.toSetData = toSetData;
	}

	public String getChallangeID() {
		return ChallangeID;
	}

	public void setChallangeID(String challangeID) {
		ChallangeID = challangeID;
	}

	public String getChallangeByID() {
		return ChallangeByID;
	}

	public void setChallangeByID(String challangeByID) {
		ChallangeByID = challangeByID;
	}

	public String getChallangeToID() {
		return ChallangeToID;
	}

	public void setChallangeToID(String challangeToID) {
		ChallangeToID = challangeToID;
	}

	public String getWorkoutDesc() {
		return WorkoutDesc;
	}

	public void setWorkoutDesc(String workoutDesc) {
		WorkoutDesc = workoutDesc;
	}

	public String getImageChallangeBy() {
		return ImageChallangeBy;
	}

	public void setImageChallangeBy(String imageChallangeBy) {
		ImageChallangeBy = imageChallangeBy;
	}

	public String getImageChallangeTo() {
		return ImageChallangeTo;
	}

	public void setImageChallangeTo(String imageChallangeTo) {
		ImageChallangeTo = imageChallangeTo;
	}

	public String getPointsGivenBy() {
		return PointsGivenBy;
	}

	public void setPointsGivenBy(String pointsGivenBy) {
		PointsGivenBy = pointsGivenBy;
	}

	public String getPointsGivenTo() {
		return PointsGivenTo;
	}

	public void setPointsGivenTo(String pointsGivenTo) {
		PointsGivenTo = pointsGivenTo;
	}

	public String getChallangeByName() {
		return ChallangeByName;
	}

	public void setChallangeByName(String challangeByName) {
		ChallangeByName = challangeByName;
	}

	public String getChallangeToName() {
		return ChallangeToName;
	}

	public void setChallangeToName(String challangeToName) {
		ChallangeToName = challangeToName;
	}

	public String getChallangeType() {
		return ChallangeType;
	}

	public void setChallangeType(String challangeType) {
		ChallangeType = challangeType;
	}

	public String getChallangeByTime() {
		return ChallangeByTime;
	}

	public void setChallangeByTime(String challangeByTime) {
		ChallangeByTime = challangeByTime;
	}

	public String getChallangeByDistance() {
		return ChallangeByDistance;
	}

	public void setChallangeByDistance(String challangeByDistance) {
		ChallangeByDistance = challangeByDistance;
	}

	public String getChallangeToTime() {
		return ChallangeToTime;
	}

	public void setChallangeToTime(String challangeToTime) {
		ChallangeToTime = challangeToTime;
	}

	public String getChallangeToDistance() {
		return ChallangeToDistance;
	}

	public void setChallangeToDistance(String challangeToDistance) {
		ChallangeToDistance = challangeToDistance;
	}

	public boolean isLive() {
		return Live;
	}

	public void setLive(boolean live) {
		Live = live;
	}

	public boolean isWinStatus() {
		return winStatus;
	}

	public void setWinStatus(boolean winStatus) {
		this.winStatus = winStatus;
	}

	@Override
	public int describeContents() {
		// Returns 0 because writeToParcel writes no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing is written to the parcel.
	}
}
