/*
 * Callbacks through which FBImPlmentation reports login, profile data, post results and logout to
 * its current caller.
 */
package com.ta.tfg.main.facebook;

import com.facebook.Session;

public interface FB_Callback {  
	public void onLogin(Session s);
	public void onAuthFailiure();
	public void onUserData(FBBean fbUserDataBean);
	public void onPost(boolean flag,String message);
	public void onFriendRequest(boolean flag);
	public void onLogout(boolean flag);
	public void onLoginForShareData();
}
