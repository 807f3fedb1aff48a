/*
 * Shows the settings screen inside a HomeActivity and turns each row tap into an action: starting
 * an in-app activity, sending a share, email or store intent, flipping the tutorial preference,
 * asking to confirm a data wipe through a dialog, or posting a request to the server. The
 * notification update and logout both go through ServerIntractorAsync with this fragment as the
 * one callback, so the isUpdateNotifStatus flag, raised before the notification request, is what
 * onComplete uses to tell the two replies apart. Notification state is read from shared
 * preferences when the view is built, taken from the checkbox when the request body is built, and
 * written back only after a ResponseMsgInfo arrives. A confirmed wipe comes back through
 * onActionOk with the request code given to the dialog.
 */
package com.ta.tfg.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.main.AboutUsActivity;
import com.ta.tfg.main.BlockFriendActivity;
import com.ta.tfg.main.ChangePasswordActivity;
import com.ta.tfg.main.FindPplViaContacts;
import com.ta.tfg.main.FindPplViaFacebook;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.LoginSignUpActivity;
import com.ta.tfg.main.TermsCondPrivacyPolicyActivity;
import com.ta.tfg.main.facebook.FacebookLoginClass;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SettingFragment class show setting options
 * @see Fragment
 *
 */

public class SettingFragment extends Fragment implements View.OnClickListener, IAsyncCaller, IActionOKCancel
{
	/**
	 * Row labels found in initView; all but the two friend-finding rows get the regular font, and
	 * those two are hidden at creation even though they receive click listeners.
	 */
	private TextView mTxtVwClearDatalbl, mTxtVwTurnTtlbl,mTxtVwFacebookSync, mTxtVwContactSync,mTxtVwNotoficationlbl, mTxtVwAboutUS,
					 mTxtVwFeedback,mTxtVwShareApp, mTxtVwBlockFriends,mTxtVwChangePswd,mTxtVwRateApp,
					 mTxtVwPrivacyPolicy,mTxtVwTermsConditions,mTxtVwLogout;
	private CheckBox mChkBoxNotification;
	/**
	 * mNotificationStatus holds the checkbox value sent with the latest notification request until
	 * onComplete stores it; isUpdateNotifStatus is true only while that request is outstanding,
	 * and onComplete treats any success without it as a logout.
	 */
	private boolean mNotificationStatus, isUpdateNotifStatus;
	/**
	 * Nothing in this class assigns it, so it keeps the int default of 0; the clear-data dialog is
	 * given it and onActionOk compares against it, so both sides see the same value.
	 */
	private int REQ_CLEAR_DATA;
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.setting_screen, container, false);
		// initView must run first because getNotificationStatus writes to mChkBoxNotification,
		// which is null until initView finds it.
		initView(v);
		getNotificationStatus();
		return v;
	}

	private void getNotificationStatus() 
	{
		// Read on every view creation, so the checkbox shows the last value the server accepted,
		// not necessarily the last tap.
		mNotificationStatus = Utility.getSharedPrefBooleanData(getActivity(), Constants.NOTIF_STATUS);
		mChkBoxNotification.setChecked(mNotificationStatus);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume()
	{
		// Each cast below assumes the host is HomeActivity; any other host throws
		// ClassCastException. The header icons are hidden and the title replaced on every resume,
		// including after returning from an activity this fragment started.
		super.onResume();
		((HomeActivity)getActivity()).mRestoreButton.setVisibility(View.GONE);
		((HomeActivity)getActivity()).mSearchIconImageView.setVisibility(View.GONE);
		((HomeActivity)getActivity()).mNotificationIconImageView.setVisibility(View.GONE);
		((HomeActivity)getActivity()).mTextViewBadge.setVisibility(View.GONE);
		((HomeActivity)getActivity()).mAddNewFriendsImageView.setVisibility(View.GONE);
		((HomeActivity)getActivity()).mTextViewAppHeader.setText(getActivity().getString(R.string.lbl_setting));

	}
	/**
	 * Textview initialization.
	 * @param v to provide the view.
	 */
	private void initView(View v)
	{
		//TextView initialization
		mTxtVwClearDatalbl = (TextView) v.findViewById(R.id.setting_scrn_clear_data_txtVW);
		mTxtVwTurnTtlbl = (TextView) v.findViewById(R.id.setting_scrn_turn_tts_on_txtVW);
		mTxtVwFacebookSync = (TextView) v.findViewById(R.id.setting_scrn_find_friend_via_facebook_txtVW);
		mTxtVwContactSync = (TextView) v.findViewById(R.id.setting_scrn_find_friend_via_contacts_txtVW);
		mTxtVwNotoficationlbl = (TextView) v.findViewById(R.id.setting_scrn_notification_txtVW);
		mChkBoxNotification = (CheckBox) v.findViewById(R.id.setting_scrn_notification_chckBox);
		mTxtVwAboutUS = (TextView) v.findViewById(R.id.setting_scrn_abt_us_txtVW);
		mTxtVwFeedback = (TextView) v.findViewById(R.id.setting_scrn_feedback_txtVW);
		mTxtVwShareApp = (TextView) v.findViewById(R.id.setting_scrn_share_app_txtVW);
		mTxtVwBlockFriends = (TextView) v.findViewById(R.id.setting_scrn_block_frnds_txtVW);
		mTxtVwChangePswd = (TextView) v.findViewById(R.id.setting_scrn_chng_passwsd_txtVW);
		mTxtVwRateApp = (TextView) v.findViewById(R.id.setting_scrn_rate_this_app_txtVW);
		mTxtVwPrivacyPolicy = (TextView) v.findViewById(R.id.setting_scrn_privcy_policy_txtVW);
		mTxtVwTermsConditions = (TextView) v.findViewById(R.id.setting_scrn_trms_condtns_txtVW);
		mTxtVwLogout = (TextView) v.findViewById(R.id.setting_scrn_logout_txtVW);
		//Apply font here when it is constant
		FontUtils.setFontRegular(getActivity(),mTxtVwNotoficationlbl, mTxtVwAboutUS,mTxtVwFeedback,
								 mTxtVwShareApp, mTxtVwBlockFriends,mTxtVwChangePswd,mTxtVwRateApp,
								 mTxtVwPrivacyPolicy, mTxtVwTermsConditions,mTxtVwLogout,mTxtVwTurnTtlbl,mTxtVwClearDatalbl);
		// Accounts flagged by the "facebook_login_type" preference get no change-password row; the
		// listener is attached only in the visible branch.
		if(Utility.getSharedPrefBooleanData(getActivity(), "facebook_login_type"))
		{
			mTxtVwChangePswd.setVisibility(View.GONE);
		}
		else
		{
			mTxtVwChangePswd.setVisibility(View.VISIBLE);
			mTxtVwChangePswd.setOnClickListener(this);
		}
		//Set onclick click listener
		mTxtVwAboutUS.setOnClickListener(this);
		mTxtVwFeedback.setOnClickListener(this);
		mTxtVwShareApp.setOnClickListener(this);
		mTxtVwBlockFriends.setOnClickListener(this);
		mTxtVwRateApp.setOnClickListener(this);
		mTxtVwPrivacyPolicy.setOnClickListener(this);
		mTxtVwTermsConditions.setOnClickListener(this);
		mTxtVwLogout.setOnClickListener(this);
		mChkBoxNotification.setOnClickListener(this);
		mTxtVwClearDatalbl.setOnClickListener(this);
		mTxtVwTurnTtlbl.setOnClickListener(this);
		mTxtVwFacebookSync.setOnClickListener(this);
		mTxtVwContactSync.setOnClickListener(this);
		// Hidden after their listeners are set, so their onClick cases run only if the rows are
		// made visible again.
		mTxtVwFacebookSync.setVisibility(View.GONE);
		mTxtVwContactSync.setVisibility(View.GONE);
		// The label names the action a tap will take: a false preference gives the turn-off label,
		// a true one the turn-on label, the same rule onClick uses when it flips the label.
		if(!Utility.getAppLevelPrefBooleanData(getActivity(), "first_time_app_launch_tutorials"))
		{
			mTxtVwTurnTtlbl.setText(getString(R.string.lbl_turn_tt_off));
		}
		else
		{
			mTxtVwTurnTtlbl.setText(getString(R.string.lbl_turn_tt_on));
		}
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) 
	{
		// Dispatches by view id; an id with no case does nothing.
		switch (v.getId())
		{
		// The checkbox has already toggled when onClick runs, so getNotifParams reads the new
		// state.
		case R.id.setting_scrn_notification_chckBox:
			callSetNotificationAsync();
			break;
			
		case R.id.setting_scrn_abt_us_txtVW:
			//Intent Initialization
			Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(aboutIntent);
			break;
			
		case R.id.setting_scrn_feedback_txtVW:
			// The message/rfc822 type steers the chooser toward email apps; recipient and subject
			// are prefilled as extras.
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[] {
			"feedback@app.example" });
			email.putExtra(Intent.EXTRA_SUBJECT, "Fitness Feedback");
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email,
			"Choose an Email client :"));

			break;
			
		case R.id.setting_scrn_share_app_txtVW:
			//Intent Initialization
			 Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");
		        shareIntent.putExtra(Intent.EXTRA_TEXT, "I am loving The Fitness Games! You have to get this app! Here is the link  " + "https://play.google.com/store/apps/details?id=com.ta.tfg");

		        startActivity(Intent.createChooser(shareIntent, "Please Choose"));
			break;
			
		case R.id.setting_scrn_block_frnds_txtVW:
			//Intent Initialization
			Intent blockFriendIntent = new Intent( getActivity(),BlockFriendActivity.class);
			startActivity(blockFriendIntent);
			break;
			
		case R.id.setting_scrn_chng_passwsd_txtVW:
			//Intent Initialization
			Intent changePwdIntent = new Intent( getActivity(),ChangePasswordActivity.class);
			startActivity(changePwdIntent);
			break;
			
		case R.id.setting_scrn_rate_this_app_txtVW:
			//Intent Initialization
			final String appPackageName = "com.ta.tfg";
			// A market: URI; startActivity throws ActivityNotFoundException if no installed app
			// handles that scheme.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" 
					+ appPackageName)));
			break;
			
		case R.id.setting_scrn_privcy_policy_txtVW:
			//Intent Initialization
			Intent privacyAndPlcIntent = new Intent( getActivity(),TermsCondPrivacyPolicyActivity.class);
			// Privacy policy and terms open the same activity and differ only in the "type" string
			// extra, "2" here and "0" for terms.
			privacyAndPlcIntent.putExtra("type", "2");
			startActivity(privacyAndPlcIntent);
			break;
			
		case R.id.setting_scrn_trms_condtns_txtVW:
			//Intent Initialization
			Intent termAndCdntIntent = new Intent( getActivity(),TermsCondPrivacyPolicyActivity.class);
			termAndCdntIntent.putExtra("type", "0");
			startActivity(termAndCdntIntent);
			break;
		case R.id.setting_scrn_clear_data_txtVW:
			// Only asks for confirmation; nothing is deleted until onActionOk is called with
			// REQ_CLEAR_DATA.
			CustomDialog dialog = CustomDialog.getInstance(getActivity(),
					this, getResources().getString(R.string.msg_clear_data), null,
					CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
					getResources().getString(R.string.lbl_yes),
					getResources().getString(R.string.lbl_no), REQ_CLEAR_DATA);
			dialog.setCancellable(false);
			dialog.show();
			break;
			
			case R.id.setting_scrn_turn_tts_on_txtVW:
				// Example: with the preference true, the label becomes the turn-off text and
				// setAppLevelPrefToAvailable is called; the label set here matches what initView
				// would then show for a false preference.
				if(Utility.getAppLevelPrefBooleanData(getActivity(), "first_time_app_launch_tutorials"))
				{
					mTxtVwTurnTtlbl.setText(getString(R.string.lbl_turn_tt_off));
					Utility.setAppLevelPrefToAvailable(getActivity());
				}
				else
				{
					mTxtVwTurnTtlbl.setText(getString(R.string.lbl_turn_tt_on));
					Utility.setAppLevelPrefToHidden(getActivity());
				}
			break;
			
		case R.id.setting_scrn_find_friend_via_facebook_txtVW:
			//Intent Initialization
			Intent fbIntent  = new Intent(getActivity(),FindPplViaFacebook.class);
			startActivity(fbIntent);
			break;
			
		case R.id.setting_scrn_find_friend_via_contacts_txtVW:
			//Intent Initialization
			Intent contactIntent  = new Intent(getActivity(),FindPplViaContacts.class);
			startActivity(contactIntent);
			break;
			
		case R.id.setting_scrn_logout_txtVW:
			//Logout Async call Here
			callLogoutWebservice();
			
			break;
		}
	}
	
