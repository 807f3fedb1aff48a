/*
 * Stand-in for com.facebook.model.GraphUser of the Facebook Android SDK 3 (not served by any
 * registry): a user (the signed-in account or a friend) from the stand-in's LocalGraphStore.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();

	String getFirstName();

	String getLastName();

	String getUsername();
}
