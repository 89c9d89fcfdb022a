/*
 * Maps the reply to an assignment submission: a message plus a Boolean result that stays null when
 * the key is absent.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitAssignmnetResponse {
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("result")
    @Expose
    public Boolean result;
}
