/*
 * Offers four ways to challenge someone with the workout chosen on the previous screen: a friend,
 * someone nearby, someone worldwide, or yourself. The incoming extras bundle is kept and copied
 * into every intent this screen starts, so the workout id, name, category and time or rep type
 * travel on unchanged. The "contextFrom" extra decides which play screen the self challenge opens.
 * Each tap, the back arrow included, acts only when Utility.isNetworkAvailable reports a
 * connection.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

public class WorkoutChallangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the most recently created instance
     * while it is alive.
     */
    public static WorkoutChallangeActivity instance;
    private LinearLayout mLnrLytAdLayout;
    private ImageView mImgVwBackBtn;
    private TextView mTxtVwHeader, mTxtVwChngFrndLbl, mTxtVwChngNearbyLbl, mTxtVwChngWorldwideLbl, mTxtVwChngYourslfLbl;
    /**
     * The bundle is kept from onCreate and reused both for the header title and as the extras of
     * every next screen.
     */
    private Bundle mBundle;
    private String mCatId = "", mIsRepWorkout = "";
    /**
     * This value is read with getInt, so it is 0 when absent, and it only matters for the
     * self-challenge tile.
     */
    private int mContextFrom;
    private Long mTime;
    private FrameLayout mFrameLytChlngFrnd, mFrameLytNearbyFrnd, mFrameLytWorldwideFrnd, mFrameLytYourseldFrnd;
    private  String mWorkoutID = "";

    public static WorkoutChallangeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clearing only when the field still points here leaves a newer instance in place if an
        // older one is destroyed afterwards.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.workout_challange_scrn);
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Only contextFrom is read here, and the rest of the bundle is left untouched for
            // forwarding.
            mContextFrom = mBundle.getInt("contextFrom");
        }
        initViews();
    }

    private void initViews() {
        mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
        LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
        mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
        mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
        // The header shows the workoutName extra set by the caller, such as the random pick from
        // WorkoutActivity.
        mTxtVwHeader.setText(mBundle.getString("workoutName"));
        mFrameLytChlngFrnd = (FrameLayout) findViewById(R.id.workout_challange_scrn_challange_friend_frmLyt);
        mFrameLytNearbyFrnd = (FrameLayout) findViewById(R.id.workout_challange_scrn_challange_nearby_frmLyt);
        mFrameLytWorldwideFrnd = (FrameLayout) findViewById(R.id.workout_challange_scrn_challange_worldwide_frmLyt);
        mFrameLytYourseldFrnd = (FrameLayout) findViewById(R.id.workout_challange_scrn_challange_yourself_frmLyt);

        mTxtVwChngFrndLbl = (TextView) findViewById(R.id.workout_challange_scrn_challange_friend_lbl_txtVw);
        mTxtVwChngNearbyLbl = (TextView) findViewById(R.id.workout_challange_scrn_challange_nearby_lbl_txtVw);
        mTxtVwChngWorldwideLbl = (TextView) findViewById(R.id.workout_challange_scrn_challange_worldwide_lbl_txtVw);
        mTxtVwChngYourslfLbl = (TextView) findViewById(R.id.workout_challange_scrn_challange_yourself_lbl_txtVw);

        mImgVwBackBtn.setOnClickListener(this);
        // All four tiles and the back arrow share this activity's onClick, which dispatches on the
        // view id.
        mFrameLytChlngFrnd.setOnClickListener(this);
        mFrameLytNearbyFrnd.setOnClickListener(this);
        mFrameLytWorldwideFrnd.setOnClickListener(this);
        mFrameLytYourseldFrnd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a connection, every click, back included, only shows the network toast and
        // leaves the screen open.
        if (Utility.isNetworkAvailable(this)) {
            switch (v.getId()) {
                case R.id.header_withback_back_imgVw:
                    finish();
                    break;
                case R.id.workout_challange_scrn_challange_friend_frmLyt:
                    Intent intent = new Intent(this, SelectFriendActivity.class);
                    // putExtras copies all of the caller's extras into the new intent, so
                    // SelectFriendActivity sees the same workout data.
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    break;
                case R.id.workout_challange_scrn_challange_nearby_frmLyt:
                    Intent nearByIntent = new Intent(this, SearchFrndForChallangeActivity.class);
                    // "0" marks the nearby search. The worldwide case below sends "1" to the same
                    // SearchFrndForChallangeActivity.
                    nearByIntent.putExtra("nearbyWorldBy", "0");
                    nearByIntent.putExtras(mBundle);
                    startActivity(nearByIntent);
                    break;
                case R.id.workout_challange_scrn_challange_worldwide_frmLyt:
                    Intent worldByintent = new Intent(this, SearchFrndForChallangeActivity.class);
                    worldByintent.putExtra("nearbyWorldBy", "1");
                    worldByintent.putExtras(mBundle);
                    startActivity(worldByintent);
                    break;
                case R.id.workout_challange_scrn_challange_yourself_frmLyt:
                    // The three context values map to PlayLiveChallangeActivity,
                    // PlaySimpleChallangeActivity and PlayCrossTrainingChallange. A value matching
                    // none of them makes this tile do nothing.
                    if (mContextFrom == Constants.CONTEXT_FROM_CARDIO) {
                        Intent challangeIntent = new Intent(this, PlayLiveChallangeActivity.class);
                        challangeIntent.putExtras(mBundle);
                        // The self challenge sends an empty opponent id, name and image, the same
                        // in all three branches.
                        challangeIntent.putExtra("opponentID", "");
                        challangeIntent.putExtra("opponentName", "");
                        challangeIntent.putExtra("opponentImage", "");
                        startActivity(challangeIntent);
                    } else if (mContextFrom == Constants.CONTEXT_FROM_STRENGTH_FULLBODY) {
                        Intent challangeIntent = new Intent(this, PlaySimpleChallangeActivity.class);
                        challangeIntent.putExtras(mBundle);
                        challangeIntent.putExtra("opponentID", "");
                        challangeIntent.putExtra("opponentName", "");
                        challangeIntent.putExtra("opponentImage", "");
                        startActivity(challangeIntent);
                    } else if (mContextFrom == Constants.CONTEXT_FROM_CROSSTRAINING) {
                        Intent challangeIntent = new Intent(this, PlayCrossTrainingChallange.class);
                        challangeIntent.putExtras(mBundle);
                        challangeIntent.putExtra("opponentID", "");
                        challangeIntent.putExtra("opponentName", "");
                        challangeIntent.putExtra("opponentImage", "");
                        startActivity(challangeIntent);
                    }
                    break;
                default:
                    break;
            }
        } else {
            Utility.showNetworkNotAvailToast(this);
        }
    }
}
