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
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }
}
