/*
 * Finds registered users among the signed-in Facebook user's friends and lists them. onCreate
 * starts a Facebook login through FacebookLoginClass and onActivityResult forwards results to the
 * active Session. getFBFreindsContacts asks the Graph API for the friend ids, stores the returned
 * "data" array in fbIdArray and calls getFBFriends, which posts those ids with the user id and
 * language to the find-friends-from-facebook endpoint. onComplete shows an error dialog or fills
 * the list through setListAdapter, mirroring the contacts screen.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.ta.tfg.R;
import com.ta.tfg.adapters.SearchPartnerResultAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.main.facebook.FacebookLoginClass;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriendListBean;
import com.ta.tfg.parsers.SearchFriendListParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPplViaFacebook extends BaseActivity implements IAsyncCaller,View.OnClickListener{

	private ImageView mImgVwBackBtn;
	private TextView  mTxtVwHeader,mTxtVwNoOfFriendsFound,mImviteAll;
	private ListView mLstVwContacts;
	private SearchPartnerResultAdapter mAdapter;
	/**
	 * Replaced wholesale by the Graph "data" array; stays empty if no response has been parsed.
	 */
	private JSONArray fbIdArray = new JSONArray();
	private String mUserID;
	/**
	 * Kept as one instance so the adapter sees refills made in place.
	 */
	private ArrayList<IModel> mfbFriendList = new ArrayList<IModel>();
	private FacebookLoginClass fbLoginHelper;
	private CustomProgressDialog mPgDialog;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_trackr_detail_scrn);
		initViews();
		fbLoginHelper = new FacebookLoginClass(this);
		fbLoginHelper.facebookLogin(true,null);
		// Read here and used only later, when the request body is built.
		mUserID = Utility.getSharedPrefStringData(this,Constants.USER_ID);
	}

	/**
	 * Method to find view by ID and set their values
	 */
	private void initViews()
	{
		mImgVwBackBtn = (ImageView)findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView)findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_fb_friend));
		FontUtils.setFontLight(this, mTxtVwHeader);
		mLstVwContacts = (ListView)findViewById(R.id.workout_trackr_detail_scrn_listVw);
		mImgVwBackBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * It will find friends from the facebook friend ids
	 */
	private void getFBFriends() {

		// No ids means no request; the user sees a toast and the screen closes.
		if(fbIdArray.length()==0){
			Utility.showToastMessage(this, getString(R.string.no_fb_friend_found));
			finish();
		}else{
			if(Utility.isNetworkAvailable(this)){

				ServerIntractorAsync task	= 	new ServerIntractorAsync(this,
						getString(R.string.please_wait_lbl),
						true, APIUtils.getBaseURL("ft-find-friends-from-facebook"),
						getPartnersParams(), APIUtils.REQUEST_TYPE.POST, this,new SearchFriendListParser());
				task.execute();

			}
			else
				Utility.showNetworkNotAvailToast(this);
		}
	}

	/** This will make search partner parameters
	 */
	private JSONObject getPartnersParams()
	{
		JSONObject params = null;
		try
		{
			params = new JSONObject();
			params.put("userID", mUserID);
			// Each element is a Graph user object holding the requested id field, sent as-is.
			params.put("friendArray", fbIdArray);
			params.put("language",  Utility.getDrfaultLanguage());

		}

		catch (JSONException e)
		{
			params = null;
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// An Error model is shown as a dialog; anything else is cast to SearchFriendListBean.
		if(object instanceof com.ta.tfg.modle.Error)
			Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error)object).getError());
		else
		{
			mfbFriendList.clear();
			mfbFriendList.addAll(((SearchFriendListBean)object).getmFriendList());
			setListAdapter();
		}

	}
	
	/**
	 * The list variant of the callback does nothing here.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

	}

	/**
	 * Set the List Adapter for to show friends list
	 */
	private void setListAdapter()
	{
		// The first result creates the adapter; later ones just notify it of the refilled list.
		if(mAdapter == null)
		{
			mAdapter = new SearchPartnerResultAdapter(this, mfbFriendList);
			mLstVwContacts.setAdapter(mAdapter);
		}
		else
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * This method will fetch facebook friends list
	 */
	public  void getFBFreindsContacts()
	{	
		// Dismisses any earlier dialog so repeated calls do not leave one on screen.
		if(mPgDialog!=null)
			mPgDialog.dismissDialog();
		
			mPgDialog = new CustomProgressDialog(this,"");
			
			 
		/* make the API call */
		 Request friendRequest = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback()
		 {

			@Override
			public void onCompleted(List<GraphUser> users, Response response) 
			{	
				Log.i("INFO", "");

				try
				{
					mPgDialog.dismissDialog();
					// On a JSONException fbIdArray keeps its previous value, so getFBFriends then
					// usually finds it empty, shows a toast and closes.
					fbIdArray = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
					getFBFriends();
				}
				catch (JSONException e)
				{
					mPgDialog.dismissDialog();
					e.printStackTrace();
					getFBFriends();

				}


			}
		});
		 
		 Bundle params = new Bundle();
		 // Asks only for the id field of each friend.
		 params.putString("fields", "id");
		 friendRequest.setParameters(params);
		 // Returns at once; onCompleted runs when the Graph response arrives.
		 friendRequest.executeAsync();


	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		// Passes the login activity result to the SDK session so the login can complete.
		session.onActivityResult(this, requestCode, resultCode, data);
	}

}
