/*
 * Shows the current user's challenges in a list and sends three kinds of follow-up request for a
 * single row. On every resume the list is cleared and fetched again through ServerIntractorAsync
 * with ChlngAcceptRejectParser, and the results arrive in onComplete(ArrayList). The public
 * methods sendPartnerRequest, rejectChallange and callQuitAsync take a row position. Each one
 * posts JSON on a new thread with Utility.httpPostRequestToServer, then uses the main-thread
 * handler to update the row or show the server's message. The same mChallangeList object is shared
 * with the adapter, so it is changed in place rather than replaced.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.ChlngAccptRejectAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.modle.ChallangeAcceptRejectModle;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.parsers.ChlngAcceptRejectParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChlngAccptRejetActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller {

    private ImageView mImgVwBackBtn;
    private TextView mTxtVwHeader;
    private ListView mListVw;

    private LinearLayout mLnrLytAdLayout;

    /**
     * The adapter is built over this exact list object. Clearing it and refilling it in place,
     * followed by notifyDataSetChanged, is how new data reaches the screen.
     */
    ArrayList<IModel> mChallangeList = new ArrayList<IModel>();
    private ChlngAccptRejectAdapter mAdapter;
    /**
     * It is created in onCreate, so it posts to the main thread's looper. The worker threads use
     * it to touch the list and the views.
     */
    private Handler handler;
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
     * when it still points at that activity.
     */
    public static ChlngAccptRejetActivity instance;

    /**
     * This returns null once the current instance has been destroyed, so callers must allow for
     * that.
     */
    public static ChlngAccptRejetActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older activity's onDestroy from clearing a newer instance
        // that has already replaced it.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.workout_trackr_detail_scrn);
        initViews();

        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stale rows are dropped before the new fetch, so old data does not show while the request
        // runs. On the first resume the adapter does not exist yet, so the notify call is skipped.
        mChallangeList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        getChallangeListAsync();
    }

    private void getChallangeListAsync() {
        // With no network, only a toast is shown and the list stays empty after the clear in
        // onResume.
        if (Utility.isNetworkAvailable(this)) {
            ServerIntractorAsync asyncTask = new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true,
                    APIUtils.getBaseURL("ft-list-challanges"), getPartnersParams(), APIUtils.REQUEST_TYPE.POST,
                    this, new ChlngAcceptRejectParser());

            asyncTask.execute();
        } else
            Utility.showNetworkNotAvailToast(this);
    }

    /**
     * Unlike the per-row requests, which send a fixed "en", this body sends the language from
     * Utility.getDrfaultLanguage. It returns null if building the JSON throws.
     */
    private JSONObject getPartnersParams() {
        JSONObject object = null;
        try {

            object = new JSONObject();
            object.put("userId", Utility.getSharedPrefStringData(this, Constants.USER_ID));
            object.put("language", Utility.getDrfaultLanguage());

        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * The adapter is created only once and then reused. Calling it again after a later fetch just
     * sets the same adapter on the list again.
     */
    private void setAdapter() {
        if (mAdapter == null)
            mAdapter = new ChlngAccptRejectAdapter(this, mChallangeList);
        mListVw.setAdapter(mAdapter);
    }

    private void initViews() {
        mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
        LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

        mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
        mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
        mTxtVwHeader.setText(getString(R.string.lbl_new_challenge));

        mListVw = (ListView) findViewById(R.id.workout_trackr_detail_scrn_listVw);
        mImgVwBackBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.header_withback_back_imgVw:
                finish();
                break;

        }
    }


    @Override
    public void onComplete(IModel modle, String callingAPi, boolean isErrorOccured) {

    }

    @Override
    public void onComplete(ArrayList<IModel> modle, String callingAPi, boolean isErrorOccured) {
        // The first element decides how the whole result is handled. An Error first shows its text
        // in a dialog, and the list stays as onResume left it.
        if (modle != null && modle.get(0) instanceof com.ta.tfg.modle.Error) {
            Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error) modle.get(0)).getError());
        } else if (modle != null && modle.get(0) instanceof ChallangeAcceptRejectModle) {
            // The list is replaced in place with the new rows, so the adapter's reference to it
            // stays valid.
            mChallangeList.clear();
            mChallangeList.addAll(modle);
            setAdapter();
        }
    }

    /**
     * Sends a friend request to the user who issued the challenge, using getChallengeById as
     * friendId together with the stored user name and user id. On success the row stays in the
     * list, its isFriend value is set to "0" and the adapter is refreshed. The row object is
     * captured before the thread starts, so later changes to the list do not change which
     * challenge the request is about.
     */
    public void sendPartnerRequest(final int pos) {
        final ChallangeAcceptRejectModle item = (ChallangeAcceptRejectModle) mChallangeList.get(pos);
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "");
        dialog.setCancelable(false);

        Thread thread = new Thread(new Runnable() {
            // This holds the raw response body, so the runnable posted to the handler can read it
            // after the blocking call returns.
            String response = "";

            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("friendId", item.getChallengeById());
                    jsonObj.put("userName", Utility.getSharedPrefStringData(ChlngAccptRejetActivity.this, Constants.USER_NAME));
                    jsonObj.put("userId", Utility.getSharedPrefStringData(ChlngAccptRejetActivity.this, Constants.USER_ID));
                    jsonObj.put("language", "en");
                } catch (Exception e) {

                }
                Log.e("params for first", jsonObj.toString());
                // The blocking HTTP call runs on this worker thread, not the main thread.
                response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-send-friend-request"), jsonObj.toString());
                handler.post(new Runnable() {
                    public void run() {

                        dialog.dismissDialog();
                        // A null or empty response shows nothing and leaves the row unchanged.
                        if (response != null && response.length() > 0) {
                            try {

                                Log.e("msg", "is:" + response.toString());

                                JSONObject JsonObject = new JSONObject(response);
                                // optBoolean returns false when "Success" is missing or is not a
                                // boolean, so such replies take the message path. optString
                                // returns an empty string when "Message" is missing.
                                if (JsonObject.optBoolean("Success")) {

                                    item.setIsFriend("0");
                                    if (mAdapter != null)
                                        mAdapter.notifyDataSetChanged();
                                } else {
                                    Utility.showMsgDialog(ChlngAccptRejetActivity.this, JsonObject.optString("Message"));
                                }


                            } catch (JSONException e) {
                                // A body that is not valid JSON shows no message, and the list
                                // stays as it was.
                                dialog.dismissDialog();
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Posts the row's challengeId and the stored user id to the reject endpoint. On success the
     * row is removed from the shared list and the adapter is refreshed. On failure the server's
     * Message is shown.
     */
    public void rejectChallange(final int pos) {
        final ChallangeAcceptRejectModle item = (ChallangeAcceptRejectModle) mChallangeList.get(pos);
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "");
        dialog.setCancelable(false);

        Thread thread = new Thread(new Runnable() {
            String response = "";

            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("challengeId", item.getChallengeId());
                    jsonObj.put("userId", Utility.getSharedPrefStringData(ChlngAccptRejetActivity.this, Constants.USER_ID));
                    jsonObj.put("language", "en");
                } catch (Exception e) {

                }
                Log.e("params for first", jsonObj.toString());
                response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-reject-challenge"), jsonObj.toString());
                handler.post(new Runnable() {
                    public void run() {

                        dialog.dismissDialog();
                        if (response != null && response.length() > 0) {
                            try {

                                Log.e("msg", "is:" + response.toString());

                                JSONObject JsonObject = new JSONObject(response);
                                if (JsonObject.optBoolean("Success")) {

                                    // The row is removed by object rather than by index, so
                                    // earlier removals or a reload do not change which row goes.
                                    mChallangeList.remove(item);
                                    if (mAdapter != null)
                                        mAdapter.notifyDataSetChanged();
                                } else {
                                    Utility.showMsgDialog(ChlngAccptRejetActivity.this, JsonObject.optString("Message"));
                                }


                            } catch (JSONException e) {
                                dialog.dismissDialog();
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        thread.start();

    }


    /**
     * This builds the same request body and handles the response the same way as rejectChallange,
     * but sends it to the quit endpoint. On success the row is removed from the shared list in the
     * same way.
     */
    public void callQuitAsync(final int pos) {
        final ChallangeAcceptRejectModle item = (ChallangeAcceptRejectModle) mChallangeList.get(pos);
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "");
        dialog.setCancelable(false);

        Thread thread = new Thread(new Runnable() {
            String response = "";

            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("challengeId", item.getChallengeId());
                    jsonObj.put("userId", Utility.getSharedPrefStringData(ChlngAccptRejetActivity.this, Constants.USER_ID));
                    jsonObj.put("language", "en");
                } catch (Exception e) {

                }
                Log.e("params for first", jsonObj.toString());
                response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-quit-challenge"), jsonObj.toString());
                handler.post(new Runnable() {
                    public void run() {

                        dialog.dismissDialog();
                        if (response != null && response.length() > 0) {
                            try {

                                Log.e("msg", "is:" + response.toString());

                                JSONObject JsonObject = new JSONObject(response);
                                if (JsonObject.optBoolean("Success")) {

                                    mChallangeList.remove(item);
                                    if (mAdapter != null)
                                        mAdapter.notifyDataSetChanged();
                                } else {
                                    Utility.showMsgDialog(ChlngAccptRejetActivity.this, JsonObject.optString("Message"));
                                }


                            } catch (JSONException e) {
                                // As in the other two requests, JSON that cannot be parsed leaves
                                // the list unchanged and shows nothing to the user.
                                dialog.dismissDialog();
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }


}
