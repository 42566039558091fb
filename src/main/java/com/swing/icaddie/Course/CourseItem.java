/*
 * Holds the golf course lists behind the course screen and maps list positions onto them.
 * afterInject fills the recommended, favorite and four regional lists from DBHelper.
 * getGroupLength, getGroupLocation and getChild then show only the non-empty lists as groups,
 * numbered without gaps. filterData builds the Search list, and passing isSearch = true to those
 * same three methods turns them into a single group holding that result. Until afterInject runs,
 * every list is empty.
 */
package com.swing.icaddie.Course;

import android.content.Context;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseItem {
    Context context;

    /**
     * Group labels in the same order as the six lists and as the cases in getChild;
     * getGroupLocation indexes this array with the shifted position.
     */
    public final String[] Groups = {
            "推薦球場",
            "我的最愛",
            "北區",
            "中區",
            "南區",
            "東區"
    };

    public List<GolfCourse> Recommand = new ArrayList<GolfCourse>();
    public List<GolfCourse> Favorite = new ArrayList<GolfCourse>();
    public List<GolfCourse> Location_N = new ArrayList<GolfCourse>();
    public List<GolfCourse> Location_C = new ArrayList<GolfCourse>();
    public List<GolfCourse> Location_S = new ArrayList<GolfCourse>();
    public List<GolfCourse> Location_E = new ArrayList<GolfCourse>();

    /**
     * Result of the last filterData call; it is replaced rather than cleared, and afterInject
     * leaves it alone.
     */
    public List<GolfCourse> Search = new ArrayList<GolfCourse>();

    public void afterInject() {
        // Build Recommand Data ...
        DBHelper.newInstance(context);
        // Each field is reassigned rather than appended to, so a second call reloads instead of
        // adding duplicates.
        Recommand = DBHelper.getGolfCourseByRecommand();
        Favorite = DBHelper.getGolfCourseByFavorite();

        Location_N = DBHelper.getGolfCourseByLocation("N");
        Location_C = DBHelper.getGolfCourseByLocation("C");
        Location_S = DBHelper.getGolfCourseByLocation("S");
        Location_E = DBHelper.getGolfCourseByLocation("E");
    }

    /**
     * Search mode always reports exactly one group, even when Search is empty; otherwise there is
     * one group per non-empty list, from 0 to 6.
     */
    public int getGroupLength(boolean isSearch) {
        int length =0;
        if(isSearch){
            return 1;
        }
        else{
            if(Recommand.size()>0) length++;
            if(Favorite.size()>0) length++;

            if(Location_N.size()>0) length++;
            if(Location_C.size()>0) length++;
            if(Location_S.size()>0) length++;
            if(Location_E.size()>0) length++;
        }
        return length;
    }

    public String getGroupLocation(int groupPosition, boolean isSearch) {
        if(isSearch){
            return "搜尋結果";
        }
        else {
            // Each check skips one empty list at or before the position reached so far. The checks
            // run in list order so that one skip can carry the position into the next check.
            // Example: with Recommand and Favorite empty, 0 becomes 1, then 2, which gives the
            // north group.
            if(groupPosition >= 0 && Recommand.size()==0) groupPosition ++;
            if(groupPosition >= 1 && Favorite.size()==0) groupPosition ++;
            if(groupPosition >= 2 && Location_N.size()==0) groupPosition ++;
            if(groupPosition >= 3 && Location_C.size()==0) groupPosition ++;
            if(groupPosition >= 4 && Location_S.size()==0) groupPosition ++;
            if(groupPosition >= 5 && Location_E.size()==0) groupPosition ++;
            return Groups[groupPosition];
        }
    }

    public List<GolfCourse> getChild(int groupPosition, boolean isSearch) {
        if(isSearch){
            return Search;
        }
        else {
            // Same position shift as getGroupLocation; a position past the last group reaches the
            // default case and gets a new empty list.
            if(groupPosition >= 0 && Recommand.size()==0) groupPosition ++;
            if(groupPosition >= 1 && Favorite.size()==0) groupPosition ++;
            if(groupPosition >= 2 && Location_N.size()==0) groupPosition ++;
            if(groupPosition >= 3 && Location_C.size()==0) groupPosition ++;
            if(groupPosition >= 4 && Location_S.size()==0) groupPosition ++;
            if(groupPosition >= 5 && Location_E.size()==0) groupPosition ++;

            switch (groupPosition) {
                case 0:// 推薦
                    return Recommand;
                case 1:// 我的最愛
                    return Favorite;
                case 2:// 北區
                    return Location_N;
                case 3:// 中區
                    return Location_C;
                case 4:// 南區
                    return Location_S;
                case 5:// 東區
                    return Location_E;
                default:
                    return new ArrayList<GolfCourse>();
            }
        }
    }

    /**
     * Case-insensitive substring match on Name over the four regional lists only, in north,
     * central, south, east order; an empty keyword matches every course.
     */
    public void filterData(String keyword) {
        List<GolfCourse> temp = new ArrayList<GolfCourse>();
        for(GolfCourse data : Location_N){
            if(data.Name.toLowerCase().contains(keyword.toLowerCase())){
                temp.add(data);
            }
        }
        for(GolfCourse data : Location_C){
            if(data.Name.toLowerCase().contains(keyword.toLowerCase())){
                temp.add(data);
            }
        }
        for(GolfCourse data : Location_S){
            if(data.Name.toLowerCase().contains(keyword.toLowerCase())){
                temp.add(data);
            }
        }
        for(GolfCourse data : Location_E){
            if(data.Name.toLowerCase().contains(keyword.toLowerCase())){
                temp.add(data);
            }
        }
        Search = temp;
    }
}
