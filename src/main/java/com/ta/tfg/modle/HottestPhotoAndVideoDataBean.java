/*
 * Describes one post in a list of hottest photos and videos. It holds the poster's name, id and
 * images, the post title, description and time, the media and thumbnails, like and comment counts,
 * a like state and a message type. Sixteen string fields start as empty strings and pass through
 * an Android Parcel in one fixed order shared by writeToParcel and the Parcel constructor; CREATOR
 * rebuilds instances from that stream. Three list fields of the same type let one instance hold
 * combined, photo and video lists, and they stay out of the Parcel.
 */
package com.ta.tfg.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HottestPhotoAndVideoDataBean implements IModel {

	/**
	 * With "" as the default, a default-constructed instance returns empty strings rather than
	 * null; an instance read from a Parcel holds whatever was written, including null where a null
	 * was written.
	 */
	private String mVideoUrl = "";
	private String mPostUserName = "";
	private String mPostTime = "";
	private String mUserProfileImageUrl = "";
	private String mPostDescription = "";
	/**
	 * Counts are kept as text, so a caller that changes a like or comment count must parse it and
	 * store the new value with the setter.
	 */
	private String mPostLikesCount = "";
	private String mPostCommentsCount = "";
	private String mPostId = "";
	private String mPostTitle = "";
	/**
	 * Stored as a string rather than a boolean, so callers compare its text to decide the like
	 * state.
	 */
	private String mUserLike = "";
	private String mMessageType = "";
	private String mVideoThumb = "";
	private String mPostImage = "";
	private String mImageThumb = "";
	private String ProfileImageThumb = "";
	/**
	 * The only string field that is not private, so classes in this package can also set it
	 * directly, bypassing the setter.
	 */
	String mUserIDPostedBy = "";
	/**
	 * None of the three lists is parcelled, so a copy rebuilt by CREATOR has all three null and
	 * readers must check them for null.
	 */
	private ArrayList<HottestPhotoAndVideoDataBean> mHottestVideoAndPhotoArray;
	private ArrayList<HottestPhotoAndVideoDataBean> mHottestPhotoArray;
	private ArrayList<HottestPhotoAndVideoDataBean> mHottestVideoArray;

	
	public String getProfileImageThumb() {
		return ProfileImageThumb;
	}

	public void setProfileImageThumb(String profileImageThumb) {
		ProfileImageThumb = profileImageThumb;
	}

	public String getmImageThumb() {
		return mImageThumb;
	}

	public void setmImageThumb(String mImageThumb) {
		this.mImageThumb = mImageThumb;
	}

	public String getmUserIDPostedBy() {
		return mUserIDPostedBy;
	}

	public void setmUserIDPostedBy(String mUserIDPostedBy) {
		this.mUserIDPostedBy = mUserIDPostedBy;
	}

	public ArrayList<HottestPhotoAndVideoDataBean> getmHottestVideoArray() {
		return mHottestVideoArray;
	}

	public void setmHottestVideoArray(
			ArrayList<HottestPhotoAndVideoDataBean> mHottestVideoArray) {
		this.mHottestVideoArray = mHottestVideoArray;
	}

	public ArrayList<HottestPhotoAndVideoDataBean> getmHottestPhotoArray() {
		return mHottestPhotoArray;
	}

	public void setmHottestPhotoArray(
			ArrayList<HottestPhotoAndVideoDataBean> mHottestPhotoArray) {
		this.mHottestPhotoArray = mHottestPhotoArray;
	}

	public String getmPostImage() {
		return mPostImage;
	}

	public void setmPostImage(String mPostImage) {
		this.mPostImage = mPostImage;
	}

	public String getmPostId() {
		return mPostId;
	}

	public String getmPostTitle() {
		return mPostTitle;
	}

	public void setmPostTitle(String mPostTitle) {
		this.mPostTitle = mPostTitle;
	}

	public String getmUserLike() {
		return mUserLike;
	}

	public void setmUserLike(String mUserLike) {
		this.mUserLike = mUserLike;
	}

	public String getmMessageType() {
		return mMessageType;
	}

	public void setmMessageType(String mMessageType) {
		this.mMessageType = mMessageType;
	}

	public String getmVideoThumb() {
		return mVideoThumb;
	}

	public void setmVideoThumb(String mVideoThumb) {
		this.mVideoThumb = mVideoThumb;
	}

	public void setmPostId(String mPostId) {
		this.mPostId = mPostId;
	}

	public ArrayList<HottestPhotoAndVideoDataBean> getmHottestVideoAndPhotoArray() {
		return mHottestVideoAndPhotoArray;
	}

	public void setmHottestVideoAndPhotoArray(
			ArrayList<HottestPhotoAndVideoDataBean> mHottestVideoAndPhotoArray) {
		this.mHottestVideoAndPhotoArray = mHottestVideoAndPhotoArray;
	}

	public String getmVideoUrl() {
		return mVideoUrl;
	}

	public void setmVideoUrl(String mVideoUrl) {
		this.mVideoUrl = mVideoUrl;
	}

	public String getmPostUserName() {
		return mPostUserName;
	}

	public void setmPostUserName(String mPostUserName) {
		this.mPostUserName = mPostUserName;
	}

	public String getmPostTime() {
		return mPostTime;
	}

	public void setmPostTime(String mPostTime) {
		this.mPostTime = mPostTime;
	}

	public String getmUserProfileImageUrl() {
		return mUserProfileImageUrl;
	}

	public void setmUserProfileImageUrl(String mUserProfileImageUrl) {
		this.mUserProfileImageUrl = mUserProfileImageUrl;
	}

	public String getmPostDescription() {
		return mPostDescription;
	}

	public void setmPostDescription(String mPostDescription) {
		this.mPostDescription = mPostDescription;
	}

	public String getmPostLikesCount() {
		return mPostLikesCount;
	}

	public void setmPostLikesCount(String mPostLikesCount) {
		this.mPostLikesCount = mPostLikesCount;
	}

	public String getmPostCommentsCount() {
		return mPostCommentsCount;
	}

	public void setmPostCommentsCount(String mPostCommentsCount) {
		this.mPostCommentsCount = mPostCommentsCount;
	}

	/**
	 * Lets ordinary code build an empty instance and fill it through setters, alongside the Parcel
	 * constructor.
	 */
	public HottestPhotoAndVideoDataBean() {
	}

	/**
	 * Reads the sixteen strings in the same order writeToParcel writes them. mUserIDPostedBy,
	 * mImageThumb and ProfileImageThumb come last on both sides rather than in declaration order,
	 * so a new field must be added at the same position on both sides.
	 */
	public HottestPhotoAndVideoDataBean(Parcel source) {
		mVideoUrl = source.readString();
		mPostUserName = source.readString();
		mPostTime = source.readString();
		mUserProfileImageUrl = source.readString();
		mPostDescription = source.readString();
		mPostLikesCount = source.readString();
		mPostCommentsCount = source.readString();
		mPostId = source.readString();
		mPostTitle = source.readString();
		mUserLike = source.readString();
		mMessageType = source.readString();
		mVideoThumb = source.readString();
		mPostImage = source.readString();
		mUserIDPostedBy = source.readString();
		mImageThumb = source.readString();
		ProfileImageThumb = source.readString();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the contract with the Parcel constructor: the eighth string written is
		// mPostId and the eighth read fills mPostId, so swapping two lines on one side only would
		// silently exchange their values.
		dest.writeString(mVideoUrl);
		dest.writeString(mPostUserName);
		dest.writeString(mPostTime);
		dest.writeString(mUserProfileImageUrl);
		dest.writeString(mPostDescription);
		dest.writeString(mPostLikesCount);
		dest.writeString(mPostCommentsCount);
		dest.writeString(mPostId);
		dest.writeString(mPostTitle);
		dest.writeString(mUserLike);
		dest.writeString(mMessageType);
		dest.writeString(mVideoThumb);
		dest.writeString(mPostImage);
		dest.writeString(mUserIDPostedBy);
		dest.writeString(mImageThumb);
		dest.writeString(ProfileImageThumb);
	}

	/**
	 * Android uses this static field to recreate instances from a Parcel; createFromParcel
	 * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
	 * size.
	 */
	public static final Parcelable.Creator<HottestPhotoAndVideoDataBean> CREATOR = new Parcelable.Creator<HottestPhotoAndVideoDataBean>() {

		@Override
		public HottestPhotoAndVideoDataBean createFromParcel(Parcel source) {
			return new HottestPhotoAndVideoDataBean(source);
		}

		@Override
		public HottestPhotoAndVideoDataBean[] newArray(int size) {
			return new HottestPhotoAndVideoDataBean[size];
		}
	};

}
