/*
 * Converts outgoing chat and service messages to and from Gson JSON trees. serialize switches on
 * getType and, for service messages, on getServiceType. It writes a service message's details into
 * a separate blob object and stores that object as a JSON string under "blob". deserialize goes
 * back through parseOutgoingMessage, which accepts the blob either as that string or as a nested
 * object. Text messages carry their text under "message". Track proposals and votes carry trackId
 * and their own "type" inside the blob.
 */
package com.app.liveset.data.eventservice.messages.outmessage;

import android.util.Log;
import com.app.liveset.data.eventservice.messages.ProposedTrackMetadata;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * The activity registers one instance of this class for the base message type and for each
 * concrete subtype, so all of them share this serializer and deserializer.
 */
public class OutgoingMessageSerializerDeserializer implements JsonSerializer<OutgoingMessage>, JsonDeserializer {

    public static final String TAG = OutgoingMessageSerializerDeserializer.class.getSimpleName();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // typeOfT is passed on, but parseOutgoingMessage chooses the subtype from the JSON content
        // alone.
        return parseOutgoingMessage(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(OutgoingMessage outgoingMessage, Type typeOfSrc, JsonSerializationContext context) {
        // Any number other than the two handled here falls to the default branch.
        switch (outgoingMessage.getType()) {
            // text message
            case 2: {
                JsonObject jsonObject = new JsonObject();
                // The cast requires every message reporting type 2 to be an OutgoingTextMessage,
                // or a ClassCastException is thrown.
                OutgoingTextMessage textMessage = (OutgoingTextMessage)outgoingMessage;

                jsonObject.addProperty("type", "message");
                // For example, the text "hi" becomes {"type":"message","message":"hi"}.
                jsonObject.addProperty("message", textMessage.getText());

                return jsonObject;
            }

            // service message
            case 1: {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", "service");

                JsonObject blobObject = new JsonObject();
                OutgoingServiceMessage serviceMessage = (OutgoingServiceMessage)outgoingMessage;
                switch (serviceMessage.getServiceType()) {
                    // track proposal
                    case 1: {
                        // As with the text branch, service type 1 must come from an
                        // OutgoingTrackProposeMessage for this cast to succeed.
                        OutgoingTrackProposeMessage proposeMessage = (OutgoingTrackProposeMessage)serviceMessage;
                        blobObject.addProperty("trackId", proposeMessage.getTrackId());
                        blobObject.addProperty("type", "trackPropose");

                        // The metadata is always built with true and serialized through the
                        // context, so any adapter registered for ProposedTrackMetadata applies;
                        // its text goes on the outer object, not inside the blob.
                        ProposedTrackMetadata metadata = new ProposedTrackMetadata(true);
                        jsonObject.addProperty("metadata", context.serialize(metadata).toString());
                        break;
                    }
                    // track vote
                    case 2: {
                        OutgoingTrackVoteMessage voteMessage = (OutgoingTrackVoteMessage)serviceMessage;
                        blobObject.addProperty("trackId", voteMessage.getTrackId());
                        blobObject.addProperty("isPositive", voteMessage.isPositive());
                        // Gson keeps insertion order, so track 42 voted up gives blob
                        // {"trackId":42,"isPositive":true,"type":"trackVote"}.
                        blobObject.addProperty("type", "trackVote");
                        break;
                    }
                    // An unknown service subtype leaves the blob empty, so "blob" becomes the
                    // string "{}".
                    default:
                        break;
                }

                // The blob is stored as its JSON text rather than as a nested object, which is why
                // the parser re-parses string primitives.
                jsonObject.addProperty("blob", blobObject.toString());

                return jsonObject;
            }
            default: {
                Log.e(TAG, "unknown message outgoingMessage " + outgoingMessage.getType());
                JsonObject jsonObject = new JsonObject();
                // Type 7, for example, yields {"type":"unknownType 7"}, which parseOutgoingMessage
                // rejects.
                jsonObject.addProperty("type", "unknownType " + outgoingMessage.getType());
                return jsonObject;
            }
        }
    }

    /**
     * Expects an object with a string "type". A text message also needs "message", and a service
     * message needs "blob" holding an object, or a string of one, with its own "type".
     */
    public OutgoingMessage parseOutgoingMessage(JsonElement jsonElement,
                                                  Type classType,
                                                  JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement typeJson = jsonObject.get("type");
        // A missing "type" yields null here, so getAsString throws a NullPointerException rather
        // than the JsonParseException at the end.
        String type = typeJson.getAsString();
        if (type.equals("message")) {
            JsonElement messageJson = jsonObject.get("message");
            String message = messageJson.getAsString();

            return new OutgoingTextMessage(message);

        } else if (type.equals("service")) {
            JsonElement blobJson = jsonObject.get("blob");
            // A string blob, as serialize writes it, is parsed again into an object; an object
            // blob is used directly.
            JsonObject blobObject = blobJson.isJsonPrimitive()
                    ? new JsonParser().parse(blobJson.getAsString()).getAsJsonObject()
                    : blobJson.getAsJsonObject();

            JsonElement blobTypeJson = blobObject.get("type");
            String blobType = blobTypeJson.getAsString();
            // Blob types other than these two fall out of the switch to the final throw.
            switch (blobType) {
                case "trackVote": {
                    JsonElement trackIdJson = blobObject.get("trackId");
                    JsonElement positiveJson = blobObject.get("isPositive");
                    long trackId = trackIdJson.getAsLong();
                    boolean isPositive = positiveJson.getAsBoolean();

                    return new OutgoingTrackVoteMessage(trackId, isPositive);
                }

                case "trackPropose": {
                    JsonElement trackIdJson = blobObject.get("trackId");
                    long trackId = trackIdJson.getAsLong();

                    // The outer "metadata" field is not read back, so the proposal is rebuilt from
                    // trackId alone.
                    return new OutgoingTrackProposeMessage(trackId);
                }
            }
        }

        // This is reached for any outer type other than "message" or "service", and for an
        // unrecognized blob type; the whole element is included in the message.
        throw new JsonParseException("Unexpected json " + jsonElement);
    }
}
