/*
 * Gson wrapper that carries a list of SessionInfo entries under the JSON key "sessions". The list
 * is set once in the constructor and has no getter.
 */
package app.auth.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionsResponse {

    @Expose
    @SerializedName("sessions")
    @NonNull
    private final List<SessionInfo> sessions;

    public SessionsResponse(@NonNull final List<SessionInfo> sessions) {
        this.sessions = sessions;
    }
}
