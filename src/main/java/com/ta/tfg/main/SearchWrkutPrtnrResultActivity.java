/*
 * Shows the workout-partner search results handed over by the search screen. onCreate reads the
 * "friendArrayList" extra, sets up the header, back button and footer ad, then binds the list to
 * SearchPartnerResultAdapter.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.SearchPartnerResultAdapter;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriendListBean;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;

import java.util.ArrayList;

public class SearchWrkutPrtnrResultActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mImgVwBackBtn;
	private ListView mListVw;
	private TextView mTxtVwHeader;
	private SearchPartnerResultAdapter mAdapter;
	ArrayList<IModel> mArrayListWorkoutPartners;
	private ArrayList<SearchFriendListBean> getCommentListArrayList;
	private LinearLayout mLnrLytAdLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.workout_trackr_detail_scrn);
	    if(getIntent().getExtras()!=null){
	    	// Unchecked cast of the serialized list; without extras the list stays null and the
	    	// adapter receives null.
	    	getCommentListArrayList=(ArrayList<SearchFriendListBean>)getIntent().getExtras().get("friendArrayList");
	    }
	    initViews();
	    setAdapter();
	}
	
	private void setAdapter() {
		// The adapter is created only once, so repeated calls just reattach the same adapter.
		if (mAdapter == null) {
			mAdapter = new SearchPartnerResultAdapter(this, getCommentListArrayList);
		}
		mListVw.setAdapter(mAdapter);
	}

	private void initViews() {

		// Loads the ad at the bottom
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		
		mImgVwBackBtn=(ImageView)findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader=(TextView)findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_workout_partnr_search_result));
		FontUtils.setFontLight(this, mTxtVwHeader);
		// The list view comes from the shared workout_trackr_detail_scrn layout set above.
		mListVw=(ListView)findViewById(R.id.workout_trackr_detail_scrn_listVw);
		
		mImgVwBackBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			SearchWrkutPrtnrResultActivity.this.finish();
			break;

		default:
			break;
		}
	}
}
