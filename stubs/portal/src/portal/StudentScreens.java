// A small stand-in for the school portal server, written for this project: the scripts of the
// student screens, part 1 (dashboard, notices, fees, transport, time table, syllabus, gallery, LMS, attendance, mess, profile, password).
package portal;

class StudentScreens {

    static void register(PortalServer s) {
    }
}
