/*
 * Drives the login screen: email and password login, Facebook login, a link to sign-up and a
 * forgot-password dialog. On create it clears saved user data and, if Play Services is available,
 * takes a GCM registration id from private preferences or registers in the background. The id is
 * dropped when the app version code changes. Login and password-reset requests go through
 * ServerIntractorAsync with a parser, and their results come back to onComplete, which branches on
 * the model type. A static instance field lets other code reach the live screen, and
 * callLoginViaFacebook feeds Facebook results into the same login call.
 */
package com.ta.tfg.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.main.facebook.FBBean;
import com.ta.tfg.main.facebook.FacebookLoginClass;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.LoginSignupInfo;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.LoginSignUpParser;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LoginSignUpActivity extends BaseActivity implements
		View.OnClickListener, IAsyncCaller {

	private EditText mEdtTxtEmail, mEdtTxtPassword;

	private CheckBox mChkdTxtVwKeepMeLogin;

	private TextView mTxtVwForgotPass, mtxtVwFbLbl, mtxtVwNewuserLbl;

	private Button mBtnLogin;

	private RelativeLayout mLnrLytSingup, mLnrLytFacebook;

	public static final String PROPERTY_REG_ID = "registration_id";

	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private AlertDialog dialog;

	private FacebookLoginClass mFbLoginClass;

	/* keeps track of the activity instance */
	public static LoginSignUpActivity instance;

	private LinearLayout mLnrLytAdLayout;

	/* fb properties */
	private FBBean fbDataBean;
	/* Google properties */
	static final String TAG = "fitness";

	GoogleCloudMessaging gcm;

	/**
	 * Empty means no registration yet; sent as device_token in the login JSON and handed to the
	 * Facebook login class.
	 */
	private String regId = "";

	/**
	 * Returns null before onCreate runs and after onDestroy of the registered screen.
	 */
	public static LoginSignUpActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_signup_screen);
		instance = this;
		initViews();
		
		// Runs on every creation, so stored user data is wiped whenever this screen is shown anew.
		Utility.clearUserData(LoginSignUpActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so destroying an older instance doesn't
		// erase a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(LoginSignUpActivity.this,
				mLnrLytAdLayout);
		mEdtTxtEmail = (EditText) findViewById(R.id.login_signup_screen_email_edtTxt);
		mEdtTxtPassword = (EditText) findViewById(R.id.login_signup_screen_password_edtTxt);
		mChkdTxtVwKeepMeLogin = (CheckBox) findViewById(R.id.login_signup_screen_keep_me_login_chkdTxtVW);
		mTxtVwForgotPass = (TextView) findViewById(R.id.login_signup_screen_forgot_pass_txtVW);
		mBtnLogin = (Button) findViewById(R.id.login_signup_screen_login_btn);
		mLnrLytSingup = (RelativeLayout) findViewById(R.id.login_signup_screen_signup_new_usr_lnrlyt);
		mLnrLytFacebook = (RelativeLayout) findViewById(R.id.login_signup_screen_signup_facebook_lnrlyt);
		mtxtVwFbLbl = (TextView) findViewById(R.id.login_signup_screen_signup_new_usr_txtvw_lbl);
		mtxtVwNewuserLbl = (TextView) findViewById(R.id.login_signup_screen_signup_facebook_txtvw_lbl);
		FontUtils.setFontLight(LoginSignUpActivity.this, mEdtTxtEmail,
				mEdtTxtPassword, mChkdTxtVwKeepMeLogin, mTxtVwForgotPass,
				mtxtVwFbLbl, mtxtVwNewuserLbl);
		FontUtils.setFontSemiBold(LoginSignUpActivity.this, mBtnLogin);
		mTxtVwForgotPass.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mLnrLytFacebook.setOnClickListener(this);
		mLnrLytSingup.setOnClickListener(this);

		/*
		 * Google Cloud Message Code
		 */
		if (checkPlayServices()) {
			// The cached id is used if present; otherwise registration runs asynchronously, so the
			// log right after still prints an empty id.
			gcm = GoogleCloudMessaging.getInstance(this);
			regId = getRegistrationId(LoginSignUpActivity.this);
			Log.e("Registration Id", "is blank:" + regId);
			if (regId.isEmpty()) {
				registerInBackground();
				Log.e("Registration Id", regId);
			} else {
				Utility.setSharedPrefStringData(LoginSignUpActivity.this,
						"regId", regId);
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(LoginSignUpActivity.this);
					}
					// Retries until the register call returns a non-empty id; an IOException
					// leaves the loop through the catch with regId possibly still empty.
					while (regId.isEmpty()) {
						regId = gcm.register(GcmIntentService.mSenderId);
					}

					// Persist the regID - no need to register again.
					msg = "Device registered, registration ID=" + regId;
					Log.e("msg", "is:" + msg);
					// Saves the id to the private GCM preferences from the background thread,
					// tagged with the current version code.
					storeRegistrationId(LoginSignUpActivity.this, regId);

				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// Runs on the UI thread and copies the id into the shared "regId" preference only
				// when registration produced one.
				if (!regId.isEmpty()) {
					Utility.setSharedPrefStringData(LoginSignUpActivity.this,
							"regId", regId);
				}
			}
		}.execute(null, null, null);
	}

	/*
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 */
	private void storeRegistrationId(Context context, String regId) {
		// Storing the version code lets getRegistrationId reject this id after an app update.
		final SharedPreferences prefs = getGcmPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/*
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 * registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.length() == 0) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, the stored registration ID is
		// dropped.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(this);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/*
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGcmPreferences(Context context) {
		// All GCM values live in a private preferences file named after this class's simple name,
		// whatever context is passed.
		return getSharedPreferences(LoginSignUpActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/*
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/*
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// Both failure branches return false, so GCM setup is skipped; an unrecoverable error also
		// closes the screen.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_signup_screen_forgot_pass_txtVW:
			showForgotPassword();
			break;
		case R.id.login_signup_screen_login_btn:
			validateFields();
			break;
		case R.id.login_signup_screen_signup_new_usr_lnrlyt:
			startActivity(new Intent(LoginSignUpActivity.this,
					RegisterActivity.class));
			break;
		case R.id.login_signup_screen_signup_facebook_lnrlyt:
			// The Facebook helper is created on the first tap and reused afterwards.
			if (mFbLoginClass == null)
				mFbLoginClass = new FacebookLoginClass(LoginSignUpActivity.this);
			mFbLoginClass.facebookLogin(true, null);
			/*
			 * set the device reg Id for push notification
			 */
			mFbLoginClass.setRegIdPushNotif(regId);
			break;
		default:
			break;
		}
	}

	private void validateFields() {

		// Both fields are trimmed and only checked for being empty; the first field's text is sent
		// as "username".
		String email = mEdtTxtEmail.getText().toString().trim();
		String pass = mEdtTxtPassword.getText().toString().trim();

		if (email.length() == 0) {
			Utility.showToastMessage(LoginSignUpActivity.this,
					getString(R.string.enter_username_login));
		} else if (pass.length() == 0) {
			Utility.showToastMessage(LoginSignUpActivity.this,
					getString(R.string.enter_pass));
		} else {
			try {
				JSONObject json = new JSONObject();
				json.put("username", email);
				json.put("email", "");
				json.put("password", pass);
				// An empty facebookId marks this as an email login; callLoginService stores the
				// login-type flag based on that field.
				json.put("login_type", "email");
				json.put("device_type", "android");
				json.put("facebookId", "");
				json.put("device_token", regId);
				json.put("language", Utility.getDrfaultLanguage());

				callLoginService(json);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calling Login Api
	 */
	private void callLoginService(final JSONObject json) {
		if (Utility.isNetworkAvailable(LoginSignUpActivity.this)) {

			try {
				// Example: the email form sends facebookId "" so facebook_login_type becomes
				// false, while Facebook JSON with a non-empty id sets it true. If the key is
				// missing, getString throws and the flag stays unchanged, but the request is still
				// sent.
				if (json.getString("facebookId").equalsIgnoreCase(""))
					Utility.setSharedPrefBooleanData(LoginSignUpActivity.this,
							"facebook_login_type", false);
				else
					Utility.setSharedPrefBooleanData(LoginSignUpActivity.this,
							"facebook_login_type", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Posts to "ft-user-login" with a progress message; LoginSignUpParser's result is
			// delivered to onComplete.
			new ServerIntractorAsync(LoginSignUpActivity.this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-user-login"), json,
					APIUtils.REQUEST_TYPE.POST, LoginSignUpActivity.this,
					new LoginSignUpParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(LoginSignUpActivity.this);
		}
	}

	/**
	 * Show Dialog for forgot password
	 * */
	private void showForgotPassword() {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LoginSignUpActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setMessage(getString(R.string.lbl_forgot_pass));
		final EditText input = new EditText(LoginSignUpActivity.this);
		input.setHint(getString(R.string.lbl_email));
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setSingleLine(true);
		input.setBackgroundResource(R.drawable.login_input);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		input.setLayoutParams(lp);
		builder.setView(input);
		// Left empty because the real handler is attached after show, so the dialog stays open
		// when the input is rejected.
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dialog = builder.show();
		// Replacing the positive button's listener after show stops it from dismissing
		// automatically; the dialog closes only when a valid email is entered.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String in = input.getText().toString().trim();
						if (in.length() == 0) {
							Utility.showToastMessage(LoginSignUpActivity.this,
									getString(R.string.enter_email));
						} else if (!Utility.isEmailValid(in)) {
							Utility.showToastMessage(LoginSignUpActivity.this,
									getString(R.string.invalid_email));
						} else {
							dialog.dismiss();
							callForgotPassword(in);
						}
					}
				});
	}

	private void callForgotPassword(String in) {
		if (Utility.isNetworkAvailable(LoginSignUpActivity.this)) {
			JSONObject json = new JSONObject();
			try {
				json.put("email", in);
				json.put("language", Utility.getDrfaultLanguage());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Posts the email and language to "ft-user-forget-password"; the MessageParser result
			// arrives in onComplete.
			new ServerIntractorAsync(LoginSignUpActivity.this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-user-forget-password"), json,
					APIUtils.REQUEST_TYPE.POST, LoginSignUpActivity.this,
					new MessageParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(LoginSignUpActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Passes every activity result to the Facebook session; any exception, including one
			// from a missing session, is logged and ignored.
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// Error shows its text; LoginSignupInfo is saved and then routed by its weight status;
		// ResponseMsgInfo shows its message. Null or any other type is ignored.
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(LoginSignUpActivity.this,
					((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && object instanceof LoginSignupInfo) {
			LoginSignupInfo info = ((LoginSignupInfo) object);
			Utility.saveUserData(LoginSignUpActivity.this, info);
			boolean proStatus = info.isWeightStatus();
			// Without weight status the user goes to profile registration with their id, and this
			// screen stays open.
			if (!proStatus) {
				Intent i = new Intent(LoginSignUpActivity.this,
						RegisterProfileActivity.class);
				i.putExtra("userID", info.getUserID());
				startActivity(i);
			} else {
				// Saved login is kept only if the box is checked; either way Home opens and this
				// screen finishes.
				if (mChkdTxtVwKeepMeLogin.isChecked()) {
					Utility.setSharedPrefBooleanData(LoginSignUpActivity.this,
							"login_status", true);
				}
				startActivity(new Intent(LoginSignUpActivity.this,
						HomeActivity.class));
				finish();
			}
		} else if (object != null && object instanceof ResponseMsgInfo) {
			Utility.showToastMessage(LoginSignUpActivity.this,
					((ResponseMsgInfo) object).getMessage());
		}
	}

	/**
	 * Empty because this screen's requests are handled by the single-model callback above.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {
	}

	/**
	 * Called after fb login procedure
	 * 
	 * @param userDataBean
	 */
	public void callLoginViaFacebook(FBBean userDataBean, JSONObject fbJson) {
		// Keeps the Facebook data and reuses the email login path, so the login-type flag turns
		// true whenever the Facebook JSON has a non-empty facebookId.
		fbDataBean = userDataBean;
		callLoginService(fbJson);
	}
}
