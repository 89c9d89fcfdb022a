/*
 * Holds one exam-sitting student's id, three name parts, barcode and registration id. Each value
 * is set once by the constructor and never changed. Getters expose every field except stuRegId.
 */
package school.management.nepa.models;

/**
 * A student who sat an exam, as listed for marks entry.
 */
public class ExamStudentList {

    private String studentId, firstName, middleName, lastName, barcode, stuRegId;

    public ExamStudentList(String studentId, String firstName, String middleName, String lastName,
                           String barcode, String stuRegId) {
        this.studentId = studentId;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.barcode = barcode;
        this.stuRegId = stuRegId;
    }

    public String getStudentId() {
        return studentId;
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

    public String getBarcode() {
        return barcode;
    }
}
