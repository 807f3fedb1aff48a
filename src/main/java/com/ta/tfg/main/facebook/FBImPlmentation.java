/*
 * Wraps the Facebook SDK session for one shared instance: getInstance records the latest activity
 * and callback, and CheckSession either reuses an open session or opens a new one for read or for
 * publish. The isDataFetch flag chosen in CheckSession decides what an opened session leads to.
 * Profile logins go to onLogin, after which getDataFromFB fetches the user and fills an FBBean;
 * share logins go to onLoginForShareData, after which publishFeedDialog posts postParams. When a
 * login completes, mFBCallback stores the token and expiry in shared preferences, and fbLogout
 * clears them again.
 */
package com.ta.tfg.main.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The activity is static and each getInstance call overwrites the callback, so the most recent
 * caller receives every later result.
 */
public class FBImPlmentation {
	private static Activity activity;
	private static FBImPlmentation fbImpl;
	/**
	 * Requested through openForRead when CheckSession is called for a profile fetch.
	 */
	public static List<String> READ_PERMISSIONS = Arrays.asList("email","user_friends");
	/**
	 * Used both to open a session for publishing and to ask for the extra permission in
	 * publishFeedDialog.
	 */
	public   List<String> WRITE_PERMISSIONS = Arrays.asList("publish_actions");
	private FB_Callback mInterface;
	/**
	 * mFBCallback reads this after an asynchronous login finishes, so CheckSession must set it
	 * before any session is opened.
	 */
	boolean isDataFetch=false;
	/**
	 * Kept from CheckSession until publishFeedDialog runs; while it is null, publishFeedDialog
	 * does nothing.
	 */
	private Bundle postParams;
	private CustomProgressDialog dialog;
	private boolean isPhotoVideo;

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public static FBImPlmentation getInstance(Context con, FB_Callback mInterface) {
		activity = (Activity) con;
		if (fbImpl == null) {
			fbImpl = new FBImPlmentation();
		}   
		fbImpl.mInterface=mInterface;
		return fbImpl;
	}

