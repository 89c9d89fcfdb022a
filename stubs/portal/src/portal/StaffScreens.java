// A small stand-in for the school portal server, written for this project: the scripts of the
// staff screens (dashboard, profile, password, transport, mess, time tables, my attendance, stock, leave, loan, advance, library, syllabus).
package portal;

import static portal.Data.blank;
import static portal.Data.find;
import static portal.Data.obj;
import static portal.Data.pick;
import static portal.Data.str;
import static portal.Data.table;
import static portal.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

class StaffScreens {

    static void register(PortalServer s) {
        // StaffDashboardFragment: emp_id. Classes are those of the subjects the staff member teaches (subjects.emp_id),
        // students those in these classes, leave requests and present days the staff member's own.
        s.staff("dashboardnotice.php", r -> {
            String emp = r.param("emp_id");
            if (find("staff", "emp_id", emp) == null) return obj("result", false, "msg", "Unknown staff member");
            Set<String> classes = new LinkedHashSet<>();
            for (JsonObject sub : where("subjects", "emp_id", emp)) {
                classes.add(sub.get("dept_code").getAsString() + "/" + sub.get("branch_code").getAsString());
            }
            int students = 0;
            for (JsonObject st : table("students")) {
                if (classes.contains(st.get("course_id").getAsString() + "/" + st.get("branch_id").getAsString())) students++;
            }
            String today = LocalDate.now().toString();
            JsonObject answer = obj("result", true, "msg", "",
                    "dashboard_totalclass", obj("total_class", String.valueOf(classes.size())),
                    "dashboard_totalleave", obj("total_leave_request", String.valueOf(where("leave_requests", "emp_id", emp).size())),
                    "dashboard_totalpresent", obj("total_present",
                            String.valueOf(where("staff_attendance", "emp_id", emp, "attendance_status", "Present").size())),
                    "dashboard_totalstudent", obj("total_student", String.valueOf(students)),
                    "today_thounght", obj("thought", table("thoughts").stream()
                            .filter(t -> str(t, "thought_date").compareTo(today) <= 0)
                            .max(Comparator.comparing(t -> str(t, "thought_date")))
                            .map(t -> str(t, "thought")).orElse("")));
            // as the student dashboard: notices newest first, events from today on, soonest first, either possibly empty
            List<JsonObject> notices = new ArrayList<>(table("notices"));
            notices.sort(Comparator.comparing((JsonObject n) -> str(n, "notice_date")).reversed());
            answer.add("notice", array(notices, n -> pick(n, "short_text")));
            List<JsonObject> events = table("events").stream().filter(e -> str(e, "event_date").compareTo(today) >= 0)
                    .sorted(Comparator.comparing(e -> str(e, "event_date"))).collect(Collectors.toList());
            answer.add("upcoming_events", array(events, e -> pick(e, "event_name", "event_date")));
            return answer;
        });

        // ProfileSettingActivity (staff): emp_id
        s.staff("profile.php", r -> {
            JsonObject staff = find("staff", "emp_id", r.param("emp_id"));
            if (staff == null) return null;
            JsonArray details = new JsonArray();
            details.add(pick(staff, "emp_name", "emp_father_name", "emp_mother_name", "emp_address", "emp_birth_date",
                    "emp_mobile_no", "emp_qualification", "file1"));
            return obj("profile_details", details);
        });
        // ChangePasswordActivity (staff): emp_id, oldpass, newpass; the new password is the one login checks
        s.staff("change_password.php", r -> {
            JsonObject staff = find("staff", "emp_id", r.param("emp_id"));
            if (staff == null || !str(staff, "user_pass").equals(r.param("oldpass"))) {
                return obj("result", false, "msg", "Old password is wrong");
            }
            if (blank(r.param("newpass"))) return obj("result", false, "msg", "New password is required");
            staff.addProperty("user_pass", r.param("newpass"));
            return obj("result", true, "msg", "Password changed successfully");
        });

        // TransPortFragment (staff): emp_id
        s.staff("assign_faculty_transport.php", r -> {
            JsonObject t = find("staff_transport", "emp_id", r.param("emp_id"));
            if (t == null) return null;
            JsonObject staff = find("staff", "emp_id", r.param("emp_id"));
            JsonObject details = pick(t, "route", "pickup", "paid_free", "amount");
            details.addProperty("emp_name", str(staff, "emp_name"));
            details.addProperty("emp_father_name", str(staff, "emp_father_name"));
            details.addProperty("emp_designation", str(staff, "emp_designation"));
            return obj("result", true, "msg", "", "transport_details", details);
        });
        // MessFacilityFragment (staff): emp_id
        s.staff("mess.php", r -> {
            JsonObject m = find("staff_mess", "emp_id", r.param("emp_id"));
            if (m == null) return obj("result", false, "msg", "No mess facility is assigned to you");
            return obj("result", true, "msg", "", "mess_details", obj("emp_name", str(find("staff", "emp_id", r.param("emp_id")), "emp_name"),
                    "current_year", str(m, "current_year"), "mess_status", str(m, "mess_status")));
        });
        // MessAttendenceFragment (staff; its URL is under android_login_api): emp_id, the staff member's rows
        s.student("mess_attendence_report.php", r -> {
            JsonObject staff = find("staff", "emp_id", r.param("emp_id"));
            String year = name("staff_mess", "emp_id", r.param("emp_id"), "current_year");
            return list("mess_attendence", where("mess_attendance", "emp_id", r.param("emp_id")), a -> obj(
                    "student_details", str(staff, "emp_name"), "father_name", str(staff, "emp_father_name"),
                    "course", str(staff, "emp_dept"), "semester", "", "current_year", year,
                    "attendence_status", str(a, "status"), "attendence_date", str(a, "attendence_date")));
        });

        // StaffTimeTableFragment: emp_id. Per class the staff member teaches in the time table, the day of its course's
        // period slots (periods: "time" "HH:mm - HH:mm", a break slot has "break"): first and last time, periods, breaks.
        s.staff("time_table.php", r -> {
            Set<String> classes = new LinkedHashSet<>();
            for (JsonObject t : where("time_table", "emp_id", r.param("emp_id"))) classes.add(str(t, "dept_code") + "/" + str(t, "branch_code"));
            List<JsonObject> rows = new ArrayList<>();
            for (String c : classes) {
                String course = c.split("/")[0];
                List<JsonObject> slots = where("periods", "dept_code", course);
                if (slots.isEmpty()) continue;
                List<JsonObject> classSlots = slots.stream().filter(p -> !p.has("break")).collect(Collectors.toList());
                String[] first = str(classSlots.get(0), "time").split(" - ");
                rows.add(obj("view_id", String.valueOf(rows.size() + 1), "semester", "",
                        "course", name("courses", "dept_code", course, "dept_name"),
                        "branch", name("branches", "branch_code", c.split("/")[1], "branch_name"),
                        "academic_session", name("sessions", "dept_code", course, "year_name"),
                        "start_from", str(slots.get(0), "time").split(" - ")[0],
                        "end_to", str(slots.get(slots.size() - 1), "time").split(" - ")[1],
                        "start_class_time", first[0], "no_of_period", String.valueOf(classSlots.size()),
                        "duration_of_period", Duration.between(LocalTime.parse(first[0]), LocalTime.parse(first[1])).toMinutes() + " minutes",
                        "no_of_break", String.valueOf(slots.size() - classSlots.size())));
            }
            return list("time_table", rows, row -> row);
        });
        // StaffExamTimeTableFragment: emp_id, the exams this staff member set
        s.staff("exam_time_table.php", r -> list("exam_time_table", where("exams", "emp_id", r.param("emp_id")), e -> {
            JsonObject row = pick(e, "exam_date", "exam_time_start", "exam_time_end", "classroom_name", "subject");
            row.addProperty("class", name("courses", "dept_code", str(e, "dept_code"), "dept_name") + " "
                    + name("branches", "branch_code", str(e, "branch_code"), "branch_name"));
            row.addProperty("academic_session", name("sessions", "year_code", str(e, "year_code"), "year_name"));
            row.addProperty("exam_created_by", name("staff", "emp_id", str(e, "emp_id"), "emp_name"));
            return row;
        }));

        // MyAttendanceFragment: emp_id, start_date, end_date (yyyy-MM-dd, so the strings compare as dates)
        s.staff("myattendance_list.php", r -> {
            JsonObject staff = find("staff", "emp_id", r.param("emp_id"));
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject a : where("staff_attendance", "emp_id", r.param("emp_id"))) {
                String date = str(a, "attendance_date");
                if (date.compareTo(r.param("start_date")) >= 0 && date.compareTo(r.param("end_date")) <= 0) days.add(a);
            }
            if (days.isEmpty()) return obj("result", false, "msg", "No attendance in these dates");
            return obj("result", true, "msg", "", "myattendance_list", array(days, a -> obj(
                    "emp_name", str(staff, "emp_name"), "emp_father_nam", str(staff, "emp_father_name"),
                    "emp_dept", str(staff, "emp_dept"), "emp_designation", str(staff, "emp_designation"),
                    "attendance_date", str(a, "attendance_date"), "attendance_status", str(a, "attendance_status"))));
        });

