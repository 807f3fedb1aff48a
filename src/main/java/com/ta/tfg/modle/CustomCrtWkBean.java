/*
 * Holds an exercise id, empty until set, and a message text, each behind a getter and setter.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class CustomCrtWkBean implements IModel {
/**
 * Starts as a generic error text, so getMessage reports that text unless setMessage replaces it.
 */
private String message="Some internal error occured!";
private String mExerciseId="";


public String getmExerciseId() {
	return mExerciseId;
}

public void setmExerciseId(String mExerciseId) {
	this.mExerciseId = mExerciseId;
}

public String getMessage() {
	return message;
}

public void setMessage(String error) {
	this.message = error;
}

@Override
public int describeContents() {
	return 0;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
	
}

}
