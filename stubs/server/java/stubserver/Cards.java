// Replacement of the app's own server (which can't be had): score cards (the members' own cards and the cards recorded
// on the courses' terminals), per-course play statistics and handicaps computed from them, and cloud records.
package stubserver;

import java.util.*;

import static stubserver.StubServer.*;

final class Cards {
    static final class Card {
        int id, scoreCardId, courseId;
        String userId, date, time;
        List<Integer> areas = new ArrayList<>();
        List<Map<String, Object>> scores = new ArrayList<>();
        boolean terminal;
    }

    private final StubServer s;
    final List<Card> cards = new ArrayList<>();
    private final Map<String, Set<Integer>> removedRec = new HashMap<>();
    private final Map<String, Map<String, String>> records = new HashMap<>();
    private int nextCard = 1, nextScore = 1;

    Cards(StubServer s, Map<String, Object> seed) {
        this.s = s;
        for (String kind : new String[]{"cards", "iswing"})
            for (Object o : Json.arr(seed.get(kind))) {
                Map<String, Object> m = Json.obj(o);
                Card c = new Card();
                c.terminal = kind.equals("iswing");
                c.id = c.terminal ? 0 : nextCard++;
                c.scoreCardId = Json.num(m.get("ScoreCardId"));
                c.userId = Json.str(m.get("UserId"));
                c.courseId = Json.num(m.get("GolfCourseId"));
                String[] dt = Json.str(m.get("PlayDate")).split(" ");
                c.date = dt[0]; c.time = dt[1];
                for (Object a : Json.arr(m.get("Area"))) c.areas.add(Json.num(a));
                List<Integer> numbers = holeNumbers(c);
                for (Object so : Json.arr(m.get("Score"))) {
                    Map<String, Object> sm = Json.obj(so);
                    Map<String, Object> sc = Json.map("Id", nextScore++, "UserCardId", c.id, "isUser", Json.num(sm.get("isUser")), "PlayerName", sm.get("PlayerName"));
                    List<Object> st = Json.arr(sm.get("Strokes")), pu = Json.arr(sm.get("Putts"));
                    for (int i = 0; i < st.size(); i++) {
                        sc.put("hole_" + numbers.get(i), Json.num(st.get(i)));
                        sc.put("hole_putter_" + numbers.get(i), Json.num(pu.get(i)));
                    }
                    c.scores.add(sc);
                }
                cards.add(c);
            }
    }

    void routes(Map<String, Handler> r) {
        r.put("/api/sync/usercard", this::userCard);
        r.put("/api/sync/scorecard", this::terminalCards);
        r.put("/api/count_sc", this::countSc);
        r.put("/api/hdcp/average", q -> q.user == null ? fail("not signed in") : ok(history(q.user.userId)));
        r.put("/api/record/upload", q -> {
            if (q.user == null) return fail("not signed in");
            if (q.get("key").isEmpty()) return fail("key missing");
            records.computeIfAbsent(q.user.userId, k -> new HashMap<>()).put(q.get("key"), q.p.getOrDefault("value", ""));
            return ok();
        });
        r.put("/api/record/download", q -> {
            if (q.user == null) return fail("not signed in");
            Map<String, String> m = records.getOrDefault(q.user.userId, Map.of());
            return ok(Json.map("HANDICAP_FRIEND", m.getOrDefault("HANDICAP_FRIEND", ""), "HANDICAP_LET", m.getOrDefault("HANDICAP_LET", ""),
                    "GAME_RECORD", m.getOrDefault("GAME_RECORD", "")));
        });
    }

    /** Hole numbers of a card's strokes: terminal cards (and copies of them) use the course's hole numbers, own cards 1.. by position. */
    private List<Integer> holeNumbers(Card c) {
        List<Integer> l = new ArrayList<>();
        for (int a = 0; a < c.areas.size(); a++) {
            Map<String, Object> area = s.courses.area(c.courseId, c.areas.get(a));
            for (int h = 0; h < 9; h++)
                l.add(c.scoreCardId > 0 && area != null ? Json.num(s.courses.holes(area).get(h).get("Hole")) : a * 9 + h + 1);
        }
        return l;
    }

    private Card own(String userId, int id) {
        for (Card c : cards) if (!c.terminal && c.id == id && c.userId.equals(userId)) return c;
        return null;
    }

    /** The rounds of a member: own cards, and terminal cards not removed (a member's edited copy in place of the original). */
    List<Card> rounds(String userId) {
        List<Card> l = new ArrayList<>();
        Set<Integer> removed = removedRec.getOrDefault(userId, Set.of());
        for (Card c : cards) {
            if (!c.userId.equals(userId) || removed.contains(c.scoreCardId)) continue;
            if (c.terminal && cards.stream().anyMatch(o -> !o.terminal && o.userId.equals(userId) && o.scoreCardId == c.scoreCardId)) continue;
            l.add(c);
        }
        l.sort((a, b) -> (b.date + b.time).compareTo(a.date + a.time));
        return l;
    }

