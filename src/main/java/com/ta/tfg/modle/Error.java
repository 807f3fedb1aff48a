package com.ta.tfg.modle;

import android.os.Parcel;

/**
 * The "Message" of a failed server reply, or the reason a call could not be made at all. The
 * name shadows java.lang.Error, so callers write it fully qualified.
 */
public class Error implements IModel {

	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(error);
	}
}
