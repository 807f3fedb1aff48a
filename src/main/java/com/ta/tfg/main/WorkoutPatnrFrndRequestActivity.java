/*
 * Loads the current user's pending partner requests from the server and shows them in a list.
 * onCreate sets up the views and posts to "ft-get-friend" through ServerIntractorAsync with a
 * PartnerRequestParser; the parsed list arrives in the list form of onComplete, is stored in
 * mArrayListFrndReqs and bound to the adapter. accepRejectRequestAsync records the answered row in
 * clickedPos, then posts the accept or reject choice with a MessageParser. The single-model
 * onComplete receives that reply and removes the row at clickedPos, so clickedPos must not change
 * between sending a reply and its response.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.WorkoutPartnerRequestAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PartnrReqModle;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.parsers.PartnerRequestParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WorkoutPatnrFrndRequestActivity
 */
public class WorkoutPatnrFrndRequestActivity extends BaseActivity implements
		View.OnClickListener, IAsyncCaller {
	/** The m txt vw header. */
	private TextView mTxtVwHeader;
	/** The m img vw back btn. */
	private ImageView mImgVwBackBtn;
	/** The m list vw. */
	private ListView mListVw;

	/**
	 * The adapter is built over this list, so removing an entry in place and notifying the adapter
	 * updates the rows.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList<IModel> mArrayListFrndReqs;

	/** The m adapter. */
	private WorkoutPartnerRequestAdapter mAdapter;
	/**
	 * Position of the request being answered; read when building the params and again when the
	 * reply arrives to remove that row.
	 */
	private int clickedPos;

	/** The m lnr lyt ad layout. */
	private LinearLayout mLnrLytAdLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_trackr_detail_scrn);
		initViews();
		// The fetch starts after initViews so that mListVw exists when the result is bound.
		getFriendsReqAsync();
	}

	/*********************
	 * Asynchronous method for getting friend's requests
	 ********************************/
	private void getFriendsReqAsync() {
		// Without a network only a toast is shown; no request is sent and the list stays empty.
		if (Utility.isNetworkAvailable(this)) {
			new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-get-friend"),
					getFriendsParams(), APIUtils.REQUEST_TYPE.POST, this,
					new PartnerRequestParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/*********************
	 * Building json params for getting friend's requests
	 ********************************/

	private JSONObject getFriendsParams() {

		// On a JSONException the method returns null instead of a partly built object.
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("userId", Utility.getSharedPrefStringData(this, Constants.USER_ID));
			// Asks the server only for requests whose type is "pending".
			obj.put("type", "pending");
			obj.put("language", Utility.getDrfaultLanguage());

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	/**
	 * Sets the adapter.
	 */
	private void setAdapter() {
		// The first result creates and attaches the adapter; later calls only notify it that the
		// list changed.
		if (mAdapter == null) {
			mAdapter = new WorkoutPartnerRequestAdapter(this,
					mArrayListFrndReqs);
			mListVw.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);

		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_add_partner_req));

		mListVw = (ListView) findViewById(R.id.workout_trackr_detail_scrn_listVw);
		FontUtils.setFontLight(this, mTxtVwHeader);

		mImgVwBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;

		default:
			break;
		}

	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void onComplete(IModel result, String modelClassName, boolean status) {
		// An Error model shows its message; a ResponseMsgInfo is the reply to an accept or reject,
		// so the answered row is dropped.
		if (result != null && result instanceof com.ta.tfg.modle.Error) {
			Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error) result).getError());
		} else if (result != null && result instanceof ResponseMsgInfo) {
			mArrayListFrndReqs.remove(clickedPos);
			setAdapter();
		}
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void onComplete(ArrayList<IModel> result, String modelClassName,
			boolean status) {
		// Only the first element is checked to decide whether the whole result is an error or a
		// list of requests.
		if (result != null && result.get(0) instanceof com.ta.tfg.modle.Error) {
			Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error) result.get(0)).getError());
		} else if (result != null && result.get(0) instanceof PartnrReqModle) {
			mArrayListFrndReqs = result;
			setAdapter();
		}

	}

	/******************* To accept or reject the request **************************/
	public void accepRejectRequestAsync(int acceptOrReject, int pos) {
		// Set before getAcceptRejectParams runs, because the params read the request and friend
		// ids from the row at this position.
		this.clickedPos = pos;
		if (Utility.isNetworkAvailable(this)) {
			new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-accept-reject-friend-request"),
					getAcceptRejectParams(acceptOrReject), APIUtils.REQUEST_TYPE.POST,
					this, new MessageParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/*************** Building the Accept or reject params ***************************/
	@SuppressWarnings("rawtypes")
	private JSONObject getAcceptRejectParams(int acceptOrReject) {

		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("userId", Utility.getSharedPrefStringData(this, Constants.USER_ID));
			obj.put("userName",
					Utility.getSharedPrefStringData(this,
							Constants.USER_NAME));
			obj.put("requestId",
					((PartnrReqModle) mArrayListFrndReqs.get(clickedPos))
							.getRequestID());
			obj.put("friendId",
					((PartnrReqModle) mArrayListFrndReqs.get(clickedPos))
							.getFriendID());
			// The choice is sent as a string, so 1 becomes "1".
			obj.put("acceptOrReject", acceptOrReject + "");
			obj.put("language", Utility.getDrfaultLanguage());

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
