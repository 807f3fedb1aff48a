/*
 * Shows search results as rows with name, level, points and a thumbnail, plus an action button
 * whose image and clickability follow each entry's friend status string. The adapter is itself the
 * click listener for every row: getView puts the row position in each clickable view's tag, and
 * onClick uses the view id to open a profile, send a friend request, or accept or reject one.
 * Requests run on a background thread that posts the parsed reply back through a Handler made when
 * the adapter is built; on success the entry's status changes and the list is redrawn. The url and
 * mAcceptOrReject fields are set in onClick and read later by that thread, so the two share state
 * through them.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.modle.SearchFriendListBean;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPartnerResultAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Every element must be a SearchFriendListBean; getView and onClick cast each one.
     */
    ArrayList<?> mList;
    Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private int whiteColor, greyColor;
    /**
     * Created along with the adapter, so it uses that thread's Looper; the reply handling posted
     * from the request thread runs there.
     */
    Handler freindAddOrAcceptHandler = new Handler();
    private String url = "";
    /**
     * Empty means a new friend request, "1" accept and "2" reject; it picks both the request body
     * and the status set on success.
     */
    private String mAcceptOrReject = "";
    /**
     * The current user's id, read once from shared preferences; it hides the action buttons on the
     * user's own row and is sent as "userId".
     */
    private String userID = "";
    private CustomProgressDialog mProgressDialog;

    private class viewHolder {

        LinearLayout mLnrLytBG;
        TextView mTxtVwProfileName;
        TextView mTxtVwLevel, mTxtVwPoints, mTxtVwLevelLbl, mTxtVwPointsLbl;
        ImageView mImgVwProfileImg, mImgVwProfileHolder, mImgVwAddFrndReq, mRejectFrndImageView;
    }

    public SearchPartnerResultAdapter(Context context, ArrayList<?> getArrayList) {
        // The context has to be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
        mList = getArrayList;
        userID = Utility.getSharedPrefStringData(mContext, Constants.USER_ID);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = Utility.getImageLoader(mContext);
        // Both row colors are resolved once and reused for every row.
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
    public View getView(int position, View v, ViewGroup parent) {
        viewHolder holder;
        View vi = v;

        SearchFriendListBean dataBean = (SearchFriendListBean) mList.get(position);

        if (vi == null) {
            vi = inflater.inflate(R.layout.wrkout_partner_req_row, null);
            holder = new viewHolder();
            holder.mLnrLytBG = (LinearLayout) vi.findViewById(R.id.workout_partner_req_row_main_lnrLyt);
            holder.mTxtVwProfileName = (TextView) vi.findViewById(R.id.workout_partner_req_row_profile_name_txtVw);
            holder.mTxtVwLevel = (TextView) vi.findViewById(R.id.workout_partner_req_row_level_txtvw);
            holder.mTxtVwPoints = (TextView) vi.findViewById(R.id.workout_partner_req_row_points_txtVw);
            holder.mTxtVwLevelLbl = (TextView) vi.findViewById(R.id.workout_partner_req_row_points_lbl_txtVw);
            holder.mTxtVwPointsLbl = (TextView) vi.findViewById(R.id.workout_partner_req_row_level_lbl_txtvw);
            holder.mImgVwProfileImg = (ImageView) vi.findViewById(R.id.workout_partner_req_row_profile_imgVw);
            holder.mImgVwProfileHolder = (ImageView) vi.findViewById(R.id.workout_partner_req_row_profile_plceholder_imgVw);
            holder.mImgVwAddFrndReq = (ImageView) vi.findViewById(R.id.workout_partner_req_row_add_frnd_imgVw);
            holder.mRejectFrndImageView = (ImageView) vi.findViewById(R.id.workout_partner_req_row_reject_suggestion_imgVw);
            // Reject and block buttons start hidden; the block button is never shown again, since
            // only this line touches it.
            holder.mRejectFrndImageView.setVisibility(View.GONE);
            ((ImageView) vi.findViewById(R.id.workout_partner_req_row_block_frnd_imgVw)).setVisibility(View.GONE);
            holder.mImgVwAddFrndReq.setBackgroundResource(0);
            FontUtils.setFontRegular(mContext, holder.mTxtVwProfileName, holder.mTxtVwLevel, holder.mTxtVwPoints);
            FontUtils.setFontLight(mContext, holder.mTxtVwLevelLbl, holder.mTxtVwPointsLbl);

            vi.setTag(holder);
        } else {
            holder = (viewHolder) v.getTag();
        }
        // Even rows get white with the white placeholder, odd rows grey with the grey one, so the
        // placeholder behind the thumbnail matches its row.
        if (position % 2 == 0) {
            holder.mLnrLytBG.setBackgroundColor(whiteColor);
            holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder);
        } else {
            holder.mLnrLytBG.setBackgroundColor(greyColor);
            holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder_grey);
        }
        // BUTTON IMAGE VISIBILITY
        imageLoader.displayImage(dataBean.getPrfileThumbImage(), holder.mImgVwProfileImg, Utility.getSimpleDisplayOption(), null);
        // Positions in the tags are rewritten on each bind so onClick maps a recycled view to the
        // item it now shows.
        holder.mImgVwAddFrndReq.setTag(position);
        holder.mRejectFrndImageView.setTag(position);
        holder.mTxtVwProfileName.setText(dataBean.getName());
        holder.mTxtVwLevel.setText(dataBean.getLevel());
        holder.mTxtVwPoints.setText(dataBean.getPoints());
        // Background and listener are reset first so a recycled row drops the button state of its
        // previous item before the status checks below.
        holder.mImgVwAddFrndReq.setBackgroundResource(0);
        holder.mImgVwAddFrndReq.setOnClickListener(this);
        // Status "0": a request was already sent, so the sent icon shows and the button is not
        // clickable.
        if (dataBean.getFreindSatus().equalsIgnoreCase("0")) {
            holder.mImgVwAddFrndReq.setBackgroundResource(R.drawable.icon_request_sent);
            holder.mImgVwAddFrndReq.setOnClickListener(null);
        }
        // Status "2": the add-friend image shows and the click listener set above stays.
        if (dataBean.getFreindSatus().equalsIgnoreCase("2")) {
            holder.mImgVwAddFrndReq.setBackgroundResource(R.drawable.btn_add_friend);
        }
        // Status "3": a done image plus a visible reject button, both clickable; any other status,
        // "1" among them, leaves the add button blank, and onClick then does nothing for it.
        if (dataBean.getFreindSatus().equalsIgnoreCase("3")) {
            holder.mRejectFrndImageView.setVisibility(View.VISIBLE);
            holder.mRejectFrndImageView.setOnClickListener(this);
            holder.mImgVwAddFrndReq.setBackgroundResource(R.drawable.btn_done);
        } else {
            holder.mRejectFrndImageView.setVisibility(View.GONE);
            holder.mRejectFrndImageView.setOnClickListener(null);
        }
        
        // On the user's own row both buttons are hidden whatever the status; ids are compared
        // case-insensitively.
        if (dataBean.getUserID().equalsIgnoreCase(userID)) {
            holder.mImgVwAddFrndReq.setVisibility(View.GONE);
            holder.mRejectFrndImageView.setVisibility(View.GONE);
            holder.mRejectFrndImageView.setOnClickListener(null);
        } else {
            holder.mImgVwAddFrndReq.setVisibility(View.VISIBLE);
        }

        holder.mImgVwProfileImg.setTag(position);
        holder.mImgVwProfileImg.setOnClickListener(this);
        return vi;
    }

    @Override
    public void onClick(View v) {
        // Each view this listener is set on got an Integer position tag in getView, so the cast
        // holds.
        int pos = (Integer) v.getTag();
        final SearchFriendListBean dataBean = (SearchFriendListBean) mList.get(pos);
        switch (v.getId()) {

            case R.id.workout_partner_req_row_profile_imgVw:

                try {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    intent.putExtra("userID", dataBean.getUserID());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT)
                            .show();
                }

                break;

            // Only status "2" (send) and "3" (accept) lead to a request; the break in the else
            // branch leaves the switch for any other status.
            case R.id.workout_partner_req_row_add_frnd_imgVw:
                if (dataBean.getFreindSatus().equalsIgnoreCase("2")) {
                    url = APIUtils.getBaseURL("ft-send-friend-request");
                    mAcceptOrReject = "";
                } else if (dataBean.getFreindSatus().equalsIgnoreCase("3")) {
                    url = APIUtils.getBaseURL("ft-accept-reject-friend-request");
                    mAcceptOrReject = "1";
                } else {
                    break;
                }
                // With no network the request is skipped and a toast is shown instead.
                if (Utility.isNetworkAvailable(mContext))
                    freindAddOrAcceptWebservice(dataBean);
                else
                    Utility.showNetworkNotAvailToast(mContext);
                break;

            case R.id.workout_partner_req_row_reject_suggestion_imgVw:
                // Reject goes to the same endpoint as accept, told apart only by the value "2".
                url = APIUtils.getBaseURL("ft-accept-reject-friend-request");
                mAcceptOrReject = "2";
                if (Utility.isNetworkAvailable(mContext))
                    freindAddOrAcceptWebservice(dataBean);
                else
                    Utility.showNetworkNotAvailToast(mContext);
                break;
            default:
                break;
        }
    }

    private void freindAddOrAcceptWebservice(final SearchFriendListBean dataBean) {
        // A previous dialog is dismissed before a new one is made, so the field always refers to
        // the latest request's dialog.
        if (mProgressDialog != null)
            mProgressDialog.dismissDialog();
        mProgressDialog = new CustomProgressDialog(mContext, "");
        // The HTTP call runs on a worker thread; all UI work is posted back through the Handler.
        Thread thread = new Thread(new Runnable() {
            String response = "";

            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("friendId", dataBean.getUserID());
                    jsonObj.put("userName", Utility.getSharedPrefStringData(mContext, Constants.USER_NAME));
                    jsonObj.put("userId", userID);
                    jsonObj.put("language", "en");
                    // Only accept or reject adds "acceptOrReject" and "requestId"; a new request
                    // sends just friendId, userName, userId and language.
                    if (mAcceptOrReject.length() > 0) {

                        jsonObj.put("acceptOrReject", mAcceptOrReject);
                        jsonObj.put("requestId", dataBean.getRequestId());
                    }
                } catch (Exception e) {
                }
                Log.e("params for first", jsonObj.toString());

                // Blocking POST of the JSON body; a null or empty reply leads to nothing beyond
                // dismissing the dialog in the posted block.
                response = Utility.httpPostRequestToServer(url,
                        jsonObj.toString());
                freindAddOrAcceptHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The dialog is closed on the UI thread before the reply is looked at,
                        // whatever the outcome.
                        mProgressDialog.dismissDialog();
                        if (response != null && response.length() > 0) {
                            JSONObject JsonObject = null;
                            try {
                                Log.e("msg", "is:" + response);
                                JsonObject = new JSONObject(response);
                                // optBoolean gives false when "Success" is missing or not a
                                // boolean, which leads to the message dialog.
                                if (JsonObject.optBoolean("Success")) {

                                    // New status after success: accept ("1") sets "1", reject
                                    // ("2") sets "2" so the add button returns, and a new request
                                    // (empty) sets "0" so the sent icon shows.
                                    if (mAcceptOrReject.length() > 0) {
                                        if (mAcceptOrReject.equalsIgnoreCase("1"))
                                            dataBean.setFreindSatus("1");
                                        else
                                            dataBean.setFreindSatus("2");
                                    } else {
                                        dataBean.setFreindSatus("0");
                                    }
                                    // Redraws so getView rebuilds the button from the new status.
                                    notifyDataSetChanged();

                                } else {
                                    // optString yields an empty string when "Message" is absent.
                                    Utility.showMsgDialog(mContext, JsonObject.optString("Message"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparsable reply is only logged, and the dialog is dismissed
                                // again.
                                mProgressDialog.dismissDialog();
                            }

                        }
                    }
                });
            }
        });
        thread.start();
    }
}
