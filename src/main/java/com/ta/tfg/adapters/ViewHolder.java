/*
 * Groups three text views, two image views and one layout so they can be stored together, e.g. as
 * a row's tag.
 */
package com.ta.tfg.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	TextView mCommentTimeTextView;
	ImageView mProfileImageView, mDeleteCmntIconImageView;
	TextView mUserName;
	TextView mCommentDescriptionTextView;
	LinearLayout mCommentListLinearLayout;
}
