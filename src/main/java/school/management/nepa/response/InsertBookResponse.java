/*
 * Holds the reply to a book insertion: a Boolean result, which is null when missing, and a msg
 * string.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertBookResponse {

    @SerializedName("result")
    @Expose
    public Boolean result;
    @SerializedName("msg")
    @Expose
    public String msg;

}