    private Map<String, Object> json(Card c) {
        List<Object> areas = new ArrayList<>(), scores = new ArrayList<>();
        for (int a : c.areas) {
            Map<String, Object> area = s.courses.area(c.courseId, a);
            areas.add(Json.map("AreaId", a, "Name", area == null ? "" : area.get("Name")));
        }
        int[] pg = parAndPlayed(c);
        for (Map<String, Object> sc : c.scores) {
            Map<String, Object> m = new LinkedHashMap<>(sc);
            int total = total(sc);
            m.put("UserCardId", c.id);
            m.put("total", total);
            m.put("handicap", handicap(total, pg[0], pg[1], sc));
            scores.add(m);
        }
        Map<String, Object> course = s.courses.courses.get(c.courseId);
        return Json.map("UserCardId", c.id, "ScoreCardId", c.scoreCardId, "GolfCourseId", c.courseId,
                "GolfCourseName", course == null ? "" : course.get("Name"), "Date", c.date, "Time", c.time, "Area", areas, "Score", scores);
    }

    private static int total(Map<String, Object> sc) {
        int t = 0;
        for (int h = 1; h <= 36; h++) t += Json.num(sc.get("hole_" + h));
        return t;
    }

    /** {par of the played holes, holes played} for the card's own (isUser) row. */
    private int[] parAndPlayed(Card c) {
        Map<String, Object> user = null;
        for (Map<String, Object> sc : c.scores) if (Json.num(sc.get("isUser")) == 1) { user = sc; break; }
        List<Integer> numbers = holeNumbers(c);
        int par = 0, played = 0;
        for (int i = 0; user != null && i < numbers.size(); i++) {
            if (Json.num(user.get("hole_" + numbers.get(i))) <= 0) continue;
            Map<String, Object> area = s.courses.area(c.courseId, c.areas.get(i / 9));
            par += area == null ? 4 : Json.num(s.courses.holes(area).get(i % 9).get("PAR"));
            played++;
        }
        return new int[]{par, played};
    }

    /** Handicap of a round: strokes over par of the holes played, scaled to 18 holes, one decimal. */
    private static double handicap(int total, int par, int played, Map<String, Object> sc) {
        if (played == 0 || Json.num(sc.get("isUser")) != 1) return 0.0;
        return Math.round((total - par) * 18.0 / played * 10) / 10.0;
    }

    /** HDCP/AVERAGE rows, newest first. */
    List<Object> history(String userId) {
        List<Object> l = new ArrayList<>();
        for (Card c : rounds(userId)) {
            int[] pg = parAndPlayed(c);
            if (pg[1] == 0) continue;
            int total = 0;
            for (Map<String, Object> sc : c.scores) if (Json.num(sc.get("isUser")) == 1) { total = total(sc); break; }
            l.add(Json.map("UserId", userId, "handicap", String.valueOf(handicap(total, pg[0], pg[1], Map.of("isUser", 1))), "Total", String.valueOf(total),
                    "scoreTotal", String.valueOf(pg[0]), "Id", String.valueOf(c.terminal ? c.scoreCardId : c.id), "CreateDate", c.date + " " + c.time + ":00"));
        }
        return l;
    }

    /** Mean round handicap, rounds, mean strokes and last play date of a member (for the friends' ranking). */
    double[] summary(String userId) {
        List<Object> h = history(userId);
        double hd = 0, st = 0;
        for (Object o : h) { hd += Json.dbl(Json.obj(o).get("handicap")); st += Json.num(Json.obj(o).get("Total")); }
        return h.isEmpty() ? new double[]{0, 0, 0} : new double[]{Math.round(hd / h.size() * 10) / 10.0, h.size(), Math.round(st / h.size())};
    }

    /** Per course: PlayCount, LastDate, HDCP (mean round handicap) of a member's rounds. */
    Map<Integer, Map<String, Object>> courseStats(String userId) {
        Map<Integer, Map<String, Object>> m = new LinkedHashMap<>();
        for (Card c : rounds(userId)) {
            Map<String, Object> st = m.computeIfAbsent(c.courseId, k -> Json.map("GolfCourseId", k, "CoverURL", "", "PlayCount", 0, "LastDate", c.date + " " + c.time, "HDCP", 0.0, "n", 0));
            st.put("PlayCount", Json.num(st.get("PlayCount")) + 1);
            int[] pg = parAndPlayed(c);
            if (pg[1] == 0) continue;
            int total = 0;
            for (Map<String, Object> sc : c.scores) if (Json.num(sc.get("isUser")) == 1) total = total(sc);
            int n = Json.num(st.get("n"));
            st.put("HDCP", Math.round((Json.dbl(st.get("HDCP")) * n + handicap(total, pg[0], pg[1], Map.of("isUser", 1))) / (n + 1) * 10) / 10.0);
            st.put("n", n + 1);
        }
        for (Map<String, Object> st : m.values()) {
            st.remove("n");
            Map<String, Object> course = s.courses.courses.get(Json.num(st.get("GolfCourseId")));
            st.put("CoverURL", course == null ? "" : s.courses.img(Json.str(course.get("Cover"))));
        }
        return m;
    }

