/*
 * Maps a reply made of a message and a Boolean outcome flag; a missing "result" key leaves the
 * flag null rather than false.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecheckRequestResponse {
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("result")
    @Expose
    public Boolean result;

}
