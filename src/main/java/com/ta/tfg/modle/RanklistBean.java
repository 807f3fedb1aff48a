/*
 * Holds one ranking row as strings and is written to a Parcel field by field. The same class also
 * acts as the list holder, keeping the rows in mFriendList. The blocked status and user image have
 * setters only and are read back only through the parcel.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * One row of the ranking list. The instance the parser returns is only a container: its
 * mFriendList holds the rows.
 */
public class RanklistBean implements IModel {

	private String friendId;
	private String blockedStatus;
	private String userImage;
	private String friendName;
	/**
	 * Rank, points and wins are kept as text; compared as strings, "10" sorts before "9", so
	 * numeric ordering needs parsing.
	 */
	private String rank;
	private String points;
	private String winNum;
	private String imageThumbURl;
	/**
	 * Filled only on the container instance; writeToParcel never writes it, so parcelled rows
	 * carry no nested list.
	 */
	private ArrayList<RanklistBean> mFriendList;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setBlockedStatus(String blockedStatus) {
		this.blockedStatus = blockedStatus;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getWinNum() {
		return winNum;
	}

	public void setWinNum(String winNum) {
		this.winNum = winNum;
	}

	public String getImageThumbURl() {
		return imageThumbURl;
	}

	public void setImageThumbURl(String imageThumbURl) {
		this.imageThumbURl = imageThumbURl;
	}

	public ArrayList<RanklistBean> getmFriendList() {
		return mFriendList;
	}

	public void setmFriendList(ArrayList<RanklistBean> mFriendList) {
		this.mFriendList = mFriendList;
	}

	/**
	 * Writes the row fields only; the container list is not parcelled.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eight strings in fixed order; a reader must use the same sequence.
		dest.writeString(friendId);
		dest.writeString(blockedStatus);
		dest.writeString(userImage);
		dest.writeString(friendName);
		dest.writeString(rank);
		dest.writeString(points);
		dest.writeString(winNum);
		dest.writeString(imageThumbURl);
	}
}