        // StockRequestFragment: emp_id, item_name, quantity_required, remark
        s.staff("stock_request.php", r -> {
            if (blank(r.param("item_name")) || blank(r.param("quantity_required"))) {
                return obj("result", false, "msg", "Item name and quantity are required");
            }
            Data.add("stock_requests", obj("emp_id", r.param("emp_id"), "item_name", r.param("item_name"),
                    "quantity_required", r.param("quantity_required"), "remark", String.valueOf(r.param("remark")), "Status", "Pending"));
            return obj("result", true, "msg", "Stock request sent");
        });

        // LeaveRequestFragment: the types; a request (emp_id, leave_for, leave_id, description, today_date dd-MM-yyyy)
        s.staff("leave_type.php", r -> list("leave_type", table("leave_types"), t -> pick(t, "leave_id", "leave_name")));
        s.staff("leave_request.php", r -> {
            if (find("leave_types", "leave_id", r.param("leave_id")) == null || blank(r.param("leave_for"))) {
                return obj("result", false, "msg", "Leave type and leave for are required");
            }
            Data.add("leave_requests", obj("emp_id", r.param("emp_id"), "leave_for", r.param("leave_for"),
                    "leave_id", r.param("leave_id"), "description", String.valueOf(r.param("description")),
                    "date", r.param("today_date"), "Status", "Pending"));
            return obj("result", true, "msg", "Leave request sent");
        });
        // LeaveRequestDetailFragment: emp_id (the list comes under "loan_details", as the screen reads it)
        s.staff("leave_request_detail.php", r -> list("loan_details", where("leave_requests", "emp_id", r.param("emp_id")), l -> {
            JsonObject row = pick(l, "leave_for", "description", "date", "Status");
            row.addProperty("emp_name", name("staff", "emp_id", str(l, "emp_id"), "emp_name"));
            row.addProperty("leave_type", name("leave_types", "leave_id", str(l, "leave_id"), "leave_name"));
            return row;
        }));

