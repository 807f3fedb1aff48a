/*
 * Shows the list of friends the stored user has blocked. On create it loads the footer ad and
 * wires the back button and header title. If a network is available, it posts the user id and
 * language to the "ft-list-block-friend" endpoint through ServerIntractorAsync, which parses the
 * reply with PartnerRequestParser. The parsed models come back through onComplete(ArrayList),
 * which either shows an error dialog or refills mBlockFriendList and binds or refreshes the
 * adapter.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * List of blocked friends.
 * 
 * */
public class BlockFriendActivity extends BaseActivity implements
		View.OnClickListener, IAsyncCaller {

	private ImageView mBackButtonImageView;
	private ListView mBlockFriendListView;
	private PartnrSuggestionAdapter mMyPatnterAdapter;
	/**
	 * Backing list passed to the adapter by reference; onComplete clears and refills this same
	 * object, so notifyDataSetChanged picks up the new rows without rebinding.
	 */
	ArrayList<IModel> mBlockFriendList = new ArrayList<IModel>();
	// AdViewLayout
	private LinearLayout mLnrLytAdLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_friend);

		initiView();
	}

	private void initiView() {

		// Ad_layout
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);

		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
		mBlockFriendListView = (ListView) findViewById(R.id.block_frnd_listvw);

		mBackButtonImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		TextView text = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		text.setText(getResources().getString(R.string.lbl_blk_friend));

		mBackButtonImageView.setOnClickListener(this);

		setFontFamilty();
		// The request starts only after the list view is found, so the result callback has a view
		// to fill.
		getBlockFriendList();

	}

	private void setFontFamilty() {
		FontUtils.setFontLight(this,
				(TextView) findViewById(R.id.header_withback_btn_header_txtVw));

	}

	private void getBlockFriendList() {

		// Without connectivity only a toast is shown and no request is made, so the list stays
		// empty.
		if (Utility.isNetworkAvailable(this)) {

			// The task posts getPartnersParams() as the body and delivers the parsed models to
			// this activity's onComplete(ArrayList) callback.
			ServerIntractorAsync blockedFriendsAsync = new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-list-block-friend"),
					getPartnersParams(),
					APIUtils.REQUEST_TYPE.POST, this, new PartnerRequestParser());
			blockedFriendsAsync.execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}

	}

	/**
	 * Builds the body {"userId": stored user id, "language": "en"}; if a put throws JSONException,
	 * null is returned instead of a partly filled object.
	 */
	private JSONObject getPartnersParams() {

		JSONObject postDataParams = null;
		try {

			postDataParams = new JSONObject();
			postDataParams.put("userId",
					Utility.getSharedPrefStringData(this, Constants.USER_ID));
			postDataParams.put("language", "en");
		} catch (JSONException e) {
			e.printStackTrace();
			postDataParams = null;
		}
		return postDataParams;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.block_friend, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {

	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

		// The first element decides the case: an Error model is shown as a dialog, PartnrReqModle
		// elements replace the list, and any other type leaves the list unchanged.
		if (null != object && object.get(0) instanceof com.ta.tfg.modle.Error) {
			Utility.showMsgDialog(this, ((com.ta.tfg.modle.Error) object.get(0)).getError());
		} else if (null != object && object.get(0) instanceof PartnrReqModle) {
			mBlockFriendList.clear();
			mBlockFriendList.addAll(object);
			setListAdapter(mBlockFriendList);
		}

	}

	/**
	 * The adapter is created and bound on the first result with the value 3 and the shared field
	 * list; later results only notify it, since it already holds that list.
	 */
	private void setListAdapter(ArrayList<IModel> mFriendsList) {

		if (mMyPatnterAdapter == null) {
			mMyPatnterAdapter = new PartnrSuggestionAdapter(this,
					3, mBlockFriendList);
			mBlockFriendListView.setAdapter(mMyPatnterAdapter);
		} else {
			mMyPatnterAdapter.notifyDataSetChanged();
		}

	}

}
