// Replacement of the app's own server (which can't be had): the shop (product classes, products, tee-time tickets,
// orders) and its web pages. Card payment is a billing service that can't be had: the payment page only says so and
// every order stays unpaid (Status "0").
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.StubServer.*;

final class Shop {
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> DETAIL_KEYS = Set.of("PId", "Title", "SimpleText", "Content", "imgURL", "Level_1", "Level_2", "Price", "DiscountPrice",
            "HasTimeRange", "SaleStart", "SaleEnd", "Quantity", "FreightPrice", "MembershipId", "Status", "Creator", "ModifiedBy", "ModifiedDate",
            "CreateDate", "browse_count", "CreateType", "DetailText", "Amount", "ReserveDatetime", "HaveFood", "InfoText");
    private final StubServer s;
    private final List<Object> classes;
    private final Map<Integer, Map<String, Object>> products = new LinkedHashMap<>(), tickets = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<Integer, String> className = new HashMap<>();
    private int nextOrder = 1;

    Shop(StubServer s, Map<String, Object> data) {
        this.s = s;
        classes = Json.arr(data.get("classes"));
        for (Object c : classes) {
            className.put(Json.num(Json.obj(c).get("PCId")), Json.str(Json.obj(c).get("Name")));
            for (Object k : Json.arr(Json.obj(c).get("child"))) className.put(Json.num(Json.obj(k).get("PCId")), Json.str(Json.obj(k).get("Name")));
        }
        for (Object o : Json.arr(data.get("products"))) { Map<String, Object> p = Json.obj(o); p.put("browse_count", 0); products.put(Json.num(p.get("PId")), p); }
        for (Object o : Json.arr(data.get("tickets"))) { Map<String, Object> t = Json.obj(o); t.put("browse_count", 0); tickets.put(Json.num(t.get("Id")), t); }
    }

