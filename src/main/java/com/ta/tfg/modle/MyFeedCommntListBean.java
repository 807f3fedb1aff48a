/*
 * Holds one comment on a post as strings: post id, comment text, commenter name, id and profile
 * image, and comment time. An instance can also carry a list of other instances, so the same class
 * can be a single comment and the container for a post's comments.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

import java.util.ArrayList;

public class MyFeedCommntListBean implements IModel {

	/**
	 * Unlike the other strings, this package-private field has no initialiser, so it returns null
	 * rather than an empty string until set.
	 */
	String CommentPostedByUserID;
	
	public String getCommentPostedByUserID() {
		return CommentPostedByUserID;
	}

	public void setCommentPostedByUserID(String commentPostedByUserID) {
		CommentPostedByUserID = commentPostedByUserID;
	}

	/**
	 * Null until setCommentListArray runs; the getter hands back the same list object, so changes
	 * made through it affect this instance.
	 */
	private ArrayList<MyFeedCommntListBean> commentListArray;
	private String postId =  "" ;
	private String commentDescription  =  "" ;
	private String profileImage   =  "" ;
	private String postedBy   =  "" ;
	private String commentTime  =  "" ;


	public ArrayList<MyFeedCommntListBean> getCommentListArray() {
		return commentListArray;
	}

	public void setCommentListArray(
			ArrayList<MyFeedCommntListBean> commentListArray) {
		this.commentListArray = commentListArray;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getCommentDescription() {
		return commentDescription;
	}

	public void setCommentDescription(String commentDescription) {
		this.commentDescription = commentDescription;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public String getPostedBy() {
		return postedBy;
	}

	public void setPostedBy(String postedBy) {
		this.postedBy = postedBy;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public MyFeedCommntListBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