        // LoanRequestFragment: emp_id, loan_for, today_date (dd-MM-yyyy), amount, no_of_installment
        s.staff("issue_loan.php", r -> {
            if (blank(r.param("loan_for")) || !positive(r.param("amount")) || !positive(r.param("no_of_installment"))) {
                return obj("result", false, "msg", "Loan for, amount and instalments are required");
            }
            Data.add("loans", obj("emp_id", r.param("emp_id"), "loan_for", r.param("loan_for"), "date", r.param("today_date"),
                    "loan_amount", r.param("amount"), "no_of_installment", r.param("no_of_installment"), "Status", "Pending"));
            return obj("result", true, "msg", "Loan request sent");
        });
        // IssuedLoanDetailFragment: emp_id; month is the request's month, the instalment the amount shared out
        s.staff("issue_loan_details.php", r -> list("loan_details", where("loans", "emp_id", r.param("emp_id")), l -> {
            JsonObject row = pick(l, "loan_for", "loan_amount", "no_of_installment", "Status");
            row.addProperty("emp_name", name("staff", "emp_id", str(l, "emp_id"), "emp_name"));
            row.addProperty("month", str(l, "date").substring(3));
            row.addProperty("installment_per_month", new BigDecimal(str(l, "loan_amount"))
                    .divide(new BigDecimal(str(l, "no_of_installment")), 2, RoundingMode.HALF_UP).toPlainString());
            return row;
        }));

