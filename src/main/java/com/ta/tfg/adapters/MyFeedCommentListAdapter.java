/*
 * Binds a list of comment beans to recycled list rows, showing each poster's name, local comment
 * time, text and profile image, and handles taps on each row's profile image and delete icon.
 * getView stores the row position in the tag of each clickable view, and onClick reads it back to
 * pick the bean from the shared list. A delete tap, when the network is up, sends a delete request
 * on a background thread. It then returns through a handler to the thread that built the adapter,
 * reloads the list through the owning activity and lowers that activity's comment count by one.
 */
package com.ta.tfg.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ta.tfg.R;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.main.MyFeedCommentActivity;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.modle.MyFeedCommntListBean;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedCommentListAdapter extends BaseAdapter implements View.OnClickListener{

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    MyFeedCommentActivity mContext;
    /**
     * Holds the caller's list by reference, so getCount and getView read whatever the list
     * contains at the time they run.
     */
    public ArrayList<MyFeedCommntListBean> getcommnetListArray1;
    private CustomProgressDialog mProgressDioalog;
    /**
     * When true, the delete icon is also shown on comments by other users; when false, it is shown
     * only on the current user's own comments.
     */
    boolean isPost;

    public MyFeedCommentListAdapter(MyFeedCommentActivity activity, ArrayList<MyFeedCommntListBean> getcommnetListArray,
			boolean isPost) {
		mContext = activity;
        getcommnetListArray1 = getcommnetListArray;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader singleton with default settings each time an adapter is
        // built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        
        this.isPost = isPost;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        final MyFeedCommntListBean dataBean = getcommnetListArray1.get(position);

        final ViewHolder viewHolder;
        // A null convertView means a fresh row, so its children are looked up once and cached in a
        // ViewHolder through setTag. Recycled rows keep the state of the row they last showed, so
        // every field below is set again on each bind.
        if (v == null) {

            v = inflater.inflate(R.layout.my_feed_comment_list_row, null);
            viewHolder = new ViewHolder();

            viewHolder.mCommentListLinearLayout = (LinearLayout) v.findViewById(R.id.comment_list_row_lnrlyt);

            viewHolder.mUserName = (TextView) v.findViewById(R.id.my_feed_user_name_txtvw);

            viewHolder.mCommentTimeTextView = (TextView) v.findViewById(R.id.my_feed_comment_time_txtvw);

            viewHolder.mProfileImageView = (ImageView) v.findViewById(R.id.my_feed_profile_img_vw);

            viewHolder.mCommentDescriptionTextView = (TextView) v
                    .findViewById(R.id.my_feed_comment_description_txtvw);

            viewHolder.mDeleteCmntIconImageView = (ImageView) v.findViewById(R.id.my_feed_comment_delete_imgvw);

            FontUtils.setFontSemiBold(mContext, viewHolder.mUserName, viewHolder.mCommentTimeTextView);
            
            FontUtils.setFontRegular(mContext, viewHolder.mCommentDescriptionTextView);
            
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.mUserName.setText(dataBean.getPostedBy());

        
        // The stored time is UTC, and Utility converts it to the device's time for display.
        viewHolder.mCommentTimeTextView.setText(Utility.getSystemDataTimeFromUTC(dataBean.getCommentTime()));

        viewHolder.mCommentDescriptionTextView.setText(dataBean.getCommentDescription());

        // Alternates the row backgrounds: even positions (0, 2, ...) are white and odd positions
        // (1, 3, ...) are the light grey #f9f9f9.
        if (position % 2 == 0) {
            viewHolder.mCommentListLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.mCommentListLinearLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }

        imageLoader.displayImage(dataBean.getProfileImage(), viewHolder.mProfileImageView,
                Utility.getSimpleDisplayOption());
        
        
        // Compares the poster's ID, ignoring case, with the user ID kept in shared preferences.
        // The user's own comments always get the delete icon, and other users' comments get it
        // only when isPost is true. Each branch sets visibility explicitly so a recycled row
        // cannot keep the icon state of the row it showed before.
        if (!dataBean.getCommentPostedByUserID().equalsIgnoreCase(Utility.getSharedPrefStringData(mContext, Constants.USER_ID))) {
        	if(isPost)
        	{
        		viewHolder.mDeleteCmntIconImageView.setVisibility(View.VISIBLE);
        		// The position tag lets onClick find the bean. It is set on every bind because a
        		// recycled view would otherwise still carry an older position.
        		viewHolder.mDeleteCmntIconImageView.setTag(position);
                viewHolder.mDeleteCmntIconImageView.setOnClickListener(this);
            }
        	else
        	{
                viewHolder.mDeleteCmntIconImageView.setVisibility(View.GONE);
        	}
        } else {
            viewHolder.mDeleteCmntIconImageView.setVisibility(View.VISIBLE);
            viewHolder.mDeleteCmntIconImageView.setTag(position);
            viewHolder.mDeleteCmntIconImageView.setOnClickListener(this);
        }

        viewHolder.mProfileImageView.setTag(position);
        viewHolder.mProfileImageView.setOnClickListener(this);

        return v;
    }

    @Override
    public int getCount() {

        return getcommnetListArray1.size();
    }

    /**
     * onClick does not look rows up through getItem or getItemId; it reads the list directly by
     * position.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener. The view ID picks the action, and the Integer
        // tag set in getView gives the index into the list.
        int tag = 0;
        switch (v.getId()) {
            case R.id.my_feed_comment_delete_imgvw:

                tag = ((Integer) v.getTag()).intValue();
                MyFeedCommntListBean mCommentDataBean = getcommnetListArray1.get(tag);
                // When there is no network, no request is made and a toast shows the string from
                // resources.
                if (Utility.isNetworkAvailable(mContext)) {
                
                    deletecomment(mCommentDataBean);
                } else {
                	
                	Utility.showToastMessage(mContext, mContext.getResources().getString(R.string.network_not_avail));
                }
                break;

            case R.id.my_feed_profile_img_vw:

                // If building the intent or starting the profile screen throws, a short toast is
                // shown and the exception goes no further.
                try {
                    tag = ((Integer) v.getTag()).intValue();
                    MyFeedCommntListBean mCommentProfileDataBean = getcommnetListArray1.get(tag);
                    Intent profileIntent = new Intent(mContext, ProfileActivity.class);
                    // ProfileActivity receives the comment poster's ID under the key "userID".
                    profileIntent.putExtra("userID", mCommentProfileDataBean.getCommentPostedByUserID());
                    mContext.startActivity(profileIntent);
                } catch (Exception ex) {

                    Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }

    }

    /**
     * A Handler built without a Looper argument binds to the thread that constructs the adapter,
     * so runnables posted from the worker thread run there, including the view updates.
     */
    Handler mCommentDeleteHandler = new Handler();

    private void deletecomment(final MyFeedCommntListBean dataBean) {

        // Dismisses any dialog left from an earlier delete before creating a new one, so the field
        // tracks at most one dialog.
        if (mProgressDioalog != null) {
            mProgressDioalog.dismissDialog();
        }
        mProgressDioalog = new CustomProgressDialog(mContext, "");

        // The network call runs on a new thread. The response field is written here and read by
        // the posted runnable once the request returns.
        new Thread(new Runnable() {
            String response = "";

            @Override
            public void run() {

                JSONObject json = null;
                try
                {
                	json = new JSONObject();
                	json.put("language","en");
                	// Sends the bean's post ID as commentId and the comment poster's ID as userID,
                	// with the language fixed to en.
                	json.put("commentId", dataBean.getPostId());
                	json.put("userID", dataBean.getCommentPostedByUserID());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.e("params for first", json.toString());
                
                String url = APIUtils.getBaseURL("ft-comment-delete");
                // The worker thread waits here until the server replies.
                response = Utility.httpPostRequestToServer(url, json.toString());

                mCommentDeleteHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // The dialog is dismissed before any parsing, so a null or empty response
                        // ends here with no message shown.
                        mProgressDioalog.dismissDialog();
                        
                        if (response != null && response.length() > 0) {

                            JSONObject JsonObject = null;

                            try {
                            	Log.e("msg", "is:" + response);

                                JsonObject = new JSONObject(response);
                                // optBoolean yields false when "Success" is missing or not a
                                // boolean, and in that case the server's "Message" is shown
                                // instead.
                                if (JsonObject.optBoolean("Success")) {
                                	// Asks the activity to fetch the comment list from the server
                                	// again.
                                	mContext.callCommentListWebservice();
                                	// The count is stored as a string. For example, "5" is parsed,
                                	// reduced by one and stored back as "4". The new value is then
                                	// copied to previousObjectData when it exists and shown with
                                	// the comments label.
                                	mContext.dataBean.setmPostCommentsCount(String.valueOf(Integer.parseInt(mContext.dataBean.getmPostCommentsCount())-1));
                                	if(mContext.previousObjectData != null)
                                		mContext.previousObjectData.setmPostCommentsCount(String.valueOf(Integer.parseInt(mContext.dataBean.getmPostCommentsCount())));
                                	mContext.mPostCommentCount.setText(mContext.dataBean.getmPostCommentsCount()+" "+mContext.getResources().getString(R.string.lbl_comments));
                                } else {
                                	Utility.showMsgDialog(mContext, JsonObject.optString("Message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                mProgressDioalog.dismissDialog();

                            }
                        } 
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a map with commentId, language and userID. Unlike the JSON body in deletecomment,
     * userID here comes from the current user's stored ID rather than from the comment poster.
     */
    private HashMap<String, Object> getMyFeedCommentParams(String postId, String commentPostedByUserID) {
        HashMap<String, Object> myFeedcommentParam = new HashMap<String, Object>();
        myFeedcommentParam.put("commentId", postId);
        myFeedcommentParam.put("language", "en");
        myFeedcommentParam.put("userID",
                       Utility.getSharedPrefStringData(mContext, Constants.USER_ID));
        return myFeedcommentParam;
    }

}
