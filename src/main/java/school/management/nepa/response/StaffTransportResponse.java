/*
 * Maps a staff transport reply: a message, a Boolean result and one TransportDetails object with
 * the employee's name, father's name, designation, route, pickup point, course, paid or free flag
 * and amount.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffTransportResponse {
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("result")
    @Expose
    public Boolean result;
    @SerializedName("transport_details")
    @Expose
    public TransportDetails transportDetails;

    public class TransportDetails {
        @SerializedName("emp_name")
        @Expose
        public String empName;
        @SerializedName("emp_father_name")
        @Expose
        public String fatherName;
        @SerializedName("emp_designation")
        @Expose
        public String designation;
        @SerializedName("route")
        @Expose
        public String route;
        @SerializedName("pickup")
        @Expose
        public String pickup;
        @SerializedName("course")
        @Expose
        public String course;
        /**
         * The paid/free flag and the amount are strings, so the amount must be parsed before any
         * arithmetic.
         */
        @SerializedName("paid_free")
        @Expose
        public String paidFree;
        @SerializedName("amount")
        @Expose
        public String amount;

    }
}
