/*
 * Gson deserializer that reads a measurement object's top-level "type" string and hands the whole
 * element back to Gson as the matching VitalModel subclass. Its data field then binds to the right
 * payload class. Any type not listed, including differently-cased spellings, falls back to
 * OtherVitalModel.
 */
package com.eltetra.archerfish.entity.VitalModel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VitalModelDeserializer implements JsonDeserializer<VitalModel<?>> {
    @Override
    public VitalModel<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // Throws if json is not an object. If the "type" key is absent, get returns null and
        // getAsString then throws NullPointerException before the switch runs.
        String type = jsonObject.get("type").getAsString();

        switch (type) {
            case "oxygen_saturation":
                // Passing a concrete subclass stops Gson from re-entering this method, unless that
                // subclass is itself registered to this deserializer.
                return context.deserialize(json, OSVitalModel.class);
            case "blood_sugar":
                return context.deserialize(json, BSVitalModel.class);
            case "weight":
                return context.deserialize(json, WTVitalModel.class);
            case "ecg":
                return context.deserialize(json, EcgVitalModel.class);
            case "pain":
                return context.deserialize(json, PNVitalModel.class);
            case "blood_pressure":
                return context.deserialize(json, BPVitalModel.class);
            case "heart_rate":
                // "heart_rate" maps to PRVitalModel; there is no separate heart-rate class.
                return context.deserialize(json, PRVitalModel.class);
            default:
                // Unmatched types still deserialize, so a new server type yields an
                // OtherVitalModel whose value holds only a top-level numeric "value".
                return context.deserialize(json, OtherVitalModel.class);
        }
    }
}
