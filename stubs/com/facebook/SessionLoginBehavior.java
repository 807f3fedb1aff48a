/*
 * Stand-in for com.facebook.SessionLoginBehavior of the Facebook Android SDK 3 (not served by any
 * registry). The stand-in signs in from its local store (LocalGraphStore), so the behaviour is only kept.
 */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
