package com.eltetra.archerfish.visit;

import com.eltetra.archerfish.Backend;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** What the doctor (staff) and a test's own patient do through the stand-in's API, outside the app. */
final class Api {
    private Api() {}

    static String token(String email, String password) {
        return call("POST", "patient/auth", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")
                .getAsJsonObject().get("token").getAsString();
    }

    static String doctor() {
        return token("dr.lee@example.com", "Doctor123");
    }

    /** A new patient of the heart care team (group 2, which offers visits); returns the user id. */
    static String newMember(String email, String password) {
        call("POST", "verification", null, "{\"email\":\"" + email + "\",\"type\":\"signup\"}");
        String code = Backend.get().table("code").getAsJsonObject("signup:" + email).get("code").getAsString();
        String id = call("POST", "patient/signup", null, "{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"code\":\"" + code + "\",\"firstname\":\"Eve\",\"lastname\":\"Hall\",\"gender\":\"F\",\"dob\":\"1958-02-01\"}")
                .getAsJsonObject().get("user_id").getAsString();
        call("GET", "group/join?code=HEART2", token(email, password), null);
        return id;
    }

    /** A picture put on the file host as the app uploads visit photos; returns {url}. */
    static JsonElement upload(String token, byte[] bytes) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(Backend.get().url() + "/visit"))
                    .header("Content-Type", "application/octet-stream").header("Authorization", token)
                    .POST(HttpRequest.BodyPublishers.ofByteArray(bytes));
            return JsonParser.parseString(HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body());
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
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
