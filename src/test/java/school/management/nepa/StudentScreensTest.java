package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static school.management.nepa.AppRun.await;
import static school.management.nepa.AppRun.text;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import school.management.nepa.activities.DashboardActivity;

@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {

    private DashboardActivity home;

    @Before
    public void signIn() throws Exception {
        AppRun.portal();
        home = AppRun.login("asha", "asha@123", 1, DashboardActivity.class);
    }

    @Test
    public void attendanceListsTheStudentsDaysWithTheirStatus() {
        View screen = open(R.string.attendence);
        assertEquals(Arrays.asList(
                "Date : 2025-01-06|Attendance : Present",
                "Date : 2025-01-07|Attendance : Absent",
                "Date : 2025-01-08|Attendance : Present"),
                rows(screen.findViewById(R.id.recycler_view), R.id.tv_date, R.id.tv_attendence));
    }

    @Test
    public void galleryShowsTheFirstPictureAndATappedThumbnailsDescription() {
        View screen = open(R.string.gallery);
        RecyclerView thumbs = screen.findViewById(R.id.rv_gallary);
        assertEquals("The annual sports day on the school ground", text(screen, R.id.tv_img_name));
        assertEquals(Arrays.asList("Sports Day", "Science Fair", "Tree Planting"), rows(thumbs, R.id.tv_text));

        tap(thumbs, 1);

        assertEquals("Projects of class 9 and 10 at the science fair", text(screen, R.id.tv_img_name));
    }

    // ---- helpers

    /** Opens a drawer entry and waits until its screen has its views (the portal's answer has arrived). */
    private View open(int header, int... child) {
        AppRun.drawer(home, header, child);
        View[] view = new View[1];
        await(() -> (view[0] = home.getSupportFragmentManager().findFragmentById(R.id.container).getView()) != null);
        return view[0];
    }

    /** The rows' texts (the given views joined by "|"), in adapter order, once the list has its rows. */
    private static List<String> rows(RecyclerView list, int... ids) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder line = new StringBuilder();
            for (int id : ids) line.append(line.length() > 0 ? "|" : "").append(text(row, id));
            rows.add(line.toString());
        }
        return rows;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 2000, 4000);
    }

    /** A finger tap on the list's row at this adapter position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
