package school.management.nepa.models;

/**
 * One period of a day's time table: its time, subject and teacher.
 */
public class TimeTableDetail {

    private String time, subject, teacher;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
