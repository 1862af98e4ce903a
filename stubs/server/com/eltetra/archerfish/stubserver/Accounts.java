/*
 * Stand-in for the app's REST backend, which can't be had here: accounts (sign-up, verification
 * codes written to the log in place of SMS and e-mail, login tokens, passwords), profile, groups,
 * contacts, invitations and the server-status check. See StandInServer.
 */
package com.eltetra.archerfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

abstract class Accounts extends Store {
    /** Suffix of the server-status challenge: sa_rs = md5hex(sa_cs + suffix), as SettingsActivity checks. */
    static final String STATUS_SALT = "STATUS_CHECK_SALT";
    final SecureRandom random = new SecureRandom();
    final Xmpp xmpp = new Xmpp();

    Accounts(File dir) throws IOException {
        super(dir);
    }

    // ---- accounts and tokens ----

    JsonObject auth(String token) {
        if (token == null || token.isEmpty()) throw new Fail(401, 100001, "Access token required");
        JsonElement t = table("token").get(token);
        if (t == null) throw new Fail(401, 100000, "Invalid access token");
        return row("user", s(t.getAsJsonObject(), "user_id"));
    }

    /** The account named by email, member_id or mobile {dial_code, number} in a request body, or null. */
    JsonObject account(JsonObject b) {
        for (JsonObject u : rows("user", u -> true)) {
            if (b.has("email") && s(b, "email").equalsIgnoreCase(String.valueOf(s(u, "email")))
                    || b.has("member_id") && s(b, "member_id").equals(s(u, "member_id"))
                    || b.has("mobile") && u.has("mobile")
                    && s(b.getAsJsonObject("mobile"), "number").equals(s(u.getAsJsonObject("mobile"), "number"))
                    && s(b.getAsJsonObject("mobile"), "dial_code").equals(s(u.getAsJsonObject("mobile"), "dial_code"))) {
                return u;
            }
        }
        return null;
    }

    static String who(JsonObject b) {
        return b.has("email") ? s(b, "email").toLowerCase() : b.has("mobile")
                ? s(b.getAsJsonObject("mobile"), "dial_code") + " " + s(b.getAsJsonObject("mobile"), "number")
                : s(b, "member_id");
    }

    static String hash(JsonObject user, String password) {
        return hex("SHA-256", s(user, "user_id") + ":" + password);
    }

    Object login(Req r) {
        JsonObject b = r.obj();
        JsonObject u = account(b);
        if (u == null || !hash(u, s(b, "password")).equals(s(u, "password"))) {
            throw new Fail(401, 100002, "Invalid username or password");
        }
        if (b.has("device_id")) setDevice(u, b);
        String token = UUID.randomUUID().toString().replace("-", "");
        double now = now();
        put("token", token, o("user_id", s(u, "user_id"), "created", now));
        return o("token", token, "created", now, "expired", now + 30 * 86400);
    }

    Object setDevice(JsonObject user, JsonObject b) {
        user.add("device", o("active", true, "category", b.get("category"), "type", b.get("type"),
                "subtype", b.get("subtype"), "device_id", b.get("device_id"), "is_staff", user.get("is_staff")));
        return null;
    }

    /** Free for sign-up: 200; taken: 100003 (e-mail) or 100004 (mobile). */
    Object checkFree(JsonObject b) {
        if (account(b) != null) {
            throw b.has("email") ? new Fail(400, 100003, "Email exists") : new Fail(400, 100004, "Mobile exists");
        }
        return null;
    }

