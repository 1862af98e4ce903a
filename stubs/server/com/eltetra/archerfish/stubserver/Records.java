/*
 * Stand-in for the app's REST backend, which can't be had here: what users send and get back -
 * messages, vitals (synced by cursor), care plans, vital ranges, tasks, device mappings and
 * blacklist, visits and exams. See StandInServer.
 */
package com.eltetra.archerfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

abstract class Records extends Accounts {
    static final List<String> CHAT = Arrays.asList("TEXT", "IMAGE", "AUDIO");

    Records(File dir) throws IOException {
        super(dir);
    }

    // ---- messages ----

    static JsonObject messageView(JsonObject m, String uid) {
        JsonObject v = m.deepCopy();
        v.remove("read");
        v.addProperty("unread", !has(m, "read", uid));
        return v;
    }

    JsonArray views(List<JsonObject> messages, String uid) {
        JsonArray a = new JsonArray();
        sorted(messages, "create_time", false).forEach(m -> a.add(messageView(m, uid)));
        return a;
    }

    /** v1/message?tpz=&id=: marks the listed ids read, then gives what came for the caller after tpz. */
    Object pullMessages(Req r) {
        String uid = r.uid();
        for (String id : String.valueOf(r.q.get("id")).split(",")) {
            JsonElement m = table("message").get(id.trim());
            if (m != null && !has(m.getAsJsonObject(), "read", uid)) m.getAsJsonObject().getAsJsonArray("read").add(uid);
        }
        double tpz = Double.parseDouble(r.q.getOrDefault("tpz", "0"));
        return views(rows("message", m -> has(m, "to", uid) && d(m, "create_time") > tpz), uid);
    }

    /** Group chat: a member posts to the other members; a body "to" (staff side) names the receivers. */
    JsonObject chat(Req r, String type, JsonElement content, long groupId, JsonArray to) {
        List<String> receivers = new ArrayList<>();
        if (to != null) to.forEach(e -> receivers.add(e.getAsString()));
        if (groupId != 0) {
            JsonObject g = row("group", groupId);
            if (!has(g, "members", r.uid())) throw new Fail(403, 7, "Not a member of group " + groupId);
            if (to == null) receivers.addAll(members(g, r.uid()));
        }
        return messageView(event(r.uid(), type, content, groupId, receivers, "CG_CHAT_NEW"), r.uid());
    }

    Object sendMessage(Req r) {
        JsonObject b = r.obj();
        return chat(r, s(b, "type"), b.get("content"), (long) d(b, "group_id"), b.getAsJsonArray("to"));
    }

    /** file host /message?group_id=&width=&height= (image) or &duration= (audio): the file becomes a message. */
    Object sendFileMessage(Req r) throws IOException {
        JsonObject f = saveFile(r.raw, r.type, r.uid(), r.base);
        boolean audio = r.q.containsKey("duration");
        JsonObject content = audio ? o("url", f.get("url"), "duration", Double.parseDouble(r.q.get("duration")))
                : o("url", f.get("url"), "width", Integer.parseInt(r.q.get("width")), "height", Integer.parseInt(r.q.get("height")));
        return chat(r, audio ? "AUDIO" : "IMAGE", content, Long.parseLong(r.q.get("group_id")), null);
    }

    Object history(Req r) {
        String uid = r.uid();
        return views(rows("message", m -> CHAT.contains(s(m, "type"))
                && (has(m, "to", uid) || uid.equals(s(m, "sender_id")))), uid);
    }

    /** Up to `size` chat messages of a group older than message `id` (0: the latest), newest first. */
    Object groupHistory(Req r) {
        String uid = r.uid();
        long group = Long.parseLong(r.q.get("group_id")), before = Long.parseLong(r.q.getOrDefault("id", "0"));
        if (!has(row("group", group), "members", uid)) throw new Fail(403, 7, "Not a member of group " + group);
        List<JsonObject> list = sorted(rows("message", m -> CHAT.contains(s(m, "type")) && d(m, "group_id") == group
                && (before <= 0 || d(m, "id") < before)), "create_time", true);
        JsonArray a = new JsonArray();
        list.stream().limit(Integer.parseInt(r.q.getOrDefault("size", "20"))).forEach(m -> a.add(messageView(m, uid)));
        return a;
    }

    // ---- vitals ----