        // AdvanceRequestFragment: the types; a request (emp_id, advance_for = a type's id, amount, today_date)
        s.staff("advance_type.php", r -> list("advance_type", table("advance_types"), t -> pick(t, "advance_for", "advance_name")));
        s.staff("issue_advance.php", r -> {
            if (find("advance_types", "advance_for", r.param("advance_for")) == null || !positive(r.param("amount"))) {
                return obj("result", false, "msg", "Advance type and amount are required");
            }
            Data.add("advances", obj("emp_id", r.param("emp_id"), "advance_for", r.param("advance_for"),
                    "advance_amount", r.param("amount"), "date", r.param("today_date"), "Status", "Pending"));
            return obj("result", true, "msg", "Advance request sent");
        });
        // AdvanceRequestDetailFragment: emp_id; advance_for shows the type's name
        s.staff("advance_detail.php", r -> list("advance_details", where("advances", "emp_id", r.param("emp_id")), a -> {
            JsonObject row = pick(a, "advance_amount", "date", "Status");
            row.addProperty("emp_name", name("staff", "emp_id", str(a, "emp_id"), "emp_name"));
            row.addProperty("advance_for", name("advance_types", "advance_for", str(a, "advance_for"), "advance_name"));
            return row;
        }));

        // IssuedBookFragment (staff): emp_id, the library items issued to the staff member
        s.staff("issued_book_list.php", r -> list("issued_book", where("library_issues", "emp_id", r.param("emp_id")), i -> {
            JsonObject row = pick(i, "group_master", "item_issue_period", "lib_item_issue_date", "due_date", "lib_title");
            row.addProperty("emp_name", name("staff", "emp_id", str(i, "emp_id"), "emp_name"));
            return row;
        }));

        // SyllabusFragment (staff): no parameters, the syllabus of every subject that has chapters
        s.staff("syllabus.php", r -> {
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonObject sub : table("subjects")) {
                if (!where("chapters", "subject_id", str(sub, "subject_id")).isEmpty()) subjects.add(sub);
            }
            if (subjects.isEmpty()) return null;
            return obj("syllabus_details", array(subjects, sub -> obj("subject_id", str(sub, "subject_id"),
                    "subject_name", str(sub, "subject_name"), "semester", "",
                    "Course", name("courses", "dept_code", str(sub, "dept_code"), "dept_name"),
                    "branch_name", name("branches", "branch_code", str(sub, "branch_code"), "branch_name"),
                    "ac_session", name("sessions", "dept_code", str(sub, "dept_code"), "year_name"))),
                    "chapter_details", array(table("chapters"), c -> pick(c, "subject_id", "chapter_id", "chapter_name", "unit_progress")),
                    "topic_details", array(table("topics"), t -> pick(t, "chapter_id", "topic_name", "topic_status")));
        });
    }

    /** {key: [rows]}, or null (the body `null`) when there are none. */
    private static JsonElement list(String key, List<JsonObject> rows, Function<JsonObject, JsonObject> shape) {
        return rows.isEmpty() ? null : obj(key, array(rows, shape));
    }

    private static JsonArray array(List<JsonObject> rows, Function<JsonObject, JsonObject> shape) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(shape.apply(row));
        return array;
    }

    /** The named field of the row of a table whose key has this value ("" if none). */
    private static String name(String table, String key, String value, String field) {
        return str(find(table, key, value), field);
    }

    private static boolean positive(String number) {
        try {
            return new BigDecimal(number.trim()).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
