// Replacement of the app's own server (which can't be had): golf courses (list with areas, holes and greens; content
// with photos, prices and weather), favourites, today's news count, GPS usage records and the pictures it serves.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;

import static stubserver.StubServer.*;

final class Courses {
    private final StubServer s;
    final Map<Integer, Map<String, Object>> courses = new LinkedHashMap<>();
    private final List<String> cols = new ArrayList<>();
    private final List<Object> news;
    private final String modified = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    final List<Map<String, Object>> gpsRecords = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    Courses(StubServer s, Map<String, Object> data, Map<String, Object> members) {
        this.s = s;
        for (Object c : Json.arr(data.get("holeColumns"))) cols.add(Json.str(c));
        for (Object o : Json.arr(data.get("courses"))) { Map<String, Object> c = Json.obj(o); courses.put(Json.num(c.get("ID")), c); }
        news = Json.arr(members.get("news"));
    }

    void routes(Map<String, Handler> r) {
        r.put("/api/sync", this::sync);
        r.put("/api/user/sync_favorite", this::favorite);
        r.put("/api/gps", q -> {
            gpsRecords.add(Json.map("UserId", q.user == null ? "" : q.user.userId, "GolfCourseId", Json.num(q.get("GolfCourseId")),
                    "lat", Json.dbl(q.get("lat")), "lng", Json.dbl(q.get("lng")), "Time", LocalDateTime.now().toString()));
            return ok();
        });
    }

    List<Object> newsList() { return news; }

    String img(String name) { return name == null || name.isEmpty() ? "" : s.baseUrl() + "/img/" + name; }

