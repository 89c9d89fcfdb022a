/*
 * Decodes an employee attendance listing: a result flag and msg, then the myattendance_list array
 * as MyAttendanceDetail rows with name, father's name, department, designation, date and status.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyAttendanceResponse {

    /**
     * A Boolean wrapper, so it is null when result is absent.
     */
    @SerializedName("result")
    @Expose
    public Boolean result;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("myattendance_list")
    @Expose
    public List<MyAttendanceDetail> myAttendanceDetail;

    public class MyAttendanceDetail {

        @SerializedName("emp_name")
        @Expose
        public String empName;
        /**
         * fatherName is filled from the key emp_father_nam, spelled exactly so.
         */
        @SerializedName("emp_father_nam")
        @Expose
        public String fatherName;
        @SerializedName("emp_dept")
        @Expose
        public String empDept;
        @SerializedName("emp_designation")
        @Expose
        public String designation;
        @SerializedName("attendance_date")
        @Expose
        public String attendanceDate;
        @SerializedName("attendance_status")
        @Expose
        public String attendanceStatus;

    }

}
