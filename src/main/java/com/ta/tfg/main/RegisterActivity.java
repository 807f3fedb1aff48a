/*
 * Implements the sign-up screen, which collects a username, gender, email, password and its
 * confirmation plus an optional profile picture. The Next button runs validateFields, which stops
 * at the first failed check with a toast, or else calls registerUserAsync to build a JSON body and
 * send it as a multipart POST through ServerIntractorAsync with this activity as the callback. A
 * parsed LoginSignupInfo result saves the user and moves on to RegisterProfileActivity, while an
 * Error result is only shown as a toast. The picture path comes in through setProfileImage, and
 * camera or gallery results are handed on to the SetImageFromCamera helper.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.SetImageFromCamera;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.LoginSignupInfo;
import com.ta.tfg.parsers.LoginSignUpParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every tappable view and as the IAsyncCaller that
 * receives the server response.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller {
	private LinearLayout mLnrLytAdLayout;
	private TextView mTxtVwHeader, mTxtVwGender, mTxtVwOptionEmailLbl;
	private ImageView mImgVwBack, mImgVwProfilePic;
	private EditText mEdtTxtUsername, mEdtTxtEmail, mEdtTxtPass,
			mEdtTxtRePass;
	private Button mBtnNext;
	private SetImageFromCamera mImgFromCamera;
	/**
	 * Stays null until setProfileImage runs, and while it is null no image part is added to the
	 * request.
	 */
	private String mImagePath;
	/**
	 * Read from shared preferences just before each request and sent as device_token.
	 */
	private String regID = "";


	/**
	 * Gender choices offered in the popup, and registerUserAsync maps the chosen text to "M" or
	 * "F".
	 */
	private String[] mGenderArray = {"Male", "Female"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeration_screen);
		initViews();
	}

	private void initViews() {
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		mTxtVwGender = (TextView) findViewById(R.id.registeration_screen_gender_txtvw);

		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_register));
		mImgVwBack = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mImgVwProfilePic = (ImageView) findViewById(R.id.registeration_screen_profile_pic_imgVw);

		mEdtTxtUsername = (EditText) findViewById(R.id.registeration_screen_username_edtTxt);
		mEdtTxtEmail = (EditText) findViewById(R.id.registeration_screen_email_edtTxt);
		mEdtTxtPass = (EditText) findViewById(R.id.registeration_screen_password_edtTxt);
		mEdtTxtRePass = (EditText) findViewById(R.id.registeration_screen_re_pass_edtTxt);

		mBtnNext = (Button) findViewById(R.id.registeration_screen_next_btn);
		mTxtVwOptionEmailLbl = (TextView) findViewById(R.id.registeration_screen_optional_email_lbl_txtVw);


		FontUtils.setFontLight(this, mEdtTxtUsername, mEdtTxtEmail,
				mEdtTxtPass, mEdtTxtRePass, mTxtVwGender);
		FontUtils.setFontSemiBold(this, mBtnNext);
		FontUtils.setFontRegular(this, mTxtVwHeader, mTxtVwOptionEmailLbl);
		mImgVwBack.setOnClickListener(this);
		mImgVwProfilePic.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mTxtVwGender.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;

		case R.id.registeration_screen_profile_pic_imgVw:
			// Created lazily on the first tap and then reused, so onActivityResult has nothing to
			// forward to until the picture has been tapped once.
			if (mImgFromCamera == null) {
				mImgFromCamera = new SetImageFromCamera(this);
			}
			mImgFromCamera.showCameraDialog();
			break;

		case R.id.registeration_screen_gender_txtvw:
			// Passes the tapped TextView itself, and validateFields later reads its text as the
			// gender.
			Utility.showCustomPopupList(this, (TextView)v, mGenderArray);
			break;

		case R.id.registeration_screen_next_btn:
			validateFields();
			break;



		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order on trimmed input, and only the first failure is reported. For
	 * example "ab" fails the minimum of 3, while "a b" passes the length check but fails the space
	 * check.
	 */
	private void validateFields() {
		String userName = mEdtTxtUsername.getText().toString().trim();
		String email = mEdtTxtEmail.getText().toString().trim();
		String pass = mEdtTxtPass.getText().toString().trim();
		String rePass = mEdtTxtRePass.getText().toString().trim();
		String Gender = mTxtVwGender.getText().toString().trim();

		if (userName.length() == 0) {
			Utility.showToastMessage(this, getString(R.string.enter_username));
		} else if (userName.length() < 3) {
			Utility.showToastMessage(this,
					getString(R.string.usr_name_length_limit_nt_reached));
		} else if (userName.contains(" ")) {
			Utility.showToastMessage(this,
					getString(R.string.usr_name_cannot_contain_space));
		} else if (Gender.length() == 0) {
			Utility.showToastMessage(this,
					getString(R.string.enter_gender));
		} else if (email.length() == 0) {
			Utility.showToastMessage(this, getString(R.string.enter_email_id));
		} else if (email.length() > 0 && !Utility.isEmailValid(email)) {
			Utility.showToastMessage(this, getString(R.string.invalid_email));
		} else if (pass.length() == 0) {
			Utility.showToastMessage(this, getString(R.string.enter_pass));
		} else if (pass.length() < 6) {
			Utility.showToastMessage(this,
					getString(R.string.pass_length_limit_nt_reached));
		} else if (rePass.length() == 0) {
			Utility.showToastMessage(this, getString(R.string.enter_re_pass));
		} else if (!pass.equals(rePass)) {
			Utility.showToastMessage(this,
					getString(R.string.enter_pass_mismatch));
		} else {
			registerUserAsync(userName, email, pass, Gender);
		}
	}

	private void registerUserAsync(String userName, String email,
			String pass, String gender) {

		// Without a network the request is never built, and only a toast is shown.
		if (Utility.isNetworkAvailable(this)) {
			try {
				// build the registration request
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("username", userName);
				jsonObj.put("email", email);
				jsonObj.put("password", pass);
				jsonObj.put("registration_type", "email");
				// Any text other than "male", ignoring case, is sent as "F".
				jsonObj.put("gender", gender.equalsIgnoreCase("male")? "M":"F");
				jsonObj.put("device_type", "android");

				try {
					// If the lookup throws, regID keeps its earlier value and that value is sent
					// instead.
					regID = Utility.getSharedPrefStringData(this, "regId");
				} catch (Exception e) {
					e.printStackTrace();
				}
				jsonObj.put("device_token", regID);
				jsonObj.put("facebookId", "");
				jsonObj.put("language", Utility.getDrfaultLanguage());

				// optional profile picture sent as multipart file
				HashMap<String, File> fileMap = new HashMap<String, File>();
				// The map is sent empty when no picture was chosen.
				if (mImagePath != null) {
					fileMap.put("image", new File(mImagePath));
				}
				// The response is parsed by LoginSignUpParser and delivered to the single-model
				// onComplete on this activity.
				new ServerIntractorAsync(this,
						getString(R.string.please_wait_lbl), true,
						APIUtils.getBaseURL("ft-user-register"), jsonObj, fileMap,
						APIUtils.REQUEST_TYPE.MULTIPART_POST, this,
						new LoginSignUpParser()).execute();
			} catch (JSONException e) {
				// A JSON failure is only printed, and the user gets no message.
				e.printStackTrace();
			}
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			// On an error response the screen stays open, so the user can correct the input and
			// try again.
			Utility.showToastMessage(this, ((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && object instanceof LoginSignupInfo) {
			Log.e("asdasd", "login sign up");
			// The user data is saved before navigating, and finish() removes this screen so Back
			// does not return to the form.
			Utility.saveUserData(this, (LoginSignupInfo) object);
			Intent intent = new Intent(this, RegisterProfileActivity.class);
			intent.putExtra("userID", ((LoginSignupInfo) object).getUserID());
			startActivity(intent);
			finish();
		}
	}

	public void setProfileImage(String mImagePath, Bitmap image) {
		// Keeps the path for the next registration request and shows the bitmap as a preview.
		this.mImagePath = mImagePath;
		mImgVwProfilePic.setImageBitmap(image);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded without a request-code check, and the helper's own method
		// receives the codes.
		if (mImgFromCamera != null) {
			mImgFromCamera.onImgTknFrmCamOrGalleryResult(requestCode,
					resultCode, data);
		}
	}

	/**
	 * Does nothing with list results.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {
	}
}
