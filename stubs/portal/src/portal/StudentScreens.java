// A small stand-in for the school portal server, written for this project: the scripts of the
// student screens (dashboard, notices, fees, transport, time table, syllabus, gallery, LMS, attendance, mess, profile, password).
package portal;

import static portal.Data.find;
import static portal.Data.fullName;
import static portal.Data.obj;
import static portal.Data.pick;
import static portal.Data.str;
import static portal.Data.table;
import static portal.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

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
                String subject = str(row, "subject");
                days.add(obj("date", str(row, "attendence_date"), "status", str(row, "status"),
                        "course_details", className(str(row, "dept_code"), str(row, "branch_code"))
                                + (subject.isEmpty() ? "" : ", " + subject)));
            }
            return list("attendence_details", days);
        });
        // DashBoardFragment: stu_reg_id. Notices newest first, events from today on, soonest first (ListActivity
        // shows them all), either list possibly empty; the thought is the latest one dated up to today. The staff
        // dashboard reads the same notices and events tables.
        s.student("dashboard.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            if (student == null) return obj("result1", false, "msg", "Student not found");
            String today = LocalDate.now().toString();
            JsonObject answer = obj("result1", true, "msg", "",
                    "student_details", obj("addmission_no", str(student, "stu_barcode"),
                            "ac_session", sessionName(str(student, "ac_session")),
                            "mobile_no", str(student, "mobile_no"), "student_image", str(student, "file1")),
                    "today_thounght", obj("thought", table("thoughts").stream()
                            .filter(t -> str(t, "thought_date").compareTo(today) <= 0)
                            .max(Comparator.comparing(t -> str(t, "thought_date")))
                            .map(t -> str(t, "thought")).orElse("")));
            List<JsonObject> notices = sorted(table("notices"), "notice_date", true);
            answer.add("notice", array(notices, "short_text"));
            List<JsonObject> events = sorted(table("events"), "event_date", false).stream()
                    .filter(e -> str(e, "event_date").compareTo(today) >= 0).collect(Collectors.toList());
            answer.add("upcoming_events", array(events, "event_name", "event_date"));
            return answer;
        });
        // FeeDetailFragment: stu_reg_id. Per head (academic, hostel, bus, mess, other) the fees due less the
        // payments made; the due date and fine of the heads still owed.
        s.student("fees_details.php", r -> {
            String id = r.param("stu_reg_id");
            JsonObject student = find("students", "stu_reg_id", id);
            List<JsonObject> fees = where("fees", "stu_reg_id", id);
            if (student == null || fees.isEmpty()) return obj("result", false, "msg", "No fee details found");
            JsonObject details = obj("stu_details", fullName(student), "Father", str(student, "father_name"),
                    "Course", className(str(student, "course_id"), str(student, "branch_id")), "Semester", str(student, "semester"));
            String[][] keys = {{"academic", "academic_fee_due", "academic_paid_fee", "academic_balance_fee"},
                    {"hostel", "hostel_total_fee", "hostel_paid_fee", "hostel_balance_fee"},
                    {"bus", "bus_fee_due", "bus_paid_fee", "bus_balance_fee"},
                    {"mess", "mess_fee_due", "mess_paid_fee", "mess_balance_fee"},
                    {"other", "other_charge_due", "other_paid_fee", "other_balance_fee"}};
            long totalDue = 0, totalPaid = 0, fine = 0;
            String dueDate = "";
            for (String[] head : keys) {
                long due = 0, paid = 0;
                for (JsonObject fee : where("fees", "stu_reg_id", id, "head", head[0])) due += amount(fee);
                for (JsonObject pay : where("fee_payments", "stu_reg_id", id, "head", head[0])) paid += amount(pay);
                if (due > paid) {
                    for (JsonObject fee : where("fees", "stu_reg_id", id, "head", head[0])) {
                        fine += Long.parseLong(str(fee, "fine"));
                        if (dueDate.isEmpty() || str(fee, "due_date").compareTo(dueDate) < 0) dueDate = str(fee, "due_date");
                    }
                }
                details.addProperty(head[1], String.valueOf(due));
                details.addProperty(head[2], String.valueOf(paid));
                details.addProperty(head[3], String.valueOf(due - paid));
                totalDue += due;
                totalPaid += paid;
            }
            details.addProperty("total_fee_due", String.valueOf(totalDue));
            details.addProperty("total_paid_fee", String.valueOf(totalPaid));
            details.addProperty("total_balance_fee", String.valueOf(totalDue - totalPaid));
            details.addProperty("Due_Date", dueDate);
            details.addProperty("fine", String.valueOf(fine));
            return obj("result", true, "msg", "", "fee_details", details);
        });
        // TransPortFragment (student): stu_reg_id
        s.student("transport.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            JsonObject bus = find("student_transport", "stu_reg_id", r.param("stu_reg_id"));
            if (student == null || bus == null) return obj("result", false, "msg", "No transport assigned");
            JsonObject details = studentDetails(student);
            details.add("father_name", student.get("father_name"));
            for (String field : new String[] {"vehicle_id", "pickup_point", "amount"}) details.add(field, bus.get(field));
            return obj("result", true, "msg", "", "transport_details", details);
        });
        // TimeTableFragment: course_id, branch_id (semester, ac_session). Slot times of the course (slot 4 the
        // break) and per day the subjects and teachers of class periods 1-7 ("" where none).
        s.student("time_table.php", r -> {
            String course = r.param("course_id"), branch = r.param("branch_id");
            if (where("time_table", "dept_code", course, "branch_code", branch).isEmpty()) return null;
            JsonObject times = new JsonObject();
            String breakName = "";
            for (JsonObject slot : where("periods", "dept_code", course)) {
                times.add("time_peroid" + str(slot, "slot"), slot.get("time"));
                if (slot.has("break")) breakName = str(slot, "break");
            }
            JsonObject answer = obj("time_table", times);
            for (String day : new String[] {"MON", "TUE", "WED", "THU", "FRI", "SAT"}) {
                JsonObject periods = obj("break", breakName);
                for (int p = 1; p <= 7; p++) {
                    List<JsonObject> held = where("time_table", "dept_code", course, "branch_code", branch, "day", day, "period", "" + p);
                    JsonObject entry = held.isEmpty() ? null : held.get(0);
                    JsonObject subject = entry == null ? null : find("subjects", "subject_id", str(entry, "subject_id"));
                    JsonObject teacher = entry == null ? null : find("staff", "emp_id", str(entry, "emp_id"));
                    periods.addProperty("subject_name" + p, subject == null ? "" : str(subject, "subject_name"));
                    periods.addProperty("faculty_name" + p, teacher == null ? "" : str(teacher, "emp_name"));
                }
                answer.add("time_table_days" + day, periods);
            }
            return answer;
        });
        // SyllabusFragment: course_id, branch_id, semester, ac_session. The class's subjects, their chapters and
        // the chapters' topics (SyllabusAdapter joins them by subject_id and chapter_id).
        s.student("syllabus.php", r -> {
            String course = r.param("course_id"), branch = r.param("branch_id");
            List<JsonObject> subjects = where("subjects", "dept_code", course, "branch_code", branch);
            if (subjects.isEmpty()) return null;
            JsonArray syllabus = new JsonArray(), chapters = new JsonArray(), topics = new JsonArray();
            JsonObject branchRow = find("branches", "branch_code", branch);
            for (JsonObject subject : subjects) {
                syllabus.add(obj("subject_id", str(subject, "subject_id"), "subject_name", str(subject, "subject_name"),
                        "Course", className(course, ""), "branch_name", branchRow == null ? "" : str(branchRow, "branch_name"),
                        "ac_session", sessionName(r.param("ac_session")), "semester", String.valueOf(r.param("semester"))));
                for (JsonObject chapter : where("chapters", "subject_id", str(subject, "subject_id"))) {
                    chapters.add(chapter);
                    for (JsonObject topic : where("topics", "chapter_id", str(chapter, "chapter_id"))) topics.add(topic);
                }
            }
            return obj("syllabus_details", syllabus, "chapter_details", chapters, "topic_details", topics);
        });
        // LMSFragment: no parameters. An item with no image has HTML in its description (shown in a WebView).
        s.student("lms.php", r -> list("lms_details", table("lms")));
        // MessFacilityFragment (student): stu_reg_id
        s.student("mess.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            JsonObject member = find("student_mess", "stu_reg_id", r.param("stu_reg_id"));
            if (student == null || member == null) return obj("result", false, "msg", "You are not registered for the mess");
            JsonObject details = studentDetails(student);
            details.add("father_name", student.get("father_name"));
            details.add("status", member.get("status"));
            return obj("result", true, "msg", "", "mess_details", details);
        });
        // MessAttendenceFragment (student): stu_reg_id
        s.student("mess_attendence_details.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            JsonArray days = new JsonArray();
            for (JsonObject day : where("mess_attendance", "stu_reg_id", r.param("stu_reg_id"))) {
                JsonObject row = studentDetails(student);
                row.add("father_name", student.get("father_name"));
                row.add("attendence_date", day.get("attendence_date"));
                row.add("attendence_status", day.get("status"));
                days.add(row);
            }
            return list("mess_attendence", days);
        });
        // ProfileSettingActivity (student): stu_reg_id
        s.student("profile.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            if (student == null) return null;
            JsonObject profile = pick(student, "stu_reg_id", "user_id", "f_name", "m_name", "l_name", "stu_p_address",
                    "father_name", "mother_name", "mobile_no", "stu_email", "course_id", "branch_id", "current_year",
                    "file1", "student_category");
            profile.add("semister", student.get("semester"));
            profile.addProperty("academic_session", sessionName(str(student, "ac_session")));
            profile.addProperty("course", className(str(student, "course_id"), str(student, "branch_id")));
            JsonArray rows = new JsonArray();
            rows.add(profile);
            return obj("profile_details", rows);
        });
        // ChangePasswordActivity (student): stu_reg_id, oldpass, newpass; the new password is what login.php checks
        s.student("change_password.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            if (student == null || !str(student, "user_pass").equals(r.param("oldpass"))) {
                return obj("result", false, "msg", "Old password is incorrect");
            }
            student.addProperty("user_pass", r.param("newpass"));
            return obj("result", true, "msg", "Password changed successfully");
        });
    }

    private static long amount(JsonObject row) {
        return Long.parseLong(str(row, "amount"));
    }

    /** The name, class, year and semester fields the transport and mess answers share. */
    private static JsonObject studentDetails(JsonObject student) {
        return obj("student_details", fullName(student),
                "course", className(str(student, "course_id"), str(student, "branch_id")),
                "current_year", str(student, "current_year"), "semester", str(student, "semester"));
    }

    private static String sessionName(String yearCode) {
        JsonObject session = find("sessions", "year_code", yearCode);
        return session == null ? "" : str(session, "year_name");
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String field, boolean newestFirst) {
        Comparator<JsonObject> order = Comparator.comparing(row -> str(row, field));
        return rows.stream().sorted(newestFirst ? order.reversed() : order).collect(Collectors.toList());
    }

    private static JsonArray array(List<JsonObject> rows, String... fields) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(pick(row, fields));
        return array;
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
        return (c == null ? "" : str(c, "dept_name")) + (b == null ? "" : " " + str(b, "branch_name"));
    }
}
