/*
 * Fetches one text page (terms, about, privacy or info) from the server and shows it as HTML under
 * a matching header. onCreate reads the "type" extra, and initiView maps it to both the header
 * label and the subject string sent to the server. setDataFromServer then posts that subject from
 * a background thread. The reply is handed back through mTemplateHandler so that the views are
 * only changed on the main thread.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateActivity extends BaseActivity {

	private TextView mContentTextView;
	private ImageView mBackButtonImageView;
	/**
	 * Defaults to empty, so when no extras are passed none of initiView's comparisons match, the
	 * subject stays empty and the header is unchanged.
	 */
	private String mType = "";
	private String mTamplateType = "";

	/**
	 * Created while the activity is built on the main thread, so runnables posted to it run there;
	 * the worker thread uses it to deliver the reply.
	 */
	Handler mTemplateHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template);
		if (getIntent().getExtras() != null) {
			mType = getIntent().getExtras().getString("type");
		}
		initiView();
		// Must come after initiView, which sets mTamplateType; the request sends that value as its
		// subject.
		setDataFromServer();
	}

	/**
	 * This method is used for initlize the view.
	 * 
	 */
	private void initiView() {
		mContentTextView = (TextView) findViewById(R.id.content_textview);
		mBackButtonImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		if (mType.equalsIgnoreCase("0")) {
			mTamplateType = "Terms and Conditions";
			((TextView) findViewById(R.id.header_withback_btn_header_txtVw))
					.setText(getResources().getString(R.string.lbl_term));
		} else if (mType.equalsIgnoreCase("1")) {
			mTamplateType = "About us";
			((TextView) findViewById(R.id.header_withback_btn_header_txtVw))
					.setText(getResources().getString(R.string.lbl_about));
		} else if (mType.equalsIgnoreCase("2")) {
			mTamplateType = "Privacy Policy";
			((TextView) findViewById(R.id.header_withback_btn_header_txtVw))
					.setText(getResources().getString(R.string.lbl_privacy));
		} else if (mType.equalsIgnoreCase("3")) {
			mTamplateType = "Info";
			((TextView) findViewById(R.id.header_withback_btn_header_txtVw))
					.setText(getResources().getString(R.string.lbl_info));
		}
		FontUtils.setFontRegular(TemplateActivity.this,
				(TextView) findViewById(R.id.header_withback_btn_header_txtVw),
				mContentTextView);
		mBackButtonImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * This method is used for hit the Server.
	 * 
	 */
	private void setDataFromServer() {
		Thread currentThread = new Thread(new Runnable() {
			String response = "";

			@Override
			public void run() {
				JSONObject jsonObj = new JSONObject();
				try {
					// The subject chosen in initiView selects the page on the server; the language
					// is fixed to English here.
					jsonObj.put("subject", mTamplateType);
					jsonObj.put("language", "en");
				} catch (Exception ex) {
				}
				Log.e("params for first", jsonObj.toString());

				// A blocking HTTP call, which is why it runs on a separate thread rather than the
				// main thread.
				response = Utility.httpPostRequestToServer(
						APIUtils.getBaseURL("ft-get-template"),
						jsonObj.toString());

				mTemplateHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null or empty reply does nothing. Otherwise a true "Success" renders
						// Result.body as HTML, and false shows the server's Message in a dialog.
						if (response != null && response.length() > 0) {
							try {
								Log.e("msg", "is:" + response);
								JSONObject JsonObject = new JSONObject(response);
								if (JsonObject.optBoolean("Success")) {
									JSONObject json = JsonObject
											.getJSONObject("Result");
									mContentTextView.setText(Html.fromHtml(json
											.optString("body")));
								} else {
									Utility.showMsgDialog(TemplateActivity.this,
											JsonObject.optString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});

			}
		});
		currentThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.template, menu);
		return true;
	}

}
