/*
 * Gson model naming the device in a login request, serialized as "code" and "model". Both values
 * are fixed at construction and have no getters.
 */
package app.auth.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @Expose
    @SerializedName("code")
    @NonNull
    private final String code;

    @Expose
    @SerializedName("model")
    @NonNull
    private final String model;

    public DeviceInfo(@NonNull final String code, @NonNull final String model) {
        this.code = code;
        this.model = model;
    }
}
