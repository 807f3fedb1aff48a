/*
 * Contract for building request URLs and parameters, as name-value pairs or JSON text, from string
 * maps.
 */
package com.ta.tfg.asynctask;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public interface IGetPostRequest
{
	String getURL(String path, HashMap<String, String> params);

	List<NameValuePair> getParams(HashMap<String, String> params);

	String getJSONParams(HashMap<String, String> param);
}
