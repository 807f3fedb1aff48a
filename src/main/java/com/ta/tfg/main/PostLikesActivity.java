/*
 * Lists the users who liked one post. The post id comes from the "postID" intent extra and the
 * user id from shared preferences. Both are posted, with the default language, to
 * "ft-user-liked-post-list" and parsed by SearchFriendListParser. The single-model onComplete
 * handles the reply: an Error is shown in a dialog, and any other model's friend list replaces
 * mLikeList and is shown through SearchPartnerResultAdapter. The list-form onComplete does
 * nothing.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.SearchPartnerResultAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriendListBean;
import com.ta.tfg.parsers.SearchFriendListParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLikesActivity extends BaseActivity implements IAsyncCaller, View.OnClickListener {
	private TextView mTxtVwHeader;

	private ImageView mImgVwBackBtn;

	private String mUserID;

	private ArrayList<IModel> mLikeList = new ArrayList<IModel>();

	private ListView mLstVwContacts;

	private SearchPartnerResultAdapter mAdapter;
	/**
	 * Starts as "" but is overwritten in onCreate by getStringExtra, which gives null when the
	 * extra is absent.
	 */
	private String mPostID = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.workout_trackr_detail_scrn);
		initViews();
		// Both ids must be set before getLikesAsync, because getPartnersParams reads them while
		// the request is built.
		mUserID = Utility.getSharedPrefStringData(this, Constants.USER_ID);
		mPostID = getIntent().getStringExtra("postID");
		getLikesAsync();
	}

	private void initViews() {
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_post_liked));
		FontUtils.setFontLight(this, mTxtVwHeader);
		mLstVwContacts = (ListView) findViewById(R.id.workout_trackr_detail_scrn_listVw);
		mImgVwBackBtn.setOnClickListener(this);
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;
		}
	}

	private void getLikesAsync() {
		if (Utility.isNetworkAvailable(this)) {

			ServerIntractorAsync mServerIntractorAsync = new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-user-liked-post-list"),
					getPartnersParams(), APIUtils.REQUEST_TYPE.POST, this, new SearchFriendListParser());
			mServerIntractorAsync.execute();

		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * Builds the body with post_id, userID and the default language; on a JSONException it returns
	 * null.
	 */
	private JSONObject getPartnersParams() {
		JSONObject js = null;
		try {
			js = new JSONObject();
			js.put("post_id", mPostID);
			js.put("userID", mUserID);
			js.put("language", Utility.getDrfaultLanguage());

		} catch (JSONException e) {
			e.printStackTrace();
			js = null;
		}
		return js;
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// Any model that is not an Error is cast to SearchFriendListBean, so the parser must
		// return that type here or the cast throws.
		if (object instanceof com.ta.tfg.modle.Error) {
			Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error) object).getError());
		} else {
			mLikeList.clear();
			mLikeList.addAll(((SearchFriendListBean) object).getmFriendList());
			setListAdapter();
		}
	}

	/**
	 * The first call creates and binds the adapter over mLikeList; later calls only notify it,
	 * because the list it holds was refilled in place.
	 */
	private void setListAdapter() {
		if (mAdapter == null) {
			mAdapter = new SearchPartnerResultAdapter(this, mLikeList);
			mLstVwContacts.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
}
