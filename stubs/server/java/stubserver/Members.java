// Replacement of the app's own server (which can't be had): devices and access tokens, accounts, SMS codes (the SMS
// gateway stand-in prints what it would send), profiles with photos, hidden members, app version and session status.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;

import static stubserver.StubServer.*;

final class Members {
    static final class Device {
        String token, regId, userId, smsType, smsPhone, smsCode, resetPhone;
        long smsTime;
    }

    static final class Account {
        String userId, phone, password, name, birthday, gender, avatar = "";
        int phoneSearch = 1, avatarVersion;
        boolean verified = true;
        byte[] photo;
        final Set<String> blocked = new LinkedHashSet<>();
    }

    private final StubServer s;
    private final SecureRandom rnd = new SecureRandom();
    final Map<String, Device> tokens = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> smsToday = new HashMap<>();
    private final int latestVersion, smsLimit;
    private int nextUser = 1001;
    String lastSms;

    Members(StubServer s, Map<String, Object> seed) {
        this.s = s;
        latestVersion = Json.num(seed.get("latestVersionCode"));
        smsLimit = Json.num(seed.get("smsDailyLimit"));
        for (Object o : Json.arr(seed.get("accounts"))) {
            Map<String, Object> m = Json.obj(o);
            Account a = new Account();
            a.userId = Json.str(m.get("UserId"));
            a.phone = Json.str(m.get("Phone"));
            a.password = Json.str(m.get("Password"));
            a.name = Json.str(m.get("Name"));
            a.birthday = Json.str(m.get("Birthday"));
            a.gender = Json.str(m.get("Gender"));
            a.phoneSearch = Json.num(m.get("PhoneSearchFlag"));
            accounts.put(a.userId, a);
            nextUser = Math.max(nextUser, Integer.parseInt(a.userId) + 1);
        }
    }

    void routes(Map<String, Handler> r) {
        r.put("/api/device/register", this::register);
        r.put("/api/device/ota", q -> ok(Json.map("newVersion", Json.num(q.get("versionCode")) < latestVersion)));
        r.put("/api/user/status", q -> q.user != null ? ok() : fail("session expired"));
        r.put("/api/user/login", this::login);
        r.put("/api/user/create", this::create);
        r.put("/api/user/logout", q -> { if (q.device != null) q.device.userId = null; return ok(); });
        r.put("/api/user/modify_password", this::modifyPassword);
        r.put("/api/user/reset_password", this::resetPassword);
        r.put("/api/user/sync_profile", this::profile);
        r.put("/api/user/sync_block", this::block);
        r.put("/api/code", this::code);
        r.put("/api/code/verify", this::verify);
    }

    /** Binds the request to its device and signed-in account (by the token header). Tokens this run hasn't issued
     *  (the server keeps no files, so a restart forgets them) are taken as devices without a signed-in account. */
    void identify(Req r) {
        if (r.token != null && !r.token.isEmpty() && !tokens.containsKey(r.token)) { Device d = new Device(); d.token = r.token; tokens.put(d.token, d); }
        r.device = r.token == null ? null : tokens.get(r.token);
        r.user = r.device == null || r.device.userId == null ? null : accounts.get(r.device.userId);
    }

    Account byPhone(String phone) {
        String n = normal(phone);
        for (Account a : accounts.values()) if (!n.isEmpty() && normal(a.phone).equals(n)) return a;
        return null;
    }

    /** Phone numbers compared by digits, +886 / 886 written as a leading 0. */
    static String normal(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        if (d.startsWith("886")) d = "0" + d.substring(3);
        return d;
    }

    Map<String, Object> profileData(Account a) {
        return Json.map("Name", a.name, "Birthday", a.birthday, "Gender", a.gender, "Avatar", a.avatar, "PhoneSearchFlag", a.phoneSearch);
    }

    private Object register(Req r) {
        String id = r.get("RegistrationId");
        if (id.isEmpty()) return fail("RegistrationId missing");
        if (r.device != null) { r.device.regId = id; return ok(null); }
        Device d = new Device();
        d.token = UUID.randomUUID().toString().replace("-", "");
        d.regId = id;
        tokens.values().removeIf(o -> id.equals(o.regId));
        tokens.put(d.token, d);
        return ok(Json.map("ACCESS_TOKEN", d.token));
    }

    private Object login(Req r) {
        if (r.device == null) return fail("device not registered");
        Account a = byPhone(r.get("PhoneNumber"));
        if (a == null || !a.verified || !a.password.equals(r.get("Password"))) return fail("wrong phone number or password");
        r.device.userId = a.userId;
        return ok(profileData(a));
    }

