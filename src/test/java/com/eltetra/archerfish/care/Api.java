package com.eltetra.archerfish.care;

import com.eltetra.archerfish.Backend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** What the care team (staff) and a test's own patient do through the stand-in's API, outside the app. */
final class Api {
    private Api() {}

    static final String DOCTOR = "dr.lee@example.com";

    static String token(String email, String password) {
        return call("POST", "patient/auth", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")
                .getAsJsonObject().get("token").getAsString();
    }

    /** Signs up a patient of the test's own (code read from the stand-in's state); returns the user id. */
    static String newPatient(String email, String password) {
        call("POST", "verification", null, "{\"email\":\"" + email + "\",\"type\":\"signup\"}");
        String code = Backend.get().table("code").getAsJsonObject("signup:" + email).get("code").getAsString();
        JsonObject b = new JsonObject();
        b.addProperty("email", email);
        b.addProperty("password", password);
        b.addProperty("code", code);
        b.addProperty("firstname", "Carl");
        b.addProperty("lastname", "Stone");
        b.addProperty("gender", "M");
        b.addProperty("dob", "1962-03-05");
        return call("POST", "patient/signup", null, b.toString()).getAsJsonObject().get("user_id").getAsString();
    }

    /** A new patient who has joined the group of the invitation code; returns the user id. */
    static String newMember(String email, String password, String code) {
        String id = newPatient(email, password);
        call("GET", "group/join?code=" + code, token(email, password), null);
        return id;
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
