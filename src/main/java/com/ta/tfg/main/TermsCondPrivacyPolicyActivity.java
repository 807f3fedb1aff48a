/*
 * Shows either the terms of use or the privacy policy in a WebView loaded from the app's website,
 * under a matching header, with a back button that closes the screen.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.tfg.R;

public class TermsCondPrivacyPolicyActivity extends BaseActivity {

	private ImageView mBackButtonImageView;
	private WebView mWebView;
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy_terms_cond_srn);
		if(getIntent().getExtras()!=null){
		mType=getIntent().getExtras().getString("type");
		}
		mBackButtonImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mBackButtonImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});
		
		mWebView = (WebView) findViewById(R.id.privacy_policy_terms_cond_webView);

		// Only type "0" selects the terms page; any other value, or no extras at all, shows the
		// privacy policy. The constant is on the left so that a null mType still compares without
		// error.
		if ("0".equalsIgnoreCase(mType)) {
			((TextView) findViewById(R.id.header_withback_btn_header_txtVw))
					.setText(getResources().getString(
							R.string.lbl_terms_condtions));
			mWebView.loadUrl("http://www.fitness-app.example/terms-use/");
		} else {
			((TextView) findViewById(R.id.header_withback_btn_header_txtVw))
					.setText(getResources().getString(R.string.lbl_privacy_policy));
			mWebView.loadUrl("http://www.fitness-app.example/privacy-policy/");
		}
	}
}
