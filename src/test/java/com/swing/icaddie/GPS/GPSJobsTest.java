/*
 * Covers the GPS course screens, which every test reaches through the drawer after start and
 * login. The list asks for fine location and groups courses like the course list. The range finder
 * shows hole facts and a distance from a simulated position, switches units, and follows the
 * position to another hole. It also lets a hole be picked by hand.
 */
package com.swing.icaddie.GPS;

import androidx.fragment.app.FragmentActivity;

import com.swing.icaddie.AppHost;
import com.swing.icaddie.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class GPSJobsTest {
    private final AppHost app = new AppHost();

    @Before
    public void start() throws Exception {
        app.start();
        app.login();
        app.step("tap action_menu");
        app.step("tap menu_gps");
    }

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void listAsksForLocationGroupsCoursesAndOpensOne() throws Exception {
        assertEquals("android.permission.ACCESS_FINE_LOCATION", shadowOf(app.activity()).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Arrays.asList("推薦球場", "北區", "中區", "南區", "東區"), app.texts("txt_course_location"));
        app.pick("花蓮鯉魚潭高爾夫球場");
        app.pass(2000);
        assertEquals("花蓮鯉魚潭高爾夫球場", app.text("actionbar_title"));
        assertEquals("HOLE 湖區 1", page().txt_hole.getText().toString());
    }

    @Test
    public void rangeFinderShowsDistancesFollowsTheFixAndPicksHoles() throws Exception {
        // currentUnit is static, so it is reset here; at 0 the distance shows in yards, as the 153
        // below shows for a point 140 m from the green.
        GPSCourseFragment.currentUnit = 0;
        app.step("grant ACCESS_FINE_LOCATION");
        app.pick("林口松園高爾夫球場");
        app.pass(3000);
        // On the fairway of 東區 1, 140 m from the green's centre; the green is 15 yd from front to centre and from centre to back.
        app.step("fix 25.0841764 121.3513314");
        assertEquals("HOLE 東區 1", page().txt_hole.getText().toString());
        assertEquals(Arrays.asList("PAR 4", "HDCP 7", "L 15", "R 15", "F 31", "S 9.5"),
                Arrays.asList(app.text("txt_par"), app.text("txt_hdcp"), app.text("txt_l"), app.text("txt_r"), app.text("txt_f"), app.text("txt_s")));
        // 140 m divided by 0.9144 m per yard is about 153.1 yd, shown as 153.
        assertEquals("153", page().txt_distance.getText().toString());
        page().btn_toggle_unit.performClick();
        // After the unit toggle the same position is sent again, and the distance now reads in
        // metres, 140.
        app.step("fix 25.0841764 121.3513314");
        assertEquals("140", page().txt_distance.getText().toString());
        // On the fairway of 南區 4: auto detection turns to that hole.
        app.step("fix 25.0854160 121.3641864");
        // The hole change follows the new position, so a second is let pass before the check.
        app.pass(1000);
        assertEquals("HOLE 南區 4", page().txt_hole.getText().toString());
        app.step("tap btn_hole_toggle");
        app.step("tap btn_area3");
        app.step("tap btn2");
        assertEquals("HOLE 西區 2", page().txt_hole.getText().toString());
        assertEquals("PAR 5", app.text("txt_par"));
        // Once a hole is picked, the area buttons are gone, so no text for btn_area1 is found.
        assertTrue(app.texts("btn_area1").isEmpty());
    }

    /** The pager's current page. */
    private GPSCourseFragment.DistanceInfoView page() {
        GPSCourseFragment f = (GPSCourseFragment) ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return f.holeInfoPagerAdapter.getItem(f.viewPager.getCurrentItem());
    }
}
