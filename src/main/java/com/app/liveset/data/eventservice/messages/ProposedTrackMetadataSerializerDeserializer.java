package com.app.liveset.data.eventservice.messages;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * A proposal's metadata as {"fromApp": true|false}.
 */
public class ProposedTrackMetadataSerializerDeserializer
        implements JsonSerializer<ProposedTrackMetadata>, JsonDeserializer<ProposedTrackMetadata> {

    @Override
    public JsonElement serialize(ProposedTrackMetadata metadata, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fromApp", metadata.isFromApp());
        return jsonObject;
    }

    @Override
    public ProposedTrackMetadata deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonElement fromApp = json.getAsJsonObject().get("fromApp");
        return new ProposedTrackMetadata(fromApp != null && fromApp.getAsBoolean());
    }
}
