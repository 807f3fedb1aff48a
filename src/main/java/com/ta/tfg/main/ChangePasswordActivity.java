/*
 * Runs a change-password screen where the user types the current password, a new one and the new
 * one again. A fixed chain of checks runs first, and the first check that fails shows its own
 * dialog. If all checks pass and a network is available, the current and new passwords go to the
 * change-password endpoint through ServerIntractorAsync with a MessageParser. The parsed result
 * comes back to onComplete through IAsyncCaller. An Error model is shown as a toast and the screen
 * stays open.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller {

    private ImageView mBackButtonImageView;

    private EditText mCurrentPwdEditText, mNewPwdEditText, mRetypePwEditText;

    private TextView mDoneTextView;
    private LinearLayout mLnrLytAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        initView();
    }

    /**
     * Looks up the views, loads the footer ad and sets the header title. This activity is the
     * click listener for both the back image and the done text, and onClick tells them apart by
     * view id.
     */
    private void initView() {
        mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
        LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
        mCurrentPwdEditText = (EditText) findViewById(R.id.current_password_edtview);
        mNewPwdEditText = (EditText) findViewById(R.id.new_password_edtview);
        mRetypePwEditText = (EditText) findViewById(R.id.retype_password_edtview);
        mDoneTextView = (TextView) findViewById(R.id.done_textview);
        mBackButtonImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
        TextView headerTxtVw = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
        headerTxtVw.setText(getResources().getString(R.string.lbl_change_pwd));
        FontUtils.setFontRegular(this, headerTxtVw);
        mBackButtonImageView.setOnClickListener(this);
        mDoneTextView.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.change_password, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.header_withback_back_imgVw:
                finish();
                break;

            case R.id.done_textview:
                fieldValidation();
                break;
        }

    }

    /**
     * Each check is nested inside the one before it, so the first failure in this order is the
     * only one reported: current password present, new password present, new password long enough,
     * retype present, retype matches, then network. Every check compares trimmed text, so
     * surrounding spaces never count toward the length or the match.
     */
    private void fieldValidation() {
        if (mCurrentPwdEditText.getText().toString().trim().length() > 0) {
            if (mNewPwdEditText.getText().toString().trim().length() > 0) {
                // The rule is more than five characters after trimming. For example, "abc12" has
                // length 5 and gets the length alert, while " abcdef " trims to length 6 and
                // passes.
                if (mNewPwdEditText.getText().toString().trim().length() > 5) {
                    if (mRetypePwEditText.getText().toString().trim().length() > 0) {
                        if (mNewPwdEditText.getText().toString().trim()
                                .equals(mRetypePwEditText.getText().toString().trim())) {
                            // Connectivity is checked only after the input is valid, so a request
                            // is sent only for input that passed every field check.
                            if (Utility.isNetworkAvailable(this)) {
                                changePasswordService();
                            } else {
                                Utility.showToastMessage(this, getResources().getString(R.string.network_not_avail));
                            }

                        } else {
                            Utility.showMsgDialog(this, getResources().getString(R.string.password_match_alert));
                        }
                    } else {
                        Utility.showMsgDialog(this, getResources().getString(R.string.reenter_new_alert));
                    }
                } else {
                    Utility.showMsgDialog(this, getResources().getString(R.string.pass_length_limit_nt_reached));
                }
            } else {
                Utility.showMsgDialog(this, getResources().getString(R.string.newpassword_alert));
            }
        } else {
            Utility.showMsgDialog(this, getResources().getString(R.string.currentpassword_alert));
        }

    }

    /**
     * Passes this activity as the caller, so the parsed MessageParser result comes back to
     * onComplete.
     */
    private void changePasswordService() {
        ServerIntractorAsync asyncTask = new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true,
                APIUtils.getBaseURL("ft-change-password"), jsonParam(), APIUtils.REQUEST_TYPE.POST, this,
                new MessageParser());
        asyncTask.execute();
    }

    /**
     * Builds the POST body. It sends the trimmed passwords, which are the same values that were
     * validated, the stored user id and a fixed "en" language. If building the JSON throws a
     * JSONException, it returns null.
     */
    private JSONObject jsonParam() {
        JSONObject object = null;

        try {

            object = new JSONObject();
            object.put("userId", Utility.getSharedPrefStringData(this, Constants.USER_ID));
            object.put("newPassword", mNewPwdEditText.getText().toString().trim());
            object.put("currentPassword", mCurrentPwdEditText.getText().toString().trim());
            object.put("language", "en");
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * A ResponseMsgInfo result is treated as success. Its message is shown as a toast
     * and the screen closes.
     */
    @Override
    public void onComplete(IModel modle, String callingAPi, boolean isErrorOccured) {
        // Keeping the screen open on an Error lets the user correct the input and press done
        // again. A null model, or a model of any other type, causes no action here.
        if (modle != null && modle instanceof com.ta.tfg.modle.Error) {

            Utility.showToastMessage(this, ((com.ta.tfg.modle.Error) modle).getError());
        } else if (modle instanceof ResponseMsgInfo) {
            Utility.showToastMessage(this, ((ResponseMsgInfo) modle).getMessage());
            finish();
        }

    }

    @Override
    public void onComplete(ArrayList<IModel> modle, String callingAPi, boolean isErrorOccured) {

    }

}
