// A small stand-in for the school portal server, written for this project: the scripts of the
// staff screens (homework, attendance taking and viewing, marks entry).
package portal;

import static portal.Data.blank;
import static portal.Data.find;
import static portal.Data.nextId;
import static portal.Data.obj;
import static portal.Data.pick;
import static portal.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class StaffClasses {

    static void register(PortalServer s) {
        // the class → section → session spinners (the course list is the same for every caller)
        s.staff("course_details.php", r -> list("course_data", Data.table("courses"), c -> pick(c, "dept_code", "dept_name")));
        s.staff("branch_details.php", r -> list("branch_data", where("branches", "dept_code", r.param("dept_code")),
                b -> pick(b, "branch_code", "branch_name")));
        s.staff("academic_session_details.php", r -> list("ac_session", where("sessions", "dept_code", r.param("dept_code")),
                y -> pick(y, "year_code", "year_name")));

        // HomeworkFragment: the image comes as a base64 field upload_image ("" for none) or as a multipart file
        s.staff("upload_homework.php", r -> {
            String name = r.param("home_work_name");
            if (blank(r.param("dept_code")) || blank(r.param("branch_code")) || blank(r.param("year_code")) || blank(name)) {
                return obj("result", false, "msg", "Class, section, session and homework name are required");
            }
            String id = nextId("assignments", "homework_id");
            byte[] image = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (image == null && !blank(r.param("upload_image"))) {
                image = Base64.getMimeDecoder().decode(r.param("upload_image"));
            }
            String file = "";
            if (image != null) {
                file = "homework_" + id + ".jpg";
                PortalServer.keepFile(file, image);
            }
            Data.add("assignments", obj("homework_id", id, "exam_name", name, "dept_code", r.param("dept_code"),
                    "branch_code", r.param("branch_code"), "year_code", r.param("year_code"),
                    "last_submission_date", r.param("last_submission_date"), "assign_date", r.param("today_date"),
                    "staff_login_id", r.param("staff_login_id"), "file", file));
            return obj("result", true, "msg", "Homework uploaded successfully");
        });
        // ViewHomeworkFragment: what this staff member has set
        s.staff("upload_assignment_details.php", r -> list("assignment_details",
                where("assignments", "staff_login_id", r.param("staff_login_id")), a -> obj(
                        "ac_session", field("sessions", "year_code", a, "year_name"),
                        "dept_name", field("courses", "dept_code", a, "dept_name"),
                        "section", field("branches", "branch_code", a, "branch_name"),
                        "exam_name", a.get("exam_name").getAsString(),
                        "last_submission_date", a.get("last_submission_date").getAsString())));
        // SubmittedHomeworkFragment: the submissions to this staff member's homework; a row's homework_id is the
        // submission's id, which dlt_submitted_homework.php removes
        s.staff("submitted_homework_details.php", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : where("assignments", "staff_login_id", r.param("staff_login_id"))) {
                for (JsonObject sub : where("submissions", "homework_id", a.get("homework_id").getAsString())) {
                    JsonObject student = find("students", "stu_reg_id", sub.get("stu_reg_id").getAsString());
                    rows.add(obj("homework_id", sub.get("submit_id").getAsString(),
                            "f_name", student.get("f_name").getAsString(), "m_name", student.get("m_name").getAsString(),
                            "l_name", student.get("l_name").getAsString(),
                            "course", field("courses", "dept_code", a, "dept_name"),
                            "section", field("branches", "branch_code", a, "branch_name"),
                            "ac_session", field("sessions", "year_code", a, "year_name"),
                            "exam_name", a.get("exam_name").getAsString(), "assign_date", a.get("assign_date").getAsString(),
                            "submission_date", sub.get("submission_date").getAsString()));
                }
            }
            return list("submitted_home_work", rows, row -> row);
        });
        s.staff("dlt_submitted_homework.php", r -> {
            boolean removed = Data.table("submissions").removeIf(sub -> sub.get("submit_id").getAsString().equals(r.param("homework_id")));
            return removed ? obj("result", true, "msg", "Submitted homework deleted")
                    : obj("result", false, "msg", "No such submitted homework");
        });

        // TakeAttendanceFragment → MarkAttendenceDetailsFragment
        s.staff("students_list_attendance.php", r -> list("student_details", classStudents(r.param("dept_code"),
                r.param("branch_code"), r.param("year_code")), st -> pick(st, "f_name", "m_name", "l_name", "stu_barcode")));
        // student_attendence: the present students' barcodes, comma-joined; the class's others are absent.
        // Taking a day's attendance again replaces that day's rows.
        s.staff("take_attendance.php", r -> {
            List<JsonObject> students = classStudents(r.param("dept_code"), r.param("branch_code"), r.param("year_code"));
            String date = r.param("attendence_date");
            if (students.isEmpty() || blank(date)) return obj("result", false, "msg", "No students in this class");
            List<String> present = List.of(String.valueOf(r.param("student_attendence")).split(","));
            for (JsonObject st : students) {
                String id = st.get("stu_reg_id").getAsString();
                Data.table("attendance").removeIf(a -> id.equals(a.get("stu_reg_id").getAsString())
                        && date.equals(a.get("attendence_date").getAsString()));
                Data.add("attendance", obj("stu_reg_id", id, "stu_barcode", st.get("stu_barcode").getAsString(),
                        "dept_code", r.param("dept_code"), "branch_code", r.param("branch_code"), "year_code", r.param("year_code"),
                        "subject", "", "attendence_date", date,
                        "status", present.contains(st.get("stu_barcode").getAsString()) ? "Present" : "Absent",
                        "taken_by", r.param("staff_login_id")));
            }
            return obj("result", true, "msg", "Attendance submitted for " + students.size() + " students");
        });
        // ViewAttendanceFragment: class, section and a date range (yyyy-MM-dd, so the strings compare as dates)
        s.staff("student_attendance_details.php", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : where("attendance", "dept_code", r.param("dept_code"), "branch_code", r.param("branch_code"))) {
                String date = a.get("attendence_date").getAsString();
                if (date.compareTo(r.param("start_date")) < 0 || date.compareTo(r.param("end_date")) > 0) continue;
                JsonObject st = find("students", "stu_reg_id", a.get("stu_reg_id").getAsString());
                JsonObject row = pick(st, "f_name", "m_name", "l_name", "father_name");
                row.addProperty("course", field("courses", "dept_code", a, "dept_name"));
                row.addProperty("branch_name", field("branches", "branch_code", a, "branch_name"));
                row.addProperty("attendence_date", date);
                row.addProperty("p_attendence_name", a.get("status").getAsString());
                JsonObject staff = find("staff", "emp_id", a.get("taken_by").getAsString());
                row.addProperty("attendance_taken_by", staff == null ? a.get("taken_by").getAsString() : staff.get("emp_name").getAsString());
                rows.add(row);
            }
            return list("attendance_details", rows, row -> row);
        });

        // MarksEntryFragment: the subjects that have exams for the class and section, a subject's exams in a
        // session, the students of an exam's class
        s.staff("exam_subject_details.php", r -> {
            Map<String, JsonObject> subjects = new LinkedHashMap<>();
            for (JsonObject e : where("exams", "dept_code", r.param("course"), "branch_code", r.param("section"))) {
                subjects.putIfAbsent(e.get("subject_id").getAsString(), obj("subject_id", e.get("subject_id").getAsString(),
                        "subject_name", e.get("subject").getAsString()));
            }
            return list("exam_subject_detail", new ArrayList<>(subjects.values()), sub -> sub);
        });
        s.staff("subject_exam.php", r -> list("exam_name_details",
                where("exams", "subject_id", r.param("subject_id"), "year_code", r.param("academic_session")), e -> obj(
                        "exam_id", e.get("exam_id").getAsString(), "subject_name", e.get("subject").getAsString(),
                        "exam_name", e.get("exam_name").getAsString(), "exam_date", e.get("exam_date").getAsString())));
        s.staff("exam_attend_studentlist.php", r -> {
            List<JsonObject> exam = where("exams", "exam_id", r.param("exam_id"), "subject_id", r.param("subject_id"));
            if (exam.isEmpty()) return null;
            JsonObject e = exam.get(0);
            return list("examtaken_studentlist", classStudents(e.get("dept_code").getAsString(),
                    e.get("branch_code").getAsString(), e.get("year_code").getAsString()), st -> {
                        JsonObject row = pick(st, "f_name", "m_name", "l_name", "stu_barcode", "stu_reg_id");
                        row.add("student_id", st.get("stu_reg_id"));
                        return row;
                    });
        });
        // MarksEntryDetailFragment: student_id, exam_marks_entry (theory) and practical_marks_entry are comma lists,
        // each begun by a comma, matched by position; marks given again replace the student's earlier ones
        s.staff("submit_marks.php", r -> {
            String examId = r.param("exam_id");
            String[] ids = items(r.param("student_id"));
            String[] theory = items(r.param("exam_marks_entry"));
            String[] practical = items(r.param("practical_marks_entry"));
            if (find("exams", "exam_id", examId) == null || ids.length == 0) {
                return obj("result", false, "msg", "No marks to submit");
            }
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                Data.table("marks").removeIf(m -> examId.equals(m.get("exam_id").getAsString())
                        && id.equals(m.get("stu_reg_id").getAsString()));
                Data.add("marks", obj("exam_id", examId, "stu_reg_id", id, "theory", i < theory.length ? theory[i] : "",
                        "practical", i < practical.length ? practical[i] : ""));
            }
            return obj("result", true, "msg", "Marks submitted for " + ids.length + " students");
        });
    }

    /** The answer {"result": true, key: [rows]}, or null (the body `null`) when there are none. */
    private static JsonElement list(String key, List<JsonObject> rows, Function<JsonObject, JsonObject> shape) {
        if (rows.isEmpty()) return null;
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(shape.apply(row));
        return obj("result", true, key, array);
    }

    private static List<JsonObject> classStudents(String classId, String sectionId, String sessionId) {
        return where("students", "course_id", String.valueOf(classId), "branch_id", String.valueOf(sectionId),
                "ac_session", String.valueOf(sessionId));
    }

    /** The named field of the base-table row whose key matches the row's value of that key ("" if none). */
    private static String field(String table, String key, JsonObject row, String name) {
        JsonObject found = find(table, key, row.get(key).getAsString());
        return found == null ? "" : found.get(name).getAsString();
    }

    private static String[] items(String list) {
        if (blank(list)) return new String[0];
        return (list.startsWith(",") ? list.substring(1) : list).split(",", -1);
    }
}
