/*
 * Holds one posted image or video as package-private strings that start as null: id, title, image
 * and video, their thumbnails, like count and like state. Getters and setters pass values through
 * unchanged.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class PostImgVid implements IModel {
	String ID;
	String PostTitle;
	String PostImage;
	String PostVideo;
	String VideoThumb;
	String imagethumb;
	/**
	 * The like count and the like state below are strings, so updating a count after a like means
	 * parsing it and storing the new text.
	 */
	String LikeCount;

	String UserLikeOrNot;
	public String getUserLikeOrNot() {
		return UserLikeOrNot;
	}

	public void setUserLikeOrNot(String userLikeOrNot) {
		UserLikeOrNot = userLikeOrNot;
	}

	public String getLikeCount() {
		return LikeCount;
	}

	public void setLikeCount(String likeCount) {
		LikeCount = likeCount;
	}

	public String getImagethumb() {
		return imagethumb;
	}

	public void setImagethumb(String imagethumb) {
		this.imagethumb = imagethumb;
	}

	public String getVideoThumb() {
		return VideoThumb;
	}

	public void setVideoThumb(String videoThumb) {
		VideoThumb = videoThumb;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPostTitle() {
		return PostTitle;
	}

	public void setPostTitle(String postTitle) {
		PostTitle = postTitle;
	}

	public String getPostImage() {
		return PostImage;
	}

	public void setPostImage(String postImage) {
		PostImage = postImage;
	}

	public String getPostVideo() {
		return PostVideo;
	}

	public void setPostVideo(String postVideo) {
		PostVideo = postVideo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