    Object sendCode(Req r) {
        JsonObject b = r.obj();
        String type = s(b, "type");
        if ("signup".equals(type)) checkFree(b);
        else if (account(b) == null) {
            throw b.has("email") ? new Fail(404, 100010, "Email not exists") : new Fail(404, 100009, "Mobile not exists");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        put("code", type + ":" + who(b), o("code", code, "time", now(), "checked", false));
        log("verification code for " + who(b) + " (" + type + "): " + code);
        return null;
    }

    /**
     * Checks a code sent for this flow (10 minutes). A checked code stays usable for the step that
     * follows it (sign-up or new password) unless `consume`, which ends it.
     */
    Object useCode(JsonObject b, String type, boolean consume) {
        JsonElement e = table("code").get(type + ":" + who(b));
        JsonObject c = e == null ? null : e.getAsJsonObject();
        boolean ok = c != null && now() - d(c, "time") < 600
                && (b.has("code") ? s(c, "code").equals(s(b, "code")) : consume && b(c, "checked"));
        if (!ok) {
            throw "forgotpassword".equals(type) && consume ? b.has("email")
                    ? new Fail(400, 100007, "Invalid email or code") : new Fail(400, 100008, "Invalid mobile or code")
                    : new Fail(400, 100006, "Invalid verification code");
        }
        if (consume) table("code").remove(type + ":" + who(b));
        else c.addProperty("checked", true);
        return null;
    }

    Object signUp(Req r) {
        JsonObject b = r.obj();
        checkFree(b);
        useCode(b, "signup", true);
        for (String k : new String[]{"is_staff", "user_id", "contacts"}) b.remove(k);
        JsonObject u = newUser(String.valueOf(newId()), s(b, "password"), b);
        log("signed up " + who(b) + " as user " + s(u, "user_id"));
        return profile(u);
    }

    /** Makes an account (its vital ranges empty: the app's defaults); profile fields come from `fields` (credentials and
     *  codes are left out). A patient who signs up has no member_id: the app then offers the invitation code on its care
     *  team and visit tabs. */
    JsonObject newUser(String userId, String password, JsonObject fields) {
        JsonObject u = o("user_id", userId, "is_staff", false, "status", 1,
                "language", "en", "created", now(), "address", new JsonObject(), "app_config", new JsonObject(),
                "vital_range", o("version", 1, "data", new JsonObject()),
                "xmpp_password", Long.toHexString(random.nextLong()), "contacts", new JsonArray());
        u.add("created_time", u.get("created"));
        merge(u, fields);
        for (String k : new String[]{"password", "code", "type", "new_password"}) u.remove(k);
        u.addProperty("password", hash(u, password));
        xmpp.register(userId, s(u, "xmpp_password"));
        return put("user", userId, u);
    }

    Object forgotPassword(Req r) {
        JsonObject b = r.obj();
        JsonObject u = account(b);
        useCode(b, "forgotpassword", true);
        if (u == null) throw new Fail(404, 100010, "User not exists");
        u.addProperty("password", hash(u, s(b, "new_password")));
        return null;
    }

    Object changePassword(Req r) {
        JsonObject b = r.obj();
        if (!hash(r.user, s(b, "oldpassword")).equals(s(r.user, "password"))) {
            throw new Fail(400, 10, "Invalid value: oldpassword");
        }
        r.user.addProperty("password", hash(r.user, s(b, "password")));
        return null;
    }

    /** The challenge of HttpManager.getServerStatus; client support and server state come from "config". */
    Object serverStatus(Req r) {
        JsonObject b = r.obj();
        JsonObject cfg = table("config");
        boolean old = compareVersions(String.valueOf(s(b, "cli_v")), s(cfg, "min_client_version")) < 0;
        JsonObject out = o("sa_rs", hex("MD5", s(b, "sa_cs") + STATUS_SALT), "cli_supt", old ? 1 : 0,
                "srv_stat", cfg.get("srv_stat"), "ice_configuration", o("ice_server", cfg.get("ice_server")));
        if (old) out.add("cli_supt_msg", o("upgrade", "Version " + s(cfg, "min_client_version") + " or later is needed"));
        if (d(cfg, "srv_stat") > 0) out.add("srv_stat_msg", cfg.get("srv_stat_msg"));
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- profile ----

    static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        p.remove("contacts");
        return p;
    }

    /** What others see of an account (contacts, exam submitters). */
    static JsonObject publicProfile(JsonObject user) {
        JsonObject p = profile(user);
        for (String k : new String[]{"xmpp_password", "device", "app_config", "unit", "vital_range"}) p.remove(k);
        return p;
    }

    Object modifyProfile(Req r) {
        JsonObject b = r.obj();
        for (String k : new String[]{"user_id", "password", "is_staff", "member_id", "contacts"}) b.remove(k);
        merge(r.user, b);
        return profile(r.user);
    }

    Object avatar(Req r) throws IOException {
        r.user.addProperty("avatar", s(saveFile(r.raw, r.type, r.uid(), r.base), "url"));
        return profile(r.user);
    }

    // ---- groups, contacts, invitations ----

    List<JsonObject> groupsOf(String uid) {
        return rows("group", g -> has(g, "members", uid));
    }

    boolean sharesGroup(String a, String b) {
        return a != null && b != null && !rows("group", g -> has(g, "members", a) && has(g, "members", b)).isEmpty();
    }

    JsonObject groupView(JsonObject g) {
        JsonObject v = g.deepCopy();
        v.remove("members");
        JsonArray staffs = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("members")) {
            JsonObject u = row("user", m.getAsString());
            if (b(u, "is_staff")) {
                staffs.add(o("user_id", u.get("user_id"), "first_name", u.get("firstname"),
                        "last_name", u.get("lastname"), "title", u.get("title")));
            }
        }
        v.add("staffs", staffs);
        return v;
    }

