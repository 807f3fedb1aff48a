/*
 * Lets the user name and describe a new custom workout, posts it to the server, and on success
 * stores it locally and opens the workout detail screen. The category id read from the launching
 * intent picks the form: category "4" shows a timed/reps radio choice, and every other category
 * shows hour/minute/second wheels. initViews must run after mMainCatId is read, because it chooses
 * the layout from that id. validate checks the inputs and calls createWorkoutWBService, which
 * sends the request on a background thread and posts the result back through mCrtWkHandler. The
 * outgoing JSON and saveInDB branch on the same category id and share the time and type fields.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkoutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Category id from the "catId" extra. It stays "" when there are no extras, which sends the
     * screen down the wheel (duration) branch.
     */
    private String mMainCatId = "";
    private ImageView mImgVwBackBtn;
    private TextView mTxtVwBodyWtLbl, mTxtHEader, mTxtVwSetsRepsLbl;
    private EditText mEdtTxtWorkoutName, mEdtTxtWorkoutDesc;
    private Button mBtnSaveWorkout;


    // custom progress dialog
    CustomProgressDialog customProgressDialog;

    /**
     * These wheels are bound only in the non-"4" branch and stay null for category "4". Any code
     * that reads them has to sit behind the same category check.
     */
    private WheelView mWheelVwHour;
    private WheelView mWheelVwMinutes;
    private WheelView mWheelVwSecs;

    private RadioGroup mRadioGp;
    private RadioButton mRadioBtntime;
    private RadioButton mRadioBtnreps;

    private LinearLayout mLnrLytAdLayout;
    CustomDataHelper customDataHelper;
    private String url = "";
    /**
     * Created during field initialisation on the UI thread, so Runnables posted from the worker
     * thread run on the main thread, where views and the dialog can be touched.
     */
    Handler mCrtWkHandler = new Handler();
    private LinearLayout mWheelLyt, mRepsTimedLyt;

    /**
     * Flags sent as strings: mTypeReps "1" marks a reps workout and mTypeTimed "1" a timed one.
     * The defaults ("" reps, "1" timed) stay in place on the non-"4" path.
     */
    private String mTypeReps = "", mTypeTimed = "1";
    /**
     * Chosen duration in seconds, set by validate and later read by the worker thread and by
     * saveInDB.
     */
    long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_workout_screen);
        customDataHelper = new CustomDataHelper(this);
        // get intent
        if (getIntent().getExtras() != null) {
            mMainCatId = getIntent().getExtras().getString("catId");
            Log.e("mMainCatId", "is:" + mMainCatId);
        }
        initViews();
    }

    private void initViews() {

        mWheelLyt = (LinearLayout) findViewById(R.id.workout_challange_scrn_wheels_layout);
        mRepsTimedLyt = (LinearLayout) findViewById(R.id.radiaogruop_lnrlyt);

        // Category "4" hides the workout-time label and wheels and uses the radio group instead.
        if (mMainCatId.equalsIgnoreCase("4")) {
            ((TextView) findViewById(R.id.crt_wkt_wktm)).setVisibility(View.GONE);
            mRadioGp = (RadioGroup) findViewById(R.id.create_workout_screen_setrep_radioGp);
            mRadioBtntime = (RadioButton) findViewById(R.id.create_workout_screen_time_radiobtn);
            mRadioBtnreps = (RadioButton) findViewById(R.id.create_workout_screen_reps_radiobtn);
            // Reads the initial checked state so the flags match the layout's default selection
            // even if the user never touches the group. If nothing is checked, both flags keep
            // their defaults.
            int id = mRadioGp.getCheckedRadioButtonId();
            if (id == R.id.create_workout_screen_time_radiobtn) {
                mTypeReps = "0";
                mTypeTimed = "1";
            } else if (id == R.id.create_workout_screen_reps_radiobtn) {
                mTypeReps = "1";
                mTypeTimed = "0";
            }

            mWheelLyt.setVisibility(View.GONE);
            mRepsTimedLyt.setVisibility(View.VISIBLE);
            mRadioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Reads the group's current selection rather than checkedId; after a change
                    // both refer to the same button.
                    int id = mRadioGp.getCheckedRadioButtonId();

                    if (id == R.id.create_workout_screen_time_radiobtn) {
                        mTypeReps = "0";
                        mTypeTimed = "1";
                    } else if (id == R.id.create_workout_screen_reps_radiobtn) {
                        mTypeReps = "1";
                        mTypeTimed = "0";
                    }
                }
            });
        } else {
            mWheelLyt.setVisibility(View.VISIBLE);
            mRepsTimedLyt.setVisibility(View.GONE);
            mWheelVwHour = (WheelView) findViewById(R.id.workout_challange_scrn_hour_wheel);
            mWheelVwMinutes = (WheelView) findViewById(R.id.workout_challange_scrn_minute_wheel);
            mWheelVwSecs = (WheelView) findViewById(R.id.workout_challange_scrn_seconds_wheel);

            // Hours run 0–23, and minutes and seconds run 0–59 with "%02d" zero padding, so the
            // largest duration is 23*3600+59*60+59 = 86399 seconds.
            mWheelVwHour.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
            mWheelVwMinutes.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
            mWheelVwSecs.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
            // Only the seconds wheel wraps around from 59 back to 00.
            mWheelVwSecs.setCyclic(true);

            mWheelVwHour.setCurrentItem(0);
            mWheelVwMinutes.setCurrentItem(0);
            mWheelVwSecs.setCurrentItem(0);
        }
        mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
        // load ads
        LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

        /** header section views find ids start **/
        mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
        mTxtHEader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
        mTxtHEader.setText(getString(R.string.create_new_workout));
        /** header section views find ids end **/

        /** body section find views from xml start **/
        mEdtTxtWorkoutName = (EditText) findViewById(R.id.create_workout_screen_workout_name_editTxt);
        mEdtTxtWorkoutDesc = (EditText) findViewById(R.id.create_workout_screen_workout_desc_edtTxt);
        mBtnSaveWorkout = (Button) findViewById(R.id.create_workout_screen_save_workout_btn);

        FontUtils.setFontLight(this, new EditText[]{mEdtTxtWorkoutName, mEdtTxtWorkoutDesc});
        FontUtils.setFontSemiBold(this, mBtnSaveWorkout);
        FontUtils.setFontRegular(this, mTxtHEader, (TextView) findViewById(R.id.workout_challange_scrn_minutes_lbl_txtVw), (TextView) findViewById(R.id.workout_challange_scrn_secs_lbl_txtVw), (TextView) findViewById(R.id.workout_challange_scrn_hours_lbl_txtVw), (TextView) findViewById(R.id.crt_wkt_wktm));

        /** body section find views from xml end **/

        // set click listeners
        mBtnSaveWorkout.setOnClickListener(this);
        mImgVwBackBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_workout_screen_save_workout_btn:
                // call this method when user clicks on save button
                validate();
                break;
            case R.id.header_withback_back_imgVw:
                finish();
                break;
            default:
                break;
        }
    }

    private void validate() {
        // Name and description must both be non-blank after trimming. Either one empty shows the
        // same alert.
        if (mEdtTxtWorkoutName.getText().toString().trim().length() > 0) {
            if (mEdtTxtWorkoutDesc.getText().toString().trim().length() > 0) {
                // Category "4" needs no duration, so it goes straight to the request.
                if (mMainCatId.equalsIgnoreCase("4")) {
                    createWorkoutWBService(mEdtTxtWorkoutName.getText().toString().trim(), mEdtTxtWorkoutDesc.getText().toString().trim());

                } else {
                    // Wheel indexes equal their values because every adapter starts at 0. For
                    // example, 1 h, 2 min and 5 s gives 3600+120+5 = 3725 seconds. A total of zero
                    // is rejected with a toast.
                    time = mWheelVwHour.getCurrentItem() * 3600 + mWheelVwMinutes.getCurrentItem() * 60 + mWheelVwSecs.getCurrentItem();
                    if (time > 0) {

                        createWorkoutWBService(mEdtTxtWorkoutName.getText().toString().trim(), mEdtTxtWorkoutDesc.getText().toString().trim());
                    } else {
                        Utility.showToastMessage(this, getString(R.string.selct_minim_time));
                    }
                }
            } else {
                Utility.showToastMessage(this, getResources().getString(R.string.alert_empty_txt));
            }
        } else {
            Utility.showToastMessage(this, getResources().getString(R.string.alert_empty_txt));
        }
    }

    protected void createWorkoutWBService(final String wkName, final String wkDesp) {

        // Not cancelable, so the user cannot back out while the request runs. It is dismissed only
        // inside the Runnable posted back to the main thread.
        customProgressDialog = new CustomProgressDialog(CreateWorkoutActivity.this, "Loading...");
        customProgressDialog.setCancelable(false);
        // start a thread in background

        new Thread(new Runnable() {
            // Written by the worker thread and read in the posted Runnable. The post happens after
            // the assignment, so the Runnable sees the result.
            String response = "";

            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("language", "en");
                    json.put("workoutName", wkName);
                    json.put("workoutCategoryId", mMainCatId);
                    json.put("description", wkDesp);

                    // Category "4" sends the radio flags, so "time" carries the timed flag "1"/"0"
                    // rather than seconds. Other categories send is_rep_workout "0" and the
                    // duration in seconds.
                    if (mMainCatId.equalsIgnoreCase("4")) {
                        json.put("is_rep_workout", mTypeReps);
                        json.put("time", mTypeTimed);
                    } else {
                        json.put("is_rep_workout", "0");
                        json.put("time", time);
                    }

                    // The owner id is read from shared preferences under Constants.USER_ID.
                    json.put("userId", Utility.getSharedPrefStringData(CreateWorkoutActivity.this, Constants.USER_ID));

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                Log.e("params for first", json.toString());

                // create URL by passing URL type in below method
                url = APIUtils.getBaseURL("ft-save-custom-workout");
                // Blocking POST made on this background thread. Its result is only consumed inside
                // the Runnable posted to the main thread.
                response = Utility.httpPostRequestToServer(url, json.toString());

                mCrtWkHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // dismiss dialog
                        customProgressDialog.dismissDialog();

                        // On a null or empty response the dialog is dismissed and nothing else
                        // happens, so the user stays on the form.
                        if (response != null && response.length() > 0) {
                            try {
                                Log.e("msg", "is:" + response);
                                JSONObject JsonObject = new JSONObject(response);
                                // When "Success" is true, the server "Message" is shown, the
                                // workout is recorded locally under "Result.WorkoutId", the detail
                                // screen opens, and this screen finishes so Back does not return
                                // to the form. When it is false, only the message is shown. Parse
                                // errors are printed only.
                                if (JsonObject.optBoolean("Success")) {
                                    Utility.showToastMessage(CreateWorkoutActivity.this, JsonObject.optString("Message"));
                                    saveInDB(JsonObject.getJSONObject("Result").optString("WorkoutId"));
                                    Intent createWorkoutIntent = new Intent(CreateWorkoutActivity.this, WorkoutDetailActivity.class);
                                    createWorkoutIntent.putExtra("workout_name", mEdtTxtWorkoutName.getText().toString().trim());
                                    createWorkoutIntent.putExtra("workout_id", JsonObject.getJSONObject("Result").optString("WorkoutId"));
                                    createWorkoutIntent.putExtra("main_cat_id", mMainCatId);
                                    // Passes the reps flag. For non-"4" categories this is still
                                    // its default empty string.
                                    createWorkoutIntent.putExtra("is_rep_workout", mTypeReps);
                                    startActivity(createWorkoutIntent);
                                    finish();
                                } else {
                                    Utility.showToastMessage(CreateWorkoutActivity.this, JsonObject.optString("Message"));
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

    /**
     * Opens the database, inserts one workout row and closes it again. Category "4" stores the
     * timed and reps flags; other categories store the duration in seconds as text and "0" for
     * reps. The argument positions must match insertWorkout's parameter order.
     */
    private void saveInDB(String workoutId) {
        customDataHelper.open();
        if (mMainCatId.equalsIgnoreCase("4")) {
            customDataHelper.insertWorkout(mEdtTxtWorkoutName.getText().toString().trim(), mMainCatId, workoutId, Utility.getSharedPrefStringData(CreateWorkoutActivity.this, Constants.USER_ID), mEdtTxtWorkoutDesc.getText().toString().trim(), mTypeTimed, mTypeReps);

        } else {
            customDataHelper.insertWorkout(mEdtTxtWorkoutName.getText().toString().trim(), mMainCatId, workoutId, Utility.getSharedPrefStringData(CreateWorkoutActivity.this, Constants.USER_ID), mEdtTxtWorkoutDesc.getText().toString().trim(), String.valueOf(time), "0");

        }
        customDataHelper.close();
    }


}
