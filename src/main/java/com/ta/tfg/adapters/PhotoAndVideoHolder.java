/*
 * Holds one photo or video post row's text and image views so an adapter can reuse them without
 * looking them up again.
 */
package com.ta.tfg.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoAndVideoHolder {

	TextView mUserName,mPostDescriptionTextView,mPostTimeTextView,mPostCommentCount,mPostLikeCount,mmPostDescriptionLblTextView;
	ImageView mProfileImageView,mPlayButtonImageView;
	ImageView mviVideoView;
	public ImageView mPostLikeCountImgVw;

}
