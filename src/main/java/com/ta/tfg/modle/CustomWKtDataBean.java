/*
 * One class models several levels of workout data. It has workout fields (id, name, description,
 * rep flag) and exercise fields (id, name, image, video, thumbnail, body part, rounds,
 * rep-or-seconds, time). It can also hold a list of instances of the same type and a list of such
 * lists. No string has a default, so each getter returns null until its setter runs, and callers
 * decide which of the fields apply to a given instance.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

import java.util.ArrayList;

public class CustomWKtDataBean implements IModel {
	
	/**
	 * Counts such as rounds and flags such as is_body_weight are kept as strings, so callers must
	 * parse them or compare them as text.
	 */
	private String image, video, thumbnail, is_body_weight, rep_or_sec, rounds, description,body_part,attachmentType;
	private String WorkoutId,workoutName,workoutDescription,is_rep_workout,exid,exname,wtime;
	
	/**
	 * Holds child instances of this same class, so one object can carry an ordered sequence of
	 * others.
	 */
	private ArrayList<CustomWKtDataBean> exerciseList;

	/**
	 * A list of lists holds grouped sequences of instances; the getter returns the stored list
	 * itself, so changes made through it show up on this object.
	 */
	private ArrayList<ArrayList<CustomWKtDataBean>> list;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWtime() {
		return wtime;
	}

	public void setWtime(String wtime) {
		this.wtime = wtime;
	}

	public String getIs_body_weight() {
		return is_body_weight;
	}

	public String getRounds() {
		return rounds;
	}

	public String getRep_or_sec() {
		return rep_or_sec;
	}

	public void setIs_body_weight(String is_body_weight) {
		this.is_body_weight = is_body_weight;
	}

	public void setRounds(String rounds) {
		this.rounds = rounds;
	}

	public void setRep_or_sec(String rep_or_sec) {
		this.rep_or_sec = rep_or_sec;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public String getWorkoutId() {
		return WorkoutId;
	}

	public String getWorkoutName() {
		return workoutName;
	}

	public String getWorkoutDescription() {
		return workoutDescription;
	}

	public String getIs_rep_workout() {
		return is_rep_workout;
	}

	public String getExid() {
		return exid;
	}

	public String getExname() {
		return exname;
	}

	public String getBody_part() {
		return body_part;
	}

	public String getAttachmentType() {
		return attachmentType;
	}

	public String getImage() {
		return image;
	}

	public String getVideo() {
		return video;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public ArrayList<CustomWKtDataBean> getExerciseList() {
		return exerciseList;
	}

	public void setWorkoutId(String workoutId) {
		WorkoutId = workoutId;
	}

	public void setWorkoutName(String workoutName) {
		this.workoutName = workoutName;
	}

	public void setWorkoutDescription(String workoutDescription) {
		this.workoutDescription = workoutDescription;
	}

	public void setIs_rep_workout(String is_rep_workout) {
		this.is_rep_workout = is_rep_workout;
	}

	public void setExid(String exid) {
		this.exid = exid;
	}

	public void setExname(String exname) {
		this.exname = exname;
	}

	public void setBody_part(String body_part) {
		this.body_part = body_part;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setExerciseList(ArrayList<CustomWKtDataBean> exerciseList) {
		this.exerciseList = exerciseList;
	}

	public ArrayList<ArrayList<CustomWKtDataBean>> getList() {
		return list;
	}

	public void setList(ArrayList<ArrayList<CustomWKtDataBean>> list) {
		this.list = list;
	}
}
