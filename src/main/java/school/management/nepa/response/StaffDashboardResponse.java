/*
 * Maps a staff dashboard reply in one pass: four count objects, a message, a Boolean result, a
 * thought of the day, and two lists for notices and upcoming events. Each count sits one level
 * down inside its own wrapper object, so a total is read as, for example, Classes.totalClasses,
 * and the wrapper itself is null when its key is missing.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffDashboardResponse {
    /**
     * Gson's string adapter also accepts JSON numbers, so "total_class": 12 arrives as the string
     * "12".
     */
    @SerializedName("dashboard_totalclass")
    @Expose
    public ClassDetails Classes;
    @SerializedName("dashboard_totalleave")
    @Expose
    public LeaveDetails Leave;
    @SerializedName("dashboard_totalpresent")
    @Expose
    public PresentDetails Presents;
    @SerializedName("dashboard_totalstudent")
    @Expose
    public StudentDetails Students;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("result")
    @Expose
    public Boolean result;
    /**
     * The JSON key is matched exactly as written, so the server must send "today_thounght" for
     * this field to fill.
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

    public class TodayThounght {
        @SerializedName("thought")
        @Expose
        public String thought;
    }

    public class Notice {
        @SerializedName("short_text")
        @Expose
        public String shortText;

    }

    public class ClassDetails {
        @SerializedName("total_class")
        @Expose
        public String totalClasses;

    }

    public class LeaveDetails {

        @SerializedName("total_leave_request")
        @Expose
        public String totalLeaveRequests;

    }

    public class PresentDetails {

        @SerializedName("total_present")
        @Expose
        public String totalPresent;

    }

    public class StudentDetails {

        @SerializedName("total_student")
        @Expose
        public String totalStudents;

    }

    public class UpcomingEvent {
        @SerializedName("event_name")
        @Expose
        public String eventName;
        @SerializedName("event_date")
        @Expose
        public String eventDate;

    }

}