    /** v1/group: the caller's groups; ?name=<id>: that group; ?district=<code>: the groups there (ServiceTeam shape). */
    Object groups(Req r) {
        if (r.q.containsKey("name")) return serviceTeam(row("group", r.q.get("name")));
        if (r.q.containsKey("district")) {
            JsonArray a = new JsonArray();
            rows("group", g -> r.q.get("district").equals(s(g, "district"))).forEach(g -> a.add(serviceTeam(g)));
            return a;
        }
        JsonArray a = new JsonArray();
        groupsOf(r.uid()).forEach(g -> a.add(groupView(g)));
        return a;
    }

    JsonObject serviceTeam(JsonObject g) {
        JsonArray gps = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("members")) {
            JsonObject u = row("user", m.getAsString());
            if (b(u, "is_staff")) {
                gps.add(o("id", u.get("user_id"), "firstname", u.get("firstname"), "lastname", u.get("lastname"),
                        "email", u.get("email"), "gender", u.get("gender"), "avatar", u.get("avatar"),
                        "role", u.get("title"), "username", u.get("member_id"), "nurses", new JsonArray()));
            }
        }
        return o("id", g.get("group_id"), "name", g.get("name"), "desc", g.get("desc"), "district", g.get("district"),
                "tel", g.get("tel"), "address", g.get("address"), "created", g.get("created"), "generalpractitioners", gps);
    }

    /** Everyone sharing a group with the caller, once per group, plus added contacts (group_id 0). */
    Object contacts(String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject g : groupsOf(uid)) {
            for (JsonElement m : g.getAsJsonArray("members")) {
                if (m.getAsString().equals(uid)) continue;
                JsonObject p = publicProfile(row("user", m.getAsString()));
                p.add("group_id", g.get("group_id"));
                out.add(p);
            }
        }
        for (JsonElement c : row("user", uid).getAsJsonArray("contacts")) {
            JsonObject p = publicProfile(row("user", c.getAsString()));
            p.addProperty("group_id", 0);
            out.add(p);
        }
        return out;
    }

    Object addContact(Req r) {
        JsonObject b = r.obj();
        String name = s(b, "username");
        JsonObject other = account(o("email", name));
        if (other == null) other = account(o("member_id", name));
        if (other == null) throw new Fail(404, 10, "No user " + name);
        if (!has(r.user, "contacts", s(other, "user_id"))) r.user.getAsJsonArray("contacts").add(s(other, "user_id"));
        event(r.uid(), "GROUP_CONTACT", b, 0, List.of(s(other, "user_id")), null);
        return null;
    }

    JsonObject invited(Req r) {
        JsonElement e = table("invitation").get(String.valueOf(r.q.get("code")));
        if (e == null) throw new Fail(404, 10, "Invalid invitation code");
        return row("group", s(e.getAsJsonObject(), "group_id"));
    }

    Object invitation(Req r) {
        JsonObject g = invited(r);
        JsonObject org = s(g, "parent_id") != null ? row("group", s(g, "parent_id")) : g;
        return o("code", r.q.get("code"), "org_name", org.get("name"), "org_desc", org.get("desc"),
                "group_name", g.get("name"), "group_desc", g.get("desc"), "data", groupView(g));
    }

    /** Joins the invited group and its organisation; the members, the joiner too, hear of it by a GROUP_CONTACT message. */
    Object join(Req r) {
        JsonObject g = invited(r);
        List<JsonObject> joined = new ArrayList<>(List.of(g));
        if (s(g, "parent_id") != null) joined.add(row("group", s(g, "parent_id")));
        for (JsonObject x : joined) {
            if (!has(x, "members", r.uid())) x.getAsJsonArray("members").add(r.uid());
            event(r.uid(), "GROUP_CONTACT", o("group_id", x.get("group_id"), "user_id", r.uid()), d(x, "group_id"), members(x, null), null);
        }
        return groupView(g);
    }

    static List<String> members(JsonObject group, String except) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : group.getAsJsonArray("members")) if (!m.getAsString().equals(except)) out.add(m.getAsString());
        return out;
    }

    /** Stores a message for `to`; the sender counts as having read it unless told too. Each of `to` is told over XMPP to pull,
     *  by the loc-key `notice` (null where the app has none for this kind). */
    JsonObject event(String sender, String type, JsonElement content, double group, List<String> to, String notice) {
        long id = newId();
        JsonObject m = put("message", id, o("id", id, "sender_id", sender, "type", type, "content", content.deepCopy(),
                "create_time", now(), "version", 1, "group_id", group == 0 ? null : (long) group,
                "to", to, "read", to.contains(sender) ? List.of() : List.of(sender)));
        xmpp.notice(to, notice);
        return m;
    }
}
