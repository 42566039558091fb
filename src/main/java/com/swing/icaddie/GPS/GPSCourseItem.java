/*
 * Holds the golf course lists behind the GPS course picker and maps the group positions of an
 * expandable list onto them. afterInject fills six fixed lists from DBHelper and must run before
 * the other methods, because they read those lists. getGroupLength, getGroupLocation and getChild
 * share one rule: a group whose list is empty is hidden, so visible positions skip over it. In
 * search mode there is a single group, and its children are the Search list that filterData
 * rebuilds from the four location lists.
 */
package com.swing.icaddie.GPS;

import android.content.Context;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class GPSCourseItem {
	
    /**
     * Group titles in the same slot order as the cases in getChild: recommended, favorites, then
     * the north, central, south and east areas.
     */
    public final String[] Groups = { "推薦球場", "我的最愛", "北區", "中區", "南區", "東區" };

    public List<GolfCourse> Recommand = new ArrayList<>();
    public List<GolfCourse> Favorite = new ArrayList<>();
    public List<GolfCourse> Location_N = new ArrayList<>();
    public List<GolfCourse> Location_C = new ArrayList<>();
    public List<GolfCourse> Location_S = new ArrayList<>();
    public List<GolfCourse> Location_E = new ArrayList<>();
    /**
     * Filled only by filterData; it is shown as the single group when isSearch is true.
     */
    public List<GolfCourse> Search = new ArrayList<>();

    Context context;

    public void afterInject() {
        // The helper is initialised with the context before the static queries below, so context
        // must already be set when this runs.
        DBHelper.newInstance(context);
        Recommand = DBHelper.getGolfCourseByRecommandAndNav();
        Favorite = DBHelper.getGolfCourseByFavoriteAndNav();
        Location_N = DBHelper.getGolfCourseByLocationAndNav("N");
        Location_C = DBHelper.getGolfCourseByLocationAndNav("C");
        Location_S = DBHelper.getGolfCourseByLocationAndNav("S");
        Location_E = DBHelper.getGolfCourseByLocationAndNav("E");
    }

    /**
     * Only non-empty lists are counted. For example, if Recommand and Location_E are empty, the
     * list shows four groups.
     */
    public int getGroupLength(boolean isSearch){

        if(isSearch){
            return 1;
        }else{
            int size = 0;

            if (Recommand.size() > 0)
                size++;
            if (Favorite.size() > 0)
                size++;
            if (Location_N.size() > 0)
                size++;
            if (Location_C.size() > 0)
                size++;
            if (Location_S.size() > 0)
                size++;
            if (Location_E.size() > 0)
                size++;

            return size;
        }
    }

    public String getGroupLocation(int groupPosition, boolean isSearch){

        if(isSearch){
            return "搜尋結果";
        }else{
            // Each check moves a visible position past one empty slot, in slot order, so an
            // earlier shift feeds the later checks. Example: Recommand is empty, Favorite and
            // Location_N are filled, and the position is 1. It becomes 2 here, stays 2 at
            // Favorite's check, and names the north area.
            if(groupPosition >= 0 && Recommand.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 1 && Favorite.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 2 && Location_N.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 3 && Location_C.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 4 && Location_S.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 5 && Location_E.size() == 0){
                groupPosition++;
            }

            return Groups[groupPosition];
        }
    }

    public List<GolfCourse> getChild(int groupPosition, boolean isSearch){

        if(isSearch){
            return Search;
        }else{

            // Uses the same skip rule as getGroupLocation, so a header and its children always
            // refer to the same slot. A position past the last slot falls through to the default
            // empty list.
            if(groupPosition >= 0 && Recommand.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 1 && Favorite.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 2 && Location_N.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 3 && Location_C.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 4 && Location_S.size() == 0){
                groupPosition++;
            }

            if(groupPosition >= 5 && Location_E.size() == 0){
                groupPosition++;
            }

            switch (groupPosition) {
                case 0:
                    return Recommand;
                case 1:
                    return Favorite;
                case 2:
                    return Location_N;
                case 3:
                    return Location_C;
                case 4:
                    return Location_S;
                case 5:
                    return Location_E;
                default:
                    return new ArrayList<GolfCourse>();
            }

        }
    }

    /**
     * Matches on a case-sensitive substring of Name, over the four area lists only, so recommended
     * and favorite courses are found only through their area list. An empty query matches every
     * course. Search is replaced by a new list, not appended to.
     */
    public void filterData(String query) {
        List<GolfCourse> results = new ArrayList<>();

        for (GolfCourse Item : Location_N) {
            if (Item.Name.contains(query)) {
                results.add(Item);
            }
        }

        for (GolfCourse Item : Location_C) {
            if (Item.Name.contains(query)) {
                results.add(Item);
            }
        }

        for (GolfCourse Item : Location_S) {
            if (Item.Name.contains(query)) {
                results.add(Item);
            }
        }

        for (GolfCourse Item : Location_E) {
            if (Item.Name.contains(query)) {
                results.add(Item);
            }
        }

        Search = results;
    }
}