    void routes(Map<String, Handler> r) {
        r.put("/api/product/class", q -> ok(Json.map("product_class", classes)));
        r.put("/api/product", this::product);
        r.put("/api/product/keyword", this::keyword);
        r.put("/api/order", this::order);
        r.put("/orderrepay", this::payPage);
        r.put("/vip", q -> Raw.html("VIP 會員專區", q.user == null && s.members.tokens.get(q.token) == null ? "<p>請先登入 App。</p>"
                : "<p>" + (q.user == null ? "訪客" : esc(q.user.name)) + "，歡迎光臨 VIP 會員專區。</p><p><a href=\"/VIP/news.php\">最新消息</a></p>"));
        r.put("/vip/news.php", q -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (Object n : s.courses.newsList())
                b.append("<li>").append(LocalDate.now().minusDays(Json.num(Json.obj(n).get("daysAgo")))).append(" ").append(esc(Json.str(Json.obj(n).get("Title")))).append("</li>");
            return Raw.html("最新消息", b.append("</ul>").toString());
        });
        r.put("/icaddie/privacy.html", q -> Raw.html("隱私權政策", "<p>本服務僅將您的手機號碼、個人資料與記分卡用於提供 App 功能，不會提供給第三方。</p>"));
    }

    private static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static boolean onSale(Map<String, Object> p) {
        return Json.num(p.get("HasTimeRange")) == 1 && Json.num(p.get("saleDays")) >= 0;
    }

    private static int unitPrice(Map<String, Object> p) { return Json.num(p.get(onSale(p) ? "DiscountPrice" : "Price")); }

    private Map<String, Object> productJson(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"PId", "Title", "SimpleText", "Content", "Price", "DiscountPrice", "HasTimeRange", "Quantity", "FreightPrice", "MembershipId", "CreateDate", "browse_count"})
            m.put(k, p.get(k));
        m.put("imgURL", s.courses.img("p" + p.get("PId") + "_1.png"));
        m.put("Level_1", className.get(Json.num(p.get("Level_1"))));
        m.put("Level_2", className.get(Json.num(p.get("Level_2"))));
        m.put("SaleStart", onSale(p) ? p.get("CreateDate") : "");
        m.put("SaleEnd", onSale(p) ? LocalDate.now().plusDays(Json.num(p.get("saleDays"))) + " 23:59:59" : "");
        m.putAll(Json.map("Status", 1, "Creator", "admin", "ModifiedBy", "admin", "ModifiedDate", p.get("CreateDate"), "CreateType", "0"));
        return m;
    }

    private LocalDateTime reserve(Map<String, Object> t) {
        return LocalDate.now().plusDays(Json.num(t.get("days"))).atTime(java.time.LocalTime.parse(Json.str(t.get("time"))));
    }

    private Map<String, Object> ticketJson(Map<String, Object> t) {
        Map<String, Object> course = s.courses.courses.getOrDefault(Json.num(t.get("GolfCourseId")), Map.of());
        List<Object> detail = new ArrayList<>();
        for (Object d : Json.arr(t.get("Detail"))) { Map<String, Object> m = new LinkedHashMap<>(Json.obj(d)); m.put("TId", t.get("Id")); detail.add(m); }
        LocalDateTime at = reserve(t);
        Map<String, Object> m = Json.map("Id", t.get("Id"), "GolfCourseId", t.get("GolfCourseId"), "Title", t.get("Title"), "Content", t.get("Content"),
                "imgURL", s.courses.img(Json.str(course.get("Cover"))), "PlayerRange", t.get("PlayerRange"), "PP", t.get("PP"), "OP", t.get("OP"),
                "ReserveDatetime", at.format(TS), "SaleStart", LocalDate.now().minusDays(7) + " 00:00:00", "SaleEnd", at.minusHours(12).format(TS),
                "Quantity", t.get("Quantity"), "Status", 1, "PCId", 0, "Level_2", course.get("Name"), "MembershipId", t.get("GolfCourseId"),
                "browse_count", t.get("browse_count"), "Creator", "admin", "ModifiedBy", "admin");
        m.putAll(Json.map("ModifiedDate", LocalDate.now() + " 00:00:00", "CreateDate", LocalDate.now().minusDays(7) + " 00:00:00", "CreateType", "1", "Detail", detail));
        return m;
    }

    private Object product(Req r) {
        switch (r.get("Action")) {
            case "LIST_2": {
                int l1 = Json.num(r.get("Level_1")), l2 = Json.num(r.get("Level_2"));
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> p : products.values())
                    if ((l1 == 0 || Json.num(p.get("Level_1")) == l1) && (l2 == 0 || Json.num(p.get("Level_2")) == l2)) l.add(p);
                boolean byPrice = r.get("OrderBy").equalsIgnoreCase("Price");
                l.sort(byPrice ? Comparator.comparingInt(Shop::unitPrice) : Comparator.comparing(p -> Json.str(p.get("CreateDate"))));
                if (!r.get("OrderBy_Sort").equalsIgnoreCase("ASC")) Collections.reverse(l);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : l) out.add(productJson(p));
                return ok(out);
            }
            case "LIST_1": {
                List<Object> out = new ArrayList<>();
                String date = r.get("ReserveDate").replace('/', '-'), loc = r.get("Location");
                int course = Json.num(r.get("GolfCourseId")), slot = Json.num(r.get("TimeSlot"));
                for (Map<String, Object> t : tickets.values()) {
                    Map<String, Object> c = s.courses.courses.getOrDefault(Json.num(t.get("GolfCourseId")), Map.of());
                    LocalDateTime at = reserve(t);
                    int h = at.getHour(), tslot = h < 8 ? 1 : h < 12 ? 2 : 3;
                    if (Json.num(c.get("TicketFlag")) == 1 && (date.isEmpty() || at.toLocalDate().toString().equals(date)) && (course == 0 || course == Json.num(t.get("GolfCourseId")))
                            && (slot == 0 || slot == tslot) && (loc.isEmpty() || loc.equals(c.get("Location"))) && at.minusHours(12).isAfter(LocalDateTime.now()))
                        out.add(ticketJson(t));
                }
                return ok(out);
            }
            case "Detail": {
                Map<String, Object> p = ("1".equals(r.get("PType")) ? tickets : products).get(Json.num(r.get("PId")));
                if (p == null) return fail("查無此商品");
                p.put("browse_count", Json.num(p.get("browse_count")) + 1);
                if ("1".equals(r.get("PType"))) return ok(ticketJson(p));
                List<Object> imgs = new ArrayList<>();
                for (int i = 1; i <= Json.num(p.get("imgs")); i++)
                    imgs.add(Json.map("Id", Json.num(p.get("PId")) * 10 + i, "Sort", i, "PId", p.get("PId"), "ImgURL", s.courses.img("p" + p.get("PId") + "_" + i + ".png")));
                return ok(Json.map("browse_count", p.get("browse_count"), "product", productJson(p), "product_img", imgs));
            }
            default:
                return fail("unknown Action");
        }
    }

    private Object keyword(Req r) {
        String k = r.get("KeyWord").toLowerCase(Locale.ROOT);
        int l1 = Json.num(r.get("Level_1"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : products.values())
            if ((l1 == 0 || Json.num(p.get("Level_1")) == l1) && (Json.str(p.get("Title")) + " " + p.get("SimpleText")).toLowerCase(Locale.ROOT).contains(k))
                out.add(productJson(p));
        return ok(out);
    }

    private Object order(Req r) {
        if (r.user == null) return fail("請先登入");
        String action = r.get("Action");
        if (action.equals("ADD")) return add(r);
        if (action.equals("LIST_0") || action.equals("LIST_1")) {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> o : orders.values()) {
                Map<String, Object> head = Json.obj(o.get("order"));
                if (head.get("UserId").equals(r.user.userId) && head.get("OrderType").equals(action.substring(5))) l.add(0, o);
            }
            return ok(l);
        }
        if (action.equals("DETAIL")) {
            Map<String, Object> o = orders.get(r.get("Id"));
            return o == null || !Json.obj(o.get("order")).get("UserId").equals(r.user.userId) ? fail("查無此訂單") : ok(o);
        }
        return fail("unknown Action");
    }

    private Object add(Req r) {
        boolean ticket = "1".equals(r.get("OrderType"));
        for (String k : ticket ? new String[]{"PayName", "PayPhone", "PayEmail"} : new String[]{"PayName", "PayPhone", "PayEmail", "PayAddress", "SendName", "SendPhone", "SendEmail", "SendAddress"})
            if (r.get(k).isEmpty()) return fail("請填寫完整的訂購資料");
        if (!r.get("PayEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || (!ticket && !r.get("SendEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")))
            return fail("電子郵件格式錯誤");
        if ("1".equals(r.get("InvoiceType")) && !r.get("UniformNum").matches("\\d{8}")) return fail("統一編號須為 8 位數字");
        List<Object> items = Json.arr(Json.tryParse(r.get("productinfo"))), players = Json.arr(Json.tryParse(r.get("playerinfo")));
        if (items.isEmpty()) return fail("沒有訂購的商品");
        List<Object> detail = new ArrayList<>(), playerRows = new ArrayList<>();
        Map<Integer, Integer> freight = new HashMap<>();
        int amount = 0, courseId = 0;
        for (Object o : items) {
            Map<String, Object> it = Json.obj(o);
            int id = Json.num(it.get("ProductId")), qty = Json.num(it.get("Quantity"));
            Map<String, Object> row;
            int price;
            if (ticket) {
                Map<String, Object> t = null, td = null;
                for (Map<String, Object> c : tickets.values())
                    for (Object d : Json.arr(c.get("Detail"))) if (Json.num(Json.obj(d).get("TDId")) == id) { t = c; td = Json.obj(d); }
                if (td == null) return fail("查無此球票");
                if (Json.num(t.get("Quantity")) < qty || qty < 1 || !reserve(t).minusHours(12).isAfter(LocalDateTime.now())) return fail("球票已售完或已截止");
                if (players.isEmpty() || Json.str(Json.obj(players.get(0)).get("Name")).isEmpty()) return fail("請填寫打球人資料");
                price = Json.num(td.get("Price"));
                courseId = Json.num(t.get("GolfCourseId"));
                row = ticketJson(t);
                row.remove("Detail");
                row.put("PId", id);
                row.putAll(Json.map("DetailText", "<p>" + esc(Json.str(t.get("Content"))) + "</p>", "HaveFood", td.get("HaveFood"), "InfoText",
                        td.get("PlayerNum") + "人 " + td.get("HoleNum") + "洞 桿弟" + td.get("CaddieNum") + " 球車" + td.get("CartsNum") + (Json.num(td.get("HaveFood")) == 1 ? " 含餐" : "")));
            } else {
                Map<String, Object> p = products.get(id);
                if (p == null) return fail("查無此商品");
                if (qty < 1 || qty > Json.num(p.get("Quantity"))) return fail(p.get("Title") + " 庫存不足");
                price = unitPrice(p);
                if (Json.num(it.get("Price")) != price) return fail(p.get("Title") + " 價格已變動，請重新確認");
                freight.merge(Json.num(p.get("MembershipId")), Json.num(p.get("FreightPrice")), Math::max);
                row = productJson(p);
                row.putAll(Json.map("DetailText", "", "ReserveDatetime", "", "HaveFood", 0, "InfoText", ""));
            }
            row.put("Price", price);
            row.put("Quantity", qty);
            row.put("Amount", String.valueOf(price * qty));
            row.keySet().retainAll(DETAIL_KEYS);
            amount += price * qty;
            detail.add(row);
        }
        for (Object o : players) {
            Map<String, Object> p = Json.obj(o);
            playerRows.add(Json.map("Name", Json.str(p.get("Name")), "Phone", Json.str(p.get("Phone")), "Main", Json.str(p.get("PayPlayer"))));
        }
        String id = String.valueOf(nextOrder++), now = LocalDateTime.now().format(TS);
        Map<String, Object> head = Json.map("OrderId", id, "OrderNo", "IC" + LocalDate.now().toString().replace("-", "") + String.format("%04d", Integer.parseInt(id)),
                "OrderType", ticket ? "1" : "0", "Status", "0", "CreateDate", now, "ModifiedDate", now, "Amount", String.valueOf(amount),
                "FreightPrice", String.valueOf(freight.values().stream().mapToInt(Integer::intValue).sum()), "GolfCourseId", String.valueOf(courseId), "UserId", r.user.userId);
        for (String k : new String[]{"Remark", "InvoiceType", "UniformNum", "InvoiceWho", "PayName", "PayEmail", "PayPhone", "PayAddress", "SendName", "SendEmail", "SendPhone", "SendAddress"})
            head.put(k, r.get(k));
        orders.put(id, Json.map("order", head, "detail", detail, "players", playerRows));
        return ok(Json.map("Id", id));
    }

    private Object payPage(Req r) {
        Map<String, Object> o = orders.get(r.get("OrderId"));
        if (o == null) return Raw.html("付款", "<p>查無此訂單。</p>");
        Map<String, Object> h = Json.obj(o.get("order"));
        int total = Json.num(h.get("Amount")) + Json.num(h.get("FreightPrice"));
        return Raw.html("付款", "<p>訂單編號：" + h.get("OrderNo") + "</p><p>應付金額：NT$ " + total + "</p>"
                + "<p>此環境無法進行信用卡付款，訂單維持未付款狀態。</p>");
    }
}
