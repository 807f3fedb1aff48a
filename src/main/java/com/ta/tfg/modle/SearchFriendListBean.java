package com.ta.tfg.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One user found by a search, a contact or Facebook lookup, or a like list. The instance the
 * parser returns is only a container: its mFriendList holds the rows. The rows travel to the
 * result screen inside an ArrayList Intent extra, so each row writes its fields to a Parcel and
 * is rebuilt through CREATOR (and is Serializable as well).
 */
public class SearchFriendListBean implements IModel, Serializable {

	private static final long serialVersionUID = 1L;

	private String userID;
	private String freindSatus;
	private String userImage;
	private String name;
	private String level;
	private String points;
	private String requestId;
	private String prfileThumbImage;
	private ArrayList<SearchFriendListBean> mFriendList;

	public SearchFriendListBean() {

	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public SearchFriendListBean(Parcel source) {
		userID = source.readString();
		freindSatus = source.readString();
		userImage = source.readString();
		name = source.readString();
		level = source.readString();
		points = source.readString();
		requestId = source.readString();
		prfileThumbImage = source.readString();
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFreindSatus() {
		return freindSatus;
	}

	public void setFreindSatus(String freindSatus) {
		this.freindSatus = freindSatus;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getPrfileThumbImage() {
		return prfileThumbImage;
	}

	public void setPrfileThumbImage(String prfileThumbImage) {
		this.prfileThumbImage = prfileThumbImage;
	}

	public ArrayList<SearchFriendListBean> getmFriendList() {
		return mFriendList;
	}

	public void setmFriendList(ArrayList<SearchFriendListBean> mFriendList) {
		this.mFriendList = mFriendList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the eight row fields; the container list is not parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userID);
		dest.writeString(freindSatus);
		dest.writeString(userImage);
		dest.writeString(name);
		dest.writeString(level);
		dest.writeString(points);
		dest.writeString(requestId);
		dest.writeString(prfileThumbImage);
	}

	public static final Parcelable.Creator<SearchFriendListBean> CREATOR = new Parcelable.Creator<SearchFriendListBean>() {

		@Override
		public SearchFriendListBean createFromParcel(Parcel source) {
			return new SearchFriendListBean(source);
		}

		@Override
		public SearchFriendListBean[] newArray(int size) {
			return new SearchFriendListBean[size];
		}
	};
}
