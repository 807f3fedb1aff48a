/*
 * Shows the outcome of one fitness challenge and lets the user share it. On creation it posts the
 * challenge and user IDs to the stats endpoint through ServerIntractorAsync. The parsed ResultData
 * comes back in onComplete, is kept in mResultData and drives updateData, which fills the header
 * views and inflates result_row views, either for one player (challenger and challenged IDs equal)
 * or for two players side by side. The make-public button opens a four-item menu that shares a
 * screenshot of the screen to Facebook, Twitter, Instagram or the app's own post endpoint. Every
 * share route first captures the screen through getDrawingCache and builds its caption from
 * getDecription, so sharing needs mResultData and the button does nothing until the stats response
 * has arrived.
 */
package com.ta.tfg.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.main.facebook.FacebookLoginClass;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.modle.ResultData;
import com.ta.tfg.modle.ResultExcerciseData;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.parsers.ResultDataParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.twitter.Tw_CallBack;
import com.ta.tfg.twitter.TwitterApp;
import com.ta.tfg.twitter.TwitterLoginClass;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Status;
import twitter4j.StatusUpdate;

/**
 * Acts as its own click listener, network callback, dialog callback and Twitter callback, so every
 * async result returns to this one instance and updates its fields.
 */
public class ResultScreenActivity extends Activity implements View.OnClickListener, IAsyncCaller,IActionOKCancel, Tw_CallBack
{
	/**
	 * mLnrLytWeight receives all dynamically inflated result rows; mLnrLytPlayer and mLnrLytVS are
	 * hidden for self challenges.
	 */
	private LinearLayout mMainLnrLyt,mLnrLytPlayer,mLnrLytVS,mLnrLytWeight;
	private Bundle mBundle;
	/**
	 * mChallangeID comes from the launching intent. mUserID is read from shared preferences and
	 * compared with the challenger ID to pick the opponent's name. mImagePath stays null until the
	 * first screenshot is saved, and every later share reuses that file.
	 */
	private String mChallangeID,mUserID="",mImagePath;
	private ImageView mImgVwBack,mImgVwPlayerOneImg,mImgVwPlayerTwoImg;
	private TextView mTxtVwHeadingLbl,mTxtVwPlayerOne,mTxtVwPlayerTwo,mTxtVwScoreLbl,mTxtVwScores,mTxtVwVSLbl,
	mTxtVwChallangeResult,mTxtVwWorkoutName,mTxtVwPlayerOneLevel,mTxtVwPlayerTwoLevel;
	private ImageLoader mImgLoader;
	/**
	 * isMetircSystem selects Km and Kg instead of Miles and lbs. mdistanceInMeter is set for
	 * categories "9" and "13" and, once true, is never cleared.
	 */
	private boolean isMetircSystem,mdistanceInMeter;
	/**
	 * Per-exercise set data for the challenger (from) and the challenged player (to). The two
	 * lists are paired by index.
	 */
	private ArrayList<ResultExcerciseData> mFromDataList,mToDataList;
	/**
	 * Null until the stats response is parsed; getDecription and all share routes dereference it.
	 */
	private ResultData mResultData;
	private LayoutInflater mLytInflater;
	private TwitterLoginClass mTwitterLogin;
    private FacebookLoginClass fbLoginHelperClass;
    /**
     * Menu labels, built on the first click. Their order fixes the indexes handled in
     * getMakeItPublicPopUp.
     */
    private ArrayList<String> mArrayListOptions;
    /**
     * Request codes handed to CustomDialog and matched in onActionOk to choose which store page to
     * open.
     */
    private static final int REQ_INSTAGRAM_INSTALL = 156,REQ_FACEBOOK_INSTALL = 160;
    /**
     * Created in onLoginSuccess and dismissed from the posting thread through runOnUiThread.
     */
    private CustomProgressDialog pgDialog;
    private Button mBtnMakeItPublic;

    private static final int REQ_TWITTER_INSTALL = 158;

