package com.ta.tfg.restapi;

/**
 * Where the server's endpoints live and how a request body is sent.
 */
public class APIUtils {

	private static final String BASE_URL = "http://api.workout-server.example/index.php/";

	/**
	 * POST sends the JSON body as is; MULTIPART_POST sends it as the "data" part of a
	 * multipart/form-data body next to the files.
	 */
	public enum REQUEST_TYPE {
		POST, MULTIPART_POST
	}

	/**
	 * The full URL of an endpoint, e.g. "ft-user-login".
	 */
	public static String getBaseURL(String name) {
		return BASE_URL + name;
	}
}
