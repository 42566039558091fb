/*
 * Checks how CourseItem turns its six course lists into expandable groups. The groups keep a fixed
 * order, and an empty list gets no group, whether the empty one is the central region or the
 * recommended list.
 */
package com.swing.icaddie.Course;

import com.galrifen.icaddie.ParcelItem.GolfCourse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CourseItemTest {
    @Test
    public void groupsFollowTheNonEmptyListsWithAndWithoutRecommended() {
        CourseItem item = new CourseItem();
        item.Recommand = courses("林口");
        item.Favorite = courses("大肚山");
        item.Location_N = courses("林口");
        item.Location_C = new ArrayList<>();
        item.Location_S = courses("旗山");
        item.Location_E = courses("鯉魚潭");
        assertGroups(item, "推薦球場:林口", "我的最愛:大肚山", "北區:林口", "南區:旗山", "東區:鯉魚潭");

        // Emptying Recommand drops the first group, and filling Location_C adds 中區 between the
        // north and south groups.
        item.Recommand = new ArrayList<>();
        item.Location_C = courses("大肚山");
        assertGroups(item, "我的最愛:大肚山", "北區:林口", "中區:大肚山", "南區:旗山", "東區:鯉魚潭");
    }

    private static List<GolfCourse> courses(String name) {
        GolfCourse c = new GolfCourse();
        c.Name = name;
        return new ArrayList<>(Arrays.asList(c));
    }

    private static void assertGroups(CourseItem item, String... expected) {
        List<String> groups = new ArrayList<>();
        // Each group is labelled by its location name plus its first child's name, so one course
        // per list is enough to tell the groups apart.
        for (int i = 0; i < item.getGroupLength(false); i++)
            groups.add(item.getGroupLocation(i, false) + ":" + item.getChild(i, false).get(0).Name);
        assertEquals(Arrays.asList(expected), groups);
    }
}
