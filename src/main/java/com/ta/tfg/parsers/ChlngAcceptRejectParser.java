/*
 * Parses the raw response string of a challenge list into a flat list of models: one
 * ChallangeAcceptRejectModle per entry in "Result", or a single Error entry. Unlike the other
 * parsers here, the String overload does the work, while the JSONObject and JSONArray overloads
 * return null. A call that does not throw therefore returns a non-empty list, and failure shows as
 * an Error element.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.ChallangeAcceptRejectModle;
import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChlngAcceptRejectParser implements Parser<IModel> {

    @Override
    public IModel parse(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public Collection<IModel> parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<IModel> parse(String resp) throws JSONException {
        ArrayList<IModel> challangeList = new ArrayList<>();
        // A malformed string throws JSONException here, before any model is created.
        JSONObject obj = new JSONObject(resp);
        // An empty result is reported as an error carrying the server message
        if (obj.getBoolean("Success") && obj.getJSONArray("Result").length() > 0) {
            // Because && short-circuits, "Result" is only read when "Success" is true. A failure
            // response without "Result" still reaches the Error branch, but a missing "Success"
            // throws.
            JSONArray arr = obj.getJSONArray("Result");
            for (int i = 0; i < arr.length(); i++) {
                // Every field is read with optString, so a missing key leaves that field as an
                // empty string and never aborts the loop. Flags such as "is_live" and "isFriend"
                // are kept as strings.
                JSONObject friendResponse = arr.getJSONObject(i);
                ChallangeAcceptRejectModle challange = new ChallangeAcceptRejectModle();
                challange.setIs_live(friendResponse.optString("is_live"));
                challange.setDescription(friendResponse.optString("description"));
                challange.setIs_rep_type_challenge(friendResponse.optString("is_rep_type_challenge"));
                challange.setRep_type(friendResponse.optString("rep_type"));
                challange.setCardioType(friendResponse.optString("cardioType"));
                challange.setDistance(friendResponse.optString("Distance"));
                challange.setLevel(friendResponse.optString("level"));
                challange.setIsFriend(friendResponse.optString("isFriend"));
                challange.setChallegedTime(friendResponse.optString("challegedTime"));
                challange.setChallengedOn(friendResponse.optString("challengedOn"));
                challange.setChallengeId(friendResponse.optString("challengeId"));
                challange.setWorkoutId(friendResponse.optString("workoutId"));
                challange.setChallengeById(friendResponse.optString("challengeById"));
                challange.setChallengeByName(friendResponse.optString("challengeByName"));
                challange.setChallengerImage(friendResponse.optString("challengerImage"));
                challange.setWorkoutName(friendResponse.optString("workoutName"));
                challange.setCategoryID(friendResponse.optString("categoryId"));
                challange.setProfileThumbImage(friendResponse.optString("profile_image_thumb"));
                challangeList.add(challange);
            }
        } else {
            com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
            // A missing "Message" throws JSONException, so the caller gets an exception rather
            // than the list.
            error.setError(obj.getString("Message"));
            challangeList.add(error);
        }
        return challangeList;
    }
}
