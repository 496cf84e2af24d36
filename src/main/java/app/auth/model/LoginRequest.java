/*
 * Gson request body for a login: the credentials plus the device description, which goes out under
 * the key "deviceId" as a nested DeviceInfo object.
 */
package app.auth.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @Expose
    @SerializedName("login")
    @NonNull
    private final String login;

    @Expose
    @SerializedName("password")
    @NonNull
    private final String password;

    /**
     * Unlike the other two fields this one is not final, but nothing here reassigns it after the
     * constructor.
     */
    @Expose
    @SerializedName("deviceId")
    @NonNull
    private DeviceInfo deviceId;

    public LoginRequest(@NonNull final String login,
                        @NonNull final String password,
                        @NonNull final DeviceInfo deviceId) {
        this.login = login;
        this.password = password;
        this.deviceId = deviceId;
    }
}
