/*
 * Gathers the email addresses stored in the device's contacts and asks the server which of them
 * belong to registered users, then lists those matches. getNameEmailDetails reads the contacts
 * provider on a CallbackThread into emailArray and shows a progress dialog meanwhile. When the
 * thread finishes, it dismisses the dialog and posts getFriendsViaContactAsync to the main-thread
 * Handler, which sends the addresses with the user id and language. onComplete then shows an error
 * dialog or fills the list through setListAdapter. The Handler must be created in onCreate before
 * the thread starts, since completion posts to it.
 */
package com.ta.tfg.main;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.SearchPartnerResultAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriendListBean;
import com.ta.tfg.parsers.SearchFriendListParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.thread.CallbackThread;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class FindPplViaContacts extends BaseActivity implements IAsyncCaller,View.OnClickListener{

	private ImageView mImgVwBackBtn;
	private TextView  mTxtVwHeader,mTxtVwNoOfFriendsFound,mImviteAll;
	private ListView mLstVwContacts;
	private SearchPartnerResultAdapter mAdapter;
	private String mUserID;
	private Handler handler;
	/**
	 * Same list instance is handed to the adapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<IModel> mContactFrndList = new ArrayList<IModel>();
	/**
	 * Written by the worker thread and read only after it completes, through the posted call.
	 */
	private JSONArray emailArray = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_trackr_detail_scrn);
		initViews();
		mUserID = Utility.getSharedPrefStringData(this,Constants.USER_ID);
		// Created on the main thread, so runnables posted to it run there.
		handler = new Handler();
		getNameEmailDetails();
	}

	/**
	 * Method to find view by ID and set their values
	 */
	private void initViews()
	{
		mImgVwBackBtn = (ImageView)findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView)findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_contacts_friend));
		FontUtils.setFontLight(this, mTxtVwHeader);
		mLstVwContacts = (ListView)findViewById(R.id.workout_trackr_detail_scrn_listVw);
		mImgVwBackBtn.setOnClickListener(this);
	}

	public void getNameEmailDetails()
	{
		final CustomProgressDialog d = new CustomProgressDialog(this, "");
		CallbackThread thread = new CallbackThread() {

			@Override
			public void runThis() {
				HashSet<String> emlRecsHS = new HashSet<String>();
				// Only the address column is read.
				String[] PROJECTION = new String[] { ContactsContract.CommonDataKinds.Email.DATA,};
				// Skips rows whose address is empty.
				String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
				Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, null);
				Log.e("cur email", cur.getCount()+"@");
				if (cur.moveToFirst())
				{
					do
					{
						String emailAddress = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						if (emlRecsHS.add(emailAddress.toLowerCase())&&Utility.isEmailValid(emailAddress.toLowerCase()))
						{
							emailArray.put(emailAddress.toLowerCase());
						}
					}while (cur.moveToNext());
				}
				cur.close();
				Log.e("email cursor close", "email cursor close");

			}

			@Override
			public void onTaskComplete() {
				if(d!=null)
					d.dismissDialog();

				// Moves the server request off the worker thread onto the main thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						getFriendsViaContactAsync();		
					}
				});
			}
		};
		thread.start();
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
	 * It will find friends from the contacts' e-mails
	 */
	private void getFriendsViaContactAsync() {

		// With no usable address nothing is sent; the user sees a toast and the screen closes.
		if(emailArray.length()==0){
			Utility.showToastMessage(this, getString(R.string.no_contacts_friend_found));
			finish();
		}else{
			if(Utility.isNetworkAvailable(this)){

				ServerIntractorAsync task	= 	new ServerIntractorAsync(this,
						getString(R.string.please_wait_lbl),
						true, APIUtils.getBaseURL("ft-find-friends-from-contacts"),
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
		// On a JSONException the method returns null instead of partial parameters.
		JSONObject params = null;
		try
		{
			params = new JSONObject();
			params.put("userID", mUserID);
			params.put("friendArray", emailArray);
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
		// An Error model is shown as a message dialog; any other result is cast to
		// SearchFriendListBean.
		if(object instanceof com.ta.tfg.modle.Error)
			Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error)object).getError());
		else
		{
			mContactFrndList.clear();
			mContactFrndList.addAll(((SearchFriendListBean)object).getmFriendList());
			setListAdapter();
		}

	}

	/**
	 * The list variant of the callback does nothing in this screen.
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
		// The first result creates the adapter; later results only notify it, since it already
		// holds mContactFrndList.
		if(mAdapter == null)
		{
			mAdapter = new SearchPartnerResultAdapter(this, mContactFrndList);
			mLstVwContacts.setAdapter(mAdapter);
		}
		else
			mAdapter.notifyDataSetChanged();
	}


}
