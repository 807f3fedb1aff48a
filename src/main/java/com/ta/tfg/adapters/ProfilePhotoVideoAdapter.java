/*
 * Shows a profile's posts as thumbnails, each item a photo or a video. getView picks the photo
 * thumbnail when the post image is non-empty, otherwise the video thumbnail with an overlay, and
 * tags both views with the position. Clicks on either view pass that position to
 * ProfileActivity.onPhotoVideoClicked. getPhotoDialog shows a drawable in a dialog that only its
 * cross button closes.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.modle.PostImgVid;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ProfilePhotoVideoAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Replaced as a whole by update; positions in view tags index into the current list.
	 */
	private List<PostImgVid> mList;
	private Activity act;
	LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	public ProfilePhotoVideoAdapter(Activity act, ArrayList<PostImgVid> arrayList) {
		this.mList = arrayList;
		this.act = act;
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = Utility.getImageLoader(act);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final PostImgVid data = mList.get(position);
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.profile_photo_video_row, null, false);

			holder = new ViewHolder();
			holder.mImgVwMainImg = (ImageView)view.findViewById(R.id.profile_photo_video_row_main_imgVw);
			holder.mImgVwVideoOverLay = (ImageView)view.findViewById(R.id.profile_photo_video_video_placeholder_imgVw);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A non-empty post image marks a photo, whose thumbnail comes from getImagethumb; a null
		// post image would throw.
		if (!data.getPostImage().equalsIgnoreCase("")) {
			try {
				mImageLoader.displayImage(data.getImagethumb(), holder.mImgVwMainImg,Utility.getFitXYDisplayOption());
			} catch (Throwable e) {
				e.printStackTrace();
			}

			holder.mImgVwMainImg.setOnClickListener(this);
			// The overlay is hidden for photos here because reused rows may have shown it for a
			// video.
			holder.mImgVwVideoOverLay.setVisibility(View.GONE);
		}
		else {
			try {
				mImageLoader.displayImage(data.getVideoThumb(), holder.mImgVwMainImg,Utility.getFitXYDisplayOption());
			} catch (Throwable e) {

				e.printStackTrace();
			}
			holder.mImgVwVideoOverLay.setVisibility(View.VISIBLE);

			holder.mImgVwVideoOverLay.setOnClickListener(this);
		}
		// Both views are tagged and wired on every bind, so a click on either view reports the
		// current position whatever the post type.
		holder.mImgVwMainImg.setTag(position);
		holder.mImgVwVideoOverLay.setTag(position);
		holder.mImgVwMainImg.setOnClickListener(this);
		holder.mImgVwVideoOverLay.setOnClickListener(this);
		return view;
	}

	public void update(List<PostImgVid> list) {
		mList = list;
		notifyDataSetChanged();
	}

	private static class ViewHolder{
		ImageView mImgVwMainImg,mImgVwVideoOverLay;

	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView.
		int pos = (Integer)v.getTag();
		mList.get(pos).getPostImage().equalsIgnoreCase("");
		switch (v.getId()) {
		case R.id.profile_photo_video_row_main_imgVw:
			// Both views lead to the same call, and a click is ignored unless the host activity is
			// a ProfileActivity.
			if (act != null && act instanceof ProfileActivity) {
				((ProfileActivity)act).onPhotoVideoClicked(pos);
			}
			break;
		case R.id.profile_photo_video_video_placeholder_imgVw:
			if (act != null && act instanceof ProfileActivity) {
				((ProfileActivity)act).onPhotoVideoClicked(pos);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the current photo dialog so the cross button's listener can dismiss it.
	 */
	private Dialog mDialogShow;
	public ImageView mCrossPhotoImageView,mPhotoDisplayImageView;

	private void getPhotoDialog(Drawable drawable) {
		mDialogShow = new Dialog(act);
		mDialogShow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogShow.setContentView(R.layout.photo_display_dialog);
		mDialogShow.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Not cancelable, so back or an outside touch will not close it; only the cross button
		// does.
		mDialogShow.setCancelable(false);


		mCrossPhotoImageView = (ImageView)mDialogShow.findViewById(R.id.cross_imgvw);
		mPhotoDisplayImageView = (ImageView) mDialogShow.findViewById(R.id.main_imgvw);
		// The drawable is set as the view's background, not its image source.
		mPhotoDisplayImageView.setBackgroundDrawable(drawable);

		mDialogShow.show();


		mCrossPhotoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialogShow.dismiss();
			}
		});
	}

}
