/*
 * Connects screens to FBImPlmentation by registering itself as the shared instance's callback.
 * facebookLogin starts CheckSession, and the callbacks then carry the flow on. onLogin marks the
 * login and fetches the profile. onUserData either loads friends or builds the JSON for a server
 * login. onLoginForShareData triggers the post, and onPost reports the result as a toast.
 */
package com.ta.tfg.main.facebook;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;
import com.ta.tfg.R;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.main.FindPplViaFacebook;
import com.ta.tfg.main.LoginSignUpActivity;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import org.json.JSONObject;

public class FacebookLoginClass implements FB_Callback{
	Context context;
	FBImPlmentation fbImpl;
	private CustomProgressDialog dialog;
	private Fragment fragment;
	private FBBean userDataBean;
	/**
	 * Sent as device_token in the login JSON, so it must be set before the profile arrives; until
	 * then it is empty.
	 */
	protected String regIdPushNotif= "";
	
	/**
	 * Constructing an instance replaces whatever callback the shared FBImPlmentation held before.
	 */
	public FacebookLoginClass(Context con) {
		context = con;
		fbImpl = FBImPlmentation.getInstance(context, this);
	}
	
	public FacebookLoginClass(FragmentActivity activity,Fragment frag) {
		context = activity;
		fbImpl = FBImPlmentation.getInstance(context, this);
		this.fragment = frag;		
	}
	
	public String getRegIdPushNotif() {
		return regIdPushNotif;
	}

	public void setRegIdPushNotif(String regIdPushNotif) {
		this.regIdPushNotif = regIdPushNotif;
	}

	/**
	 * Passing true fetches the profile and logs in to the server; passing false posts b to
	 * Facebook.
	 */
	public void facebookLogin(boolean bol, Bundle b) {
		fbImpl.CheckSession(bol, b);
	}
	
	public void facebookLogout() {
		fbImpl.fbLogout();
	}
	
	public void vaidateSession() {
		Utility.getSharedPrefStringData(context, "facebook_token_key");
		Utility.getSharedPrefLongData(context, "fb_exp_date");
	}
	
	@Override
	public void onLogin(Session session) {
		// The login status is marked true before the profile request completes, so it stays set
		// even if that request fails.
		Utility.setSharedPrefBooleanData(context, Constants.SHARED_PREF_FACEBOOK_LOGIN_STATUS, true);
		fbImpl.getDataFromFB(session);
	}

	@Override	
	public void onAuthFailiure() {
		 
	}

	@Override
	public void onUserData(FBBean fbUserDataBean) {
		// Inside FindPplViaFacebook, friends are loaded instead of a server login. Any other
		// context is cast to LoginSignUpActivity, and any exception from building or sending the
		// request is logged and reported to the user.
		if(context instanceof FindPplViaFacebook){
			((FindPplViaFacebook)context).getFBFreindsContacts();
		}else{
			// The server login uses an empty password and login_type "facebook", and the profile
			// image URL is built from the Facebook user ID.
			userDataBean = fbUserDataBean;
			try {
				JSONObject json = new JSONObject();
				json.put("username", userDataBean.getUserName());
				json.put("email", userDataBean.getMailId());
				json.put("password", "");
				json.put("login_type", "facebook");
				json.put("device_type", "android");
				json.put("gender", userDataBean.getGender());
				json.put("language",Utility.getDrfaultLanguage());
				json.put("device_token", regIdPushNotif);
				json.put("facebookId", userDataBean.getUserID());
				json.put("facebookImage", "http://graph.facebook.com/"+userDataBean.getUserID()+"/picture?type=large");
				((LoginSignUpActivity)context).callLoginViaFacebook(userDataBean,json);
			} catch (Exception e) {
				e.printStackTrace();
				Utility.showToastMessage(context, "Facebook login failed");
			}
		}
		
	}

	@Override
	public void onPost(boolean flag,String message) {
		// The dialog is dismissed only if it exists and is visible.
		if ( dialog != null && dialog.isVisible()) {
			dialog.dismissDialog();
		}
		
		if (flag) {
			Utility.showToastMessage(context, context.getString(R.string.lbl_fb_post_sucess));
		} else {
			Utility.showToastMessage(context, context.getString(R.string.lbl_fb_post_fail));
		} 
	}

	@Override
	public void onFriendRequest(boolean flag) {
	}
	
	@Override
	public void onLogout(boolean flag) {
		// The same keys fbLogout already cleared through the activity are cleared again through
		// this context.
		Utility.clearSharedPrefData(context, "facebook_token_key");
		Utility.clearSharedPrefData(context, "fb_exp_date");
	}

	@Override
	public void onLoginForShareData() {

		// A progress dialog is made only when publish_actions is already granted, so the post goes
		// out now. Otherwise publishFeedDialog only asks for the permission.
		if (Session.getActiveSession().getPermissions().contains("publish_actions")) {
			if ( dialog != null) {
				dialog.dismissDialog();
			}
			dialog = new CustomProgressDialog(context,"Please wait");
			dialog.setCancelable(true);
		}

		fbImpl.publishFeedDialog();
	}
}
