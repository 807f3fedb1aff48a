/*
 * Maps a response whose only content used here is its "Message" onto a ResponseMsgInfo on success,
 * or onto an Error otherwise. The array and string overloads return null.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser implements Parser<IModel> {

    @Override
    public IModel parse(JSONObject json) throws JSONException {
        IModel dataModel;
        // A missing or non-boolean "Success" counts as failure.
        boolean status = json.optBoolean("Success");
        if (status) {
            ResponseMsgInfo responseMsg = new ResponseMsgInfo();
            dataModel = responseMsg;
            // Success requires "Message", while the failure branch below falls back to an empty
            // string.
            responseMsg.setMessage(json.getString("Message"));
        } else {
            com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
            dataModel = error;
            error.setError(json.optString("Message"));
        }

        return dataModel;
    }

    @Override
    public Collection<IModel> parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<IModel> parse(String resp) throws JSONException {
        return null;
    }
}
