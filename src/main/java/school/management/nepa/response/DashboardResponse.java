/*
 * Decodes the dashboard payload in one pass: a result1 flag and msg at the top, then a single
 * student_details object, a single today_thounght object and two arrays, notice and
 * upcoming_events, each turned into its own nested class. Any part whose key is missing stays
 * null, so each part needs its own null check.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardResponse {

    /**
     * A Boolean wrapper, so an absent result1 key yields null rather than false.
     */
    @SerializedName("result1")
    @Expose
    public Boolean result1;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("student_details")
    @Expose
    public StudentDetails studentDetails;
    /**
     * The key is spelled today_thounght, and the JSON must use this exact spelling.
     */
    @SerializedName("today_thounght")
    @Expose
    public TodayThounght todayThounght;
    @SerializedName("notice")
    @Expose
    public List<Notice> notice = null;
    @SerializedName("upcoming_events")
    @Expose
    public List<UpcomingEvent> upcomingEvents = null;

    public class Notice {

        @SerializedName("short_text")
        @Expose
        public String shortText;

    }

    public class StudentDetails {

        @SerializedName("ac_session")
        @Expose
        public String acSession;
        @SerializedName("addmission_no")
        @Expose
        public String addmissionNo;
        @SerializedName("mobile_no")
        @Expose
        public String mobileNo;
        @SerializedName("student_image")
        @Expose
        public String studentImage;

    }

    public class TodayThounght {

        @SerializedName("thought")
        @Expose
        public String thought;

    }

    public class UpcomingEvent {

        @SerializedName("event_date")
        @Expose
        public String eventDate;
        @SerializedName("event_name")
        @Expose
        public String eventName;

    }

}
