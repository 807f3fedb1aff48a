/*
 * Shows the exercises of one stored workout. Rows are loaded from the local database by the id in
 * the "workoutid" extra, the list is sized so every row fits inside the scroll view, and tapping a
 * row opens its exercise detail. A delete button, shown only when the "isdelete" extra is
 * non-empty, asks for confirmation through CustomDialog and then posts a delete request through
 * ServerIntractorAsync. On success the workout is removed locally and the screen closes. Dialog
 * results arrive in onActionOk keyed by request code, and server results arrive in onComplete.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.ExcerciseAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcerciseActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller, IActionOKCancel {
    /**
     * Filled from the extras. Without extras each stays "", but Bundle.getString returns null for
     * an absent key.
     */
    String mWorkoutId = "", mWorkoutDescriptions = "";
    private LinearLayout mLnrLytAdLayout;
    private ListView mListVw;
    private ScrollView mScrollView;
    private TextView mWorkoutDescription;
    private Button mDeleteWorkout;

    private TextView mTxtVwHeader;
    private ImageView mImgVwBackBtn;
    // data base object
    CustomDataHelper customDataHelper;
    // array list to store database data
    ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
    private ExcerciseAdapter mAdapter;

    /**
     * Request codes that tell the first-time hint apart from the delete confirmation in
     * onActionOk.
     */
    private final static int REQ_CODE_FIRST_TIME_DIALOG = 51, REQ_DELETE_WORKOUT = 524;
    /**
     * Any non-empty value makes the delete button visible.
     */
    private String IsDelete = "";
    private String workoutName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.excercise_row);
        // data base object
        customDataHelper = new CustomDataHelper(this);
        // get extras
        if (getIntent().getExtras() != null) {
            mWorkoutId = getIntent().getExtras().getString("workoutid");
            mWorkoutDescriptions = getIntent().getExtras().getString("workoutdescription");
            workoutName = getIntent().getExtras().getString("workoutName");
            IsDelete = getIntent().getExtras().getString("isdelete");
        }
        // initViews must run first, because getExerciseData uses the list, scroll and description
        // views it finds.
        initViews();
        getExerciseData();
    }

    private void getExerciseData() {
        // open database
        customDataHelper.open();
        // get data from db
        workoutExerciseArrayList = customDataHelper.getWorkoutsExercise(mWorkoutId);
        // close database
        customDataHelper.close();

        // Each row is taken as 50 dp, and the list height is rows × row pixels so the ListView
        // inside the ScrollView shows every row without scrolling itself. For example, 4 rows at
        // 320 dpi give 100 px each, so 400 px. An empty list gets height 0.
        int rowHight = 50;
        rowHight = convertDpToPixel(rowHight);

        // size the list to show all rows inside the scroll view
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHight * workoutExerciseArrayList.size());
        mListVw.setLayoutParams(params);

        mWorkoutDescription.setText(mWorkoutDescriptions);
        setAdapter(workoutExerciseArrayList);

        // Delayed by 400 ms so the scroll back to the top happens after the list has been laid
        // out.
        mScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
            }
        }, 400);

    }

    /**
     * px = dp × densityDpi / 160, truncated toward zero. For example, 50 dp at 480 dpi gives 150
     * px.
     */
    public int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    private void setAdapter(final ArrayList<HashMap<String, String>> workoutExerciseArrayList) {
        // The adapter is built once and later calls reuse it with the list it was created with.
        if (mAdapter == null) {
            mAdapter = new ExcerciseAdapter(this, workoutExerciseArrayList);
        }
        mListVw.setAdapter(mAdapter);
        mScrollView.scrollTo(0, 0);
        // The first-time hint appears only when there are rows and the preference flag is not yet
        // set. onActionOk sets the flag when OK is pressed.
        if (workoutExerciseArrayList.size() > 0 && !Utility.getAppLevelPrefBooleanData(this, "first_time_app_launch_wrktdetail")) {

            CustomDialog dialog = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_wrkt_excercise_suggestion), null, CustomDialog.DIALOG_TYPE.OK_ONLY, -1, getResources().getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), REQ_CODE_FIRST_TIME_DIALOG);
            // do not allow to cancel dialog
            dialog.setCancellable(false);
            dialog.show();

        }
    }

    private void initViews() {

        mDeleteWorkout = (Button) findViewById(R.id.delete_workout_btn);
        if (IsDelete != null && IsDelete.length() > 0) {
            mDeleteWorkout.setVisibility(View.VISIBLE);
        } else {
            mDeleteWorkout.setVisibility(View.GONE);
        }

        mScrollView = (ScrollView) findViewById(R.id.excercise_row_scrollview);
        mWorkoutDescription = (TextView) findViewById(R.id.excercise_desc_textview);
        mWorkoutDescription.setVisibility(View.VISIBLE);

        mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
        // load ads
        LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

        /** header section views find ids start **/
        mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);

        mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
        mTxtVwHeader.setText(workoutName);

        FontUtils.setFontLight(this, mTxtVwHeader);
        FontUtils.setFontLight(this, mWorkoutDescription);
        /** header section views find ids end **/
        /** body section find views from xml start **/
        mListVw = (ListView) findViewById(R.id.excercise_row_listVw);
        /** body section find views from xml end **/

        // set click listeners
        mImgVwBackBtn.setOnClickListener(this);
        mDeleteWorkout.setOnClickListener(this);

        mListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent exerciseDetailIntent = new Intent(ExcerciseActivity.this, ExerciseDetailActivity.class);
                // The tapped position indexes the same list the adapter was built from, so it
                // picks that row's exercise id.
                exerciseDetailIntent.putExtra("exercise_id", workoutExerciseArrayList.get(position).get(Constants.EXID));
                startActivity(exerciseDetailIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_withback_back_imgVw:
                finish();
                break;

            case R.id.delete_workout_btn:
                // Connectivity is checked before confirming, so offline users get a toast and no
                // dialog.
                if (Utility.isNetworkAvailable(this)) {
                    // show dialog whether to delete workout or not
                    CustomDialog dialog = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_delete_workout), null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1, getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), REQ_DELETE_WORKOUT);
                    // do not allow to cancel dialog
                    dialog.setCancellable(false);
                    dialog.show();
                } else {
                    Utility.showToastMessage(this, getResources().getString(R.string.network_not_avail));
                }
                break;
            default:
                break;
        }
    }

    private void deleteWorkout() {
        // Posts to "ft-delete-custom-workout" with a MessageParser. The parsed result comes back
        // to onComplete(IModel, ...) with this activity as caller.
        ServerIntractorAsync workoutTask = new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-delete-custom-workout"), getJsonParam(), APIUtils.REQUEST_TYPE.POST, this, new MessageParser());
        // call for async task execution
        workoutTask.execute();
    }

    private JSONObject getJsonParam() {
        // create json object
        JSONObject obj = new JSONObject();
        try {
            obj.put("workoutId", mWorkoutId);
            obj.put("language", Utility.getDrfaultLanguage());
            obj.put("userId", Utility.getSharedPrefStringData(ExcerciseActivity.this, Constants.USER_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void onComplete(IModel object, String message, boolean status) {

        // An Error model only shows its text. Any other result is treated as ResponseMsgInfo: the
        // local workout row is deleted, the screen closes, and the server message is shown.
        if (object instanceof com.ta.tfg.modle.Error) {
            Utility.showToastMessage(this, ((com.ta.tfg.modle.Error) object).getError());
        } else {
            // open db
            customDataHelper.open();
            // delete workout from table
            customDataHelper.deleteWorkout(mWorkoutId);
            // close db
            customDataHelper.close();
            finish();
            Utility.showToastMessage(this, ((ResponseMsgInfo) object).getMessage());
        }
    }

    @Override
    public void onComplete(ArrayList<IModel> object, String message, boolean status) {

    }

    @Override
    public void onActionOk(int requestCode) {
        // when user click on ok button of first time dialog
        // set flag=true so that dialog doesnt shown next time
        if (requestCode == REQ_CODE_FIRST_TIME_DIALOG)
            Utility.setAppLevelPrefBooleanData(this, "first_time_app_launch_wrktdetail", true);
        else if (requestCode == REQ_DELETE_WORKOUT) {
            // Deletion starts only after the user confirms with Yes.
            deleteWorkout();
        }

    }

    /**
     * Choosing No leaves the workout untouched.
     */
    @Override
    public void onActionCancel(int requestCode) {

    }

    @Override
    public void onActionNeutral(int requestCode) {

    }
}
