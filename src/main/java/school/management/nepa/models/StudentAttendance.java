/*
 * Holds one student row for two attendance uses. The five-argument constructor fills the names and
 * barcode for taking attendance. The nine-argument one adds course, section, date, status and
 * taker for viewing it. No field changes after construction, so in taking mode course through
 * takenBy stay null.
 */
package school.management.nepa.models;

/**
 * A student in an attendance list: the names for taking attendance, and the course, section,
 * date, status and taker for viewing it.
 */
public class StudentAttendance {

    private String firstName, middleName, lastName, fatherName, barcode;
    private String course, section, date, status, takenBy;

    public StudentAttendance(String firstName, String middleName, String lastName, String fatherName,
                             String barcode) {
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.fatherName = fatherName;
        this.barcode = barcode;
    }

    /**
     * The argument order differs from the first constructor: course and section come before
     * fatherName, so callers must pass them in that order.
     */
    public StudentAttendance(String firstName, String middleName, String lastName, String course,
                             String section, String fatherName, String date, String status,
                             String takenBy) {
        // Chains with a null barcode, so a row built for viewing never carries a barcode.
        this(firstName, middleName, lastName, fatherName, null);
        this.course = course;
        this.section = section;
        this.date = date;
        this.status = status;
        this.takenBy = takenBy;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getCourse() {
        return course;
    }

    public String getSection() {
        return section;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTakenBy() {
        return takenBy;
    }
}
