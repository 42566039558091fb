/*
 * Unit test of the friend adapter's name filter and of the fragment's add and delete callbacks
 * while a filter is active. The fragment is built directly, with its adapter and list set by hand
 * and no view.
 */
package com.swing.icaddie.Handicap;

import com.galrifen.icaddie.item.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HandicapAddFriendsFragmentTest {

    @Test
    public void theFilterMatchesNamesAndRowCallbacksFollowIt() {
        HandicapAddFriendsFragment f = new HandicapAddFriendsFragment();
        f.adapter = new HandicapAddFriendsFragment.HandicapFriendAdapter();
        f.dataList = new ArrayList<>(List.of(new Contacts("Amy Chen", "0911000111", "1", "u1"),
                new Contacts("Bob", "0922000222", "0", "u2"), new Contacts("amber", "", "-1", "u3")));
        f.adapter.setItems(f.dataList);
        // Matching ignores case and finds the text anywhere in the name: "AM" keeps "Amy Chen" and
        // "amber", and "b" keeps "Bob" and "amber".
        f.adapter.filter("AM");
        assertEquals(List.of(f.dataList.get(0), f.dataList.get(2)), f.adapter.filterList);
        f.adapter.filter("b");
        assertEquals(List.of(f.dataList.get(1), f.dataList.get(2)), f.adapter.filterList);
        // With "b" active, position 0 is Bob's row in the filtered list but Amy's row in dataList;
        // the asserts check that Bob's status changes and Amy keeps "1".
        f.addFriendCallBack("u2", "2", 0);
        assertEquals("2", f.dataList.get(1).Status);
        assertEquals("1", f.dataList.get(0).Status);
        f.deleteFriendCallBack("u2", 0);
        assertEquals("0", f.dataList.get(1).Status);
        f.adapter.filter("");
        assertEquals(3, f.adapter.getItemCount());
    }
}
