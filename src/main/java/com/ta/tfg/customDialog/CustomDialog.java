package com.ta.tfg.customDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ta.tfg.R;

/**
 * App-styled alert (app name title when none is given, app icon) whose buttons call back an
 * IActionOKCancel with the dialog's request code: OK -> onActionOk, Cancel (or back) ->
 * onActionCancel, neutral -> onActionNeutral.
 */
public class CustomDialog {

	/**
	 * OK_ONLY shows a single OK button; OK_CANCEL adds the cancel button.
	 */
	public enum DIALOG_TYPE {
		OK_ONLY, OK_CANCEL
	}

	private Context mContext;
	private AlertDialog mDialog;

	public CustomDialog() {

	}

	/**
	 * OK and Cancel labelled lbl_ok / lbl_cancel, no neutral button.
	 */
	public static CustomDialog getInstance(Context context, IActionOKCancel listener, String message, String title,
			DIALOG_TYPE type, int requestCode) {
		return getInstance(context, listener, message, title, type, -1, context.getString(R.string.lbl_ok),
				context.getString(R.string.lbl_cancel), requestCode);
	}

	/**
	 * @param neutralLabelId string resource of a neutral button, or -1 for none
	 */
	public static CustomDialog getInstance(Context context, final IActionOKCancel listener, String message,
			String title, DIALOG_TYPE type, int neutralLabelId, String okLabel, String cancelLabel,
			final int requestCode) {
		CustomDialog customDialog = new CustomDialog();
		customDialog.mContext = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title != null ? title : context.getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setMessage(message);
		builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onActionOk(requestCode);
				}
			}
		});
		if (type == DIALOG_TYPE.OK_CANCEL) {
			builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onActionCancel(requestCode);
					}
				}
			});
		}
		if (neutralLabelId > 0) {
			builder.setNeutralButton(neutralLabelId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onActionNeutral(requestCode);
					}
				}
			});
		}
		// Leaving with back or a touch outside (only while cancellable) counts as Cancel.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onActionCancel(requestCode);
				}
			}
		});
		customDialog.mDialog = builder.create();
		return customDialog;
	}

	public void setCancellable(boolean cancellable) {
		mDialog.setCancelable(cancellable);
		mDialog.setCanceledOnTouchOutside(cancellable);
	}

	/**
	 * Shows nothing when the owning Activity is already finishing (its window is gone).
	 */
	public void show() {
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		mDialog.show();
	}
}
