/*
 * Reads the reply to creating a custom workout. On success a CustomCrtWkBean holds the new
 * exercise id and the server message; otherwise an Error carries the message.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.CustomCrtWkBean;
import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomCreateWorkoutParser implements Parser<IModel> {

    @Override
    public IModel parse(JSONObject json) throws JSONException {
        IModel dataModel;
        boolean status = json.optBoolean("Success");
        if (status) {
            CustomCrtWkBean response = new CustomCrtWkBean();
            dataModel = response;
            // "Result" must be an object or this throws, while an absent "exerciseId" inside it
            // becomes an empty string.
            response.setmExerciseId(json.getJSONObject("Result").optString("exerciseId"));
            // On success "Message" is required, while the failure branch tolerates its absence.
            response.setMessage(json.getString("Message"));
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
