// Replacement of the app's own server (which can't be had): friends (ranking list, uploaded phone contacts matched to
// members, friend requests, removal) and the friend QR codes with their limit time.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.StubServer.*;

final class Friends {
    private final StubServer s;
    private final Set<String> pairs = new HashSet<>();
    private final List<String[]> requests = new ArrayList<>(); // {id, from, to}
    private final Map<String, List<Object>> contacts = new HashMap<>(), uploading = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>(); // code -> {userId, expiry}
    private final int qrMinutes;
    private final SecureRandom rnd = new SecureRandom();
    private int nextRequest = 1;

    Friends(StubServer s, Map<String, Object> seed) {
        this.s = s;
        qrMinutes = Json.num(seed.get("qrMinutes"));
        for (Object o : Json.arr(seed.get("friends"))) pairs.add(pair(Json.str(Json.arr(o).get(0)), Json.str(Json.arr(o).get(1))));
        for (Object o : Json.arr(seed.get("requests")))
            requests.add(new String[]{String.valueOf(nextRequest++), Json.str(Json.arr(o).get(0)), Json.str(Json.arr(o).get(1))});
    }

    void routes(Map<String, Handler> r) {
        r.put("/api/friends", this::friends);
        r.put("/api/upload", this::upload);
        // the friend QR code is a link to this page: opened with the scanner's token it makes both friends
        r.put("/friend/add", q -> {
            Object res = q.user == null ? fail("請在 App 內登入後掃描") : byCode(q.user, q.get("code"));
            Map<String, Object> m = Json.obj(res);
            return Raw.html("加入好友", "<p>" + (Boolean.TRUE.equals(m.get("status")) ? "已與 " + Json.obj(m.get("data")).get("Name") + " 成為好友。" : m.get("error")) + "</p>");
        });
    }

    private static String pair(String a, String b) { return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a; }

    private boolean friends(String a, String b) { return pairs.contains(pair(a, b)); }

    private String[] request(String from, String to) {
        for (String[] q : requests) if (q[1].equals(from) && q[2].equals(to)) return q;
        return null;
    }

    private Map<String, Object> row(Members.Account a, boolean me) {
        double[] sum = s.cards.summary(a.userId);
        List<Cards.Card> rounds = s.cards.rounds(a.userId);
        return Json.map("UserId", a.userId, "Total", (int) sum[1], "scoreTotal", (int) sum[2], "handicap", sum[0],
                "UpdateDate", rounds.isEmpty() ? "" : rounds.get(0).date + " " + rounds.get(0).time, "Ranks", 0, "RankStatus", 0,
                "Name", a.name, "PhoneNumber", a.phone, "Phone", a.phone, "icon", a.avatar, "me", me);
    }

