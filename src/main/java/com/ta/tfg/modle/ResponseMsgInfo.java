package com.ta.tfg.modle;

import android.os.Parcel;

/**
 * The "Message" of a successful server reply that carries no other data.
 */
public class ResponseMsgInfo implements IModel {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
	}
}
