package ur;

import org.json.JSONException;
import org.json.JSONTokener;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The JSON value of the text (object, array, string, number, boolean or JSONObject.NULL), or
     * null when the text is not JSON.
     */
    public static Object decode(String text) {
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            if (tokener.nextClean() != 0) {
                return null;
            }
            if (value instanceof String && !text.trim().startsWith("\"")) {
                return null;
            }
            return value;
        } catch (JSONException e) {
            return null;
        }
    }
}
