/*
 * Maps the "time_table" array into TimeTable entries, each describing one schedule's session,
 * course, branch, semester, date range, first class time, period and break counts, period duration
 * and a view id.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeTableResponse {
    @SerializedName("time_table")
    @Expose
    public List<TimeTable> timeTable = null;

    public class TimeTable {
        @SerializedName("start_from")
        @Expose
        public String startFrom;
        @SerializedName("academic_session")
        @Expose
        public String academicSession;
        @SerializedName("start_class_time")
        @Expose
        public String startClassTime;
        @SerializedName("end_to")
        @Expose
        public String endTo;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("course")
        @Expose
        public String course;
        /**
         * The counts and the duration arrive as strings; a JSON number such as 8 becomes "8", so
         * callers must parse them before arithmetic.
         */
        @SerializedName("no_of_break")
        @Expose
        public String noOfBreak;
        @SerializedName("no_of_period")
        @Expose
        public String noOfPeriod;
        @SerializedName("branch")
        @Expose
        public String branch;
        @SerializedName("duration_of_period")
        @Expose
        public String durationOfPeriod;
        @SerializedName("view_id")
        @Expose
        public String viewId;

    }
}
