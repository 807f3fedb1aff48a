/*
 * Declares the parse entry points shared by the response parsers, which take a JSON object, a JSON
 * array or a raw string, and the status codes OK (0) and ERROR (1).
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T extends IModel> {
	public static final int OK = 0x000;

	public static final int ERROR = OK + 1;

	public T parse(JSONObject json) throws JSONException;

	public Collection<IModel> parse(JSONArray array) throws JSONException;

	public ArrayList<IModel> parse(String resp) throws JSONException;
}
