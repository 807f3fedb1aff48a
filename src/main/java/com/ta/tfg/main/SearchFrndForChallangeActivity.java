/*
 * Shows an animated "searching for opponent" screen, asks the server for one random opponent, then
 * hands off to a challenge screen. onCreate reads the "nearbyWorldBy" and "contextFrom" extras,
 * builds the views and starts the rotation and GIF, creates the GPS tracker and fires the POST
 * request. The request body comes from the shared-pref user id, the bundle's "catID" and the GPS
 * coordinates. The parsed result arrives in onComplete, which either shows the server error or
 * stores the opponent and starts the challenge activity chosen by mContextFrom. Cancel and
 * onDestroy stop the rotation and the shared static GIF player.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.components.GifPlayer;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriend;
import com.ta.tfg.parsers.SearchFriendParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.GPSTracker;
import com.ta.tfg.utils.Utility;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFrndForChallangeActivity extends BaseActivity implements
		IAsyncCaller {
	private Button mBtnCancelSearching;
	private TextView mTxtVwSearchOppnentLbl;
	private ImageView mImgViewProfileImg, mImgVwRotatinImg, mImgVwLoadingDots;
	/**
	 * Static, so it is shared by every instance of this screen; startPlayingGif overwrites it and
	 * onDestroy clears it only for the current instance.
	 */
	private static GifPlayer gifplayer;
	private ImageLoader mimgLoader;
	private Animation myRotation;
	private Bundle mBundle;
	private String nearbyWorldWide;
	private int mContextFrom;
	private SearchFriend friendData;
	private GPSTracker mGPSTraker;
	public static SearchFrndForChallangeActivity instance;

	/**
	 * Returns null once the most recently created screen has been destroyed.
	 */
	public static SearchFrndForChallangeActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create, so getInstance returns whichever screen was created last, until it
		// is destroyed.
		instance = this;
		setContentView(R.layout.find_opponent_scrn);
		// Without extras mBundle stays null, but getWorkoutCategory reads "catID" from it, so
		// callers must launch this screen with a bundle.
		if (getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			nearbyWorldWide = mBundle.getString("nearbyWorldBy");
			mContextFrom = mBundle.getInt("contextFrom");
		}
		initViews();
		// The tracker must exist before getRandomUserAsync, because getPartnersParams reads its
		// latitude and longitude while building the request.
		mGPSTraker = new GPSTracker(this);
		getRandomUserAsync();

	}

	/** Getting random user if user sends request for world wide and nearby */
	private void getRandomUserAsync() {
		if (Utility.isNetworkAvailable(this)) { // check network Connectivity
			// SearchFriendParser turns the response into a model, which is delivered to
			// onComplete(IModel, ...) below.
			ServerIntractorAsync serverAsync = new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), false,
					APIUtils.getBaseURL("ft-list-nearby-worldwide"),
					getPartnersParams(), APIUtils.REQUEST_TYPE.POST, this,
					new SearchFriendParser());
			serverAsync.execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}

	}

	/**
	 * Getting User Workout partners parameters
	 */
	private JSONObject getPartnersParams() {
		// Returns null if any put throws, and that null is what gets handed to the request.
		JSONObject obj = null;

		try {
			obj = new JSONObject();
			obj.put("userId", Utility.getSharedPrefStringData(this,
					Constants.USER_ID));
			obj.put("type", nearbyWorldWide);
			obj.put("category", getWorkoutCategory());
			Log.e("category name", getWorkoutCategory());
			obj.put("latitude", mGPSTraker.getLatitude());
			obj.put("longitude", mGPSTraker.getLongitude());
			obj.put("language", Utility.getDrfaultLanguage());

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	/**
	 * Maps the numeric "catID" to the server's category name: "3" becomes fullbody, "5" or "6"
	 * becomes strength, "4" becomes crossT, and anything else, e.g. "1" or "2", becomes cardio. A
	 * missing "catID" makes equalsIgnoreCase throw.
	 */
	private String getWorkoutCategory() {
		String str = mBundle.getString("catID");
		if (str.equalsIgnoreCase("3")) {
			str = "fullbody";
		} else if (str.equalsIgnoreCase("5") || str.equalsIgnoreCase("6")) {
			str = "strength";
		} else if (str.equalsIgnoreCase("4")) {
			str = "crossT";
		} else {
			str = "cardio";
		}
		return str;
	}

	private void initViews() {
		mBtnCancelSearching = (Button) findViewById(R.id.find_opponent_scrn_cancel_search_btn);
		mImgViewProfileImg = (ImageView) findViewById(R.id.find_opponent_scrn_profile_image_imgVW);
		mTxtVwSearchOppnentLbl = (TextView) findViewById(R.id.find_opponent_scrn_search_lbl_txtVw);
		// Vertical gradient over the first 20 pixels; MIRROR reflects it beyond, so 0 to 20 goes
		// light to darker and 20 to 40 goes back to light.
		Shader textShader = new LinearGradient(0, 0, 0, 20, new int[] {
				Color.parseColor("#e7ecf1"), Color.parseColor("#b8c8d6") },
				new float[] { 0, 1 }, Shader.TileMode.MIRROR);
		mTxtVwSearchOppnentLbl.getPaint().setShader(textShader);
		mImgVwRotatinImg = (ImageView) findViewById(R.id.find_opponent_scrn_rotating_imgVw);
		mImgVwLoadingDots = (ImageView) findViewById(R.id.find_opponent_scrn_dotted_animation_imgVw);

		// Starting rotation animation
		myRotation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate_indefinitely);
		// Keeps the rotated transform when the animation ends instead of snapping back.
		myRotation.setFillAfter(true);
		myRotation.setFillEnabled(true);
		mImgVwRotatinImg.startAnimation(myRotation);
		FontUtils.setFontSemiBold(this, mTxtVwSearchOppnentLbl,
				mBtnCancelSearching);
		startPlayingGif(mImgVwLoadingDots, R.drawable.loading);
		// Setting click listener
		mBtnCancelSearching.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the rotation and GIF before leaving so the static player does not keep
				// rendering.
				stopAnimation();
				finish();

			}
		});
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// On an error the dialog is shown and the screen stays, with its animations still running;
		// a null or other model type is ignored.
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			com.ta.tfg.modle.Error obj = (com.ta.tfg.modle.Error) object;
			Utility.showMsgDialog(this, obj.getError());
		} else if (object != null && object instanceof SearchFriend) {
			friendData = (SearchFriend) object;
			// Starting challange
			ChallangeActivity();
		}
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

	}

	private void ChallangeActivity() {
		// If the user already cancelled while the request was in flight, no challenge screen is
		// started.
		if (!isFinishing()) {
			// Each of the three context constants picks its own challenge activity; any other
			// value starts nothing, but the screen still finishes below.
			if (mContextFrom == Constants.CONTEXT_FROM_CARDIO) {
				Intent challangeIntent = new Intent(
						SearchFrndForChallangeActivity.this,
						PlayLiveChallangeActivity.class);
				// Forwards the whole incoming bundle, so catID, nearbyWorldBy and contextFrom
				// reach the challenge screen along with the opponent fields.
				challangeIntent.putExtras(mBundle);
				challangeIntent.putExtra("opponentID",
						friendData.getFriendID());
				challangeIntent.putExtra("opponentName",
						friendData.getFriendName());
				challangeIntent.putExtra("opponentImage",
						friendData.getProfileThumbImage());
				startActivity(challangeIntent);
			} else if (mContextFrom == Constants.CONTEXT_FROM_STRENGTH_FULLBODY) {
				Intent challangeIntent = new Intent(
						SearchFrndForChallangeActivity.this,
						PlaySimpleChallangeActivity.class);
				challangeIntent.putExtras(mBundle);
				challangeIntent.putExtra("opponentID",
						friendData.getFriendID());
				challangeIntent.putExtra("opponentName",
						friendData.getFriendName());
				challangeIntent.putExtra("opponentImage",
						friendData.getProfileThumbImage());
				startActivity(challangeIntent);

			} else if (mContextFrom == Constants.CONTEXT_FROM_CROSSTRAINING) {
				Intent challangeIntent = new Intent(
						SearchFrndForChallangeActivity.this,
						PlayCrossTrainingChallange.class);
				challangeIntent.putExtras(mBundle);
				challangeIntent.putExtra("opponentID",
						friendData.getFriendID());
				challangeIntent.putExtra("opponentName",
						friendData.getFriendName());
				challangeIntent.putExtra("opponentImage",
						friendData.getProfileThumbImage());
				startActivity(challangeIntent);

			}
			finish();
		}
	}

	/**
	 * Does the same dispatch as ChallangeActivity, but sends getUserImg as the opponent image and
	 * skips the isFinishing check; friendData must already be set when it runs.
	 */
	Runnable myRunnable = new Runnable() {

		@Override
		public void run() {

			if (mContextFrom == Constants.CONTEXT_FROM_CARDIO) {
				Intent challangeIntent = new Intent(
						SearchFrndForChallangeActivity.this,
						PlayLiveChallangeActivity.class);
				challangeIntent.putExtras(mBundle);
				challangeIntent.putExtra("opponentID",
						friendData.getFriendID());
				challangeIntent.putExtra("opponentName",
						friendData.getFriendName());
				challangeIntent.putExtra("opponentImage",
						friendData.getUserImg());
				startActivity(challangeIntent);
			} else if (mContextFrom == Constants.CONTEXT_FROM_STRENGTH_FULLBODY) {
				Intent challangeIntent = new Intent(
						SearchFrndForChallangeActivity.this,
						PlaySimpleChallangeActivity.class);
				challangeIntent.putExtras(mBundle);
				challangeIntent.putExtra("opponentID",
						friendData.getFriendID());
				challangeIntent.putExtra("opponentName",
						friendData.getFriendName());
				challangeIntent.putExtra("opponentImage",
						friendData.getUserImg());
				startActivity(challangeIntent);
			} else if (mContextFrom == Constants.CONTEXT_FROM_CROSSTRAINING) {
				Intent challangeIntent = new Intent(
						SearchFrndForChallangeActivity.this,
						PlayCrossTrainingChallange.class);
				challangeIntent.putExtras(mBundle);
				challangeIntent.putExtra("opponentID",
						friendData.getFriendID());
				challangeIntent.putExtra("opponentName",
						friendData.getFriendName());
				challangeIntent.putExtra("opponentImage",
						friendData.getUserImg());
				startActivity(challangeIntent);
			}
			finish();
		}

	};

	@Override
	protected void onDestroy() {
		stopAnimation();
		if (mGPSTraker != null) {
			mGPSTraker.stopUsingGPS();
			mGPSTraker = null;
		}
		// Clears the statics only when no newer screen has registered itself since this one, so a
		// newer screen's instance and player are not wiped.
		if (instance == this) {
			instance = null;
			gifplayer = null;
		}
		super.onDestroy();
	}

	/**
	 * @param imgview
	 *            gif player's container
	 * @param ressourceID
	 *            raw ressource id
	 */
	public static void startPlayingGif(ImageView imgview, int ressourceID) {
		imgview.setImageBitmap(null); // Clear last picture or gif

		InputStream streamLeft = null;

		try {
			streamLeft = imgview.getContext().getResources()
					.openRawResource(ressourceID);
		} catch (Resources.NotFoundException exceptionNotFound) {
			exceptionNotFound.printStackTrace();
		}

		// Create the gif player with the ImageView container
		gifplayer = new GifPlayer(imgview.getContext(), imgview);
		// Replaces the static player, so a later stopAnimation reaches only the most recently
		// started GIF.
		gifplayer.playGif(streamLeft);
	}

	private void stopAnimation() {
		// Relies on initViews having loaded myRotation.
		myRotation.cancel();
		if (gifplayer != null) {
			gifplayer.stopRendering();
		}
	}
}
