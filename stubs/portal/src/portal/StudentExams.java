// A small stand-in for the school portal server, written for this project: the scripts of the
// student screens (exams, re-appear and re-check, assignments, library and book suggestions, complaint),
// and the staff side's book suggestion list.
//
// Tables (data/<name>.json; other scripts read or write the shared ones, so keep their shapes):
// - exams: one exam of one subject for a class/section/session: exam_id, exam_name, exam_type, subject_id, subject,
//   dept_code, branch_code, year_code, exam_date, exam_time_start, exam_time_end, classroom_name, max_marks,
//   emp_id (the exam holder); a row may carry a semester. Read by the exam time tables and the marks entry.
// - marks: exam_id, stu_reg_id, theory, practical (marks entry adds rows). Results, percentages and ranks are
//   computed from marks joined with exams; nothing of them is stored.
// - assignments: homework set by staff: homework_id, exam_name (the homework's name), dept_code, branch_code,
//   year_code, last_submission_date, assign_date, staff_login_id, file; semester only on some rows.
// - submissions: submit_id (unique), homework_id, stu_reg_id, submission_date, file (an uploaded file's name).
// - book_suggestions: suggestion_id, stu_reg_id (a student's) or emp_id (a staff member's), su_item_type,
//   su_item_catagory, su_item_language, item_name, author, su_subject, su_pub_name, su_publication_year, su_edition.
// - item_types (group_master), item_categories (add_book_id, add_book): what a suggestion may name.
// - library_issues: issue_id, stu_reg_id or emp_id, group_master, lib_title, lib_item_issue_date,
//   item_issue_period, due_date.
// - reappear_requests, recheck_requests: request_id, exam_id, subject_id, stu_reg_id, course_id, branch_id,
//   semester, ac_session, description, request_date.
// - complaints: complaint_id, stu_reg_id, complain_time, lost, punished (emp_id), homework, check (subject ids).
package portal;

import static portal.Data.add;
import static portal.Data.find;
import static portal.Data.fullName;
import static portal.Data.nextId;
import static portal.Data.obj;
import static portal.Data.str;
import static portal.Data.table;
import static portal.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

class StudentExams {

