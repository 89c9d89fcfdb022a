// A small stand-in for the school portal server, written for this project: the scripts of the
// staff screens, part 1 (dashboard, profile, password, transport, mess, time tables, my attendance, stock, leave, loan, advance, library, syllabus).
package portal;

class StaffScreens {

    static void register(PortalServer s) {
    }
}
