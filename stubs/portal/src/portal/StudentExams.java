// A small stand-in for the school portal server, written for this project: the scripts of the
// student screens, part 2 (exams, re-appear and re-check, assignments, library and book suggestions, complaint).
package portal;

class StudentExams {

    static void register(PortalServer s) {
    }
}
