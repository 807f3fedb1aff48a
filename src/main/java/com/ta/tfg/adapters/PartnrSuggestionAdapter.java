/*
 * Lists partner rows from a shared list of IModel items, each read as a PartnrReqModle, with the
 * row's buttons chosen by an integer type fixed at construction. getView builds or reuses a row
 * holder, stripes the background, tags every clickable view with its row position and sends all
 * clicks to onClick. onClick opens a profile, passes an accept to the hosting fragment, drops a
 * suggestion locally, or picks block or unblock from the button's current icon and posts it on a
 * background thread. The reply is applied through a Handler on the thread that built the adapter.
 * The list is the caller's own, so removals here change it.
 */
package com.ta.tfg.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.ta.tfg.fragments.MyPartnerAndSuggestionFragment;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PartnrReqModle;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is the click listener for its own rows; onClick reads the row position back from the
 * view tag that getView sets.
 */
public class PartnrSuggestionAdapter extends BaseAdapter implements View.OnClickListener{
	Context mContext;
	/**
	 * Kept by reference, not copied, so removals in onClick and after a successful request change
	 * the caller's list.
	 */
	ArrayList<IModel> mList ;
	
	private LayoutInflater inflater;
	private  int whiteColor;
	private int greyColor;
	private ImageLoader imageLoader;
	/**
	 * Type 1 shows add and reject, type 0 shows block or unblock by status, type 4 shows no
	 * buttons and no profile click, and any other type shows the unblock button.
	 */
	private int mType = 0;
	/**
	 * Created when the adapter is, so it posts to the looper of the thread that constructed the
	 * adapter.
	 */
	Handler freindBlockHandler = new Handler();
	/**
	 * Set in onClick just before each block request.
	 */
	private String url = "", action = "";
	/**
	 * Stays null with the first constructor; then accept clicks do nothing and the profile intent
	 * lacks the suggestion flag.
	 */
	private Fragment fragment;
	
	public PartnrSuggestionAdapter(Context context,int type,ArrayList<IModel> getmHottestPhOrVdArrayList) {
		mContext = context;
		mType = type;
		mList = getmHottestPhOrVdArrayList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = Utility.getImageLoader(mContext);
		whiteColor = mContext.getResources().getColor(R.color.white);
		greyColor = mContext.getResources().getColor(R.color.color_fafafa);
	}
	
