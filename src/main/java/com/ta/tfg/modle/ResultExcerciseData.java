/*
 * Describes one exercise within a result: its name and ID, the user it belongs to, whether it is a
 * bodyweight exercise, and a list of weights stored as strings. ResultData uses it as the element
 * type of its two set lists.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

import java.util.ArrayList;

public class ResultExcerciseData implements IModel {

	String ExcerciseName;
	String ExcerciseID;
	String UserID;
	boolean isBodyWeight;
	/**
	 * Holds one string per weight entry. The list starts null, and the getter returns the same
	 * list object that the setter stored.
	 */
	ArrayList<String> weightLiftedInExcercise;

	public ArrayList<String> getWeightLiftedInExcercise() {
		return weightLiftedInExcercise;
	}

	public void setWeightLiftedInExcercise(ArrayList<String> weightLiftedInExcercise) {
		this.weightLiftedInExcercise = weightLiftedInExcercise;
	}

	public String getExcerciseName() {
		return ExcerciseName;
	}

	public void setExcerciseName(String excerciseName) {
		ExcerciseName = excerciseName;
	}

	public String getExcerciseID() {
		return ExcerciseID;
	}

	public void setExcerciseID(String excerciseID) {
		ExcerciseID = excerciseID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public boolean isBodyWeight() {
		return isBodyWeight;
	}

	public void setBodyWeight(boolean isBodyWeight) {
		this.isBodyWeight = isBodyWeight;
	}

	@Override
	public int describeContents() {
		// Returns 0 because writeToParcel writes no data.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing is written to the parcel.
	}

}