	/**
	 * The token is cleared and the active session dropped before the stored login status, token
	 * and expiry are reset, and only then is onLogout(true) reported.
	 */
	public   void  fbLogout(){
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);
		Utility.setSharedPrefBooleanData(activity, Constants.SHARED_PREF_FACEBOOK_LOGIN_STATUS, false);
		Utility.clearSharedPrefData(activity, "facebook_token_key");
		Utility.clearSharedPrefData(activity, "fb_exp_date");
		mInterface.onLogout(true);

	}
	/**
	 * Passing true fetches the profile with read permissions; passing false prepares a post with
	 * publish permission, using data as the post parameters.
	 */
	public   void  CheckSession(boolean bol,Bundle data){
		fbImpl.isDataFetch=bol;
		postParams=data;
		Session currentSession = Session.getActiveSession();
		// A missing or closed session is replaced by an unopened one, so the isOpened checks below
		// always have a session to test.
		if (currentSession == null || currentSession.getState().isClosed()) {

			Session session = new Session.Builder(activity).build();
			Session.setActiveSession(session);
			currentSession = session;
		}
		// An already open session skips the login UI and goes straight to the same branch that
		// mFBCallback takes.
		if (currentSession.isOpened()) {           
			if(isDataFetch){
				try {
					if (dialog != null) {
						dialog.dismissDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog = new CustomProgressDialog(activity,"Please wait");
				dialog.setCancelable(false);
				mInterface.onLogin(currentSession);
			}else{
				mInterface.onLoginForShareData();
			}
		} else if (!currentSession.isOpened()) {
			// Each branch builds and activates another fresh session to open, and the result
			// arrives in mFBCallback. SSO_WITH_FALLBACK tries the installed Facebook app first and
			// falls back to a web dialog.
			Session.OpenRequest op = new Session.OpenRequest(activity);
			op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			op.setCallback(mFBCallback);
			if(isDataFetch){
				op.setPermissions(READ_PERMISSIONS);

				Session session = new Session.Builder(activity).build();
				Session.setActiveSession(session);
				session.openForRead(op);

			}else{
				op.setPermissions(WRITE_PERMISSIONS);

				Session session = new Session.Builder(activity).build();
				Session.setActiveSession(session);
				session.openForPublish(op);
			}
		}
	}

	/**
	 * Only opened states are handled. Closed or failed states do nothing here, and onAuthFailiure
	 * is not called.
	 */
	Session.StatusCallback mFBCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

			if (state.isOpened()) {
				List<String> permissions = session.getPermissions();

				// The token and its expiry in milliseconds are stored under the keys that fbLogout
				// and onLogout clear.
				Log.e("token is","token expiray is"+session.getExpirationDate());
				Utility.setSharedPrefStringData(activity, "facebook_token_key", session.getAccessToken());
				Utility.setSharedPrefLongData(activity, "fb_exp_date", session.getExpirationDate().getTime());



				for(int i=0;i<permissions.size();i++){
					Log.e("asd", "asd"+permissions.get(i));
				}
				// This repeats the choice made in CheckSession, because here the login has only
				// just completed.
				if(isDataFetch){
					try {
						if (dialog != null) {
							dialog.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog = new CustomProgressDialog(activity,"Please wait");
					dialog.setCancelable(false);
					mInterface.onLogin(session);
				}else{
					mInterface.onLoginForShareData();
				}
			} 



		}

	};

	/**
	 * Asynchronous /me request; its result reaches the caller through either onUserData or
	 * onAuthFailiure.
	 */
	public void getDataFromFB(Session session){
		Request.executeMeRequestAsync(session,new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// The progress dialog closes whether or not a profile came back.
				try {
					if (dialog != null) {
						dialog.dismissDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every missing field becomes an empty string, so the FBBean holds no nulls for
				// these values.
				if (user != null) {
					FBBean fbUserDataBean = new FBBean();
					// The username is preferred, and the full name is used in its place.
					if(user.getUsername()!=null && !user.getUsername().equals(null)){
						fbUserDataBean.setUserName(user.getUsername());
					}
					else if(user.getName()!=null && !user.getName().equals(null)){
						fbUserDataBean.setUserName(user.getName());
					}else{
						fbUserDataBean.setUserName("");
					}
					if(user.getFirstName()!=null && !user.getFirstName().equals(null)){
						fbUserDataBean.setFirstNAme(user.getFirstName());					    
					}else{
						fbUserDataBean.setFirstNAme("");   
					}
					if(user.getLastName()!=null && !user.getLastName().equals(null)){
						fbUserDataBean.setLastName(user.getLastName());
					}else{
						fbUserDataBean.setLastName("");
					}
					if(user.getProperty("gender")!=null && !user.getProperty("gender").equals(null)){
						// Any value other than "male" in any case becomes "F", so "Male" gives "M"
						// and "female" gives "F".
						fbUserDataBean.setGender(user.getProperty("gender").toString().equalsIgnoreCase("male") ? "M" : "F");
					}else{
						fbUserDataBean.setGender("");
					}
					if(user.getProperty("email")!=null && !user.getProperty("email").equals(null)){
						fbUserDataBean.setMailId(user.getProperty("email").toString());
					}else{
						fbUserDataBean.setMailId("");
					}
					if(user.getId()!=null && !user.getId().equals(null)){
						fbUserDataBean.setUserID(user.getId());
					}else{
						fbUserDataBean.setUserID("");
					}
					mInterface.onUserData(fbUserDataBean);
				} else {
					// No profile came back: the caller is told.
					mInterface.onAuthFailiure();
				}
			}
		});
	}

	/**
	 * Returns true when every element of subset appears in superset, so an empty subset gives
	 * true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Needs an active session and postParams set by CheckSession.
	 */
	public void publishFeedDialog() {
		if(postParams!=null){
			isPhotoVideo=false;
			String methodType="";
			// The key is removed only when the post is sent, so that it is not posted as a
			// parameter and a call that first has to ask for the permission still posts a photo.
			if(postParams.containsKey("my_key")){
				// When my_key is present the post goes to me/photos; otherwise it goes to me/feed.
				methodType="me/photos";
			}else{
				methodType="me/feed";
				isPhotoVideo=true;
			}
			Session s = Session.getActiveSession();
			// Without publish_actions this call posts nothing and leaves postParams unchanged,
			// my_key included.
			if (!s.getPermissions().contains("publish_actions")){
				// publish permission not granted yet, so request it now
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, WRITE_PERMISSIONS);

				s.requestNewPublishPermissions(newPermissionsRequest);
			} else { 
				postParams.remove("my_key");
				Request request = new Request(s, methodType, postParams, HttpMethod.POST, new Request.Callback() {    
					@Override
					public void onCompleted(Response response) {
						Log.e("res", "res"+response);
						// A response that carries a graph object counts as success; otherwise the
						// SDK error message is passed on.
						if(response.getGraphObject()!=null){
							mInterface.onPost(true,"success");
						}else{
							mInterface.onPost(false,response.getError().getErrorMessage());
						}
					}
				});
				request.executeAsync();
			}
		}
		
	}
}
