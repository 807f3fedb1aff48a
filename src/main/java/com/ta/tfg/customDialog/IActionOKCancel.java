package com.ta.tfg.customDialog;

/**
 * Receives the button pressed in a CustomDialog, with the request code the dialog was made with
 * so one listener can tell its dialogs apart.
 */
public interface IActionOKCancel {

	void onActionOk(int requestCode);

	void onActionCancel(int requestCode);

	void onActionNeutral(int requestCode);
}
