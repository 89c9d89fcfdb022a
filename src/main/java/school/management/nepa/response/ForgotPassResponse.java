/*
 * Holds a forgot-password reply: a Boolean result, which is null if absent, and a msg string.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPassResponse {

    @SerializedName("result")
    @Expose
    public Boolean result;
    @SerializedName("msg")
    @Expose
    public String msg;

}