	public PartnrSuggestionAdapter(Context act, Fragment fragContext,int type,	ArrayList<IModel> getmHottestPhOrVdArrayList) {
		mContext = act;
		fragment = fragContext;
		mType = type;
		mList = getmHottestPhOrVdArrayList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = Utility.getImageLoader(mContext);
		whiteColor = mContext.getResources().getColor(R.color.white);
		greyColor = mContext.getResources().getColor(R.color.color_fafafa);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		viewHolder holder;
		// Every item must be a PartnrReqModle, or this cast throws.
		final PartnrReqModle dataBean = (PartnrReqModle) mList.get(position);
		if (v == null) {			
			v = inflater.inflate(R.layout.wrkout_partner_req_row, null);

			holder= new viewHolder();

			holder.mLnrLytBG = (LinearLayout)v.findViewById(R.id.workout_partner_req_row_main_lnrLyt);

			holder.mTxtVwProfileName = (TextView)v.findViewById(R.id.workout_partner_req_row_profile_name_txtVw);

			holder.mTxtVwLevel = (TextView)v.findViewById(R.id.workout_partner_req_row_level_txtvw);
			holder.mTxtVwPoints = (TextView)v.findViewById(R.id.workout_partner_req_row_points_txtVw);

			holder.mTxtVwLevelLbl = (TextView)v.findViewById(R.id.workout_partner_req_row_points_lbl_txtVw);
			holder.mTxtVwPointsLbl = (TextView)v.findViewById(R.id.workout_partner_req_row_level_lbl_txtvw);

			holder.mImgVwProfileImg = (ImageView)v.findViewById(R.id.workout_partner_req_row_profile_imgVw);
			holder.mImgVwProfileHolder = (ImageView)v.findViewById(R.id.workout_partner_req_row_profile_plceholder_imgVw);
			holder.mImgVwAddFrndReq = (ImageView)v.findViewById(R.id.workout_partner_req_row_accept_request_imgVw);
			holder.mImgVwRejectSuggestion = (ImageView)v.findViewById(R.id.workout_partner_req_row_reject_suggestion_imgVw);
			
			holder.mImgVwBlockFrnd = (ImageView)v.findViewById(R.id.workout_partner_req_row_block_frnd_imgVw);
			
			// Visibility is set only when a row is inflated; reuse is consistent because mType
			// never changes after construction.
			if(mType==1){
				holder.mImgVwAddFrndReq.setVisibility(View.VISIBLE);
				holder.mImgVwRejectSuggestion.setVisibility(View.VISIBLE);
				holder.mImgVwBlockFrnd.setVisibility(View.GONE);
				holder.mImgVwAddFrndReq.setImageResource(R.drawable.btn_add_friend);
			}else if(mType==0){
				// blocked friends
				holder.mImgVwAddFrndReq.setVisibility(View.GONE);
				holder.mImgVwRejectSuggestion.setVisibility(View.GONE);
				holder.mImgVwBlockFrnd.setVisibility(View.VISIBLE);
				
			}else{
				holder.mImgVwAddFrndReq.setVisibility(View.GONE);
				holder.mImgVwRejectSuggestion.setVisibility(View.GONE);
				holder.mImgVwBlockFrnd.setVisibility(View.GONE);
			}

			FontUtils.setFontRegular(mContext,holder.mTxtVwProfileName, holder.mTxtVwLevel, holder.mTxtVwPoints);
			FontUtils.setFontLight(mContext,holder.mTxtVwLevelLbl, holder.mTxtVwPointsLbl);
			v.setTag(holder);
		} else {
			holder = (viewHolder) v.getTag();
		}

		// Even rows get white with the white placeholder, odd rows grey with the grey placeholder,
		// so stripes follow the position and not the reused view.
		if(position % 2 == 0){
			holder.mLnrLytBG.setBackgroundColor(whiteColor);
			holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder);
		}else{
			holder.mLnrLytBG.setBackgroundColor(greyColor);
			holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder_grey);

		}
		
		holder.mImgVwBlockFrnd.setTag(position);
		// the block button only applies to lists other than suggestions and type 4
		if(mType!=1){
			if(mType==4){
				holder.mImgVwRejectSuggestion.setVisibility(View.GONE);
				holder.mImgVwAddFrndReq.setVisibility(View.GONE);
				holder.mImgVwBlockFrnd.setVisibility(View.GONE);
			}else if(mType==0){
				// Status "0" means not blocked and shows the block icon; any other value shows the
				// unblock icon.
				if(dataBean.getBlockStatus().equalsIgnoreCase("0")){
					holder.mImgVwBlockFrnd.setImageResource(R.drawable.icon_block_workout);
				}else{
					holder.mImgVwBlockFrnd.setImageResource(R.drawable.icon_unblock_workout);
				}
				holder.mImgVwBlockFrnd.setOnClickListener(this);
			}else{
				holder.mImgVwBlockFrnd.setImageResource(R.drawable.icon_unblock_workout);
				holder.mImgVwBlockFrnd.setVisibility(View.VISIBLE);
				holder.mImgVwBlockFrnd.setOnClickListener(this);
			}
		}
		holder.mTxtVwProfileName.setText(dataBean.getFriendName());
		holder.mTxtVwLevel.setText(dataBean.getLevel());
		holder.mTxtVwPoints.setText(dataBean.getPoints());
		imageLoader.displayImage(dataBean.getProfileThumbImage(), holder.mImgVwProfileImg,Utility.getSimpleDisplayOption(),null);
		// Tags and listeners are set again after the type branches, so a reused view always points
		// at the current row.
		holder.mImgVwBlockFrnd.setTag(position);
		holder.mImgVwAddFrndReq.setTag(position);
		holder.mImgVwRejectSuggestion.setTag(position);
		holder.mImgVwBlockFrnd.setOnClickListener(this);
		holder.mImgVwAddFrndReq.setOnClickListener(this);
		holder.mImgVwRejectSuggestion.setOnClickListener(this);
		// Type 4 never gets a profile listener, so its images are not clickable.
		if(mType!=4){
			holder.mImgVwProfileImg.setTag(position);
			holder.mImgVwProfileImg.setOnClickListener(this);	
		}
		
		return v;
	}

	@Override
	public void onClick(final View v) {
		// The tag is the Integer position set in getView.
		int pos = (Integer)v.getTag();
		PartnrReqModle dataBean = (PartnrReqModle) mList.get( pos);
		final int id = v.getId();
		switch (id) {
		case R.id.workout_partner_req_row_profile_imgVw:
			try {
				Intent intent = new Intent(mContext, ProfileActivity.class);
				intent.putExtra("userID", dataBean.getFriendID());
				// Only a MyPartnerAndSuggestionFragment host gets the clicked position and adds
				// the suggestion flag.
				if (fragment != null && fragment instanceof MyPartnerAndSuggestionFragment) {
					intent.putExtra("callFromSuggestion", true);
					((MyPartnerAndSuggestionFragment)fragment).clikedPos(pos);
				}
				mContext.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.workout_partner_req_row_accept_request_imgVw:
			// Accept is handled only by a MyPartnerAndSuggestionFragment host.
			if (fragment != null
					&& fragment instanceof MyPartnerAndSuggestionFragment) {
				((MyPartnerAndSuggestionFragment) fragment)
						.accepRejectRequestAsync(pos);
			}
			
			break;
		case R.id.workout_partner_req_row_reject_suggestion_imgVw:
			// Rejecting a suggestion only removes it locally, with no server call; the refresh
			// re-tags rows with the shifted positions.
			mList.remove(pos);
			notifyDataSetChanged();
			break;
			case R.id.workout_partner_req_row_block_frnd_imgVw:
				if(Utility.isNetworkAvailable(mContext)){
					// The button's icon is the state: the block icon means not yet blocked, so
					// "block" is sent; otherwise "unblock". For example, status "1" shows the
					// unblock icon and sends "unblock".
					if( ((ImageView)v).getDrawable().getConstantState().equals(mContext.getResources().getDrawable(R.drawable.icon_block_workout).getConstantState()) ){
						action="block";
					}else{
						action="unblock";
					}
					// action and url are fields; freindBlockWebservice copies them before its thread starts.
					url = APIUtils.getBaseURL("ft-block-unbkock-friend");
					freindBlockWebservice(dataBean,pos);
				}else{
					Utility.showNetworkNotAvailToast(mContext);
				}
				
				break;
		default:
			break;
		}
		
	}
	/**
	 * Caches a row's views on the row's tag so reused rows skip findViewById.
	 */
	private class viewHolder {
		LinearLayout mLnrLytBG;
		TextView mTxtVwProfileName, mTxtVwLevel, mTxtVwPoints, mTxtVwLevelLbl,mTxtVwPointsLbl;
		ImageView mImgVwProfileHolder,mImgVwAddFrndReq,mImgVwProfileImg,mImgVwRejectSuggestion,mImgVwBlockFrnd;
	}
	/**
	 * Copies action and url into locals first, so a later click that resets those fields cannot
	 * alter a request already started.
	 */
	private void freindBlockWebservice(final PartnrReqModle dataBean, final int pos) {
		final String reqAction = action;
		final String reqUrl = url;
		// Each click starts its own thread for the network call.
		new Thread(new Runnable() {
			String response = "";

			@Override
			public void run() {

				JSONObject jsonObj = new JSONObject();
				// A failed put is ignored, and the request goes out with whatever fields were
				// added.
				try {
					jsonObj.put("friendid", dataBean.getFriendID());
					jsonObj.put("userId", Utility.getSharedPrefStringData(mContext, Constants.USER_ID));
					jsonObj.put("action", reqAction); 
					jsonObj.put("language", "en");
				} catch (Exception e1) {

				}
		   	    Log.e("params for first", jsonObj.toString());
				// The response may be null or empty; the posted runnable checks for both.
				response = Utility.httpPostRequestToServer(reqUrl, jsonObj.toString());

				// Posting to the handler makes the list change and notifyDataSetChanged run on the
				// adapter's thread rather than this worker.
				freindBlockHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null or empty response is dropped with no message.
						if (response != null && response.length() > 0) {
							try {

								Log.e("msg", "is:" + response);

								JSONObject JsonObject = new JSONObject(response);

								// optBoolean gives false when "Success" is missing or not a
								// boolean, so the server's Message is shown instead.
								if (JsonObject.optBoolean("Success")) {
									
									// Types 0 and 1 keep the row and record the new status ("1"
									// after block, "0" after unblock). Other types drop the row
									// holding the clicked item.
									if(mType==0 ||mType==1){
										if(reqAction.equalsIgnoreCase("block"))
											dataBean.setBlockStatus("1");
										else
											dataBean.setBlockStatus("0");
									}else{
										// Removes the item by object rather than by pos, so rows
										// that shifted while the request ran do not cause the
										// wrong row to be removed.
										mList.remove(dataBean);
									}
									
									notifyDataSetChanged();
									
								} else {
									Utility.showMsgDialog(mContext, JsonObject.optString("Message"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}).start();

	}
}
