/*
 * Stand-in for the app's REST backend, which can't be had here: the state part. Every table is a
 * JSON object of rows keyed by id, all in one JSON document; with a folder given, the document is
 * kept in <folder>/state.json and uploaded files in <folder>/files/. The HTTP part is StandInServer.
 */
package com.eltetra.archerfish.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;

class Store {
    static final Gson GSON = new Gson();

    /** An error answered as {code, description}, the shape HttpManager.doCommonErrorResponse reads. */
    static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: path, query, body, and the account its token names (null on open routes). */
    static final class Req {
        String path, base, token, type;
        Matcher m;
        Map<String, String> q = new HashMap<>();
        byte[] raw;
        JsonObject user;

        JsonElement json() {
            return JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        }

        JsonObject obj() {
            return json().getAsJsonObject();
        }

        String g(int i) {
            return m.group(i);
        }

        String uid() {
            return s(user, "user_id");
        }
    }

    /** A file answered as it was uploaded. */
    record Blob(byte[] bytes, String type) {
    }

    final JsonObject state;
    private final File dir;
    private final Map<String, byte[]> blobs = new HashMap<>();
    private double clock;

    Store(File dir) throws IOException {
        this.dir = dir;
        File f = dir == null ? null : new File(dir, "state.json");
        state = f != null && f.exists()
                ? JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject() : new JsonObject();
    }

    void save() throws IOException {
        if (dir != null) {
            dir.mkdirs();
            Files.writeString(new File(dir, "state.json").toPath(), state.toString());
        }
    }

    /**
     * The rows of a table, keyed by id; made on first use. Tables: user, token, code, group,
     * invitation, message, vital, file, careplan, vitalrange, task, mapping, blacklist, visit, exam, config.
     */
    public synchronized JsonObject table(String name) {
        if (!state.has(name)) state.add(name, new JsonObject());
        return state.getAsJsonObject(name);
    }

    JsonObject row(String table, Object id) {
        JsonElement e = table(table).get(String.valueOf(id));
        if (e == null) throw new Fail(404, 1, "No " + table + " " + id);
        return e.getAsJsonObject();
    }

    JsonObject put(String table, Object id, JsonObject row) {
        table(table).add(String.valueOf(id), row);
        return row;
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : table(table).entrySet()) {
            if (keep.test(e.getValue().getAsJsonObject())) out.add(e.getValue().getAsJsonObject());
        }
        return out;
    }

    long newId() {
        long id = state.has("seq") ? state.get("seq").getAsLong() + 1 : 2000;
        state.addProperty("seq", id);
        return id;
    }

    /** Seconds since the epoch with six decimals, strictly rising so that cursors never skip a row. */
    double now() {
        double t = Math.round(System.currentTimeMillis() * 1000.0) / 1e6;
        clock = Math.max(t, Math.round((clock + 1e-4) * 1e6) / 1e6);
        return clock;
    }

    /** Keeps an uploaded file and returns its row; the bytes are served back at /files/<name>. */
    JsonObject saveFile(byte[] bytes, String type, String owner, String base) throws IOException {
        long id = newId();
        String name = id + (type == null ? ".bin" : type.startsWith("image") ? ".jpg"
                : type.startsWith("audio") ? ".m4a" : type.contains("pdf") ? ".pdf" : ".bin");
        if (dir != null) {
            File f = new File(dir, "files/" + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
        } else {
            blobs.put(name, bytes);
        }
        return put("file", name, o("name", name, "type", type, "owner", owner, "size", bytes.length,
                "md5", hex("MD5", bytes), "create_time", now(), "url", base + "/files/" + name));
    }

    byte[] fileBytes(String name) throws IOException {
        row("file", name);
        return dir != null ? Files.readAllBytes(new File(dir, "files/" + name).toPath()) : blobs.get(name);
    }

    // ---- JSON helpers ----

    /** An object from key, value pairs; values go through Gson, null stays JSON null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        JsonArray a = o.getAsJsonArray(arrayKey);
        if (a != null) for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Copies `from` into `into`; nested objects are merged key by key, anything else replaced. */
    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    static List<JsonObject> sorted(List<JsonObject> list, String key, boolean newestFirst) {
        Comparator<JsonObject> by = Comparator.comparingDouble(r -> d(r, key));
        list.sort(newestFirst ? by.reversed() : by);
        return list;
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(String algorithm, String text) {
        return hex(algorithm, text.getBytes(StandardCharsets.UTF_8));
    }
}