    private Object friends(Req r) {
        Members.Account me = r.user;
        if (me == null) return fail("not signed in");
        String action = r.get("Action").toUpperCase(Locale.ROOT);
        Members.Account other = s.members.accounts.get(r.get("UserId"));
        switch (action) {
            case "GET_LIST": {
                List<Map<String, Object>> l = new ArrayList<>();
                l.add(row(me, true));
                for (Members.Account a : s.members.accounts.values()) if (a != me && friends(me.userId, a.userId)) l.add(row(a, false));
                // lowest handicap first; members without rounds last
                l.sort(Comparator.comparingDouble(m -> Json.num(m.get("Total")) == 0 ? Double.MAX_VALUE : Json.dbl(m.get("handicap"))));
                for (int i = 0; i < l.size(); i++) l.get(i).put("Ranks", i + 1);
                return ok(l);
            }
            case "LIST": {
                List<Object> l = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (Object o : contacts.getOrDefault(me.userId, List.of())) {
                    Map<String, Object> c = Json.obj(o);
                    Members.Account a = s.members.byPhone(Json.str(c.get("PhoneNumber")));
                    if (a == null || a == me || !a.verified || !seen.add(a.userId)) continue;
                    boolean hidden = a.blocked.stream().anyMatch(b -> Members.normal(b).equals(Members.normal(me.phone)));
                    if (!friends(me.userId, a.userId) && (a.phoneSearch != 1 || hidden)) continue;
                    l.add(contact(Json.str(c.get("Name")).isEmpty() ? a.name : Json.str(c.get("Name")), a, me));
                }
                for (Members.Account a : s.members.accounts.values())
                    if (friends(me.userId, a.userId) && seen.add(a.userId)) l.add(contact(a.name, a, me));
                return ok(l);
            }
            case "ADD_SEARCH": {
                if (other == null || other == me) return fail("找不到這位會員");
                if (friends(me.userId, other.userId)) return fail("你們已經是好友");
                String[] back = request(other.userId, me.userId);
                if (back != null) { requests.remove(back); pairs.add(pair(me.userId, other.userId)); }
                else if (request(me.userId, other.userId) == null) requests.add(new String[]{String.valueOf(nextRequest++), me.userId, other.userId});
                return ok();
            }
            case "DELETE_FRIEND":
                return other != null && pairs.remove(pair(me.userId, other.userId)) ? ok() : fail("不是好友");
            case "AGREE_LIST": {
                List<Object> l = new ArrayList<>();
                for (String[] q : requests) {
                    Members.Account from = s.members.accounts.get(q[1]);
                    if (q[2].equals(me.userId) && from != null)
                        l.add(Json.map("Name", from.name, "PhoneNumber", from.phone, "Status", "0", "UserId", from.userId, "Id", q[0]));
                }
                return ok(l);
            }
            case "ADD_AGREE": {
                for (String[] q : requests)
                    if (q[0].equals(r.get("Id")) && q[2].equals(me.userId)) {
                        requests.remove(q);
                        if ("1".equals(r.get("Agree"))) pairs.add(pair(q[1], q[2]));
                        return ok();
                    }
                return fail("no such invitation");
            }
            case "GET_CODE": {
                String code = Long.toString(Math.abs(rnd.nextLong()), 36).toUpperCase(Locale.ROOT);
                LocalDateTime until = LocalDateTime.now().plusMinutes(qrMinutes);
                codes.values().removeIf(v -> v[0].equals(me.userId));
                codes.put(code, new Object[]{me.userId, until});
                Map<String, Object> m = ok(s.baseUrl() + "/friend/add?code=" + code);
                m.put("QRCodeLimit", until.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                return m;
            }
            case "ADD_CODE": // a scanned friend QR code (the text read by the scanner, or its code)
                return byCode(me, r.get("Code"));
            default:
                return fail("unknown Action");
        }
    }

    /** Both become friends when text ends with a friend code still in time. */
    private Object byCode(Members.Account me, String text) {
        for (Map.Entry<String, Object[]> e : codes.entrySet()) {
            if (text.isEmpty() || !text.endsWith(e.getKey())) continue;
            Members.Account a = s.members.accounts.get((String) e.getValue()[0]);
            if (((LocalDateTime) e.getValue()[1]).isBefore(LocalDateTime.now())) return fail("QR code 已過期");
            if (a == null || a == me) return fail("這是你自己的 QR code");
            pairs.add(pair(me.userId, a.userId));
            requests.removeIf(q -> pair(q[1], q[2]).equals(pair(me.userId, a.userId)));
            return ok(row(a, false));
        }
        return fail("無效的 QR code");
    }

    private Map<String, Object> contact(String name, Members.Account a, Members.Account me) {
        String status = friends(me.userId, a.userId) ? "1" : request(me.userId, a.userId) != null ? "2" : "0";
        return Json.map("Name", name, "PhoneNumber", a.phone, "Status", status, "UserId", a.userId, "Id", "");
    }

    private Object upload(Req r) {
        if (r.user == null) return fail("not signed in");
        Object list = Json.tryParse(r.get("Contacts"));
        if (!(list instanceof List)) return fail("Contacts is not a list");
        List<Object> buf = uploading.computeIfAbsent(r.user.userId, k -> new ArrayList<>());
        buf.addAll(Json.arr(list));
        if ("1".equals(r.get("Done"))) contacts.put(r.user.userId, uploading.remove(r.user.userId));
        return ok();
    }
}
