/*
 * Maps a student transport reply: a message, a Boolean result and one TransportDetails object with
 * pickup point, student details, current year, amount, semester, course, father's name and vehicle
 * id.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportResponse {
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

        @SerializedName("pickup_point")
        @Expose
        public String pickupPoint;
        /**
         * Student details arrive as a single string, not a nested object, so any inner structure
         * is left to the caller.
         */
        @SerializedName("student_details")
        @Expose
        public String studentDetails;
        @SerializedName("current_year")
        @Expose
        public String currentYear;
        @SerializedName("amount")
        @Expose
        public String amount;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("course")
        @Expose
        public String course;
        @SerializedName("father_name")
        @Expose
        public String fatherName;
        @SerializedName("vehicle_id")
        @Expose
        public String vehicleId;

    }
}