    /**
     * v1/vitals?tpz=: the body holds {"id":n} removals and new records. The answer acknowledges
     * each removal {id, type, delete_time} and each record {id, uuid, create_time} in the order
     * sent, then lists the caller's other records added or deleted after tpz.
     */
    Object syncVitals(Req r) {
        String uid = r.uid();
        JsonArray out = new JsonArray();
        Set<String> done = new LinkedHashSet<>();
        for (JsonElement e : r.json().getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (!v.has("data") && !v.has("uuid")) {
                JsonElement old = table("vital").get(s(v, "id"));
                if (old == null || !uid.equals(s(old.getAsJsonObject(), "patient_id"))) continue;
                JsonObject gone = old.getAsJsonObject();
                if (!gone.has("delete_time")) gone.addProperty("delete_time", now());
                out.add(o("id", gone.get("id"), "type", gone.get("type"), "delete_time", gone.get("delete_time")));
                done.add(s(gone, "id"));
                continue;
            }
            List<JsonObject> same = rows("vital", x -> uid.equals(s(x, "patient_id")) && s(v, "uuid") != null && s(v, "uuid").equals(s(x, "uuid")));
            JsonObject stored = same.isEmpty() ? null : same.get(0);
            if (stored == null) {
                stored = v.deepCopy();
                long id = newId();
                stored.addProperty("id", id);
                stored.addProperty("create_time", now());
                stored.addProperty("patient_id", uid);
                if (!stored.has("submitter_id")) stored.addProperty("submitter_id", uid);
                put("vital", id, stored);
            }
            out.add(o("id", stored.get("id"), "uuid", stored.get("uuid"), "create_time", stored.get("create_time")));
            done.add(s(stored, "id"));
        }
        double tpz = Double.parseDouble(r.q.getOrDefault("tpz", "0"));
        sorted(rows("vital", v -> uid.equals(s(v, "patient_id")) && !done.contains(s(v, "id"))
                && Math.max(d(v, "create_time"), d(v, "delete_time")) > tpz), "create_time", false).forEach(out::add);
        return out;
    }

    // ---- care plans and vital ranges ----

