/*
 * Shows pending workout-partner requests, one row per entry, with name, level, points and a
 * profile thumbnail that the image loader fetches asynchronously. The adapter is also the click
 * listener for each row's accept, reject and profile views. Each of those views carries its row
 * position as a tag, which onClick reads back. Accept and reject go to the hosting
 * WorkoutPatnrFrndRequestActivity with codes 1 and 2. A profile tap opens ProfileActivity for that
 * friend.
 */
package com.ta.tfg.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.WorkoutPatnrFrndRequestActivity;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PartnrReqModle;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

public class WorkoutPartnerRequestAdapter extends BaseAdapter implements View.OnClickListener {

	private int mType = 0;
	Context mContext = null;
	/**
	 * Entries must be PartnrReqModle instances; getView and onClick cast them, and any other
	 * IModel type throws ClassCastException.
	 */
	ArrayList<IModel> mList = null;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	private int whiteColor;
	private int greyColor;

	public WorkoutPartnerRequestAdapter(Context context, ArrayList<IModel> getmHottestPhOrVdArrayList) {
		mContext = context;
		mType = mType;
		mList = getmHottestPhOrVdArrayList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The shared loader from Utility; getView hands it each row's thumbnail URL.
		imageLoader = Utility.getImageLoader(mContext);
		whiteColor = mContext.getResources().getColor(R.color.white);
		greyColor = mContext.getResources().getColor(R.color.color_fafafa);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		final PartnrReqModle dataBean = (PartnrReqModle) mList.get(position);
		final viewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.wrkout_partner_req_row, null);
			holder = new viewHolder();
			holder.mTxtVwProfileName = (TextView) v.findViewById(R.id.workout_partner_req_row_profile_name_txtVw);
			holder.mTxtVwLevel = (TextView) v.findViewById(R.id.workout_partner_req_row_level_txtvw);
			holder.mTxtVwPoints = (TextView) v.findViewById(R.id.workout_partner_req_row_points_txtVw);
			holder.mTxtVwLevelLbl = (TextView) v.findViewById(R.id.workout_partner_req_row_points_lbl_txtVw);
			holder.mTxtVwPointsLbl = (TextView) v.findViewById(R.id.workout_partner_req_row_level_lbl_txtvw);
			holder.mLnrLytBG = (LinearLayout) v.findViewById(R.id.workout_partner_req_row_main_lnrLyt);
			holder.mImgVwProfileImg = (ImageView) v.findViewById(R.id.workout_partner_req_row_profile_imgVw);
			holder.mImgVwProfileHolder = (ImageView) v.findViewById(R.id.workout_partner_req_row_profile_plceholder_imgVw);
			holder.mImgVwAcceptReq = (ImageView) v.findViewById(R.id.workout_partner_req_row_accept_request_imgVw);
			holder.mImgVwRejectReq = (ImageView) v.findViewById(R.id.workout_partner_req_row_reject_suggestion_imgVw);
			// The layout also has add-friend and block buttons, which this list hides. They are
			// set only at inflation, because nothing later changes their visibility.
			holder.mImgVwAcceptReq.setVisibility(View.VISIBLE);
			holder.mImgVwRejectReq.setVisibility(View.VISIBLE);
			ImageView mImgVwAddFrnd = (ImageView) v.findViewById(R.id.workout_partner_req_row_add_frnd_imgVw);
			mImgVwAddFrnd.setVisibility(View.GONE);
			ImageView mImgVwBlockFrnd = (ImageView) v.findViewById(R.id.workout_partner_req_row_block_frnd_imgVw);
			mImgVwBlockFrnd.setVisibility(View.GONE);
			FontUtils.setFontRegular(mContext, holder.mTxtVwProfileName, holder.mTxtVwLevel, holder.mTxtVwPoints);
			FontUtils.setFontLight(mContext, holder.mTxtVwLevelLbl, holder.mTxtVwPointsLbl);
			v.setTag(holder);
		} else {
			holder = (viewHolder) v.getTag();
		}
		// Row color and placeholder drawable switch together: even rows get white with the default
		// placeholder, and odd rows get grey with the grey placeholder.
		if (position % 2 == 0) {
			holder.mLnrLytBG.setBackgroundColor(whiteColor);
			holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder);
		} else {
			holder.mLnrLytBG.setBackgroundColor(greyColor);
			holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder_grey);
		}

		holder.mTxtVwProfileName.setText(dataBean.getFriendName());
		holder.mTxtVwLevel.setText(dataBean.getLevel());
		holder.mTxtVwPoints.setText(dataBean.getPoints());
		// The image is loaded asynchronously into the profile image view using Utility's display
		// options, with no loading listener.
		imageLoader.displayImage(dataBean.getProfileThumbImage(), holder.mImgVwProfileImg , Utility.getSimpleDisplayOption(), null);
		// Tags are refreshed on every bind; otherwise a recycled row would report its old position
		// to onClick.
		holder.mImgVwAcceptReq.setTag(position);
		holder.mImgVwRejectReq.setTag(position);
		holder.mImgVwAcceptReq.setOnClickListener(this);
		holder.mImgVwRejectReq.setOnClickListener(this);
		holder.mImgVwProfileImg.setTag(position);
		holder.mImgVwProfileImg.setOnClickListener(this);
		return v;
	}

	private class viewHolder {
		TextView mTxtVwProfileName;
		TextView mTxtVwLevel;
		TextView mTxtVwPoints;
		TextView mTxtVwPointsLbl;
		TextView mTxtVwLevelLbl;
		ImageView mImgVwProfileImg;
		ImageView mImgVwProfileHolder;
		ImageView mImgVwAcceptReq;
		ImageView mImgVwRejectReq;
		LinearLayout mLnrLytBG;
	}
	@Override
	public void onClick(View v) {
		// Every view that gets this listener has an Integer position tag set in getView, which
		// this cast relies on.
		int pos = (Integer) v.getTag();
		switch (v.getId()){
		// Code 1 asks the activity to accept the request at this position.
		case R.id.workout_partner_req_row_accept_request_imgVw:
			// If the context is not that activity, the tap is silently ignored.
			if(mContext!=null && (mContext instanceof WorkoutPatnrFrndRequestActivity)){
				WorkoutPatnrFrndRequestActivity acceptActivity = ((WorkoutPatnrFrndRequestActivity)mContext);
				acceptActivity.accepRejectRequestAsync(1, pos);
			}
			break;

		// Code 2 asks the activity to reject the request at this position.
		case R.id.workout_partner_req_row_reject_suggestion_imgVw:
			if(mContext!=null && (mContext instanceof WorkoutPatnrFrndRequestActivity)){
				WorkoutPatnrFrndRequestActivity rejectActivity = ((WorkoutPatnrFrndRequestActivity)mContext);
				rejectActivity.accepRejectRequestAsync(2, pos);
			}
			break;
		case R.id.workout_partner_req_row_profile_imgVw:
			// Any exception from the cast or from starting the activity is caught and shown as a
			// short toast.
			try{
				Intent i = new Intent(mContext, ProfileActivity.class);
				// ProfileActivity receives the friend's ID under the extra key "userID".
				i.putExtra("userID", ((PartnrReqModle) mList.get(pos)).getFriendID());
				mContext.startActivity(i);
			} catch(Exception e) {
				Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
