package com.ta.tfg.customDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ta.tfg.R;

/**
 * Busy indicator with an optional message (layout progress_dialog_wt_message). It shows itself
 * as soon as it is made; dismissDialog closes it from any thread and may be called again.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog_wt_message);
		TextView messageView = (TextView) findViewById(R.id.dialog_message_usr);
		if (message == null || message.trim().length() == 0) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			show();
		}
	}

	/**
	 * Dialog.dismiss posts itself to the dialog's thread when called from another one, and does
	 * nothing once dismissed. A window already torn down with its Activity is ignored.
	 */
	public void dismissDialog() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isVisible() {
		return isShowing();
	}
}
