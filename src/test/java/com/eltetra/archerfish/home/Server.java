package com.eltetra.archerfish.home;

import com.eltetra.archerfish.Backend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** What the care team and a test's own patient do through the stand-in's API, outside the app. */
final class Server {
    private Server() {}

    static String doctor() {
        return token("dr.lee@example.com", "Doctor123");
    }

    static String token(String email, String password) {
        return call("POST", "patient/auth", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")
                .getAsJsonObject().get("token").getAsString();
    }

    /** A new patient (code read from the stand-in's state) in the group of the invitation code; returns the user id. */
    static String newMember(String email, String password, String code) {
        call("POST", "verification", null, "{\"email\":\"" + email + "\",\"type\":\"signup\"}");
        JsonObject b = new JsonObject();
        b.addProperty("email", email);
        b.addProperty("password", password);
        b.addProperty("code", Backend.get().table("code").getAsJsonObject("signup:" + email).get("code").getAsString());
        b.addProperty("firstname", "Dana");
        b.addProperty("lastname", "Reed");
        b.addProperty("gender", "F");
        b.addProperty("dob", "1958-06-20");
        String id = call("POST", "patient/signup", null, b.toString()).getAsJsonObject().get("user_id").getAsString();
        call("GET", "group/join?code=" + code, token(email, password), null);
        return id;
    }

    /** The doctor gives the patient a task in group 2; extra is more JSON members, e.g. "\"due_time\":1". Returns the task id. */
    static long task(String patientId, String title, String extra) {
        String body = "[{\"title\":\"" + title + "\",\"desc\":\"Details of " + title + "\",\"category\":\"s001\","
                + "\"group_id\":2,\"patient_id\":\"" + patientId + "\",\"start_time\":" + (System.currentTimeMillis() / 1000 - 3600)
                + (extra.isEmpty() ? "" : "," + extra) + "}]";
        return call("POST", "t/task", doctor(), body).getAsJsonArray().get(0).getAsJsonObject().get("task_id").getAsLong();
    }

    static JsonObject taskRow(long id) {
        return Backend.get().table("task").getAsJsonObject(String.valueOf(id));
    }

    static JsonElement call(String method, String path, String token, String json) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/" + path))
                    .header("Content-Type", "application/json")
                    .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
            if (token != null) b.header("Authorization", token);
            HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
            if (r.statusCode() != 200) throw new AssertionError(path + ": " + r.body());
            return JsonParser.parseString(r.body());
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
