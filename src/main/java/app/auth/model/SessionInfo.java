/*
 * Gson model of one signed-in session. Gson fills deviceId, model and ip from the JSON, but
 * getters expose only ip and model.
 */
package app.auth.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @Expose
    @SerializedName("deviceId")
    @NonNull
    private String deviceId;

    @Expose
    @SerializedName("model")
    @NonNull
    private String model;

    @Expose
    @SerializedName("ip")
    @NonNull
    private String ip;

    @NonNull
    public String getIp() {
        return ip;
    }

    @NonNull
    public String getModel() {
        return model;
    }
}
