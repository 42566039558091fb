/*
 * Holds golf course lists for five groups whose labels are in Groups, and maps a group index to
 * its list. afterInject needs context set first. It fills index 0 from getGolfCourseByTicket and
 * indexes 1 to 4 from the N, C, S and E location codes, in the same order as Groups.
 */
package com.swing.icaddie.Shop;

import android.content.Context;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopCourseItem{

    Context context;

    public final String[] Groups = new String[]{
            "全部",
            "北區",
            "中區",
            "南區",
            "東區"
    };

    public List<GolfCourse> Location_0 = new ArrayList<>();
    public List<GolfCourse> Location_N = new ArrayList<>();
    public List<GolfCourse> Location_C = new ArrayList<>();
    public List<GolfCourse> Location_S = new ArrayList<>();
    public List<GolfCourse> Location_E = new ArrayList<>();

    public void afterInject(){

        DBHelper.newInstance(context);
        Location_0 = DBHelper.getGolfCourseByTicket();
        Location_N = DBHelper.getGolfCourseByLocationAndTicket("N");
        Location_C = DBHelper.getGolfCourseByLocationAndTicket("C");
        Location_S = DBHelper.getGolfCourseByLocationAndTicket("S");
        Location_E = DBHelper.getGolfCourseByLocationAndTicket("E");

    }

    public List<GolfCourse> getChild(int groupPosition){
        switch (groupPosition){
            case 0:
                return  Location_0;
            case 1:
                return  Location_N;
            case 2:
                return  Location_C;
            case 3:
                return  Location_S;
            case 4:
                return  Location_E;
        }
        // Any index outside 0 to 4 gets a fresh empty list, never null.
        return new ArrayList<>();
    }
}
