/*
 * Decodes re-appearing exam requests from the repairing_request_list array, each naming the
 * student, father, course, semester, exam, exam type, subject, exam date, request date and a
 * description, all as Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReApperingResponse {

    /**
     * The JSON key and field use the spelling repairing while the class name uses ReAppering, and
     * the key must match exactly.
     */
    @SerializedName("repairing_request_list")
    @Expose
    public List<RepairingRequestList> repairingRequestList = null;

    public class RepairingRequestList {

        @SerializedName("student_name")
        @Expose
        public String studentName;
        @SerializedName("father_name")
        @Expose
        public String fatherName;
        @SerializedName("course")
        @Expose
        public String course;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("exam_name")
        @Expose
        public String examName;
        @SerializedName("exam_type")
        @Expose
        public String examType;
        @SerializedName("subject")
        @Expose
        public String subject;
        /**
         * exam_date and request_date are separate unparsed Strings, and nothing here orders or
         * compares them.
         */
        @SerializedName("exam_date")
        @Expose
        public String examDate;
        @SerializedName("request_date")
        @Expose
        public String requestDate;
        @SerializedName("description")
        @Expose
        public String description;

    }

}
