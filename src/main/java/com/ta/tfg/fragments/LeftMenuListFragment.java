/*
 * Builds the side menu, linking each entry either to HomeActivity.switchContent with a new
 * fragment or to a new activity. Each resume starts a background thread that posts the user's id
 * with type "pending" to the "ft-get-friend" endpoint, then shows the size of the returned Result
 * array as a badge. The thread hands the response to a Handler created on the main thread. The
 * isResult flag keeps requests from overlapping.
 */
package com.ta.tfg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.main.ChlngAccptRejetActivity;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.InformationActivity;
import com.ta.tfg.main.RankingAcitivity;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuListFragment extends Fragment implements View.OnClickListener {
    private TextView mMenuHomeTextView;
    private TextView mMenuWorkoutPartnerTextView;
    private TextView mMenuNewChallengesTextView;
    private TextView mMenuPostPhotoAndVideosTextView;
    private TextView mMenuHottestPhotoAndVideoTextView;
    private TextView mMenuWorkoutStoreTextView;
    private TextView mMenuSettingTextView;
    private TextView mMenuInfoTextView;
    private TextView mRankingTextView;
    private TextView mPartnerReqtTextView;
    /**
     * Badge for the pending request count. After each fetch it is either shown with the count or
     * hidden.
     */
    private TextView mPartnerReqtBatchTextView;
    FragmentManager fragmentMngrObject;

    /**
     * Read once in onCreateView from shared preferences, so a later change to the stored id is not
     * seen until the view is recreated.
     */
    private String mUserID;

    /**
     * Created in onCreateView, which runs on the main thread, so runnables posted to it may touch
     * views.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View vw = inflater.inflate(R.layout.menu, null);
        fragmentMngrObject = getFragmentManager();
        initView(vw);
        // Must be set before the first onResume, because the worker thread posts to it.
        handler = new Handler();
        mUserID = Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID);
        setTextViewFont();
        clickListeners();

        return vw;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the fragment resumes.
        getRequestCounts();
    }

    /**
     * True when no count request is running. It is read and cleared together under the fragment's
     * lock, so only one thread at a time goes ahead.
     */
    protected boolean isResult = true;

    private void getRequestCounts() {

        // The network call runs off the main thread, and only the view update is posted back.
        new Thread(new Runnable() {

            String response = "";

            @Override
            public void run() {

                boolean start;
                // Test and clear happen in one synchronized block. If a second resume starts a
                // thread while one is running, that thread sees false and does nothing.
                synchronized (LeftMenuListFragment.this) {
                    start = isResult;
                    isResult = false;
                }
                if (start) {
                    try {
                        JSONObject jsonOB = new JSONObject();
                        jsonOB.put("userId", mUserID);
                        jsonOB.put("type", "pending");
                        jsonOB.put("language", Utility.getDrfaultLanguage());

                        // Blocking POST on this worker thread. If building the body throws,
                        // response keeps its initial value.
                        response = Utility.httpPostRequestToServer(
                                APIUtils.getBaseURL("ft-get-friend"), jsonOB.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                // Example: Success true with a Result of 3 entries shows "3". An
                                // empty Result or Success false hides the badge. Any parse error
                                // is printed and leaves the badge as it was.
                                JSONObject obj = new JSONObject(response);
                                if (obj.getBoolean("Success")) {
                                    JSONArray arr = obj.getJSONArray("Result");
                                    int size = arr.length();
                                    if (size > 0) {
                                        mPartnerReqtBatchTextView.setVisibility(View.VISIBLE);
                                        mPartnerReqtBatchTextView.setText(size + "");
                                    } else {
                                        mPartnerReqtBatchTextView.setVisibility(View.GONE);
                                    }
                                } else {
                                    mPartnerReqtBatchTextView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Reset right after posting, not after the posted update runs, so a new
                    // request may start before the badge has changed.
                    synchronized (LeftMenuListFragment.this) {
                        isResult = true;
                    }
                }
            }
        }).start();
    }

    /**
     * Set the onclick listener on all the menu buttons
     */
    private void clickListeners() {
        // The badge view gets no listener. Taps on the request label open FindFriendFramgnet.
        mMenuHomeTextView.setOnClickListener(this);
        mMenuWorkoutPartnerTextView.setOnClickListener(this);
        mMenuNewChallengesTextView.setOnClickListener(this);
        mMenuPostPhotoAndVideosTextView.setOnClickListener(this);
        mMenuHottestPhotoAndVideoTextView.setOnClickListener(this);
        mMenuWorkoutStoreTextView.setOnClickListener(this);
        mMenuSettingTextView.setOnClickListener(this);
        mMenuInfoTextView.setOnClickListener(this);
        mRankingTextView.setOnClickListener(this);
        mPartnerReqtTextView.setOnClickListener(this);
    }

    /**
     * Set the font on all the textviews
     */
    private void setTextViewFont() {
        FontUtils.setFontRegular(getActivity(), mPartnerReqtTextView, mMenuHomeTextView,
                mMenuWorkoutPartnerTextView, mMenuNewChallengesTextView,
                mMenuPostPhotoAndVideosTextView, mMenuHottestPhotoAndVideoTextView,
                mMenuWorkoutStoreTextView, mMenuSettingTextView, mMenuInfoTextView,
                mRankingTextView);
    }

    /**
     * Initialize all the Views
     */
    private void initView(View vw) {
        mPartnerReqtBatchTextView = (TextView) vw.findViewById(R.id.menu_partner_request_batch_textVw);
        mPartnerReqtTextView = (TextView) vw.findViewById(R.id.menu_partner_request_textview);
        mRankingTextView = (TextView) vw.findViewById(R.id.ranking_textview);
        mMenuHomeTextView = (TextView) vw.findViewById(R.id.menu_home_textview);
        mMenuWorkoutPartnerTextView = (TextView) vw
                .findViewById(R.id.menu_workout_partner_textview);
        mMenuNewChallengesTextView = (TextView) vw
                .findViewById(R.id.menu_new_challenge_textview);
        mMenuPostPhotoAndVideosTextView = (TextView) vw
                .findViewById(R.id.menu_post_photo_video_textview);
        mMenuHottestPhotoAndVideoTextView = (TextView) vw
                .findViewById(R.id.menu_hottest_photo_video_textview);
        mMenuWorkoutStoreTextView = (TextView) vw.findViewById(R.id.menu_workout_store_textview);
        mMenuSettingTextView = (TextView) vw.findViewById(R.id.menu_setting_textview);
        mMenuInfoTextView = (TextView) vw.findViewById(R.id.menu_info_textview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Entries that use switchContent get a fresh fragment instance on every tap. The
            // others start activities.
            case R.id.menu_home_textview:
                ((HomeActivity) getActivity()).switchContent(new HomeScreenFragment());
                break;
            case R.id.menu_workout_partner_textview:
                ((HomeActivity) getActivity()).switchContent(new MyPartnerAndSuggestionFragment());
                break;

            case R.id.menu_partner_request_textview:
                FindFriendFramgnet findFragment = new FindFriendFramgnet();
                ((HomeActivity) getActivity()).switchContent(findFragment);
                break;

            // Only this launch closes the drawer first. Ranking and info start their activities
            // without closing it.
            case R.id.menu_new_challenge_textview:
                ((HomeActivity) getActivity()).closeDrawer();
                startActivity(new Intent(getActivity(), ChlngAccptRejetActivity.class));
                break;

            case R.id.menu_post_photo_video_textview:
                ((HomeActivity) getActivity()).switchContent(new PostPicVidsFragment());
                break;

            case R.id.menu_hottest_photo_video_textview:
                ((HomeActivity) getActivity()).switchContent(new HottestVideoAPicsFragment());
                break;

            case R.id.ranking_textview:
                Intent mRankingIntent = new Intent(getActivity(), RankingAcitivity.class);
                startActivity(mRankingIntent);
                break;

            case R.id.menu_workout_store_textview:
                ((HomeActivity) getActivity()).switchContent(new WorkoutStoreFragment());
                break;
            case R.id.menu_setting_textview:
                ((HomeActivity) getActivity()).switchContent(new SettingFragment());
                break;
            case R.id.menu_info_textview:
                Intent aboutIntent = new Intent(getActivity(), InformationActivity.class);
                startActivity(aboutIntent);
                break;

        }
    }

}
