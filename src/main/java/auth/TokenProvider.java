package auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * getToken may return null when no token is available yet; getTokenTask is the non-null way to
 * obtain one.
 */
@KeepForSdk
public interface TokenProvider {

  /**
   * Provides the token asynchronously.
   */
  @NonNull
  @KeepForSdk
  Task<String> getTokenTask();

  /**
   * Provides the token synchronously, if one is available.
   */
  @Nullable
  @KeepForSdk
  String getToken();

  /**
   * Registers a listener with this provider.
   */
  @KeepForSdk
  void addListener(Listener listener);

  /**
   * Listener registered with a {@link TokenProvider}.
   */
  @KeepForSdk
  interface Listener {

  }
}
