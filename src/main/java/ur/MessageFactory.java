package ur;

import android.util.Base64;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the messages sent to the speech server. Each is a JSON object
 * {"type": ..., "id": ..., "payload": {...}}; "id" is present only in messages numbered by a
 * MessageFactoryBuilder that has ids enabled.
 */
public final class MessageFactory {

    private static final Gson gson = new Gson();

    private MessageFactory() {
    }

    /**
     * A message whose payload is the object's fields, e.g. the recognition options of "request".
     */
    public static Message message(String type, Object payload) throws JSONException {
        return new Message(type, null, new JSONObject(gson.toJson(payload)));
    }

    /**
     * One chunk of audio, base64 in the payload's "data".
     */
    public static Message audioMessage(byte[] audio, MessageFactoryBuilder builder) {
        final JSONObject payload = new JSONObject();
        try {
            payload.put("data", Base64.encodeToString(audio, Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Message("audio.data", builder.nextId(), payload);
    }

    /**
     * Tells the server that no more audio follows.
     */
    public static Message endOfStreamMessage(MessageFactoryBuilder builder) {
        return new Message("audio.end", builder.nextId(), new JSONObject());
    }

    /**
     * Numbers the messages of one session, from 1, when ids are enabled.
     */
    public static final class MessageFactoryBuilder {
        private final boolean withIds;
        private final AtomicInteger lastId = new AtomicInteger();

        private MessageFactoryBuilder(boolean withIds) {
            this.withIds = withIds;
        }

        public static MessageFactoryBuilder of(boolean withIds) {
            return new MessageFactoryBuilder(withIds);
        }

        Integer nextId() {
            return withIds ? lastId.incrementAndGet() : null;
        }
    }

    public static final class Message {
        private final String type;
        private final Integer id;
        private final JSONObject payload;

        Message(String type, Integer id, JSONObject payload) {
            this.type = type;
            this.id = id;
            this.payload = payload;
        }

        public String toJson() {
            final JSONObject json = new JSONObject();
            try {
                json.put("type", type);
                if (id != null) {
                    json.put("id", id.intValue());
                }
                json.put("payload", payload);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json.toString();
        }
    }
}