	/**
	 * Views must be bound before getResultStatics starts the request, because the response fills
	 * them in onComplete. When the intent has no extras, mBundle and mChallangeID stay null.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_screen);
        if(getIntent().getExtras()!=null)
        {
        	mBundle=getIntent().getExtras();
        	mChallangeID=mBundle.getString("challangeID");
        }
        mUserID=Utility.getSharedPrefStringData(this, Constants.USER_ID);
        initViews();
        getResultStatics();
        // The caller sets this flag when the opponent left. Only in that case is the notice shown.
        if(mBundle!=null&&mBundle.getBoolean("convertedToSelf"))
        	Utility.showMsgDialog(this, "Challenge was converted to self challenge as the second person did quited the challenge!");
    }
    /**
     * Starts the request only when a network is available. Otherwise a toast is shown and no data
     * is loaded.
     */
    private void getResultStatics()
    {
    	// ResultDataParser turns the reply into a ResultData or an Error model, and that model is
    	// delivered to onComplete.
    	if(Utility.isNetworkAvailable(this))
    		new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-get-challenge-stats"), getParams_2(), APIUtils.REQUEST_TYPE.POST, this, new ResultDataParser()).execute();
    	else
    		Utility.showNetworkNotAvailToast(this);
    }
    /**
     * Builds the stats request body from the stored user ID, the challenge ID and the current
     * language. Returns null if any put fails.
     */
    private JSONObject getParams_2()
    {
    	JSONObject json_object=null;
    	try
    	{
    		json_object=new JSONObject();
    		json_object.put("userId",Utility.getSharedPrefStringData(this, Constants.USER_ID));
    		json_object.put("challengeId", mChallangeID);
    		json_object.put("language",Utility.getDrfaultLanguage());
    	}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    		json_object=null;
    	}
    	return json_object;
    }
	/**
	 * Binds and styles the views. The button with id delete_workout_btn is relabelled and serves
	 * as the make-public button.
	 */
	private void initViews()
	{
		mTxtVwPlayerOneLevel=(TextView)findViewById(R.id.result_screen_first_player_level_txtVw);
		mTxtVwPlayerTwoLevel=(TextView)findViewById(R.id.result_screen_sec_player_level_txtVw);
		mTxtVwWorkoutName=(TextView)findViewById(R.id.result_screen_workout_name_txttVw);
		mBtnMakeItPublic = (Button) findViewById(R.id.delete_workout_btn);
		mBtnMakeItPublic.setText(getString(R.string.meke_public));
		mBtnMakeItPublic.setTextColor(getResources().getColor(R.color.color_2c2c2c));
		mBtnMakeItPublic.setVisibility(View.VISIBLE);
		mMainLnrLyt=(LinearLayout)findViewById(R.id.result_screen_main_lnrLyt);
		// Read only once, here, so a unit change made elsewhere shows only after this screen is
		// created again.
		isMetircSystem=Utility.getSharedPrefBooleanData(this, Constants.USER_METRIC_SYSTEM);
		mLnrLytWeight=(LinearLayout)findViewById(R.id.result_screen_weight_score_lnrLut);
		// Kept hidden until updateData has rows to put in it.
		mLnrLytWeight.setVisibility(View.GONE);
		mLytInflater=getLayoutInflater();
		mLnrLytPlayer=(LinearLayout)findViewById(R.id.result_screen_player_two_lnrLyt);
		mLnrLytVS=(LinearLayout)findViewById(R.id.result_screen_vs_lnrLyt);
		mImgVwBack=(ImageView)findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeadingLbl=(TextView)findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeadingLbl.setText(getString(R.string.lbl_result));
		mTxtVwChallangeResult=(TextView)findViewById(R.id.result_screen_win_loss_lbl_txtVw);
		mImgVwPlayerOneImg=(ImageView)findViewById(R.id.result_screen_first_player_imgVw);
		mImgVwPlayerTwoImg=(ImageView)findViewById(R.id.result_screen_sec_player_imgVw);
		mTxtVwPlayerOne=(TextView)findViewById(R.id.result_screen_first_player_txtVw);
		mTxtVwPlayerTwo=(TextView)findViewById(R.id.result_screen_sec_player_txtVw);
		mTxtVwScoreLbl=(TextView)findViewById(R.id.result_screen_scorelbl_txttVw);
		mTxtVwScores=(TextView)findViewById(R.id.result_screen_score_numbbering_txttVw);
		mTxtVwVSLbl=(TextView)findViewById(R.id.result_screen_vs_lbl_txtVw);
		// A vertical gradient between two light tones over the first 20 pixels, mirrored beyond
		// that. One shader instance is shared by all six headline TextViews.
		Shader textShader=new LinearGradient(0, 0, 0, 20,new int[]{Color.parseColor("#e7ecf1"),Color.parseColor("#b8c8d6")},new float[]{0, 1}, Shader.TileMode.MIRROR);
		mTxtVwHeadingLbl.getPaint().setShader(textShader);mTxtVwPlayerOne.getPaint().setShader(textShader);mTxtVwPlayerTwo.getPaint().setShader(textShader);
		mTxtVwVSLbl.getPaint().setShader(textShader);mTxtVwPlayerOneLevel.getPaint().setShader(textShader);
		mTxtVwPlayerTwoLevel.getPaint().setShader(textShader);
		FontUtils.setFontRegular(this, mTxtVwHeadingLbl,mTxtVwScoreLbl);
		FontUtils.setFontSemiBold(this, mTxtVwPlayerOne,mTxtVwPlayerTwo,mTxtVwPlayerOneLevel,mTxtVwPlayerTwoLevel);
		FontUtils.setFontBold(this, mTxtVwVSLbl,mTxtVwChallangeResult,mTxtVwScores,mTxtVwWorkoutName);
		mImgVwBack.setOnClickListener(this);
		mBtnMakeItPublic.setOnClickListener(this);
	}
	/**
	 * Back closes the screen. The share button returns early while mResultData is null, because
	 * getDecription dereferences it; the log call below already runs getDecription before the
	 * network check.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
        {
           case R.id.header_withback_back_imgVw:
        	   finish();
               break;
	        case R.id.delete_workout_btn:
	        	if(mResultData==null)
	        		break;
	        	Log.e("adasd",getDecription());
	        	if(Utility.isNetworkAvailable(this))
	        	{
	        		// The labels are created once and reused on later clicks.
	        		if(mArrayListOptions==null)
	        		{
	        			this.mArrayListOptions = new ArrayList<String>();
	        			mArrayListOptions.add(getString(R.string.meke_public_fb));
	        			mArrayListOptions.add(getString(R.string.meke_public_tw));
	        			mArrayListOptions.add(getString(R.string.meke_public_insta));
	        			mArrayListOptions.add(getString(R.string.meke_public_tfg));
	        		}
	        		getMakeItPublicPopUp(this, mArrayListOptions);
	        	}
	        	else
	        		Utility.showNetworkNotAvailToast(this);
	        break;
           default:
              break;
        }

	}
	 /**
	  * Shows the options as a plain list. The tapped index (0 Facebook, 1 Twitter, 2 Instagram, 3
	  * app post) must match the insertion order used in onClick.
	  */
	 public void getMakeItPublicPopUp(Context context, ArrayList<String> arr) {
	        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
	                android.R.layout.select_dialog_item, arr);

	        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int arg2) {
	            	Log.e("poss","is:"+arg2);
	                switch (arg2) {
	                    case 0:
	                        shareOnFacebook();
	                        break;

	                    case 1:
	                      shareOnTwitter();
	                        break;

	                    case 2:
	                        shareOnInstagram();
	                        break;
	                   case 3:
	                        makeItPublic();
	                       break;

	                    default:
	                        break;
	                }
	            }
	        });
	        AlertDialog dialog = builder.create();
	        dialog.show();

	    }
	/**
	 * Saves the screenshot first, then starts Twitter login. The post itself happens in
	 * onLoginSuccess once TwitterLoginClass reports back.
	 */
	protected void shareOnTwitter()
	{
		this.getDrawingCache();
		if(mTwitterLogin==null)
			mTwitterLogin=new TwitterLoginClass(this, this);
		mTwitterLogin.initTwitter();
	
	}
    /**
     * Sends the tweet on a background thread and switches back with runOnUiThread for the dialog
     * and toast calls, which must run on the UI thread.
     */
    @Override
    public void onLoginSuccess(TwitterApp mTwitter) {
        pgDialog = new CustomProgressDialog(this, "");
        pgDialog.setCancelable(true);
        final Thread t = new Thread()
        {
            public void run()
            {
                try
                {

                    // The caption is the result sentence followed by a fixed suffix string.
                    String tweetText = getDecription() + " " +
                            getString(R.string.desc_post_lbl);
                    StatusUpdate ss = new StatusUpdate(tweetText);
                    // If attaching the image fails, for example because new File throws on a null
                    // mImagePath, the error is logged and the tweet is sent with text only.
                    try {
                        ss.setMedia(new File(mImagePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final Status st = mTwitter.sendTweet(ss);
                    if (!(st instanceof Exception)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pgDialog.dismissDialog();
                                Utility.showToastMessage(ResultScreenActivity.this, getString(R.string.lbl_twitter_post_sucess));
                            }
                        });
                    }
                    Log.e("staus", "sttus" + st.toString() + "\n\n\n\n " +
                            st.getId());
                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pgDialog.dismissDialog();
                            Utility.showToastMessage(ResultScreenActivity.this, getString(R.string.lbl_twitter_post_fail));
                        }
                    });
                    ex.printStackTrace();
                    Log.e("staus exception", ex.toString());
                }
            }
        };
        t.start();
    }
	/**
	 * Only reports the failure; no retry is attempted.
	 */
	@Override
	public void onLoginFailed()
	{
		Utility.showToastMessage(this, "Twitter login Failed");
	}
	/**
	 * Reads the saved screenshot into memory and hands it to FacebookLoginClass as the "photo"
	 * entry. If reading fails, data stays null and the bundle carries a null photo. The helper is
	 * created once and reused on later shares.
	 */
	protected void shareOnFacebook()
	{
		this.getDrawingCache();
		
		Bundle postParams = new Bundle();
		byte[] data = null;
		try 
		{
			data = FileUtils.readFileToByteArray(new File(mImagePath));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	    postParams.putByteArray("photo", data);
	    postParams.putBoolean("my_key", true);
	    if(fbLoginHelperClass==null)
	    	fbLoginHelperClass=new FacebookLoginClass(this);
	    // The login result returns through onActivityResult, which forwards it to the Facebook
	    // Session.
	    fbLoginHelperClass.facebookLogin(false, postParams);
	   
	}
	/**
	 * Detects Instagram by asking for its launch intent. When Instagram is missing, a yes/no
	 * dialog tagged REQ_INSTAGRAM_INSTALL leads through onActionOk to its store page.
	 */
	protected void shareOnInstagram()
	{
	
			Intent share = getPackageManager() .getLaunchIntentForPackage("com.instagram.android");
        if (share != null) {
			this.getDrawingCache();
                      Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // setPackage restricts the send intent to Instagram, so no chooser is shown.
                    shareIntent.setPackage("com.instagram.android");
        try {
            String description = getDecription() + " " +
                    getString(R.string.desc_post_lbl)+" Download the app free at http://www.workoutapp.example/download";
            // insertImage copies the screenshot into the device's media store and returns a
            // content URI string, which becomes the stream. The caption is used as both the image
            // title and the image description.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mImagePath, description, description)));
            shareIntent.putExtra("@nstagramCaption", description);
            shareIntent.putExtra(Intent.EXTRA_TEXT, description);
            shareIntent.putExtra(Intent.EXTRA_TITLE, description);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, description);
        } catch (FileNotFoundException e) {
            Utility.showToastMessage(
                    this, getString(R.string.file_not_found));
        } catch (Exception e) {
            Utility.showToastMessage(
                    this, getString(R.string.device_memory_full));
        }
		    startActivity(shareIntent);
    }
        else
        {
            CustomDialog dialog = CustomDialog.getInstance(this, this,
                    getResources().getString(R.string.msg_install_instagram), null, CustomDialog.DIALOG_TYPE.OK_CANCEL,
                    -1, getResources().getString(R.string.lbl_yes), getResources()
                    .getString(R.string.lbl_no), REQ_INSTAGRAM_INSTALL);
            dialog.setCancellable(false);
            dialog.show();
        }
	}
	
	/**
	 * Posts the caption and the screenshot as a multipart request to the app's post endpoint.
	 * MessageParser parses the reply, and onComplete shows its message as a toast. device_token is
	 * sent empty, and the image part is left out when no screenshot path exists.
	 */
	private void makeItPublic()
	{
		try
		{
			this.getDrawingCache();
			JSONObject json=new JSONObject();
			json.put("userID", mUserID);
			json.put("description", getDecription());
			json.put("device_type", "android");
			json.put("device_token", "");
			json.put("language",Utility.getDrfaultLanguage());
			HashMap<String, File> fileMap = new HashMap<String, File>();
			
			if(mImagePath!=null)
				fileMap.put("image", new File(mImagePath));
			new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-user-post"), json,fileMap,APIUtils.REQUEST_TYPE.MULTIPART_POST, this, new MessageParser()).execute();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Captures the window's root view as a bitmap and stores the saved file path. Once mImagePath
	 * is set, later calls do nothing, so all shares reuse the same image. The file is named with
	 * the current time in milliseconds plus ".png".
	 */
	private void getDrawingCache()
	{
		if(mImagePath==null)
		{
			View v1 = mMainLnrLyt.getRootView();
			v1.setDrawingCacheEnabled(true);
			Bitmap bm = v1.getDrawingCache();
			mImagePath=Utility.saveOutput(bm, String.valueOf(System.currentTimeMillis())+".png", this);
		}
	}
	private String getDecription()
	{
		String msg = "";
		int cateogyID = Integer.parseInt(mResultData.getCategoryID());
		if (mResultData.getChallangeByID()
				.equalsIgnoreCase(mResultData.getChallangeToID())) {
			if (cateogyID == 3 || cateogyID == 4 || cateogyID == 5
					|| cateogyID == 6)
				msg = "I just completed " + mResultData.getWorkoutName();
			else
				msg = "I just completed "
						+ Utility.getWorkoutName(cateogyID, this);
		} else {
			if (cateogyID == 3 || cateogyID == 4 || cateogyID == 5
					|| cateogyID == 6) {
				if (mResultData.isWinStatus()) {
					// If mUserID matches the challenger ID, ignoring case, the challenged player's
					// name is used; otherwise the challenger's name is used. The same rule repeats
					// in the three branches below.
					msg = "I just beat "
							+ (mUserID.equalsIgnoreCase(mResultData.getChallangeByID()) ? mResultData
									.getChallangeToName() : mResultData
									.getChallangeByName()) + " in "
							+ mResultData.getWorkoutName();
				} else {
					msg = "I just lost to "
							+ (mUserID.equalsIgnoreCase(mResultData.getChallangeByID()) ? mResultData
									.getChallangeToName() : mResultData
									.getChallangeByName()) + " in "
							+ mResultData.getWorkoutName();
				}
			} else {

				if (mResultData.isWinStatus()) {
					msg = "I just beat "
							+ (mUserID.equalsIgnoreCase(mResultData.getChallangeByID()) ? mResultData
									.getChallangeToName() : mResultData
									.getChallangeByName()) + " in "
							+ Utility.getWorkoutName(cateogyID, this);
				} else {
					msg = "I just lost to "
							+ (mUserID.equalsIgnoreCase(mResultData.getChallangeByID()) ? mResultData
									.getChallangeToName() : mResultData
									.getChallangeByName()) + " in "
							+ Utility.getWorkoutName(cateogyID, this);
				}
			}
		}
		return msg;
		          
		
	}
	/**
	 * Dispatches by model type. An Error model shows its text in a dialog, ResultData from the
	 * stats call is stored and rendered, and ResponseMsgInfo from the post call is shown as a
	 * toast. A null or any other model is ignored.
	 */
	@Override
	public void onComplete(IModel object, String message, boolean status) 
	{
		
		if (object != null && object instanceof com.ta.tfg.modle.Error)
		{
			Utility.showMsgDialog(this,
					((com.ta.tfg.modle.Error) object).getError());
		} 
		else if (object != null && object instanceof ResultData)
		{
			mResultData=(ResultData)object;
			// Rendering exceptions are only logged, so a bad field leaves the screen partly filled
			// rather than closing it.
			try
			{
				updateData();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}else if (object != null && object instanceof ResponseMsgInfo)
		{
			Utility.showToastMessage(ResultScreenActivity.this, ((ResponseMsgInfo)object).getMessage());
		}
		
	}
	/**
	 * Shows the result views and picks one of four row builders: single player or two players,
	 * crossed with exercise categories 3 to 6 or the distance-and-time categories. Rows are
	 * appended to mLnrLytWeight without clearing it first, so each ResultData response adds
	 * another full set.
	 */
	private void  updateData()
	{
		mMainLnrLyt.setVisibility(View.VISIBLE);
		mLnrLytWeight.setVisibility(View.VISIBLE);
		int cateogyID=Integer.parseInt(mResultData.getCategoryID());
		if(mImgLoader==null)
			mImgLoader=Utility.getImageLoader(this);
		// Equal IDs mark a self challenge. Only player one is filled in, the VS block and the
		// second player column are hidden, and the result label is always green.
		if(mResultData.getChallangeByID().equalsIgnoreCase(mResultData.getChallangeToID()))
		{
			mImgLoader.displayImage(mResultData.getThumbChallangeBy(), mImgVwPlayerOneImg,
					Utility.getSimpleDisplayOption(), null);
			mTxtVwPlayerOne.setText(mResultData.getChallangeByName());
			mTxtVwPlayerOneLevel.setText("( Level "+mResultData.getByLevel()+" )");
			mTxtVwScores.setText(mResultData.getPointsGivenBy());
			mLnrLytVS.setVisibility(View.GONE);
			mLnrLytPlayer.setVisibility(View.GONE);
			mTxtVwChallangeResult.setTextColor(getResources().getColor(R.color.green));
			mTxtVwChallangeResult.setText(getString(R.string.win_lose_string));
			if(cateogyID==3||cateogyID==4||cateogyID==5||cateogyID==6)
			{
				mTxtVwWorkoutName.setText("( "+mResultData.getWorkoutName()+" )");
				addExcerciseDataForSinglePlayer();
			}
			else
			{
				mTxtVwWorkoutName.setText("( "+Utility.getWorkoutName(cateogyID, this)+" )");
				addLiveDataOne();	
			}
		}
		else
		{
			mImgLoader.displayImage(mResultData.getThumbChallangeBy(), mImgVwPlayerOneImg,
					Utility.getSimpleDisplayOption(), null);
			mImgLoader.displayImage(mResultData.getThumbChallangeTo(), mImgVwPlayerTwoImg,
					Utility.getSimpleDisplayOption(), null);
			mTxtVwPlayerOne.setText(mResultData.getChallangeByName());
			mTxtVwPlayerOneLevel.setText("( Level "+mResultData.getByLevel()+" )");
			mTxtVwPlayerTwo.setText(mResultData.getChallangeToName());
			mTxtVwPlayerTwoLevel.setText("( Level "+mResultData.getToLevel()+" )");
			// The score reads challenger first, then challenged, for example "120 - 95".
			mTxtVwScores.setText(mResultData.getPointsGivenBy()+" - "+mResultData.getPointsGivenTo());
			if(mResultData.isWinStatus())
			{
				mTxtVwChallangeResult.setTextColor(getResources().getColor(R.color.green));
				mTxtVwChallangeResult.setText(getString(R.string.win_string));
			}
			else
			{
				mTxtVwChallangeResult.setTextColor(getResources().getColor(R.color.red));
				mTxtVwChallangeResult.setText(getString(R.string.lose_string));
			}
			if(cateogyID==3||cateogyID==4||cateogyID==5||cateogyID==6)
			{
				mTxtVwWorkoutName.setText("( "+mResultData.getWorkoutName()+" )");
				addExcerciseData();
			}
			else
			{
				mTxtVwWorkoutName.setText("( "+Utility.getWorkoutName(cateogyID, this)+" )");
				addLiveData();
			}
		}
		
	}
	/**
	 * Adds two rows comparing both players: distance first, then time. Distances arrive as
	 * strings, and a blank value shows "0.0" in the chosen unit.
	 */
	private void addLiveData()
	{
		// Categories "9" and "13" show raw meters whatever the unit setting.
		if(mResultData.getCategoryID().equalsIgnoreCase("9")||mResultData.getCategoryID().equalsIgnoreCase("13"))
			mdistanceInMeter=true;
		View v=mLytInflater.inflate(R.layout.result_row, null);
		TextView playerOneExcers=(TextView)v.findViewById(R.id.result_row_player_one_excercise_txtVw);
		TextView playerTwoExcers=(TextView)v.findViewById(R.id.result_row_player_two_excercise_txtVw);
		TextView distance1=(TextView)v.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
		TextView distance2=(TextView)v.findViewById(R.id.result_row_player_two_weightLifted_txtVw);
		playerOneExcers.setText("Distance");
		playerTwoExcers.setText("Distance");
		if(mdistanceInMeter)
		{
			distance1.setText(mResultData.getChallangeByDistance().trim().length()>0?Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeByDistance()))+" Meter":"0.0 Meter");
			distance2.setText(mResultData.getChallangeToDistance().trim().length()>0?Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeToDistance()))+" Meter":"0.0 Meter");
		}
		else
		{
			// Metric divides meters by 1000, so "5000" becomes 5.0 before formatting and is shown
			// with " Km".
			if(isMetircSystem)
			{
				distance1.setText(mResultData.getChallangeByDistance().trim().length()>0?Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeByDistance())/1000.0)+" Km":"0.0 Km");
				distance2.setText(mResultData.getChallangeToDistance().trim().length()>0?Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeToDistance())/1000.0)+" Km":"0.0 Km");
			}
			else
			{
				// Imperial multiplies meters by 0.000621371, so 5000 becomes about 3.107 before
				// formatting. The singular "Mile" is used only when the formatted text is exactly
				// "1.0".
				String distance_1="0.0";
				String distance_2="0.0";
				if(mResultData.getChallangeByDistance().trim().length()>0)
					distance_1=Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeByDistance())*0.000621371);
				if(mResultData.getChallangeToDistance().trim().length()>0)
					distance_2=Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeToDistance())*0.000621371);
				distance1.setText(distance_1.equalsIgnoreCase("1.0")?distance_1+" Mile":distance_1+" Miles");
				distance2.setText(distance_2.equalsIgnoreCase("1.0")?distance_2+" Mile":distance_2+" Miles");
			}
		}
		mLnrLytWeight.addView(v);
		View vv=mLytInflater.inflate(R.layout.result_row, null);
		TextView playerOneExcers2=(TextView)vv.findViewById(R.id.result_row_player_one_excercise_txtVw);
		TextView playerTwoExcers2=(TextView)vv.findViewById(R.id.result_row_player_two_excercise_txtVw);
		TextView distance12=(TextView)vv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
		TextView distance22=(TextView)vv.findViewById(R.id.result_row_player_two_weightLifted_txtVw);
		playerOneExcers2.setText("Time");
		playerTwoExcers2.setText("Time");
		// Times are whole seconds. 3725 splits into 1 hour, leaving 125, then 2 minutes and 5
		// seconds, shown as "1hours 2 mins 5 secs". Hours are left out when zero, and minutes too
		// when both are zero, so 45 gives "45 secs". The long is cast to int before dividing.
		long mTime1=Long.parseLong(mResultData.getChallangeByTime());
		int hours1 = (int) mTime1 / 3600;
        int remainder = (int) mTime1 - hours1 * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;                                          
		int secs =  remainder; 
		distance12.setText(hours1>0?hours1+"hours "+mins+" mins "+secs+" secs":mins>0?mins+" mins "+secs+" secs":secs+" secs");
		long mTime2=Long.parseLong(mResultData.getChallangeToTime());
		int hours2 = (int) mTime2 / 3600;
        int remainder2 = (int) mTime2 - hours2 * 3600;
        int mins2 = remainder2 / 60;
        remainder2 = remainder2 - mins2 * 60;                                          
		int secs2 =  remainder2;
		distance22.setText(hours2>0?hours2+"hours "+mins2+" mins "+secs2+" secs":mins2>0?mins2+" mins "+secs2+" secs":secs2+" secs");
		mLnrLytWeight.addView(vv);
	}
	/**
	 * Single-player form of addLiveData. It follows the same unit rules but hides the second
	 * player's column in each row.
	 */
	private void addLiveDataOne()
	{
		if(mResultData.getCategoryID().equalsIgnoreCase("9")||mResultData.getCategoryID().equalsIgnoreCase("13"))
			mdistanceInMeter=true;
		View v=mLytInflater.inflate(R.layout.result_row, null);
		TextView playerOneExcers=(TextView)v.findViewById(R.id.result_row_player_one_excercise_txtVw);
		TextView distance1=(TextView)v.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
		LinearLayout lnrLyt=(LinearLayout)v.findViewById(R.id.result_row_sec_player_lnrLyt);
		lnrLyt.setVisibility(View.GONE);
		playerOneExcers.setText("Distance");
		if(mdistanceInMeter)
			distance1.setText(mResultData.getChallangeByDistance().trim().length()>0?Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeByDistance()))+" Meter":"0.0 Meter");
		else
		{
			if(isMetircSystem)
				distance1.setText(mResultData.getChallangeByDistance().trim().length()>0?Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeByDistance())/1000.0)+" Km":"0.0 Km");
			else
			{
				String distance_1="0.0";
				if(mResultData.getChallangeByDistance().trim().length()>0)
					distance_1=Utility.getFormatedNumber(Double.parseDouble(mResultData.getChallangeByDistance())*0.000621371);
				distance1.setText(distance_1.equalsIgnoreCase("1.0")?distance_1+" Mile":distance_1+" Miles");
			}
		}
		mLnrLytWeight.addView(v);
		View vv=mLytInflater.inflate(R.layout.result_row, null);
		TextView playerOneExcers2=(TextView)vv.findViewById(R.id.result_row_player_one_excercise_txtVw);
		TextView distance12=(TextView)vv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
		LinearLayout lnrLyt2=(LinearLayout)vv.findViewById(R.id.result_row_sec_player_lnrLyt);
		lnrLyt2.setVisibility(View.GONE);
		playerOneExcers2.setText("Time");
		long mTime1=Long.parseLong(mResultData.getChallangeByTime());
		int hours1 = (int) mTime1 / 3600;
        int remainder = (int) mTime1 - hours1 * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;                                          
		int secs =  remainder; 
		distance12.setText(hours1>0?hours1+"hours "+mins+" mins "+secs+" secs":mins>0?mins+" mins "+secs+" secs":secs+" secs");
		mLnrLytWeight.addView(vv);
	}
	/**
	 * First adds a "Time Completed" row. Then, for each exercise, it adds a name row followed by
	 * one row per entry in that exercise's set list. The second player column is hidden
	 * throughout.
	 */
	private void addExcerciseDataForSinglePlayer()
	{
		mFromDataList=mResultData.getFromSetData();
		long mTime1=Long.parseLong(mResultData.getChallangeByTime());
		int hours1 = (int) mTime1 / 3600;
        int remainder = (int) mTime1 - hours1 * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;                                          
		int secs =  remainder; 
		View wv=mLytInflater.inflate(R.layout.result_row, null); 
		TextView timeComplete=(TextView)wv.findViewById(R.id.result_row_player_one_excercise_txtVw);
		timeComplete.setText("Time Completed");
		TextView timeComplete_value=(TextView)wv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
		timeComplete_value.setText(hours1>0?hours1+"hours "+mins+" mins "+secs+" secs":mins>0?mins+" mins "+secs+" secs":secs+" secs");
		LinearLayout ll=(LinearLayout)wv.findViewById(R.id.result_row_sec_player_lnrLyt);
		ll.setVisibility(View.GONE);
		mLnrLytWeight.addView(wv);
		for(int i=0;i<mFromDataList.size();i++)
		{
			
			View v=mLytInflater.inflate(R.layout.result_row, null);
			TextView playerOneExcers=(TextView)v.findViewById(R.id.result_row_player_one_excercise_txtVw);
			TextView playerOneWeight=(TextView)v.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
			playerOneWeight.setVisibility(View.GONE);
			LinearLayout ll2=(LinearLayout)v.findViewById(R.id.result_row_sec_player_lnrLyt);
			ll2.setVisibility(View.GONE);
			playerOneExcers.setText(mFromDataList.get(i).getExcerciseName());
			mLnrLytWeight.addView(v);
			// Body-weight exercises list reps or other text for each set instead of weights.
			if(mFromDataList.get(i).isBodyWeight())
			{
				ArrayList<String> weightOneList=mFromDataList.get(i).getWeightLiftedInExcercise();
				for(int j=0;j<weightOneList.size();j++)
				{
					View vv=mLytInflater.inflate(R.layout.result_row, null);
					TextView playerOneExcers2=(TextView)vv.findViewById(R.id.result_row_player_one_excercise_txtVw);
					playerOneExcers2.setVisibility(View.GONE);
					TextView playerOneWeight_2=(TextView)vv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
					LinearLayout ll3=(LinearLayout)vv.findViewById(R.id.result_row_sec_player_lnrLyt);
					ll3.setVisibility(View.GONE);
					String rep1=weightOneList.get(j);
					// Entries containing r, m or s in either case are treated as already labelled
					// and shown as they are. Plain numbers get " Reps", with a "SetN: " prefix
					// only when there is more than one set; for example ["10","12"] gives "Set1:
					// 10 Reps" and "Set2: 12 Reps".
					if(rep1.contains("r")||rep1.contains("R")||rep1.contains("m")||rep1.contains("M")||rep1.contains("S")||rep1.contains("s"))
						playerOneWeight_2.setText(weightOneList.get(j));
					else
					{
						if(weightOneList.size()>1)
							playerOneWeight_2.setText("Set"+(j+1)+": "+weightOneList.get(j)+" Reps");
						else
							playerOneWeight_2.setText(weightOneList.get(j)+" Reps");
					}
					mLnrLytWeight.addView(vv);
				}
			}
			else
			{
				ArrayList<String> weightOneList=mFromDataList.get(i).getWeightLiftedInExcercise();
				for(int j=0;j<weightOneList.size();j++)
				{
					View vv=mLytInflater.inflate(R.layout.result_row, null);
					TextView playerOneExcers2=(TextView)vv.findViewById(R.id.result_row_player_one_excercise_txtVw);
					playerOneExcers2.setVisibility(View.GONE);
					LinearLayout ll1=(LinearLayout)vv.findViewById(R.id.result_row_sec_player_lnrLyt);
					ll1.setVisibility(View.GONE);
					TextView playerOneWeight_2=(TextView)vv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
					// Category "4" with the rep flag set lists reps instead of weights.
					if(mResultData.getCategoryID().equalsIgnoreCase("4")&&mResultData.isRepType())
						if(weightOneList.size()>1)
						{
							playerOneWeight_2.setText("Set"+(j+1)+": "+weightOneList.get(j)+" Reps");
						}
						else
						{
							playerOneWeight_2.setText(weightOneList.get(j)+" Reps");
						}
					else
					{
						// Here a metric weight is shown as the raw string plus " Kg". The imperial
						// branch parses the string, treats blank as 0 and rounds pounds, so "50"
						// becomes 110.231 and shows "Set1: 110 lbs".
						if(isMetircSystem)
							playerOneWeight_2.setText("Set"+(j+1)+": "+weightOneList.get(j)+" Kg");
						else
						{	 
							double weight1=weightOneList.get(j).trim().length()>0?Double.parseDouble(weightOneList.get(j)):0.0;
							double weight1InLbs=weight1*2.20462;
							playerOneWeight_2.setText("Set"+(j+1)+": "+Math.round(weight1InLbs)+" lbs");
						}
					}
					mLnrLytWeight.addView(vv);
				}
			}
			
		}
	}
	/**
	 * Two-player form of the exercise rows. It adds one Time Completed row holding both times,
	 * then a paired name row and per-set rows for each exercise. Exercises and sets are paired by
	 * index, so the challenged player's lists must be at least as long as the challenger's or get
	 * throws. The body-weight check looks only at the challenger's entry.
	 */
	private void addExcerciseData()
	{
		
		long mTime1=Long.parseLong(mResultData.getChallangeByTime());
		int hours1 = (int) mTime1 / 3600;
        int remainder = (int) mTime1 - hours1 * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;                                          
		int secs =  remainder; 
		long mTime2=Long.parseLong(mResultData.getChallangeToTime());
		int hours2 = (int) mTime2 / 3600;
        int remainder2 = (int) mTime2 - hours2 * 3600;
        int mins2 = remainder2 / 60;
        remainder2 = remainder2 - mins2 * 60;                                          
		int secs2 =  remainder2; 
		View wv=mLytInflater.inflate(R.layout.result_row, null); 
		TextView timeComplete=(TextView)wv.findViewById(R.id.result_row_player_one_excercise_txtVw);
		timeComplete.setText("Time Completed");
		TextView timeComplete_value=(TextView)wv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
		timeComplete_value.setText(hours1>0?hours1+"hours "+mins+" mins "+secs+" secs":mins>0?mins+" mins "+secs+" secs":secs+" secs");
		TextView timeComplete2=(TextView)wv.findViewById(R.id.result_row_player_two_excercise_txtVw);
		timeComplete2.setText("Time Completed");
		TextView timeComplete_value2=(TextView)wv.findViewById(R.id.result_row_player_two_weightLifted_txtVw);
		timeComplete_value2.setText(hours2>0?hours2+"hours "+mins2+" mins "+secs2+" secs":mins2>0?mins2+" mins "+secs2+" secs":secs2+" secs");
		mLnrLytWeight.addView(wv);
		mFromDataList=mResultData.getFromSetData();
		mToDataList=mResultData.getToSetData();	
		for(int i=0;i<mFromDataList.size();i++)
		{
			
			View v=mLytInflater.inflate(R.layout.result_row, null);
			TextView playerOneExcers=(TextView)v.findViewById(R.id.result_row_player_one_excercise_txtVw);
			TextView playerOneWeight=(TextView)v.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
			playerOneWeight.setVisibility(View.GONE);
			TextView playerTwoExcers=(TextView)v.findViewById(R.id.result_row_player_two_excercise_txtVw);
			TextView playerTwoWeight=(TextView)v.findViewById(R.id.result_row_player_two_weightLifted_txtVw);
			playerTwoWeight.setVisibility(View.GONE);
			playerOneExcers.setText(mFromDataList.get(i).getExcerciseName());
			playerTwoExcers.setText(mToDataList.get(i).getExcerciseName());
			mLnrLytWeight.addView(v);
			if(mFromDataList.get(i).isBodyWeight())
			{
				ArrayList<String> weightOneList=mFromDataList.get(i).getWeightLiftedInExcercise();
				ArrayList<String> weightTwoList=mToDataList.get(i).getWeightLiftedInExcercise();
				for(int j=0;j<weightOneList.size();j++)
				{
					View vv=mLytInflater.inflate(R.layout.result_row, null);
					TextView playerOneExcers2=(TextView)vv.findViewById(R.id.result_row_player_one_excercise_txtVw);
					playerOneExcers2.setVisibility(View.GONE);
					TextView playerTwoExcers2=(TextView)vv.findViewById(R.id.result_row_player_two_excercise_txtVw);
					playerTwoExcers2.setVisibility(View.GONE);
					TextView playerOneWeight_2=(TextView)vv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
					TextView playerTwoWeight_2=(TextView)vv.findViewById(R.id.result_row_player_two_weightLifted_txtVw);
					String rep1=weightOneList.get(j);
					if(rep1.contains("r")||rep1.contains("R")||rep1.contains("m")||rep1.contains("M")||rep1.contains("S")||rep1.contains("s"))
						playerOneWeight_2.setText(weightOneList.get(j));
					else
					{
						if(weightOneList.size()>1)
							playerOneWeight_2.setText("Set"+(j+1)+": "+weightOneList.get(j)+" Reps");
						else
							playerOneWeight_2.setText(weightOneList.get(j)+" Reps");
					}
					String rep2=weightTwoList.get(j);
					if(rep2.contains("r")||rep2.contains("R")||rep2.contains("m")||rep2.contains("M")||rep2.contains("S")||rep2.contains("s"))
						playerTwoWeight_2.setText(weightTwoList.get(j));
					else
					{
						// The Set prefix for player two follows the size of player one's list.
						if(weightOneList.size()>1)
							playerTwoWeight_2.setText("Set"+(j+1)+": "+weightTwoList.get(j)+" Reps");
						else
							playerTwoWeight_2.setText(weightTwoList.get(j)+" Reps");
					}
					mLnrLytWeight.addView(vv);
				}
			}
			else
			{
				ArrayList<String> weightOneList=mFromDataList.get(i).getWeightLiftedInExcercise();
				ArrayList<String> weightTwoList=mToDataList.get(i).getWeightLiftedInExcercise();
				for(int j=0;j<weightOneList.size();j++)
				{
					View vv=mLytInflater.inflate(R.layout.result_row, null);
					TextView playerOneExcers2=(TextView)vv.findViewById(R.id.result_row_player_one_excercise_txtVw);
					playerOneExcers2.setVisibility(View.GONE);
					TextView playerTwoExcers2=(TextView)vv.findViewById(R.id.result_row_player_two_excercise_txtVw);
					playerTwoExcers2.setVisibility(View.GONE);
					TextView playerOneWeight_2=(TextView)vv.findViewById(R.id.result_row_player_one_weightLifted_txtVw);
					TextView playerTwoWeight_2=(TextView)vv.findViewById(R.id.result_row_player_two_weightLifted_txtVw);
					if(mResultData.getCategoryID().equalsIgnoreCase("4")&&mResultData.isRepType())
						if(weightOneList.size()>1)
						{
							playerOneWeight_2.setText("Set"+(j+1)+": "+weightOneList.get(j)+" Reps");
							playerTwoWeight_2.setText("Set"+(j+1)+": "+weightTwoList.get(j)+" Reps");
						}
						else
						{
							playerOneWeight_2.setText(weightOneList.get(j)+" Reps");
							playerTwoWeight_2.setText(weightTwoList.get(j)+" Reps");
						}
					else
					{
						// Metric weights are parsed, with blank treated as 0, and then rounded, so
						// "42.6" shows "Set1: 43 Kg".
						if(isMetircSystem)
						{
							double weight1=weightOneList.get(j).trim().length()>0?Double.parseDouble(weightOneList.get(j)):0,
							weight2=weightTwoList.get(j).trim().length()>0?Double.parseDouble(weightTwoList.get(j)):0;
							
							playerOneWeight_2.setText("Set"+(j+1)+": "+Math.round(weight1)+" Kg");
							playerTwoWeight_2.setText("Set"+(j+1)+": "+Math.round(weight2)+" Kg");
						}
						else
						{
							double weight1=weightOneList.get(j).trim().length()>0?Double.parseDouble(weightOneList.get(j)):0,
							weight1InLbs=weight1*2.20462;
							double weight2=weightTwoList.get(j).trim().length()>0?Double.parseDouble(weightTwoList.get(j)):0,
							weight2InLbs=weight2*2.20462;
							playerOneWeight_2.setText("Set"+(j+1)+": "+Math.round(weight1InLbs)+" lbs");
							playerTwoWeight_2.setText("Set"+(j+1)+": "+Math.round(weight2InLbs)+" lbs");
						}
					}
					mLnrLytWeight.addView(vv);
				}
			}
			
		}
	}
	
	/**
	 * List results are ignored; this screen only handles single models.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,boolean status)
	{

	}
    /**
     * Opens the store page that matches the request code. FLAG_ACTIVITY_NEW_TASK starts the store
     * as its own task.
     */
    @Override
    public void onActionOk(int requestCode)
    {
    	if(requestCode==REQ_INSTAGRAM_INSTALL)
    	{
    		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
    		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		goToMarket.setData(Uri.parse("market://details?id=com.instagram.android"));
    		startActivity(goToMarket);
    	}
    	else if(requestCode==REQ_TWITTER_INSTALL)
    	{
    		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
    		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		goToMarket.setData(Uri.parse("market://details?id=com.twitter.android"));
    		startActivity(goToMarket);
    	}
    	else if(requestCode==REQ_FACEBOOK_INSTALL)
    	{
    		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
    		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		goToMarket.setData(Uri.parse("market://details?id=com.facebook.katana"));
    		startActivity(goToMarket);
    		
    	}
    }
	/**
	 * Declining the install prompt leaves the screen unchanged.
	 */
	@Override
	public void onActionCancel(int requestCode)
	{
	}
	
	@Override
	public void onActionNeutral(int requestCode) {
	}
	
	/**
	 * Forwards every activity result to the active Facebook Session so that a login started in
	 * shareOnFacebook can finish. getActiveSession must return a session whenever this runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}




}
