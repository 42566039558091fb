/*
 * Runs the storage and network helpers inside Robolectric. The DBHelper test syncs the same card
 * twice with a changed stroke, then reads it back by golf course and by local id to show the
 * second sync updated the rows. The ServerUtilities test points the "icaddie.server" property at a
 * loopback HttpServer that records path, Authorization header and body. It checks that post keeps
 * the request path, sends the token and the form, and returns an empty string once the server is
 * down. url passes its input through untouched when the property is unset.
 */
package com.galrifen.libs;

import android.content.Context;

import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LibsTest {
    @After
    public void unset() {
        // Clears the redirect so later tests in the same JVM do not post to a stopped server.
        System.clearProperty("icaddie.server");
    }

    /**
     * Builds the same card on every call. ScoreCardId 7 is the key the second sync must match, and
     * GolfCourseId 3 is what the read-back queries.
     */
    private static UserCard card() {
        UserCard c = new UserCard();
        c.ScoreCardId = 7;
        c.GolfCourseId = 3;
        c.GolfCourseName = "球場";
        c.PlayDate = "2026-12-01 08:00";
        c.Area1 = 11;
        c.AreaName1 = "東區";
        c.Area2 = 12;
        c.AreaName2 = "西區";
        c.Total = 80;
        c.IsSync = true;
        c.Score = new ArrayList<>();
        c.DeleteScore = new ArrayList<>();
        // Two players: P1 is the user with Hole1 4 and Total 79; P2 has Hole1 5 and Total 80.
        for (int i = 1; i <= 2; i++) {
            UserCardScore s = new UserCardScore();
            s.Id = i;
            s.IsUser = i == 1;
            s.PlayerName = "P" + i;
            s.Hole1 = 3 + i;
            s.Total = 78 + i;
            c.Score.add(s);
        }
        return c;
    }

    @Test
    public void theSchemaTakesDBHelpersCardAndScoresAndASecondSyncUpdatesThem() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBHelper.sda = null; // not the database an earlier test left open
        DBHelper.newInstance(ctx);
        DBHelper.sda.CheckDatabase();
        DBHelper.updateUserCardList(new ArrayList<>(Collections.singletonList(card())));
        UserCard again = card();
        // Only P2's first hole changes, from 5 to 9, so the read-back shows whether the update
        // reached the score rows.
        again.Score.get(1).Hole1 = 9;
        DBHelper.updateUserCardList(new ArrayList<>(Collections.singletonList(again)));

        ArrayList<UserCard> back = DBHelper.getScoreCardFromGolfCourse(ctx, 3);
        // Two syncs of ScoreCardId 7 leave one card, so the second sync updated rather than
        // appended.
        assertEquals(1, back.size());
        // Area index 1 holds the card's second area, read from Area2 and AreaName2.
        assertEquals("西區", back.get(0).Area.get(1).Name);
        // Scores are looked up by the card's LocalId, not by its ScoreCardId.
        ArrayList<UserCardScore> scores = DBHelper.getScoreCardContent(back.get(0).LocalId, DBHelper.QUERY_TYPE_SCORECARD_EDIT);
        assertEquals(2, scores.size());
        assertEquals("P2", scores.get(1).PlayerName);
        assertEquals(9, scores.get(1).Hole1);
    }

    @Test
    public void postSendsTheFormAndTokenToTheServerTheSettingNamesAndGivesEmptyOnFailure() throws Exception {
        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system choose a free port. The backlog 0 means the default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" catches every path. The handler records the request, then answers 200
        // with a fixed JSON body.
        http.createContext("/", x -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            x.getRequestBody().transferTo(body);
            seen.put("path", x.getRequestURI().toString());
            seen.put("token", x.getRequestHeaders().getFirst("Authorization"));
            seen.put("body", body.toString("UTF-8"));
            byte[] reply = "{\"status\":true}".getBytes("UTF-8");
            x.sendResponseHeaders(200, reply.length);
            x.getResponseBody().write(reply);
            x.close();
        });
        http.start();
        // The real port is known only after binding, so the base URL is built from the server
        // address.
        String server = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("icaddie.server", server);
        Map<String, String> form = new HashMap<>();
        form.put("PhoneNumber", "0912345678");
        // The host of the given URL is replaced by the property value, while the path is kept with
        // its double slash.
        assertEquals("{\"status\":true}", ServerUtilities.post("https://api.example//api/USER/LOGIN", "tok", form));
        assertEquals("//api/USER/LOGIN", seen.get("path"));
        assertEquals("tok", seen.get("token"));
        // The form is sent URL-encoded, as name=value pairs.
        assertEquals("PhoneNumber=0912345678", seen.get("body"));
        http.stop(0);
        // With the server stopped the connection fails, and post returns an empty string instead
        // of throwing.
        assertEquals("", ServerUtilities.post("https://api.example//api/USER/LOGIN", "tok", form));
        System.clearProperty("icaddie.server");
        // Without the property, url returns its argument unchanged.
        assertEquals("https://api.example//api/USER/LOGIN", ServerUtilities.url("https://api.example//api/USER/LOGIN"));
    }
}