    private Object countSc(Req r) {
        if (r.user == null) return fail("not signed in");
        List<Map<String, Object>> l = new ArrayList<>();
        String loc = r.get("Location");
        for (Map<String, Object> st : courseStats(r.user.userId).values()) {
            Map<String, Object> c = s.courses.courses.get(Json.num(st.get("GolfCourseId")));
            if (loc.isEmpty() || loc.equalsIgnoreCase("all") || (c != null && loc.equals(c.get("Location")))) l.add(st);
        }
        String by = r.get("OrderBy").isEmpty() ? "LastDate" : r.get("OrderBy");
        l.sort(Comparator.comparing(m -> Json.str(m.get(by)), by.equals("LastDate") ? Comparator.naturalOrder() : Comparator.comparingDouble(Json::dbl)));
        if (!r.get("OrderByType").equalsIgnoreCase("ASC")) Collections.reverse(l);
        return ok(l);
    }

    private Object terminalCards(Req r) {
        if (r.user == null) return fail("not signed in");
        List<Card> l = new ArrayList<>();
        for (Card c : rounds(r.user.userId)) if (c.scoreCardId > 0) l.add(c);
        int limit = Math.max(1, r.get("limit").isEmpty() ? 20 : Json.num(r.get("limit"))), page = Math.max(1, Json.num(r.get("page")));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(l.size(), page * limit); i++) data.add(json(l.get(i)));
        Map<String, Object> m = ok(data);
        m.put("Page", (l.size() + limit - 1) / limit);
        return m;
    }

    private Object userCard(Req r) {
        if (r.user == null) return fail("not signed in");
        String uid = r.user.userId;
        switch (r.get("Action")) {
            case "List": {
                List<Object> l = new ArrayList<>();
                for (Card c : rounds(uid)) if (c.scoreCardId == 0) l.add(json(c));
                return ok(l);
            }
            case "Create":
            case "Modify": {
                Card c = r.get("Action").equals("Create") ? new Card() : own(uid, Json.num(r.get("UserCardId")));
                if (c == null) return fail("no such card");
                Map<String, Object> info = Json.obj(Json.tryParse(r.get("Info")));
                Object scores = Json.tryParse(r.get("Score"));
                if (!s.courses.courses.containsKey(Json.num(info.get("GolfCourseId"))) || !(scores instanceof List)) return fail("bad card");
                if (c.id == 0) { c.id = nextCard++; c.userId = uid; cards.add(c); }
                c.courseId = Json.num(info.get("GolfCourseId"));
                c.scoreCardId = Json.num(info.get("ScoreCardId"));
                c.date = Json.str(info.get("Date"));
                c.time = Json.str(info.get("Time"));
                c.areas.clear();
                for (Object a : Json.arr(info.get("Area"))) c.areas.add(Json.num(a));
                c.scores.clear();
                for (Object o : Json.arr(scores)) {
                    Map<String, Object> sc = new LinkedHashMap<>(Json.obj(o));
                    sc.put("Id", Json.num(sc.get("Id")) > 0 ? Json.num(sc.get("Id")) : nextScore++);
                    sc.put("UserCardId", c.id);
                    sc.put("isUser", Json.num(sc.get("isUser")));
                    c.scores.add(sc);
                }
                return ok(Json.map("UserCardId", c.id));
            }
            case "Remove": {
                Card c = own(uid, Json.num(r.get("UserCardId")));
                return c != null && cards.remove(c) ? ok() : fail("no such card");
            }
            case "Remove_rec": {
                int id = Json.num(r.get("ScoreCardId"));
                if (id <= 0) return fail("no such card");
                removedRec.computeIfAbsent(uid, k -> new HashSet<>()).add(id);
                cards.removeIf(c -> !c.terminal && c.userId.equals(uid) && c.scoreCardId == id);
                return ok();
            }
            case "Recovery": {
                int rec = Json.num(r.get("iSwingId"));
                Card c = null;
                for (Card o : cards) if (rec > 0 ? o.terminal && o.scoreCardId == rec && o.userId.equals(uid) : o == own(uid, Json.num(r.get("UserCardId")))) c = o;
                if (c == null) return fail("no such card");
                Map<String, Object> m = json(c);
                m.put("UserCardId", Json.num(r.get("UserCardId")));
                return ok(m);
            }
            default: return fail("unknown Action");
        }
    }
}
