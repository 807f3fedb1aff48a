/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (not served
 * by any registry; push is not rebuilt): the result code the app compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