/**
 * Both outcomes leave the checkbox in its toggled state; only the server success path in
 * onComplete updates the stored preference.
 */
private void callSetNotificationAsync() 
{
	if (Utility.isNetworkAvailable(getActivity()))
	{
		// Must be raised before execute, or a successful reply would go down the logout path in
		// onComplete and clear user data.
		isUpdateNotifStatus = true;
		new ServerIntractorAsync(getActivity(),
				getString(R.string.please_wait_lbl), true,
				APIUtils.getBaseURL("ft-update-notification"),
				getNotifParams(), APIUtils.REQUEST_TYPE.POST, this,
				new MessageParser())
		.execute();
	}
	else
	{
		// Offline, only a toast is shown; the stored preference stays as it was, so the checkbox
		// shows the old value again the next time the view is built.
		Utility.showNetworkNotAvailToast(getActivity());
	}
}
	
	/**
	 * Builds the POST body from the stored user id, action 1 when checked and 0 otherwise, and the
	 * language, and copies the checkbox state into mNotificationStatus for onComplete to save. On
	 * JSONException it returns null and the field is left unchanged.
	 */
	private JSONObject getNotifParams() 
	{
		JSONObject object = null;
		try 
		{
			object = new JSONObject();
			object.put("userId", Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
			object.put("action", mChkBoxNotification.isChecked() ? 1 : 0);
			object.put("language", Utility.getDrfaultLanguage());
			mNotificationStatus = mChkBoxNotification.isChecked();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			object = null;
		}
		return object;
	}
	
	/*
	 * Service caller method. of Logout Webservice.
	 */
	private void callLogoutWebservice() 
	{
		if (Utility.isNetworkAvailable(getActivity()))
		{
			new ServerIntractorAsync(getActivity(),
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-user-logout"), getjsonParams(),
					APIUtils.REQUEST_TYPE.POST, this, new MessageParser()).execute();
		}
		else
		{
			Utility.showNetworkNotAvailToast(getActivity());
		}
	}

	/**
	 * Logout body; the key is spelled "userID" here but "userId" in getNotifParams, so the two
	 * bodies are built separately. Returns null on JSONException.
	 */
	private JSONObject getjsonParams() 
	{
		JSONObject object = null;
		try 
		{
			object = new JSONObject();
			object.put("userID", Utility.getSharedPrefStringData(getActivity(),Constants.USER_ID));
			object.put("language", Utility.getDrfaultLanguage());
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			object = null;
		}
		return object;
	}


	/* (non-Javadoc)
	 * @see com.ta.tfg.asynctask.IAsyncCaller#onComplete(com.ta.tfg.modle.IModel, java.lang.String, boolean)
	 */
	@Override
	public void onComplete(IModel object, String message, boolean status) 
	{
		// One handler serves both requests. A null object does nothing, and a model that is
		// neither Error nor ResponseMsgInfo is ignored.
		if(object != null)
		{
			if(object instanceof com.ta.tfg.modle.Error)
			{
				// Clearing the flag on any error keeps a later logout success from being read as a
				// notification update.
				isUpdateNotifStatus = false;
				Utility.showToastMessage(getActivity(), ((com.ta.tfg.modle.Error)object).getError());
			}
			else if(object != null && object instanceof ResponseMsgInfo)
			{
				if(isUpdateNotifStatus)
				{
					isUpdateNotifStatus = false;
					// Only here is the tapped value persisted, so after an error the preference
					// keeps its earlier value.
					Utility.setSharedPrefBooleanData(getActivity(), Constants.NOTIF_STATUS, mNotificationStatus);
				}
				else
				{
					//Clear data on logout
					Utility.clearUserData(getActivity());
					// The Facebook session is logged out after the app's own user data is cleared.
					FacebookLoginClass fbLoginClass = new FacebookLoginClass(getActivity());
					fbLoginClass.facebookLogout();
					try
					{
						// Empties two preference files named after Facebook token caches, opened
						// with MODE_MULTI_PROCESS; any exception is printed and skipped so the
						// move to the login screen still happens.
						SharedPreferences appInstallInfoSharedPref = getActivity().getSharedPreferences("com.facebook.SharedPreferencesTokenCachingStrategy.DEFAULT_KEY", getActivity().MODE_MULTI_PROCESS);
						SharedPreferences.Editor appInstallInfoEditor = appInstallInfoSharedPref.edit();
						appInstallInfoEditor.clear();
						appInstallInfoEditor.commit();
						appInstallInfoSharedPref = getActivity().getSharedPreferences("com.facebook.AuthorizationClient.WebViewAuthHandler.TOKEN_STORE_KEY", getActivity().MODE_MULTI_PROCESS);
						appInstallInfoEditor = appInstallInfoSharedPref.edit();
						appInstallInfoEditor.clear();
						appInstallInfoEditor.commit();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					//Move to login signup Activity
					Intent loginIntent = new Intent(getActivity(),LoginSignUpActivity.class);
					// The login screen starts and the host activity finishes, so back does not
					// return to the home screen.
					startActivity(loginIntent);
					getActivity().finish();
				}
				}
		}
	}

	/* (non-Javadoc)
	 * @see com.ta.tfg.asynctask.IAsyncCaller#onComplete(java.util.ArrayList, java.lang.String, boolean)
	 */
	@Override
	public void onComplete(ArrayList<IModel> itemList, String message,
			boolean status) {
		// NO need to implement
		
	}

	/**
	 * Only the clear-data request code triggers deletion; cancel and neutral callbacks do nothing
	 * for any code.
	 */
	@Override
	public void onActionOk(int requestCode) {
		if (requestCode == REQ_CLEAR_DATA)
			Utility.deleteFitnessFolder();

	}

	@Override
	public void onActionCancel(int requestCode) {

	}

	@Override
	public void onActionNeutral(int requestCode) {

	}

}
