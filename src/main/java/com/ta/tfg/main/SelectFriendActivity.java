/*
 * Shows the user's friends who are not blocked and, when one is tapped, opens a challenge screen
 * against that friend. onCreate keeps the caller's extras, builds the views and posts the friend
 * request. The async task reports back through onComplete, which fills mMyPartnersList and passes
 * the unblocked subset to the adapter in setListAdapter. List positions refer to that subset,
 * mOrignialList, so onItemClick reads the tapped friend from it and forwards the saved extras plus
 * the opponent's id, name and thumbnail.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.PartnrSuggestionAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PartnrReqModle;
import com.ta.tfg.parsers.PartnerRequestParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFriendActivity extends BaseActivity implements
		View.OnClickListener, IAsyncCaller, AdapterView.OnItemClickListener {

	/**
	 * Read from the "contextFrom" extra and stays 0 when no extras were passed; onItemClick
	 * compares it with the Constants context values to pick the challenge screen.
	 */
	private int mContextFrom;
	private ImageView mImgVwBackBtn;
	private TextView mTxtVwHeader;
	private ListView mLstVwMyPartner;
	private PartnrSuggestionAdapter mMyPatnterAdapter;
	/**
	 * Every model from the last partner result, blocked friends included.
	 */
	ArrayList<IModel> mMyPartnersList = new ArrayList<IModel>();
	/**
	 * Subset of mMyPartnersList whose block status is "0". The adapter shows this list, so a list
	 * position indexes it rather than mMyPartnersList.
	 */
	private ArrayList<IModel> mOrignialList;
	/**
	 * Kept so that every extra given to this screen can be passed on to the challenge screen.
	 */
	private Bundle mBundle;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently created
	 * screen while it is alive, or null otherwise.
	 */
	public static SelectFriendActivity instance;

	/**
	 * This method give instance of this class.
	 */
	public static SelectFriendActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.workout_trackr_detail_scrn);
		if (getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			mContextFrom = mBundle.getInt("contextFrom");
		}
		initViews();
		callPartnerReq();
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * Initializes the views for current class.
	 */
	private void initViews() {
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_workout_partner));
		mLstVwMyPartner = (ListView) findViewById(R.id.workout_trackr_detail_scrn_listVw);
		mImgVwBackBtn.setOnClickListener(this);
		FontUtils.setFontRegular(this, mTxtVwHeader);
		mLstVwMyPartner.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;
		}
	}

	/**
	 * this method call the partner request API.
	 */
	private void callPartnerReq() {
		// Without a network only a toast is shown and no request is made, so the list stays empty
		// until the screen is created again.
		if (Utility.isNetworkAvailable(this)) {
			// Posts the params to the "ft-get-friend" endpoint behind a progress message. This
			// activity is given as the caller, and PartnerRequestParser turns the reply into the
			// models passed to onComplete.
			new ServerIntractorAsync(this, getString(R.string.please_wait_lbl),
					true, APIUtils.getBaseURL("ft-get-friend"),
					getPartnersParams(), APIUtils.REQUEST_TYPE.POST, this,
					new PartnerRequestParser()).execute();
		} else
			Utility.showNetworkNotAvailToast(this);
	}

	/**
	 * this method prepare the parameters for my partner request api call.
	 * 
	 * @return JSONObject, or null if it could not be built
	 */
	private JSONObject getPartnersParams() {
		JSONObject jObj = null;
		try {
			// The body holds the stored user id, the fixed type "friends" and the language from
			// Utility.getDrfaultLanguage.
			jObj = new JSONObject();
			jObj.put("userId",
					Utility.getSharedPrefStringData(SelectFriendActivity.this,
							Constants.USER_ID));
			jObj.put("type", "friends");
			jObj.put("language",
					Utility.getDrfaultLanguage());
		} catch (JSONException exception) {
			exception.printStackTrace();
			jObj = null;
		}
		return jObj;
	}

	/**
	 * Only the list form of the callback acts on results here; this single-model form does
	 * nothing.
	 */
	@Override
	public void onComplete(IModel iModel, String message, boolean cancel) {
	}

	@Override
	public void onComplete(ArrayList<IModel> iModels, String message,
			boolean cancel) {
		// The first element decides the outcome: an Error model shows its message in a dialog, and
		// a PartnrReqModle makes the whole list replace the current partners. A null list or any
		// other first type is ignored.
		if (iModels != null
				&& iModels.get(0) instanceof com.ta.tfg.modle.Error) {
			Utility.showMsgDialog(this,
					((com.ta.tfg.modle.Error) iModels.get(0)).getError());
		} else if (iModels != null
				&& iModels.get(0) instanceof PartnrReqModle) {
			mMyPartnersList.clear();
			mMyPartnersList.addAll(iModels);
			setListAdapter();
		}

	}

	/**
	 * Set the adapter to the list view.
	 */
	private void setListAdapter() {
		mOrignialList = new ArrayList<IModel>();
		// The adapter is created on the first result only; a later call takes the else branch and
		// only notifies the existing adapter.
		if (mMyPatnterAdapter == null) {
			// only partners that are not blocked are shown
			for (int i = 0; mMyPartnersList.size() > i; i++) {
				PartnrReqModle data = (PartnrReqModle) mMyPartnersList.get(i);
				if (data.getBlockStatus().equalsIgnoreCase("0"))
					mOrignialList.add(data);
			}
			mMyPatnterAdapter = new PartnrSuggestionAdapter(this,
					4, mOrignialList);
			mLstVwMyPartner.setAdapter(mMyPatnterAdapter);
		} else
			mMyPatnterAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each known context opens its own challenge screen with the same extras; any other
		// context value makes the tap do nothing.
		if (mContextFrom == Constants.CONTEXT_FROM_CARDIO) {
			Intent challangeIntent = new Intent(this,
					PlayLiveChallangeActivity.class);
			challangeIntent.putExtras(mBundle);
			// The position is looked up in mOrignialList, the list the adapter shows, so it
			// matches the visible row after blocked friends are filtered out. For example, if the
			// second of three friends is blocked, tapping row 1 picks the third friend.
			challangeIntent.putExtra("opponentID", ((PartnrReqModle) mOrignialList
					.get(position)).getFriendID());
			challangeIntent.putExtra("opponentName", ((PartnrReqModle) mOrignialList
					.get(position)).getFriendName());
			challangeIntent.putExtra("opponentImage",
					((PartnrReqModle) mOrignialList.get(position))
							.getProfileThumbImage());
			startActivity(challangeIntent);
		} else if (mContextFrom == Constants.CONTEXT_FROM_STRENGTH_FULLBODY) {
			Intent challangeIntent = new Intent(this,
					PlaySimpleChallangeActivity.class);
			challangeIntent.putExtras(mBundle);
			challangeIntent.putExtra("opponentID", ((PartnrReqModle) mOrignialList
					.get(position)).getFriendID());
			challangeIntent.putExtra("opponentName", ((PartnrReqModle) mOrignialList
					.get(position)).getFriendName());
			challangeIntent.putExtra("opponentImage",
					((PartnrReqModle) mOrignialList.get(position))
							.getProfileThumbImage());
			startActivity(challangeIntent);
		} else if (mContextFrom == Constants.CONTEXT_FROM_CROSSTRAINING) {
			Intent challangeIntent = new Intent(this,
					PlayCrossTrainingChallange.class);
			challangeIntent.putExtras(mBundle);
			challangeIntent.putExtra("opponentID", ((PartnrReqModle) mOrignialList
					.get(position)).getFriendID());
			challangeIntent.putExtra("opponentName", ((PartnrReqModle) mOrignialList
					.get(position)).getFriendName());
			challangeIntent.putExtra("opponentImage",
					((PartnrReqModle) mOrignialList.get(position))
							.getProfileThumbImage());
			startActivity(challangeIntent);
		}

	}
}