    static void register(PortalServer s) {
        // ExamTimeTableFragment: course_id, branch_id, semester, ac_session
        s.student("exam_time_table.php", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject exam : where("exams", "dept_code", r.param("course_id"), "branch_code", r.param("branch_id"),
                    "year_code", r.param("ac_session"))) {
                if (!inSemester(exam, r.param("semester"))) continue;
                JsonObject holder = find("staff", "emp_id", str(exam, "emp_id"));
                rows.add(obj("Course", className(exam), "branch_name", sectionName(exam), "semester", r.param("semester"),
                        "ac_session", sessionName(exam), "subject_name", str(exam, "subject"),
                        "exam_date", str(exam, "exam_date"), "exam_time_start", str(exam, "exam_time_start"),
                        "exam_time_end", str(exam, "exam_time_end"), "classroom", str(exam, "classroom_name"),
                        "exam_holder_name", holder == null ? "" : str(holder, "emp_name"),
                        "exam_holder_designation", holder == null ? "" : str(holder, "emp_designation")));
            }
            return list("exam_time_table_details", rows);
        });
        // ExamResultFragment: stu_reg_id; one row per exam the student has marks in
        s.student("exam_report.php", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject mark : where("marks", "stu_reg_id", r.param("stu_reg_id"))) {
                JsonObject exam = find("exams", "exam_id", str(mark, "exam_id"));
                if (exam == null) continue;
                double obtained = total(mark);
                int rank = 1;
                for (JsonObject other : where("marks", "exam_id", str(mark, "exam_id"))) {
                    if (total(other) > obtained) rank++;
                }
                double max = number(str(exam, "max_marks"));
                rows.add(obj("exam_id", str(exam, "exam_id"), "subject_id", str(exam, "subject_id"),
                        "exam_name", str(exam, "exam_name"), "exam_type", str(exam, "exam_type"),
                        "subject", str(exam, "subject"), "exam_date", str(exam, "exam_date"),
                        "exam_time_start", str(exam, "exam_time_start"), "exam_time_end", str(exam, "exam_time_end"),
                        "total_marks", str(exam, "max_marks"), "obtain_marks", plain(obtained),
                        "percentage", max > 0 ? String.format(Locale.ROOT, "%.2f", obtained * 100 / max) : "",
                        "rank", String.valueOf(rank)));
            }
            return list("exam_report", rows);
        });
        // ExamResultFragment's dialog: exam_id, subject_id, stu_reg_id, ac_session, course_id, branch_id, semester,
        // description
        s.student("repairing.php", r -> request("reappear_requests", r, "Your re-appearing request has been sent"));
        s.student("rechecking_request.php", r -> request("recheck_requests", r, "Your re-checking request has been sent"));
        s.student("repairing_request_list.php", r -> requests("reappear_requests", "repairing_request_list", r.param("stu_reg_id")));
        s.student("rechecking_details.php", r -> requests("recheck_requests", "rechecking_details", r.param("stu_reg_id")));

        // AssignmentFragment: course_id, branch_id, semester, ac_session, stu_reg_id (whose submitted state)
        s.student("assignment.php", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject a : table("assignments")) {
                if (!forClass(a, r)) continue;
                boolean submitted = !where("submissions", "homework_id", str(a, "homework_id"),
                        "stu_reg_id", String.valueOf(r.param("stu_reg_id"))).isEmpty();
                rows.add(obj("assignment_id", str(a, "homework_id"), "assignment_name", str(a, "exam_name"),
                        "Course", className(a), "branch_name", sectionName(a), "ac_session", sessionName(a),
                        "semester", str(a, "semester"), "assign_date", str(a, "assign_date"),
                        "last_submit_date", str(a, "last_submission_date"), "download_assignment", str(a, "file"),
                        "status", submitted ? "Submitted" : "Pending"));
            }
            return list("assignment_details", rows);
        });
        // AssignmentFragment's upload: stu_reg_id, course_id, branch_id, semester, ac_session, assignment_id,
        // assignment (the picked image, Base64); the file is kept so that its name serves it
        s.student("submit_assignment.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            JsonObject a = find("assignments", "homework_id", r.param("assignment_id"));
            if (student == null || a == null || !forClass(a, r) || !same(student, r, "course_id", "branch_id", "semester", "ac_session")) {
                return obj("result", false, "msg", "This assignment is not set for your class");
            }
            String image = r.param("assignment");
            if (image == null || image.trim().isEmpty()) return obj("result", false, "msg", "Please choose a file");
            String id = nextId("submissions", "submit_id");
            String file = "submission_" + id + ".jpg";
            PortalServer.keepFile(file, Base64.getMimeDecoder().decode(image));
            add("submissions", obj("submit_id", id, "homework_id", str(a, "homework_id"), "stu_reg_id", r.param("stu_reg_id"),
                    "submission_date", LocalDate.now().toString(), "file", file));
            return obj("result", true, "msg", "Assignment submitted successfully");
        });

        // IssuedBookFragment (student): stu_reg_id
        s.student("library_details.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            JsonArray rows = new JsonArray();
            for (JsonObject issue : where("library_issues", "stu_reg_id", String.valueOf(r.param("stu_reg_id")))) {
                rows.add(obj("group_master", str(issue, "group_master"), "lib_title", str(issue, "lib_title"),
                        "student_details", student == null ? "" : fullName(student),
                        "lib_item_issue_date", str(issue, "lib_item_issue_date"),
                        "item_issue_period", str(issue, "item_issue_period"), "due_date", str(issue, "due_date")));
            }
            return list("book_issue_details", rows);
        });
        // NewBookFragment: a student's suggestions (stu_reg_id), a staff member's (stu_idd = the staff id)
        s.student("book_suggestion_list.php", r -> suggestions("stu_reg_id", r.param("stu_reg_id")));
        s.student("book_suggestion_detail.php", r -> suggestions("emp_id", r.param("stu_idd")));
        // AddNewBookActivity's spinners (its pageNumber, limit and token are leftovers the portal ignores)
        s.student("book_suggestion_item_type.php", r -> list("item_type_details", copy(table("item_types"))));
        s.student("book_suggestion_item_category.php", r -> list("item_category_details", copy(table("item_categories"))));
        // AddNewBookActivity: stu_reg_id (a student) or user_id (staff), su_item_type, su_item_catagory (its name),
        // su_item_language, item_name, author, su_subject, su_pub_name, su_publication_year, su_edition
        s.student("book_suggestion.php", r -> {
            boolean student = r.param("stu_reg_id") != null;
            String user = student ? r.param("stu_reg_id") : r.param("user_id");
            if (student ? find("students", "stu_reg_id", user) == null : find("staff", "emp_id", user) == null) {
                return obj("result", false, "msg", "Unknown user");
            }
            if (find("item_types", "group_master", r.param("su_item_type")) == null
                    || find("item_categories", "add_book", r.param("su_item_catagory")) == null) {
                return obj("result", false, "msg", "Please choose the item type and category");
            }
            if (r.param("item_name") == null || r.param("item_name").trim().isEmpty()) {
                return obj("result", false, "msg", "Please enter the item name");
            }
            JsonObject row = obj("suggestion_id", nextId("book_suggestions", "suggestion_id"), student ? "stu_reg_id" : "emp_id", user);
            for (String field : new String[] {"su_item_type", "su_item_catagory", "su_item_language", "item_name", "author",
                    "su_subject", "su_pub_name", "su_publication_year", "su_edition"}) {
                row.addProperty(field, r.param(field) == null ? "" : r.param(field));
            }
            add("book_suggestions", row);
            return obj("result", true, "msg", "Added Successfully");
        });

        // ComplaintFragment (Volley): every teacher; the student's subjects; the complaint
        s.student("teacher_list.php", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject staff : table("staff")) {
                rows.add(obj("emp_id", str(staff, "emp_id"), "emp_name", str(staff, "emp_name")));
            }
            return list("teacher_list", rows);
        });
        s.student("subject_list.php", r -> {
            JsonObject student = find("students", "stu_reg_id", r.param("stu_reg_id"));
            if (student == null) return null;
            JsonArray rows = new JsonArray();
            for (JsonObject subject : where("subjects", "dept_code", str(student, "course_id"), "branch_code", str(student, "branch_id"))) {
                rows.add(obj("sub_id", str(subject, "subject_id"), "sub_name", str(subject, "subject_name")));
            }
            return list("subject_list", rows);
        });
        // stu_reg_id, complain_time, lost (the text), punished (emp_id or "0"), homework and check (subject ids or "0")
        s.student("complain.php", r -> {
            if (find("students", "stu_reg_id", r.param("stu_reg_id")) == null) return obj("result", false, "msg", "Unknown student");
            if (r.param("lost") == null || r.param("lost").trim().isEmpty()) {
                return obj("result", false, "msg", "Please write your complaint");
            }
            add("complaints", obj("complaint_id", nextId("complaints", "complaint_id"), "stu_reg_id", r.param("stu_reg_id"),
                    "complain_time", r.param("complain_time"), "lost", r.param("lost"), "punished", r.param("punished"),
                    "homework", r.param("homework"), "check", r.param("check")));
            return obj("result", true, "msg", "Your complaint has been registered");
        });
    }

    private static JsonElement request(String table, Request r, String done) {
        JsonObject exam = find("exams", "exam_id", r.param("exam_id"));
        if (exam == null || where("marks", "exam_id", r.param("exam_id"), "stu_reg_id", String.valueOf(r.param("stu_reg_id"))).isEmpty()) {
            return obj("result", false, "msg", "You have no result in this exam");
        }
        if (r.param("description") == null || r.param("description").trim().isEmpty()) {
            return obj("result", false, "msg", "Please write a description");
        }
        JsonObject row = obj("request_id", nextId(table, "request_id"), "request_date", LocalDate.now().toString());
        for (String field : new String[] {"exam_id", "subject_id", "stu_reg_id", "course_id", "branch_id", "semester",
                "ac_session", "description"}) {
            row.addProperty(field, r.param(field) == null ? "" : r.param(field));
        }
        add(table, row);
        return obj("result", true, "msg", done);
    }

    private static JsonElement requests(String table, String key, String student) {
        JsonArray rows = new JsonArray();
        for (JsonObject req : where(table, "stu_reg_id", String.valueOf(student))) {
            JsonObject exam = find("exams", "exam_id", str(req, "exam_id"));
            JsonObject stu = find("students", "stu_reg_id", student);
            if (exam == null || stu == null) continue;
            rows.add(obj("subject", str(exam, "subject"), "course", className(exam), "exam_date", str(exam, "exam_date"),
                    "exam_type", str(exam, "exam_type"), "exam_name", str(exam, "exam_name"),
                    "request_date", str(req, "request_date"), "description", str(req, "description"),
                    "student_name", fullName(stu), "father_name", str(stu, "father_name"), "semester", str(req, "semester")));
        }
        return list(key, rows);
    }

    private static JsonElement suggestions(String field, String user) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : where("book_suggestions", field, String.valueOf(user))) {
            rows.add(obj("su_item_type", str(s, "su_item_type"), "item_name", str(s, "item_name"), "author", str(s, "author")));
        }
        return list("suggested_items", rows);
    }

    /** A row set for the request's class, section and session, and its semester where the row names one. */
    private static boolean forClass(JsonObject row, Request r) {
        return str(row, "dept_code").equals(r.param("course_id")) && str(row, "branch_code").equals(r.param("branch_id"))
                && str(row, "year_code").equals(r.param("ac_session")) && inSemester(row, r.param("semester"));
    }

    private static boolean inSemester(JsonObject row, String semester) {
        return str(row, "semester").isEmpty() || str(row, "semester").equals(semester);
    }

    private static boolean same(JsonObject row, Request r, String... fields) {
        for (String field : fields) {
            if (!str(row, field).equals(r.param(field))) return false;
        }
        return true;
    }

    private static String className(JsonObject row) {
        JsonObject course = find("courses", "dept_code", str(row, "dept_code"));
        return course == null ? "" : str(course, "dept_name");
    }

    private static String sectionName(JsonObject row) {
        JsonObject branch = find("branches", "branch_code", str(row, "branch_code"));
        return branch == null ? "" : str(branch, "branch_name");
    }

    private static String sessionName(JsonObject row) {
        JsonObject session = find("sessions", "year_code", str(row, "year_code"));
        return session == null ? "" : str(session, "year_name");
    }

    private static double total(JsonObject mark) {
        return number(str(mark, "theory")) + number(str(mark, "practical"));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static JsonArray copy(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row.deepCopy());
        return array;
    }

    /** {key: rows}, or null (the body `null`) when there are none. */
    private static JsonElement list(String key, JsonArray rows) {
        return rows.size() == 0 ? null : obj(key, rows);
    }
}