    List<Map<String, Object>> areas(int courseId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object a : Json.arr(courses.getOrDefault(courseId, Map.of()).get("Area"))) l.add(Json.obj(a));
        return l;
    }

    /** Area of a course by id, or null. */
    Map<String, Object> area(int courseId, int areaId) {
        for (Map<String, Object> a : areas(courseId)) if (Json.num(a.get("AreaId")) == areaId) return a;
        return null;
    }

    /** The holes of an area, each a map of the data file's hole columns. */
    List<Map<String, Object>> holes(Map<String, Object> area) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object h : Json.arr(area.get("Holes"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> v = Json.arr(h);
            for (int i = 0; i < cols.size(); i++) m.put(cols.get(i), v.get(i));
            l.add(m);
        }
        return l;
    }

    private Object sync(Req r) {
        String action = r.get("Action");
        if (action.equalsIgnoreCase("COUNT") && r.get("Item").equalsIgnoreCase("news")) {
            int today = 0;
            for (Object n : news) if (Json.num(Json.obj(n).get("daysAgo")) == 0) today++;
            return ok(Json.map("TodayCount", today));
        }
        if (!r.get("Item").equalsIgnoreCase("GolfCourse")) return fail("unknown Item");
        if (action.equalsIgnoreCase("List")) {
            List<Object> list = new ArrayList<>();
            String since = r.get("LastUpdateDate");
            if (since.isEmpty() || modified.compareTo(since) >= 0)
                for (Map<String, Object> c : courses.values()) list.add(listItem(c));
            return ok(Json.map("GolfCourse_List", list));
        }
        if (action.equalsIgnoreCase("Content")) {
            Map<String, Object> c = courses.get(Json.num(r.get("ID")));
            return c == null ? fail("no such course") : ok(content(c, r.user));
        }
        return fail("unknown Action");
    }

    private Map<String, Object> listItem(Map<String, Object> c) {
        int id = Json.num(c.get("ID"));
        List<Object> areas = new ArrayList<>(), holes = new ArrayList<>(), greens = new ArrayList<>();
        for (Map<String, Object> a : areas(id)) {
            int areaId = Json.num(a.get("AreaId"));
            areas.add(Json.map("GolfCourseId", id, "AreaId", areaId, "Name", a.get("Name"), "GreenSpeed", Json.dbl(a.get("GreenSpeed"))));
            int n = 0;
            for (Map<String, Object> h : holes(a)) {
                double tLat = Json.dbl(h.get("tee_lat")), tLng = Json.dbl(h.get("tee_lng"));
                double cLat = Json.dbl(h.get("centre_lat")), cLng = Json.dbl(h.get("centre_lng"));
                int par = Json.num(h.get("PAR")), yd = (int) Math.round(metres(tLat, tLng, cLat, cLng) * 1.09361), step = par == 3 ? 8 : 15;
                Map<String, Object> hole = Json.map("GolfCourseId", id, "AreaId", areaId, "Hole", Json.num(h.get("Hole")), "HoleName", ++n,
                        "HDCP", Json.num(h.get("HDCP")), "PAR", par);
                for (int l = 1; l <= 6; l++) hole.put("Level" + l, yd + step * (2 - l));
                hole.putAll(Json.map("Fairway_LU_lat", Json.dbl(h.get("LU_lat")), "Fairway_LU_lng", Json.dbl(h.get("LU_lng")),
                        "Fairway_RD_lat", Json.dbl(h.get("RD_lat")), "Fairway_RD_lng", Json.dbl(h.get("RD_lng")), "Fairway_Angle", Json.num(h.get("Angle")), "Fairway_Ratio", Json.num(h.get("Ratio"))));
                holes.add(hole);
                // L/R: yards from the green's front to its centre and from the centre to its back; D: the green's depth.
                double fl = Json.dbl(h.get("front_lat")), fg = Json.dbl(h.get("front_lng")), bl = Json.dbl(h.get("back_lat")), bg = Json.dbl(h.get("back_lng"));
                greens.add(Json.map("GolfCourseId", id, "AreaId", areaId, "Hole", hole.get("Hole"), "Fairway_Greens_lat", cLat, "Fairway_Greens_lng", cLng,
                        "Fairway_Greens_X", 253, "Fairway_Greens_Y", 110, "Greens_Angle", (int) Math.round(((180 - bearing(cLat, cLng, tLat, tLng)) % 360 + 360) % 360),
                        "Green_L", yards(fl, fg, cLat, cLng), "Green_R", yards(cLat, cLng, bl, bg), "Green_D", yards(fl, fg, bl, bg), "GreenShowL", 1, "GreenShowR", 1));
            }
        }
        return Json.map("ID", id, "Name", c.get("Name"), "Location", c.get("Location"), "IsRecommend", c.get("IsRecommend"), "Enable", c.get("Enable"),
                "NavFlag", c.get("NavFlag"), "TicketFlag", c.get("TicketFlag"), "CoverURL", img(Json.str(c.get("Cover"))), "Area", areas, "Hole", holes, "Green", greens);
    }

    private Map<String, Object> content(Map<String, Object> c, Members.Account user) {
        int id = Json.num(c.get("ID"));
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"ID", "Name", "Location", "IsRecommend", "Tel", "Address", "WebURL", "Latitude", "Longitude",
                "Price_W", "Price_H", "Price_O_W", "Price_O_H", "PS", "Info"}) m.put(k, c.get(k));
        m.put("HoleCount", areas(id).size() * 9);
        m.put("Cover", img(Json.str(c.get("Cover"))));
        List<Object> images = new ArrayList<>(), weather = new ArrayList<>(), areas = new ArrayList<>(), ext = new ArrayList<>();
        for (Object i : Json.arr(c.get("Image"))) images.add(img(Json.str(i)));
        int d = 0;
        for (Object o : Json.arr(c.get("Weather"))) {
            Map<String, Object> w = Json.obj(o);
            double hi = Json.dbl(w.get("TemperatureMax")), lo = Json.dbl(w.get("TemperatureMin"));
            weather.add(Json.map("Id", id * 100 + d, "GolfCourseId", id, "Date", LocalDate.now().plusDays(d++).toString(), "CurrentTemperature", (hi + lo) / 2,
                    "TemperatureMax", hi, "TemperatureMin", lo, "PrecipProbability", Json.dbl(w.get("PrecipProbability")), "Summary", w.get("Summary"),
                    "Icon", img("w_" + w.get("Icon") + ".png")));
        }
        int rank = 0;
        for (Map<String, Object> a : areas(id)) {
            int areaId = Json.num(a.get("AreaId"));
            areas.add(Json.map("GolfCourseId", id, "AreaId", areaId, "Name", a.get("Name"), "GreenSpeed", Json.dbl(a.get("GreenSpeed"))));
            ext.add(Json.map("Id", areaId, "GolfCourseId", String.valueOf(id), "AreaId", areaId, "ImageUrl", img(Json.str(a.get("Image"))),
                    "Info", a.get("Info"), "Rank", ++rank, "IsEnable", 1, "UpdateDate", modified));
        }
        m.putAll(Json.map("Image", images, "Weather", weather, "Area", areas, "Area_Extend", ext));
        Map<String, Object> stat = user == null ? null : s.cards.courseStats(user.userId).get(id);
        m.put("PlayCount", stat == null ? 0 : stat.get("PlayCount"));
        m.put("HDCP", stat == null ? 0.0 : stat.get("HDCP"));
        m.put("LastDate", stat == null ? "" : stat.get("LastDate"));
        return m;
    }

    private Object favorite(Req r) {
        if (r.user == null) return fail("not signed in");
        Set<Integer> f = favourites.computeIfAbsent(r.user.userId, k -> new LinkedHashSet<>());
        int id = Json.num(r.get("GolfCourseId"));
        switch (r.get("Action").toUpperCase(Locale.ROOT)) {
            case "LIST": return ok(new ArrayList<>(f));
            case "ADD": if (!courses.containsKey(id)) return fail("no such course"); f.add(id); return ok();
            case "REMOVE": f.remove(id); return ok();
            default: return fail("unknown Action");
        }
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371004;
    }

    private static int yards(double lat1, double lng1, double lat2, double lng2) { return (int) Math.round(metres(lat1, lng1, lat2, lng2) * 1.09361); }

    private static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        return Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
    }

    /** A plain picture for each image name the data uses (course, area, weather, product): a colour band from the name. */
    Object image(Req r) throws Exception {
        String name = r.path.substring(5);
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage im = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            float hue = (name.hashCode() & 0xffff) / 65535f;
            g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.45f, 0.95f), 0, 200, Color.getHSBColor(hue, 0.7f, 0.55f)));
            g.fillRect(0, 0, 320, 200);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            images.put(name, b = o.toByteArray());
        }
        return new Raw(200, "image/png", b);
    }
}
