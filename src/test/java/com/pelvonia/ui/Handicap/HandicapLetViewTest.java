/*
 * Binds LetRank rows to HandicapLetView and reads back the rendered texts. The lower handicap is
 * placed left with its value, and the sign is "<" or "=". Recording lets both ways between two
 * friends then leaves one pair row in DBHelper, reflecting the second call.
 */
package com.pelvonia.ui.Handicap;

import android.app.Activity;

import com.galrifen.icaddie.item.Friends;
import com.galrifen.icaddie.item.LetRank;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HandicapLetViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Joins the four bound texts with spaces: left player, left handicap, sign, right player.
     */
    private String shown(double h1, double h2) {
        LetRank r = new LetRank();
        r.Name_1 = "甲";
        r.Handicap_1 = h1;
        r.Name_2 = "乙";
        r.Handicap_2 = h2;
        r.UpdateDate = "2024-07-01 10:00";
        HandicapLetView v = HandicapLetView_.build(activity);
        v.bind(r, 0);
        return v.txt_leftPlayer.getText() + " " + v.txt_leftHdcp.getText() + " " + v.txt_result.getText() + " " + v.txt_rightPlayer.getText();
    }

    private static void friend(String id, double handicap) {
        Friends f = new Friends();
        f.UserId = id;
        f.Name = id;
        f.handicap = handicap;
        DBHelper.customFriend(f);
    }

    @Test
    public void theLowerHandicapIsLeftAndEqualOnlyWhenTied() {
        Preferences.UserPhone = "";
        assertEquals("乙 (8.0) < 甲", shown(12.4, 8.0));
        assertEquals("甲 (8.0) < 乙", shown(8.0, 12.4));
        // On a tie the second name, 乙, goes left and the sign is "=".
        assertEquals("乙 (10.0) = 甲", shown(10, 10));
        // Opening a new adapter here keeps the let rows apart from a database an earlier test
        // opened.
        DBHelper.sda = null;
        DBHelper.initSqliteDataAdapter(activity);
        friend("high", 12.4);
        friend("low", 8.0);
        DBHelper.addLet("high", "low", 12.4, 8.0, 2, "2024-07-01 10:00");
        DBHelper.addLet("low", "high", 8.0, 12.4, 3, "2024-07-02 10:00");
        List<LetRank> lets = DBHelper.getLetsInfo();
        // The two lets between the same pair, given in opposite directions, collapse to one row
        // carrying the second call's giver and count.
        assertEquals(1, lets.size());
        assertEquals("low", lets.get(0).PlayerID_1);
        assertEquals(3, lets.get(0).Let_Count);
    }
}
