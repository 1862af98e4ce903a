/*
 * Stand-in for the app's REST backend, which can't be had here: a small working replacement of
 * the api host (<server>/v1/...) and the file host (<server>/avatar, /ecg, /message, /visit, and
 * /files/<name> for what was uploaded), which the app reaches when the system property
 * archerfish.server names this server (see common/APIConstants). JDK HttpServer + Gson, on
 * 127.0.0.1 only. Accounts, tokens, profile, groups, invitations, vitals, messages, tasks, care
 * plans, vital ranges, visits, exams, device mappings and the device blacklist are kept as sent
 * (Store; handlers in Accounts and Records). Verification codes are written to its log in place
 * of SMS and e-mail. Clinicians use the same API with a staff account (e.g. POST v1/message,
 * v1/t/task, v1/careplan, v1/vitalrange, v1/device, v1/exam); what changes for a patient reaches
 * the app as a message (GET v1/message), which Xmpp tells the app to pull.
 */
package com.eltetra.archerfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StandInServer extends Records {
    interface Handler {
        Object on(Req r) throws IOException;
    }

    record Route(String method, Pattern path, boolean open, Handler h) {
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    StandInServer(File dir) throws IOException {
        super(dir);
        if (!state.has("seq")) seed();
        routes();
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. State in memory only. */
    public static StandInServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port), keeping state and files under dir (reloaded when present). */
    public static StandInServer start(int port, File dir) throws IOException {
        StandInServer s = new StandInServer(dir);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(job -> {
            Thread t = new Thread(job, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        log("listening on " + s.url());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for -Darcherfish.server, e.g. http://127.0.0.1:8089 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Usage: StandInServer [port (8089)] [state folder] */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? new File(args[1]) : null);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            Object result;
            synchronized (this) {
                result = dispatch(ex);
                if (!ex.getRequestMethod().equals("GET")) save();
            }
            if (result instanceof Blob) {
                out = ((Blob) result).bytes();
                type = ((Blob) result).type();
            } else {
                out = (result == null ? "{}" : result.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = o("code", f.code, "description", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException | IOException e) {
            status = e instanceof IOException ? 500 : 400;
            out = o("code", e instanceof IOException ? 5 : 3, "description", "Invalid request: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object dispatch(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceAll("(.)/+$", "$1");
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        r.raw = ex.getRequestBody().readAllBytes();
        r.type = ex.getRequestHeaders().getFirst("Content-Type");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                r.q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8),
                        p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        }
        for (Route route : routes) {
            if (!route.method().equals(ex.getRequestMethod())) continue;
            r.m = route.path().matcher(r.path);
            if (!r.m.matches()) continue;
            r.token = ex.getRequestHeaders().getFirst("Authorization");
            if (!route.open()) r.user = auth(r.token);
            return route.h().on(r);
        }
        throw new Fail(404, 1, "URL not found: " + r.path);
    }

    private void on(String method, String path, boolean open, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), open, h));
    }

    /** Every endpoint; paths are matched without their trailing "/". */
    private void routes() {
        on("POST", "/v1/patient/auth", true, this::login);
        on("GET", "/v1/logout", false, r -> none(table("token").remove(r.token)));
        on("POST", "/v1/user/check", true, r -> checkFree(r.obj()));
        on("POST", "/v1/verification", true, this::sendCode);
        on("POST", "/v1/verification/check", true, r -> useCode(r.obj(), s(r.obj(), "type"), false));
        on("POST", "/v1/patient/signup", true, this::signUp);
        on("POST", "/v1/forgotpassword", true, this::forgotPassword);
        on("POST", "/v1/password", false, this::changePassword);
        on("POST", "/v1/(version|server/status)", true, this::serverStatus);
        on("POST", "/v1/user/device", false, r -> setDevice(r.user, r.obj()));
        on("GET", "/v1/profile", false, r -> profile(r.user));
        on("POST", "/v1/profile", false, this::modifyProfile);
        on("POST", "/avatar", false, this::avatar);
        on("GET", "/files/([^/]+)", true, r -> new Blob(fileBytes(r.g(1)), String.valueOf(s(row("file", r.g(1)), "type"))));

        on("GET", "/v1/group", false, this::groups);
        on("GET", "/v1/group/contact", false, r -> contacts(r.uid()));
        on("POST", "/v1/group/contact", false, this::addContact);
        on("DELETE", "/v1/group/contact/([^/]+)", false, r -> none(r.user.getAsJsonArray("contacts").remove(new JsonPrimitive(r.g(1)))));
        on("GET", "/v1/invitation", false, this::invitation);
        on("GET", "/v1/group/join", false, this::join);

        on("POST", "/v1/vitals", false, this::syncVitals);
        on("POST", "/ecg", false, r -> saveFile(r.raw, r.type, r.uid(), r.base));
        on("GET", "/v1/message", false, this::pullMessages);
        on("POST", "/v1/message", false, this::sendMessage);
        on("POST", "/message", false, this::sendFileMessage);
        on("GET", "/v1/message/history", false, this::history);
        on("GET", "/v1/message/group/history", false, this::groupHistory);

        on("GET", "/v1/careplan/staff/query", false, r -> latestPerGroup("careplan", r.uid()));
        on("POST", "/v1/careplan", false, r -> staffRecord(r, "careplan", "CAREPLAN"));
        on("GET", "/v1/vitalrange/staff/query", false, r -> latestPerGroup("vitalrange", r.uid()));
        on("POST", "/v1/vitalrange", false, r -> staffRecord(r, "vitalrange", "VITALRANGE"));

        on("GET", "/v1/t/task", false, this::tasks);
        on("POST", "/v1/t/task", false, this::modifyTasks);
        on("POST", "/v1/t/task/(\\d+)/(comment|attachment)", false, this::addToTask);
        on("DELETE", "/v1/t/task/(\\d+)/attachment/(\\d+)", false, this::removeAttachment);

        on("GET", "/v1/device/mapping", false, this::mappings);
        on("POST", "/v1/device/mapping", false, this::setMapping);
        on("GET", "/v1/device", false, this::blacklist);
        on("POST", "/v1/device", false, this::blacklistAdd);
        on("DELETE", "/v1/device/([^/]+)", false, this::blacklistRemove);

        on("GET", "/v1/visit", false, r -> arr(sorted(rows("visit", v -> sees(r.user, v) && s(v, "terminated_time") == null), "created_time", true)));
        on("GET", "/v1/visit/history", false, this::visitHistory);
        on("GET", "/v1/visit/(\\d+)", false, r -> visit(r, r.g(1)));
        on("POST", "/v1/visit", false, this::submitVisit);
        on("POST", "/v1/visit/(\\d+)", false, this::updateVisit);
        on("POST", "/v1/visit/(\\d+)/message", false, this::visitMessage);
        on("POST", "/v1/visit/(\\d+)/files_content", false, this::visitFiles);
        on("POST", "/visit", false, r -> saveFile(r.raw, r.type, r.uid(), r.base));

        on("GET", "/v1/exam", false, this::exams);
        on("POST", "/v1/exam", false, this::postExam);
        on("DELETE", "/v1/exam/(\\d+)", false, r -> table("exam").remove(exam(r, r.g(1)).get("id").getAsString()));
        on("GET", "/v1/exam/group/(\\d+)/exam/(\\d+)", false, r -> exam(r, r.g(2)));
    }

    /** Runs for its effect; answers {}. */
    private static Object none(Object ignored) {
        return null;
    }

    // ---- accounts, groups and codes made at start ----

    private void seed() {
        state.addProperty("seq", 1999);
        table("config").add("min_client_version", GSON.toJsonTree("1.0.0"));
        table("config").addProperty("srv_stat", 0);
        table("config").add("ice_server", new JsonArray());
        newUser("1001", "Doctor123", o("email", "dr.lee@example.com", "member_id", "D1001", "firstname", "Ann",
                "lastname", "Lee", "display_name", "Dr. Ann Lee", "gender", "F", "is_staff", true, "handle_visit", true,
                "title", "MD", "mobile", o("dial_code", "+1", "number", "5550101"), "xmpp_password", "xmpp1001"));
        newUser("1002", "Nurse1234", o("email", "nurse.kim@example.com", "member_id", "N1002", "firstname", "Joe",
                "lastname", "Kim", "display_name", "Joe Kim", "gender", "M", "is_staff", true, "handle_visit", false,
                "title", "RN", "mobile", o("dial_code", "+1", "number", "5550102"), "xmpp_password", "xmpp1002"));
        newUser("1003", "Alice123", o("email", "alice@example.com", "member_id", "P1003", "firstname", "Alice",
                "lastname", "Brown", "gender", "F", "dob", "1960-04-12", "height", 165.0,
                "mobile", o("dial_code", "+1", "number", "5550103"), "xmpp_password", "xmpp1003"));
        newUser("1004", "Bob12345", o("email", "bob@example.com", "member_id", "P1004", "firstname", "Bob",
                "lastname", "Green", "gender", "M", "dob", "1955-09-30", "height", 178.0,
                "mobile", o("dial_code", "+1", "number", "5550104"), "xmpp_password", "xmpp1004"));
        double now = now();
        put("group", 1, o("group_id", 1, "name", "Riverside Clinic", "desc", "Primary care", "logo", "",
                "parent_id", null, "is_management_group", true, "activated", true, "district", "US-CA",
                "tel", "+1 555 0100", "address", "1 River Rd", "created", now, "g2u", new JsonObject(), "u2g", new JsonObject(),
                "config", o("visit_handling", o("mode", "SPECIFY_PREEMPT"), "provide_care_service", false, "provide_visit_service", false),
                "members", List.of("1001", "1002", "1003")));
        put("group", 2, o("group_id", 2, "name", "Heart Care Team", "desc", "Blood pressure and heart care", "logo", "",
                "parent_id", 1, "is_management_group", false, "activated", true, "district", "US-CA",
                "tel", "+1 555 0100", "address", "1 River Rd", "created", now, "g2u", new JsonObject(), "u2g", new JsonObject(),
                "config", o("visit_handling", o("mode", "SPECIFY_PREEMPT"), "provide_care_service", true, "provide_visit_service", true),
                "members", List.of("1001", "1002", "1003")));
        put("invitation", "HEART2", o("code", "HEART2", "group_id", 2));
        put("invitation", "RIVER1", o("code", "RIVER1", "group_id", 1));
        log("made accounts dr.lee@example.com/Doctor123 (staff), nurse.kim@example.com/Nurse1234 (staff), "
                + "alice@example.com/Alice123 (in groups 1, 2), bob@example.com/Bob12345 (no group); invitation codes HEART2, RIVER1");
    }
}
