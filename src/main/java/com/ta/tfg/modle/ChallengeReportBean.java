/*
 * Carries one challenge report entry (finish date and time, a notification text and the challenge
 * id) and can travel through an Android Parcel. The four strings start as empty strings.
 * writeToParcel and the Parcel constructor move them in one fixed order, and CREATOR uses that
 * order to rebuild instances.
 */
package com.ta.tfg.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChallengeReportBean implements IModel {
	private String mDateFinishtime = "";
	private String mNotification = "";
	private String mDateFinish = "";
	private String mChallegeId = "";


	/**
	 * Lets one instance act as a container for a list of entries; neither the Parcel constructor
	 * nor writeToParcel touches it, so it is null on any instance built by CREATOR.
	 */
	ArrayList<ChallengeReportBean> challengeReportList;

	public String getmChallegeId() {
		return mChallegeId;
	}

	public void setmChallegeId(String mChallegeId) {
		this.mChallegeId = mChallegeId;
	}

	public String getmDateFinish() {
		return mDateFinish;
	}

	public void setmDateFinish(String mDateFinish) {
		this.mDateFinish = mDateFinish;
	}

	public ArrayList<ChallengeReportBean> getChallengeReportList() {
		return challengeReportList;
	}

	public void setChallengeReportList(
			ArrayList<ChallengeReportBean> challengeReportList) {
		this.challengeReportList = challengeReportList;
	}

	public String getmDateFinishtime() {
		return mDateFinishtime;
	}

	public void setmDateFinishtime(String mDateFinishtime) {
		this.mDateFinishtime = mDateFinishtime;
	}

	public String getmNotification() {
		return mNotification;
	}

	public void setmNotification(String mNotification) {
		this.mNotification = mNotification;
	}

public ChallengeReportBean(){
	
}

	/**
	 * Reads in exactly the order writeToParcel writes, so reordering either side alone would shift
	 * values into the wrong fields.
	 */
	public ChallengeReportBean(Parcel source) {
		mDateFinishtime = source.readString();
		mNotification = source.readString();
		mDateFinish = source.readString();
		mChallegeId = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the four strings in the order the Parcel constructor reads them back: finish
		// time, notification, finish date, challenge id.
		dest.writeString(mDateFinishtime);
		dest.writeString(mNotification);
		dest.writeString(mDateFinish);
		dest.writeString(mChallegeId);
	}

	public static final Parcelable.Creator<ChallengeReportBean> CREATOR = new Parcelable.Creator<ChallengeReportBean>() {

		@Override
		public ChallengeReportBean createFromParcel(Parcel source) {
			return new ChallengeReportBean(source);
		}

		@Override
		public ChallengeReportBean[] newArray(int size) {
			return new ChallengeReportBean[size];
		}
	};
}
