/*
 * Holds the student dashboard data, the staff dashboard data and a user image string in one
 * process-wide object created when the class loads. Values live only in memory, so they are null
 * until set and are lost when the process ends.
 */
package school.management.nepa.sessionData;

import school.management.nepa.response.DashboardResponse;
import school.management.nepa.response.StaffDashboardResponse;

public class AppData {

    /**
     * The private constructor below keeps this the only instance, and getInstance always returns
     * it.
     */
    private static final AppData ourInstance = new AppData();
    private DashboardResponse profile;
    private StaffDashboardResponse staffDashboardResponse;
    private String userIMAGE;

    private AppData() {
    }

    public static AppData getInstance() {
        return ourInstance;
    }

    public DashboardResponse getDashboard() {

        return profile;
    }

    public void setDashboard(DashboardResponse profile) {

        this.profile = profile;
    }

    public StaffDashboardResponse getStaffDashboardResponse() {
        return staffDashboardResponse;
    }

    public void setStaffDashboardResponse(StaffDashboardResponse staffDashboardResponse) {
        this.staffDashboardResponse = staffDashboardResponse;
    }

    public String getUserIMAGE() {
        return userIMAGE;
    }

    public void setUserIMAGE(String userIMAGE) {
        this.userIMAGE = userIMAGE;
    }
}
