/*
 * Receives named events and user property values, each tagged with a source. An event's parameter
 * bundle may be null, but a property value is marked non-null.
 */
package app.listener;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

public interface MessageListener
{
    @KeepForSdk
    void onEvent(@NonNull String source, @NonNull String name, @Nullable Bundle params);

    @KeepForSdk
    void onUserProperty(@NonNull String source, @NonNull String name, @NonNull Object value);
}
