package com.ta.tfg.main.facebook;

/**
 * The Facebook user's profile data used for logging in with Facebook ("" for what Facebook did
 * not give).
 */
public class FBBean {

	private String userName;
	private String firstName;
	private String lastName;
	private String gender;
	private String mailId;
	private String userID;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFirstNAme(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * "M", "F" or "".
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