    private Object create(Req r) {
        if (r.device == null) return fail("device not registered");
        String phone = normal(r.get("PhoneNumber"));
        Account a = byPhone(phone);
        if (a != null && a.verified) return fail("phone number already registered");
        if (phone.length() != 10 || r.get("Password").length() < 6 || !"1".equals(r.get("Accept"))) return fail("invalid data");
        if (a == null) {
            a = new Account();
            a.userId = String.valueOf(nextUser++);
            a.name = ""; a.birthday = ""; a.gender = "";
            accounts.put(a.userId, a);
        }
        a.phone = phone;
        a.password = r.get("Password");
        a.verified = false;
        r.device.userId = a.userId;
        return ok();
    }

    private Object code(Req r) {
        if (r.device == null) return fail("device not registered");
        String type = r.get("Type"), phone = normal(r.get("PhoneNumber"));
        Account a = byPhone(phone);
        boolean allowed = "Register".equals(type) ? a != null && !a.verified
                : "Forget".equals(type) ? a != null && a.verified
                : "Modify".equals(type) && r.user != null && phone.length() == 10 && (a == null || a == r.user);
        if (!allowed) return fail("this number can't get a code for " + type);
        String day = phone + "@" + LocalDate.now();
        int sent = smsToday.getOrDefault(day, 0);
        if (sent >= smsLimit) return fail(9, "daily limit of verification codes reached");
        smsToday.put(day, sent + 1);
        Device d = r.device;
        d.smsType = type; d.smsPhone = phone; d.smsTime = System.currentTimeMillis();
        d.smsCode = lastSms = String.format("%04d", rnd.nextInt(10000));
        System.out.println("SMS to " + phone + ": 您的 iCaddie 驗證碼為 " + d.smsCode + "，10 分鐘內有效。");
        return ok();
    }

    private Object verify(Req r) {
        Device d = r.device;
        if (d == null || d.smsCode == null || !d.smsCode.equals(r.get("Code")) || !d.smsType.equals(r.get("Type"))
                || System.currentTimeMillis() - d.smsTime > 10 * 60_000) return fail("wrong code");
        Account a = byPhone(d.smsPhone);
        switch (d.smsType) {
            case "Register": if (a == null) return fail("no such account"); a.verified = true; break;
            case "Forget": d.resetPhone = d.smsPhone; break;
            default:
                if (r.user == null || (a != null && a != r.user)) return fail("number in use");
                r.user.phone = d.smsPhone;
        }
        d.smsCode = null;
        return ok();
    }

    private Object resetPassword(Req r) {
        Account a = r.device == null || r.device.resetPhone == null ? null : byPhone(r.device.resetPhone);
        if (a == null || r.get("Password").length() < 6) return fail("verify the phone number first");
        a.password = r.get("Password");
        r.device.resetPhone = null;
        return ok();
    }

    private Object modifyPassword(Req r) {
        if (r.user == null) return fail("not signed in");
        if (!r.user.password.equals(r.get("OldPassword")) || r.get("NewPassword").length() < 6) return fail("wrong password");
        r.user.password = r.get("NewPassword");
        return ok();
    }

    private Object profile(Req r) {
        Account a = r.user;
        if (a == null) return fail("not signed in");
        if (r.p.containsKey("Name")) a.name = r.get("Name");
        if (r.p.containsKey("Birthday")) a.birthday = r.get("Birthday");
        if (r.p.containsKey("Gender")) a.gender = r.get("Gender");
        if (r.p.containsKey("PhoneSearchFlag")) a.phoneSearch = "1".equals(r.get("PhoneSearchFlag")) ? 1 : 0;
        if (!r.files.isEmpty()) {
            a.photo = r.files.values().iterator().next();
            a.avatar = s.baseUrl() + "/avatar/" + a.userId + ".jpg?v=" + (++a.avatarVersion);
        }
        return ok(profileData(a));
    }

    private Object block(Req r) {
        if (r.user == null) return fail("not signed in");
        String action = r.get("Action").toUpperCase(Locale.ROOT);
        if (action.equals("LIST")) return ok(new ArrayList<>(r.user.blocked));
        for (String n : r.get("PhoneNumber").split(",")) {
            if (n.isBlank()) continue;
            if (action.equals("ADD")) r.user.blocked.add(n.trim());
            else if (action.equals("REMOVE")) r.user.blocked.removeIf(b -> normal(b).equals(normal(n)));
            else return fail("unknown Action");
        }
        return ok();
    }

    Object avatar(Req r) {
        Account a = accounts.get(r.path.replaceAll("^/avatar/|\\.jpg$", ""));
        if (a == null || a.photo == null) return new Raw(404, "text/plain", new byte[0]);
        boolean png = a.photo.length > 1 && (a.photo[0] & 0xff) == 0x89;
        return new Raw(200, png ? "image/png" : "image/jpeg", a.photo);
    }
}
