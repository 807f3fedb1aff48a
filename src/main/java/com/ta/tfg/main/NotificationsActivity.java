/*
 * Shows the signed-in user's notifications in a list. onCreate builds the header, the footer ad
 * and the list, then posts the stored user id and the language "en" to the "ft-get-notification"
 * endpoint through ServerIntractorAsync with a NotificatonParser. The list-form onComplete handles
 * the reply: an Error as the first element is shown in a dialog, and a Notification as the first
 * element replaces the contents of mNotifList and binds the adapter. The single-model onComplete
 * is empty, and with no network only a toast is shown.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.NotificationAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.Notification;
import com.ta.tfg.parsers.NotificatonParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller {

	private LinearLayout mLnrLytAdLayout;
	private TextView mTxtVwHeader;
	private ImageView mImgVwBackBtn;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
	 * keeps reading this same list object.
	 */
	ArrayList<IModel> mNotifList = new ArrayList<IModel>();
	private ListView mListVw;
	private NotificationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_trackr_detail_scrn);
		initViews();
		// Runs after initViews so that mListVw is already assigned when a result reaches
		// setAdapter.
		getNotificaAsync();
	}

	private void getNotificaAsync() {
		if (Utility.isNetworkAvailable(this)) {

			ServerIntractorAsync mServerIntractorAsync = new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-get-notification"),
					getParams_2(), APIUtils.REQUEST_TYPE.POST, this, new NotificatonParser());
			mServerIntractorAsync.execute();

		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	private JSONObject getParams_2() {
		JSONObject js = null;
		try {
			js = new JSONObject();
			js.put("userId", Utility.getSharedPrefStringData(this, Constants.USER_ID));
			js.put("language", "en");
		} catch (JSONException e) {
			e.printStackTrace();
			js = null;
		}
		return js;

	}

	/**
	 * The adapter is created only on the first call; later calls rebind the same adapter, which
	 * sees the refilled mNotifList because it holds that list.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new NotificationAdapter(this, mNotifList);

		}
		mListVw.setAdapter(mAdapter);
	}

	private void initViews() {
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_notification));
		mListVw = (ListView) findViewById(R.id.workout_trackr_detail_scrn_listVw);
		FontUtils.setFontLight(this, mTxtVwHeader);
		mImgVwBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;

		}
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {

	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status) {

		// Only the type of the first element picks the branch; when that element is neither an
		// Error nor a Notification, the reply is ignored and the list keeps its old rows.
		if (object != null && object.get(0) instanceof com.ta.tfg.modle.Error) {
			Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error) object.get(0)).getError());
		} else if (object != null && object.get(0) instanceof Notification) {
			// Clearing before addAll makes each reply replace the shown notifications rather than
			// append to them.
			mNotifList.clear();
			mNotifList.addAll(object);
			setAdapter();
		}

	}
}
