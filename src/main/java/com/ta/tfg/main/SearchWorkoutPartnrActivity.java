/*
 * Search form for workout partners, taking a username, a level and a main and sub category picked
 * from popup lists, and a nearby checkbox. On Search, getStringValues copies the fields into
 * member strings and maps the category labels to ids. If at least one criterion is set,
 * searchFriendService posts them to "ft-search-user". onComplete shows an error as a toast; a
 * non-empty friend list is passed to SearchWrkutPrtnrResultActivity under "friendArrayList", and
 * an empty one gives a dialog.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriendListBean;
import com.ta.tfg.parsers.SearchFriendListParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWorkoutPartnrActivity extends BaseActivity implements
View.OnClickListener, IAsyncCaller {

	private ImageView mHeaderBackImageView;
	private TextView mHeaderTextView;
	private EditText mEdtTxtUsername;
	private TextView mSelectLevelTextView;
	private TextView mSelectCategoryTextView;
	private TextView mSelectSubCategoryTextView;
	private Button mBtnSearch;
	/**
	 * Popup labels; getStringValues compares the chosen text against these exact words,
	 * case-insensitively, to derive the ids.
	 */
	private String []mLevelStringsArray={"Beginner","Intermediate","Expert"};
	private String []mMainCategoryStringsArray={"Strength","Cardiovascular","Full Body","Cross Training"};
	private String []mSubCatStrengthStringsArray={"Olympic","Split Routines"};
	private String []mSubCatCardioStringsArray={"Running","Biking","Swimming","Elliptical","Running Outdoor","Biking Outdoor","Rowing/Erging"};
	private String mUserName="";
	private String mUserLevel;//Beginner,Intermediate,Expert
	private String mWorkoutMainCategoryId="";//1 to 4
	private String mWorkoutSubCategoryId="";//5 to 13
	private CheckBox mChkboxNearBy;
	/**
	 * "1" when the checkbox is ticked, otherwise empty; it is only used in the search-button
	 * check.
	 */
	private String mNearBy="";
	private ArrayList<SearchFriendListBean> getCommentListArrayList;
	private LinearLayout mLnrLytAdLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_workout_partner);

		initViews();
	}

	private void initViews() {
		
		// Loads the ad at the bottom
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);


		mHeaderTextView = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mHeaderBackImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mEdtTxtUsername = (EditText) findViewById(R.id.search_workout_partner_username_edtTxt);
		mSelectLevelTextView = (TextView) findViewById(R.id.search_workout_partner_level_txtvw);
		mSelectCategoryTextView = (TextView) findViewById(R.id.search_workout_partner_category_txtVw);
		mSelectSubCategoryTextView = (TextView) findViewById(R.id.search_workout_partner_sub_category_txtVw);
		mBtnSearch = (Button) findViewById(R.id.search_workout_partner_search_btn);
		mChkboxNearBy=(CheckBox) findViewById(R.id.search_workout_partner_nearby_chkbox);
		mHeaderTextView.setText(getResources().getString(R.string.lbl_search_partner));

		FontUtils.setFontLight(this, mHeaderTextView);
		FontUtils.setFontRegular(this, mEdtTxtUsername,mChkboxNearBy);
		FontUtils.setFontSemiBold(this, mBtnSearch);

		mBtnSearch.setOnClickListener(this);
		mHeaderBackImageView.setOnClickListener(this);
		mSelectLevelTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// initViews registers this listener only on the back, search and level views, so the
		// category cases run only if a listener is attached to those views elsewhere.
		switch (v.getId()) {

		case R.id.header_withback_back_imgVw:
			SearchWorkoutPartnrActivity.this.finish();
			break;
		case R.id.search_workout_partner_level_txtvw:
			Utility.showCustomPopupListForSearch((BaseActivity)SearchWorkoutPartnrActivity.this, (TextView)v, mLevelStringsArray,mSelectCategoryTextView);
			break;
		case R.id.search_workout_partner_category_txtVw:
			// Clears the sub-category so a choice made under a different main category is not
			// kept.
			mSelectSubCategoryTextView.setText("");
			Utility.showCustomPopupListForSearch((BaseActivity)SearchWorkoutPartnrActivity.this, (TextView)v, mMainCategoryStringsArray,mSelectSubCategoryTextView);
			break;
		case R.id.search_workout_partner_sub_category_txtVw:
			// Sub-categories exist only for Strength and Cardiovascular; for Full Body or Cross
			// Training no popup is shown.
			if(mSelectCategoryTextView.getText().toString().equalsIgnoreCase("Strength")){
				Utility.showCustomPopupListForSearch((BaseActivity)SearchWorkoutPartnrActivity.this, (TextView)v, mSubCatStrengthStringsArray,null);
			}else if(mSelectCategoryTextView.getText().toString().equalsIgnoreCase("Cardiovascular")){
				Utility.showCustomPopupListForSearch((BaseActivity)SearchWorkoutPartnrActivity.this, (TextView)v, mSubCatCardioStringsArray,null);
			}
			break;
		case R.id.search_workout_partner_search_btn:
			getStringValues();
			// A search needs a username, a level, the nearby tick, or both category ids. Example:
			// only "Strength" chosen gives main id "1" but an empty sub id, so the empty-selection
			// dialog appears unless another criterion is set.
			if(mUserName.length()>0||mUserLevel.length()>0||(mWorkoutMainCategoryId.length()>0&&mWorkoutSubCategoryId.length()>0)||(mNearBy.length()>0)){
				//Service call ready for searching user
				searchFriendService();
			}else{
				Utility.showMsgDialog(this, getResources().getString(R.string.lbl_empty_selection));
			}
			break;
		}
	}

	private void getStringValues() {
		mUserName=mEdtTxtUsername.getText().toString().trim();
		mUserLevel=mSelectLevelTextView.getText().toString().trim();
		mNearBy=mChkboxNearBy.isChecked()?"1":"";
		// The ids are not reset when no label matches, so an id from an earlier search stays if
		// its label was later cleared.
		if(mSelectCategoryTextView.getText().toString().equalsIgnoreCase("Strength")){
			mWorkoutMainCategoryId="1";
		} else if(mSelectCategoryTextView.getText().toString().equalsIgnoreCase("Cardiovascular")){
			mWorkoutMainCategoryId="2";
		}else if(mSelectCategoryTextView.getText().toString().equalsIgnoreCase("Full Body")){
			mWorkoutMainCategoryId="3";
		}else if(mSelectCategoryTextView.getText().toString().equalsIgnoreCase("Cross Training")){
			mWorkoutMainCategoryId="4";
		}
		// Sub-category ids: Olympic 5, Split Routines 6, then the cardio entries 7 to 13 in the
		// order of mSubCatCardioStringsArray.
		if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Running")){
			mWorkoutSubCategoryId="7";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Biking")){
			mWorkoutSubCategoryId="8";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Swimming")){
			mWorkoutSubCategoryId="9";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Elliptical")){
			mWorkoutSubCategoryId="10";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Running Outdoor")){
			mWorkoutSubCategoryId="11";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Biking Outdoor")){
			mWorkoutSubCategoryId="12";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Rowing/Erging")){
			mWorkoutSubCategoryId="13";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Olympic")){
			mWorkoutSubCategoryId="5";
		}
		else if(mSelectSubCategoryTextView.getText().toString().trim().equalsIgnoreCase("Split Routines")){
			mWorkoutSubCategoryId="6";
		}
	}
	private void searchFriendService() {

		if (Utility.isNetworkAvailable(this)) { // check network Connectivity
			ServerIntractorAsync serverAsync = new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-search-user"), getJsonParam(),
					APIUtils.REQUEST_TYPE.POST, this, new SearchFriendListParser());
			serverAsync.execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}

	}

	/**
	 * Getting search parameters for workout partners
	 */
	private JSONObject getJsonParam() {
		JSONObject obj=null;

		try {
			
				obj = new JSONObject();
				obj.put("userId", Utility.getSharedPrefStringData(this,
								Constants.USER_ID));
				obj.put("username", mUserName);
				obj.put("level",mUserLevel);
				obj.put("workoutMainCategoryId",mWorkoutMainCategoryId);
				obj.put("workoutSubCategoryId",mWorkoutSubCategoryId);
				// Sends the checkbox state as a boolean rather than the "1" or empty mNearBy
				// string.
				obj.put("NearBy",mChkboxNearBy.isChecked());
				// Language is fixed to "en" here, while the challenge search uses
				// Utility.getDrfaultLanguage.
				obj.put("language", "en");
				
		
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if (object instanceof com.ta.tfg.modle.Error) {
			com.ta.tfg.modle.Error obj =  (com.ta.tfg.modle.Error) object;
			Utility.showToastMessage(this, obj.getError());
		} else {
			// Any non-Error result is cast to SearchFriendListBean, so the parser must only
			// produce these two types.
			SearchFriendListBean obj =  (SearchFriendListBean) object;
			if(obj.getmFriendList().size()>0){
				getCommentListArrayList = obj.getmFriendList();

				Intent searchPartnerResultIntent= new Intent(SearchWorkoutPartnrActivity.this,SearchWrkutPrtnrResultActivity.class);
				// The list travels as a Serializable extra and is read back under the same key by
				// the result screen.
				searchPartnerResultIntent.putExtra("friendArrayList",getCommentListArrayList);
				startActivity(searchPartnerResultIntent);
			} else{
				Utility.showMsgDialog(SearchWorkoutPartnrActivity.this,"Freinds not found");
			}
		}

	}

	/**
	 * Left empty because this screen's parser returns a single model, not a list.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

	}
}
