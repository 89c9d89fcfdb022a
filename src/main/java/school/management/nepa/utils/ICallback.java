/*
 * Receives the outcome of a network call, either a JSON object, a JSON array or an error reason,
 * each tagged with the request URL.
 */
package school.management.nepa.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ICallback {
    void onCustomServiceResponse(JSONObject response, String major_url);
    void onCustomServiceResponse(JSONArray response, String major_url);

    void onCustomServiceError(String reason, String major_url);


}
