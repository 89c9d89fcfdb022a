/*
 * Holds the parsed body of a re-checking details reply: Gson reads the top-level
 * "rechecking_details" array into a list of RecheckingDetail objects, each carrying plain string
 * fields copied from the matching JSON keys.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReCheckingResponse {
    /**
     * Stays null when the key is absent from the JSON, because Gson only assigns fields whose keys
     * it finds; an empty array gives an empty list instead.
     */
    @SerializedName("rechecking_details")
    @Expose
    public List<RecheckingDetail> recheckingDetails = null;

    public class RecheckingDetail {
        @SerializedName("student_name")
        @Expose
        public String studentName;
        @SerializedName("course")
        @Expose
        public String course;
        @SerializedName("exam_date")
        @Expose
        public String examDate;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("exam_type")
        @Expose
        public String examType;
        @SerializedName("father_name")
        @Expose
        public String fatherName;
        @SerializedName("request_date")
        @Expose
        public String requestDate;
        @SerializedName("exam_name")
        @Expose
        public String examName;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("subject")
        @Expose
        public String subject;

    }
}