    /** The newest record of each of the caller's groups: for the caller, else for the whole group. */
    Object latestPerGroup(String table, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject g : groupsOf(uid)) {
            List<JsonObject> list = sorted(rows(table, x -> d(x, "group_id") == d(g, "group_id")
                    && (s(x, "patient_id") == null || uid.equals(s(x, "patient_id")))), "create_time", true);
            list.sort((x, y) -> Boolean.compare(s(y, "patient_id") != null, s(x, "patient_id") != null));
            if (!list.isEmpty()) out.add(list.get(0));
        }
        return out;
    }

    /** Staff: POST {group_id, patient_id (optional for vital ranges), data}; the patients are told by a message. */
    Object staffRecord(Req r, String table, String messageType) {
        JsonObject b = staff(r).obj();
        JsonObject g = row("group", s(b, "group_id"));
        if (!has(g, "members", r.uid())) throw new Fail(403, 7, "Not a member of group " + s(b, "group_id"));
        long id = newId();
        JsonObject rec = o("id", id, "group_id", g.get("group_id"), "patient_id", b.get("patient_id"),
                "submitter_id", r.uid(), "create_time", now(), "data", b.get("data"));
        put(table, id, rec);
        List<String> to = s(b, "patient_id") != null ? List.of(s(b, "patient_id")) : members(g, r.uid());
        event(r.uid(), messageType, "CAREPLAN".equals(messageType) ? arr(List.of(rec)) : rec, d(g, "group_id"), to, null);
        return rec;
    }

    Req staff(Req r) {
        if (!b(r.user, "is_staff")) throw new Fail(403, 7, "Staff only");
        return r;
    }

    // ---- tasks ----

    boolean seesTask(JsonObject user, JsonObject t) {
        String uid = s(user, "user_id");
        return uid.equals(s(t, "patient_id")) || uid.equals(s(t, "creator_id"))
                || t.get("assignee") instanceof JsonArray && has(t, "assignee", uid)
                || b(user, "is_staff") && sharesGroup(uid, s(t, "patient_id"));
    }

    /**
     * v1/t/task?status=a,b&close_time={"gt":t}: {"data": [...]} of the caller's tasks. A status
     * listed matches itself; closed and cancelled are the ended states, and any other value in the
     * list (the app sends the codes s1..s5,#1..#5) also selects every task not ended.
     */
    Object tasks(Req r) {
        List<String> status = Arrays.asList(r.q.getOrDefault("status", "").split(","));
        List<String> ended = List.of("closed", "cancelled");
        boolean open = status.stream().anyMatch(x -> !ended.contains(x));
        double after = r.q.containsKey("close_time") ? d(JsonParser.parseString(r.q.get("close_time")).getAsJsonObject(), "gt") : -1;
        List<JsonObject> list = sorted(rows("task", t -> seesTask(r.user, t) && (!r.q.containsKey("status")
                || status.contains(s(t, "status")) || open && !ended.contains(s(t, "status")))
                && (after < 0 || d(t, "close_time") > after)), "create_time", false);
        return o("data", arr(list), "num_results", list.size());
    }

    /** An array of changes ({task_id, ...}) or new tasks (no task_id); answers the tasks as stored. */
    Object modifyTasks(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json().getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            double now = now();
            JsonObject t;
            String action;
            if (b.has("task_id")) {
                t = task(r, s(b, "task_id"));
                for (String k : new String[]{"task_id", "comment", "attachment", "create_time", "creator_id", "patient_id"}) b.remove(k);
                merge(t, b);
                if ("closed".equals(s(b, "status")) || "cancelled".equals(s(b, "status"))) {
                    b.addProperty("close_time", now);
                    b.addProperty("terminator_id", r.uid());
                    merge(t, b);
                }
                t.addProperty("version", (long) d(t, "version") + 1);
                action = "modify";
            } else {
                long id = newId();
                t = o("task_id", id, "status", "open", "priority", 0, "version", 1, "group_id", 0,
                        "patient_id", r.uid(), "comment", new JsonArray(), "attachment", new JsonArray());
                merge(t, b);
                t.addProperty("create_time", now);
                t.addProperty("creator_id", r.uid());
                put("task", id, t);
                b = t;
                action = "new";
            }
            t.addProperty("modified_time", now);
            taskEvent(r, t, action, b, now);
            out.add(t);
        }
        return out;
    }

    JsonObject task(Req r, String id) {
        JsonObject t = row("task", id);
        if (!seesTask(r.user, t)) throw new Fail(403, 7, "Not your task");
        return t;
    }

    /** Tells the task's people, the actor too, of a change, as MessageContentParser.toTaskModel reads it. */
    void taskEvent(Req r, JsonObject t, String action, JsonObject data, double now) {
        Set<String> to = new LinkedHashSet<>(List.of(String.valueOf(s(t, "patient_id")), String.valueOf(s(t, "creator_id"))));
        if (t.get("assignee") instanceof JsonArray) t.getAsJsonArray("assignee").forEach(a -> to.add(a.getAsString()));
        event(r.uid(), "TASK", o("task_id", t.get("task_id"), "action", action, "data", data, "modify_time", now),
                d(t, "group_id"), new ArrayList<>(to), null);
    }

    Object addToTask(Req r) {
        JsonObject t = task(r, r.g(1));
        JsonObject item = r.obj();
        double now = now();
        item.addProperty("id", newId());
        item.addProperty("creator_id", r.uid());
        item.addProperty("create_time", now);
        t.getAsJsonArray(r.g(2)).add(item);
        t.addProperty("modified_time", now);
        taskEvent(r, t, "new_" + r.g(2), item, now);
        return item;
    }

    Object removeAttachment(Req r) {
        JsonObject t = task(r, r.g(1));
        JsonArray list = t.getAsJsonArray("attachment");
        for (int i = 0; i < list.size(); i++) {
            if (s(list.get(i).getAsJsonObject(), "id").equals(r.g(2))) {
                JsonObject gone = list.remove(i).getAsJsonObject();
                double now = now();
                t.addProperty("modified_time", now);
                taskEvent(r, t, "remove_attachment", o("id", gone.get("id")), now);
                return gone;
            }
        }
        throw new Fail(404, 1, "No attachment " + r.g(2));
    }

    // ---- device mappings and blacklist ----

    Object mappings(Req r) {
        String type = r.q.get("MobileDeviceType");
        JsonArray a = new JsonArray();
        rows("mapping", m -> r.uid().equals(s(m, "user_id")) && (type == null || type.equals(s(m, "MobileDeviceType"))))
                .forEach(m -> a.add(o("SystemID", m.get("SystemID"), "SearchID", m.get("SearchID"), "MobileDeviceType", m.get("MobileDeviceType"))));
        return a;
    }

    Object setMapping(Req r) {
        JsonObject b = r.obj();
        b.addProperty("user_id", r.uid());
        b.addProperty("create_time", now());
        return put("mapping", r.uid() + ":" + s(b, "MobileDeviceType") + ":" + s(b, "SystemID"), b);
    }

    /** v1/device?tpz=: blacklist entries added or removed after tpz. */
    Object blacklist(Req r) {
        double tpz = Double.parseDouble(r.q.getOrDefault("tpz", "0"));
        return arr(sorted(rows("blacklist", x -> Math.max(d(x, "create_time"), d(x, "delete_time")) > tpz), "create_time", false));
    }

    /** Staff: an entry {SystemID, DeviceName, locked} or an array of them. */
    Object blacklistAdd(Req r) {
        JsonElement body = staff(r).json();
        JsonArray out = new JsonArray();
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : arr(List.of(body))) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty("create_time", now());
            out.add(put("blacklist", s(x, "SystemID"), x));
        }
        return out;
    }

    Object blacklistRemove(Req r) {
        JsonObject x = row("blacklist", staff(r).g(1));
        x.addProperty("delete_time", now());
        return x;
    }

    // ---- visits ----

    boolean sees(JsonObject user, JsonObject v) {
        String uid = s(user, "user_id");
        return uid.equals(s(v, "patient")) || uid.equals(s(v, "submitter")) || uid.equals(s(v, "handler"))
                || uid.equals(s(v, "assistant")) || b(user, "is_staff") && sharesGroup(uid, s(v, "patient"));
    }

    JsonObject visit(Req r, String id) {
        JsonObject v = row("visit", id);
        if (!sees(r.user, v)) throw new Fail(403, 7, "Not your visit");
        return v;
    }

    /** Ended visits with start <= terminated_time <= end (and the given reason), newest first, paged. */
    Object visitHistory(Req r) {
        double start = Double.parseDouble(r.q.getOrDefault("start", "0"));
        double end = Double.parseDouble(r.q.getOrDefault("end", "1e300"));
        String reason = r.q.get("reason");
        List<JsonObject> list = sorted(rows("visit", v -> sees(r.user, v) && s(v, "terminated_time") != null
                && d(v, "terminated_time") >= start && d(v, "terminated_time") <= end
                && (reason == null || reason.isEmpty() || reason.equalsIgnoreCase(s(v, "terminated_reason")))), "terminated_time", true);
        int offset = Integer.parseInt(r.q.getOrDefault("offset", "0"));
        int size = Integer.parseInt(r.q.getOrDefault("size", "10"));
        return arr(list.subList(Math.min(offset, list.size()), Math.min(offset + size, list.size())));
    }

    Object submitVisit(Req r) throws IOException {
        JsonObject v = r.obj();
        long id = newId();
        double now = now();
        v.addProperty("id", id);
        v.addProperty("created_time", now);
        v.addProperty("data_modified_time", now);
        v.addProperty("visit_deadline", now + 24 * 3600);
        v.addProperty("submitter", r.uid());
        if (s(v, "patient") == null) v.addProperty("patient", r.uid());
        for (String k : new String[]{"messages", "files_content", "call_log"}) if (!v.has(k) || v.get(k).isJsonNull()) v.add(k, new JsonArray());
        typeFiles(v.getAsJsonArray("files_content"));
        put("visit", id, v);
        visitEvent(r, v, "VISIT_NEW");
        return v;
    }

    /** Changes a visit (staff: handler, data, ...); a terminated_reason ends it, e.g. the app's cancel ?force=True. */
    Object updateVisit(Req r) {
        JsonObject v = visit(r, r.g(1));
        if (s(v, "terminated_time") != null) throw new Fail(400, 10, "Visit already terminated");
        JsonObject b = r.obj();
        for (String k : new String[]{"id", "patient", "submitter", "created_time", "messages", "files_content"}) b.remove(k);
        merge(v, b);
        double now = now();
        if (b.has("terminated_reason")) {
            v.addProperty("terminated_time", now);
            v.addProperty("terminator", r.uid());
        }
        v.addProperty("data_modified_time", now);
        visitEvent(r, v, "VISIT_STATUS_CHANGED");
        return v;
    }

    Object visitMessage(Req r) {
        JsonObject v = visit(r, r.g(1));
        JsonObject b = r.obj();
        JsonArray messages = v.getAsJsonArray("messages");
        JsonObject m = o("time", now(), "user_id", r.uid(), "text", b.get("text"), "message_id", messages.size() + 1, "files", b.get("files"));
        messages.add(m);
        v.addProperty("data_modified_time", d(m, "time"));
        visitEvent(r, v, "VISIT_NEW_MSG");
        return m;
    }

    Object visitFiles(Req r) throws IOException {
        JsonObject v = visit(r, r.g(1));
        JsonArray added = r.json().getAsJsonArray();
        typeFiles(added);
        added.forEach(f -> {
            if (!f.getAsJsonObject().has("submitter")) f.getAsJsonObject().addProperty("submitter", r.uid());
        });
        v.getAsJsonArray("files_content").addAll(added);
        v.addProperty("data_modified_time", now());
        return added;
    }

    /** A file of ours that comes without a format (the app finds none for a file:// photo) gets the type its bytes show. */
    void typeFiles(JsonArray files) throws IOException {
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            String url = s(f, "url"), name = url == null ? null : url.substring(url.lastIndexOf('/') + 1);
            if (s(f, "format") == null && name != null && table("file").has(name)) {
                f.addProperty("format", URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(fileBytes(name))));
            }
        }
    }

    void visitEvent(Req r, JsonObject v, String notice) {
        Set<String> to = new LinkedHashSet<>();
        for (String k : new String[]{"patient", "submitter", "handler", "assistant"}) if (s(v, k) != null) to.add(s(v, k));
        // a new visit reaches its requester too (the app lists the visits it hears of), as an ended one reaches its ender
        if (s(v, "terminated_time") == null && !notice.equals("VISIT_NEW")) to.remove(r.uid());
        // the app shows the visit it is sent (VisitDetailActivity), so all of it goes but the request's details
        JsonObject summary = v.deepCopy(), request = v.getAsJsonObject("request");
        if (request != null) summary.add("request", o("title", request.get("title"),
                "description", request.get("description"), "expire_time", request.get("expire_time")));
        JsonObject src = v.getAsJsonObject("source_data");
        event(r.uid(), "VISIT", summary, src == null ? 0 : d(src, "group_id"), new ArrayList<>(to), notice);
    }

    // ---- exams ----

    JsonObject exam(Req r, String id) {
        JsonObject e = row("exam", id);
        String owner = s(e.getAsJsonObject("patient"), "user_id");
        if (!r.uid().equals(owner) && !(b(r.user, "is_staff") && sharesGroup(r.uid(), owner))) throw new Fail(403, 7, "Not your exam");
        return e;
    }

    /** v1/exam?results_per_page=&page=&type=: the caller's exams, newest first; page counts from 1. */
    Object exams(Req r) {
        String type = r.q.get("type");
        List<JsonObject> list = sorted(rows("exam", e -> r.uid().equals(s(e.getAsJsonObject("patient"), "user_id"))
                && (type == null || type.equals(s(e, "type")))), "create_time", true);
        int per = Integer.parseInt(r.q.getOrDefault("results_per_page", "0"));
        int page = Math.max(1, Integer.parseInt(r.q.getOrDefault("page", "1")));
        return arr(per <= 0 ? list : list.subList(Math.min((page - 1) * per, list.size()), Math.min(page * per, list.size())));
    }

    /** A patient posts an exam of its own; staff name the patient by patient.user_id. */
    Object postExam(Req r) {
        JsonObject e = r.obj();
        String patient = b(r.user, "is_staff") ? s(e.getAsJsonObject("patient"), "user_id") : r.uid();
        if (patient == null || !patient.equals(r.uid()) && !sharesGroup(r.uid(), patient)) throw new Fail(403, 7, "No such patient");
        long id = newId();
        double now = now();
        e.addProperty("id", id);
        e.addProperty("create_time", now);
        e.addProperty("data_modified_time", now);
        if (!e.has("version")) e.addProperty("version", 1);
        JsonObject p = publicProfile(row("user", patient));
        if (e.has("patient")) merge(p, e.getAsJsonObject("patient"));
        e.add("patient", p);
        if (!e.has("submitter") || e.get("submitter").isJsonNull()) e.add("submitter", publicProfile(r.user));
        JsonObject data = e.get("data") instanceof JsonObject ? e.getAsJsonObject("data") : new JsonObject();
        String report = s(data, "report_file");
        if (report != null && !data.has("report_file_name")) {
            data.addProperty("report_file_name", report.substring(report.lastIndexOf('/') + 1));
        }
        return put("exam", id, e);
    }
}
