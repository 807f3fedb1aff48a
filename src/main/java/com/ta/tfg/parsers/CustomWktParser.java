/*
 * Builds a CustomWKtDataBean for one custom workout. Header fields from "Result" go on the outer
 * bean, and each exercise becomes another CustomWKtDataBean in its exercise list. A failed
 * response produces an Error carrying the message.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.CustomWKtDataBean;
import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomWktParser implements Parser<IModel> {
    @Override
    public IModel parse(JSONObject json) throws JSONException {
        IModel dataModel;
        boolean status = json.optBoolean("Success");
        if (status) {
            JSONObject mainJosn = json.getJSONObject("Result");
            CustomWKtDataBean wktData = new CustomWKtDataBean();
            dataModel = wktData;
            // The five header fields are required, and any missing key throws JSONException and
            // aborts the whole parse.
            wktData.setWorkoutId(mainJosn.getString("WorkoutId"));
            wktData.setWorkoutName(mainJosn.getString("workoutName"));
            wktData.setWorkoutDescription(mainJosn.getString("workoutDescription"));
            wktData.setIs_rep_workout(mainJosn.getString("is_rep_workout"));
            wktData.setWtime(mainJosn.getString("wtime"));

            // "Exercises" is read as an array of arrays, and only the first inner array is used.
            // An empty outer array makes getJSONArray(0) throw, and any later inner arrays are
            // ignored. For [[a, b], [c]], only a and b become exercises.
            JSONArray newJsonArray = mainJosn.getJSONArray("Exercises").getJSONArray(0);
            ArrayList<CustomWKtDataBean> list = new ArrayList<>();
            for (int i = 0; newJsonArray.length() > i; i++) {

                JSONObject exJsonObject = newJsonArray.getJSONObject(i);
                CustomWKtDataBean extdata = new CustomWKtDataBean();
                // Exercise fields are optional and default to empty strings.
                extdata.setDescription(exJsonObject.optString("description"));
                extdata.setExid(exJsonObject.optString("exid"));
                extdata.setExname(exJsonObject.optString("exname"));
                extdata.setIs_body_weight(exJsonObject.optString("is_body_weight"));
                extdata.setRounds(exJsonObject.optString("rounds"));
                extdata.setRep_or_sec(exJsonObject.optString("rep_or_sec"));
                extdata.setBody_part(exJsonObject.optString("body_part"));
                extdata.setAttachmentType(exJsonObject.optString("attachmentType"));
                extdata.setImage(exJsonObject.optString("image"));
                extdata.setVideo(exJsonObject.optString("video"));
                extdata.setThumbnail(exJsonObject.optString("thumbnail"));

                list.add(extdata);
            }
            wktData.setExerciseList(list);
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
