/*
 * Stand-in for com.facebook.HttpMethod of the Facebook Android SDK 3 (not served by any registry):
 * the method of a stand-in Request.
 */
package com.facebook;

public enum HttpMethod {
	GET,
	POST
}
