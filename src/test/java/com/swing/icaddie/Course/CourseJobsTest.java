/*
 * Runs the course screens against the test server after a real start and login. It covers the
 * grouped list with search, the course main page with weather, favourite, phone and map intents,
 * the data, intro, area and forecast pages, and behaviour when the server can't be reached.
 * Several tests switch the server system property to a port with nothing on it mid-test. After
 * that switch, later screens must come from what the app stored on the earlier visit.
 */
package com.swing.icaddie.Course;

import android.content.Intent;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CourseJobsTest {
    private final AppHost app = new AppHost();

    @Before
    public void start() throws Exception {
        app.start();
        app.login();
    }

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void listGroupsSearchesAndOpensACourse() throws Exception {
        // There are five groups but six names below: the recommended group holds two courses and
        // each region one, so a course appears both in its region and in the recommended group.
        assertEquals(Arrays.asList("推薦球場", "北區", "中區", "南區", "東區"), app.texts("txt_course_location"));
        assertEquals(Arrays.asList("林口松園高爾夫球場", "高雄旗山高爾夫球場", "林口松園高爾夫球場", "台中大肚山高爾夫俱樂部", "高雄旗山高爾夫球場",
                "花蓮鯉魚潭高爾夫球場"), app.texts("txt_course_name"));
        app.step("tap action_search");
        app.step("type searchView 大肚");
        // Typing in the search view replaces every group with a single results group that holds
        // only the match.
        assertEquals(Arrays.asList("搜尋結果"), app.texts("txt_course_location"));
        assertEquals(Arrays.asList("台中大肚山高爾夫俱樂部"), app.texts("txt_course_name"));
        app.pick("台中大肚山高爾夫俱樂部");
        app.pass(2000);
        assertEquals("台中大肚山高爾夫俱樂部", app.text("text_company_title"));
    }

    @Test
    public void mainShowsWeatherKeepsAFavouriteCallsMapsAndWorksFromTheCache() throws Exception {
        app.pick("台中大肚山高爾夫俱樂部");
        app.pass(2000);
        assertEquals("24", app.text("text_weather_CurrentTemperature"));
        assertEquals("降雨機率20%", app.text("text_weather_PrecipProbability"));
        app.step("tap action_myfav");
        app.pass(2000);
        assertTrue(app.find("action_myfav").isSelected());
        // Asks the server directly for the favourite list; [2] is the id of the course just
        // marked, the same id that is later read from the database.
        assertEquals("[2]", new JSONObject(ServerUtilities.post("https://api.golf-app.example//api/USER/SYNC_FAVORITE", Preferences.Access_Token,
                Map.of("Action", "List"))).getJSONArray("data").toString());
        assertEquals("台中大肚山高爾夫俱樂部", DBHelper.getGolfCourseByFavorite().get(0).Name);
        app.step("tap imageButton_Call");
        // app.outside holds the intents sent out of the app; the last one must be the dialler's
        // tel: URI for the course phone.
        assertEquals("tel:04-2631-2233", app.outside.get(app.outside.size() - 1).getDataString());
        app.step("tap imageButton_Location");
        Intent map = app.outside.get(app.outside.size() - 1);
        assertTrue(map.getDataString(), map.getDataString().startsWith("https://www.google.com/maps/dir/?api=1&destination="));
        app.step("back");
        // Back on the list, a 我的最愛 group now sits between the recommended group and the regions.
        assertEquals(Arrays.asList("推薦球場", "我的最愛", "北區", "中區", "南區", "東區"), app.texts("txt_course_location"));
        assertTrue(app.texts("txt_course_name").contains("花蓮鯉魚潭高爾夫球場"));

        // From here the server can't be reached, so the weather and prices below come from the
        // copy stored when the course was opened online.
        System.setProperty("icaddie.server", "http://127.0.0.1:1");
        app.pick("台中大肚山高爾夫俱樂部");
        app.pass(2000);
        assertEquals("24", app.text("text_weather_CurrentTemperature"));
        app.step("tap imageButton_Data");
        assertEquals("2,400", app.text("txt_price_w"));
        assertEquals("2,900", app.text("txt_price_o_w"));
    }

    @Test
    public void dataIntroAreasAndWeather() throws Exception {
        app.pick("林口松園高爾夫球場");
        app.pass(2000);
        app.step("tap imageButton_Data");
        assertEquals(Arrays.asList("02-2601-5566", "新北市林口區松園路88號", "27", "2,800", "3,600"),
                Arrays.asList(app.text("txt_phone"), app.text("txt_address"), app.text("txt_hole"), app.text("txt_price_w"), app.text("txt_price_h")));
        assertEquals("週一公休；桿弟費另計，每組球車一台。", app.text("txt_ps"));
        app.step("back");
        app.step("tap imageButton_Intro");
        assertEquals(Arrays.asList("東區", "南區", "西區"), Arrays.asList(app.text("imageButton_Area_1"), app.text("imageButton_Area_2"), app.text("imageButton_Area_3")));
        app.step("tap imageButton_Area_2");
        assertEquals("南區：九洞，標準桿36。", app.text("text_area_title"));
        app.step("tap action_intro");
        assertTrue(app.text("content_about_detail").startsWith("位於林口台地"));
        app.step("back");
        app.step("tap imageButton_Weather");
        // The forecast starts with today's date in MM/dd form and lists five daily highs.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd")), app.texts("text_weather_date").get(0));
        assertEquals(Arrays.asList("29", "28", "27", "30", "31"), app.texts("text_weather_TemperatureMax"));
    }

    @Test
    public void aFailedFavouriteKeepsTheOldState() throws Exception {
        app.pick("台中大肚山高爾夫俱樂部");
        app.pass(2000);
        System.setProperty("icaddie.server", "http://127.0.0.1:1");
        app.step("tap action_myfav");
        app.pass(2000);
        // With the server unreachable the favourite request fails, and the button stays unselected
        // rather than showing a state the server never saved.
        assertFalse(app.find("action_myfav").isSelected());
    }

    @Test
    public void mainShowsTheOnlyWeatherEntry() throws Exception {
        app.pick("台中大肚山高爾夫俱樂部");
        app.pass(2000);
        app.step("back");
        GolfCourse c = DBHelper.getGolfCourseInfo(2);
        // Keeps only the first weather entry of course 2 and stores it back, so the offline reopen
        // below must show the current temperature from a one-entry list.
        c.Weather.subList(1, c.Weather.size()).clear();
        DBHelper.updateGolfCourseInfo(c);
        System.setProperty("icaddie.server", "http://127.0.0.1:1"); // the course opens from the database
        app.pick("台中大肚山高爾夫俱樂部");
        app.pass(2000);
        assertEquals("24", app.text("text_weather_CurrentTemperature"));
    }
}
