// A small stand-in for the school portal server, written for this project: the scripts of the
// student screens, part 1 (dashboard, notices, fees, transport, time table, syllabus, gallery, LMS, attendance, mess, profile, password).
package portal;

import static portal.Data.find;
import static portal.Data.obj;
import static portal.Data.pick;
import static portal.Data.table;
import static portal.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class StudentScreens {

    static void register(PortalServer s) {
        // GallaryFragment (student and staff drawers): no parameters
        s.student("gallery.php", r -> list("gallery_details", table("gallery")));
        // AttendenceFragment: stu_reg_id. The attendance table holds one row per student per day:
        // {"stu_reg_id","stu_barcode","dept_code","branch_code","year_code","subject" (may be ""),
        //  "attendence_date" (yyyy-MM-dd),"status" ("Present"/"Absent"),"taken_by" (emp_id)}
        s.student("attendence.php", r -> {
            JsonArray days = new JsonArray();
            for (JsonObject row : where("attendance", "stu_reg_id", r.param("stu_reg_id"))) {
                String subject = row.get("subject").getAsString();
                days.add(obj("date", row.get("attendence_date").getAsString(), "status", row.get("status").getAsString(),
                        "course_details", className(row.get("dept_code").getAsString(), row.get("branch_code").getAsString())
                                + (subject.isEmpty() ? "" : ", " + subject)));
            }
            return list("attendence_details", days);
        });
    }

    /** {key: rows}, or null (the body `null`) when there are none. */
    private static JsonElement list(String key, Iterable<? extends JsonElement> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement row : rows) array.add(row);
        return array.size() == 0 ? null : obj(key, array);
    }

    /** "Class 9 Section A" from a course (dept_code) and a section (branch_code). */
    private static String className(String course, String branch) {
        JsonObject c = find("courses", "dept_code", course);
        JsonObject b = find("branches", "branch_code", branch);
        return (c == null ? "" : c.get("dept_name").getAsString()) + (b == null ? "" : " " + b.get("branch_name").getAsString());
    }
}
