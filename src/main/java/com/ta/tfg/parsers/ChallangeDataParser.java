/*
 * Turns a single-challenge JSON response into a ChallangeData model, or into an Error model when
 * the response does not report success. Only the JSONObject overload builds a model; the array and
 * string overloads return null.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.ChallangeData;
import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallangeDataParser implements Parser<IModel> {

    @Override
    public IModel parse(JSONObject json) throws JSONException {

        IModel dataModel;
        // optBoolean yields false when "Success" is missing or not a boolean, so such responses
        // take the Error branch instead of throwing.
        boolean status = json.optBoolean("Success");

        if (status) {
            JSONObject mainJosn = json.getJSONObject("Result");

            ChallangeData chlngData = new ChallangeData();
            dataModel = chlngData;
            // Each field read with getString is required: a missing key throws JSONException and
            // no model is returned. The "GivenTo" keys fill the user fields and the "GivenBy" keys
            // fill the opponent fields.
            chlngData.setUserID(mainJosn.getString("userIdChallengeGivenTo"));
            chlngData.setUserImage(mainJosn.getString("userImageChallengeGivenTo"));
            chlngData.setUserName(mainJosn.getString("challengeGivenToName"));

            chlngData.setOpponentID(mainJosn.getString("userIdChallengeGivenBy"));
            chlngData.setOpponentImg(mainJosn.getString("userImageChallengeGivenBy"));
            chlngData.setOpponentName(mainJosn.getString("challengeGivenByName"));

            chlngData.setChallangeType(mainJosn.getString("ChallengeType"));
            chlngData.setDistance(mainJosn.getString("Distance"));
            chlngData.setTime(mainJosn.getString("Time"));
            chlngData.setWorkoutID(mainJosn.getString("workoutId"));
            // Any nonzero "IsLive", such as 1 or 2, marks the challenge live, and 0 marks it not
            // live.
            chlngData.setLive(mainJosn.getInt("IsLive") != 0);
            chlngData.setWorkoutDesc(mainJosn.getString("description"));

            // This is the one optional field here, and it becomes an empty string when absent.
            chlngData.setProfileThumbImage(mainJosn.optString("profile_image_thumb_by"));
        } else {
            com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
            dataModel = error;
            // With no "Message" the error text is an empty string.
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
