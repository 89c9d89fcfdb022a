// A small stand-in for the school portal server, written for this project: the scripts of the
// staff screens, part 2 (homework, attendance taking and viewing, marks entry).
package portal;

class StaffClasses {

    static void register(PortalServer s) {
    }
}
