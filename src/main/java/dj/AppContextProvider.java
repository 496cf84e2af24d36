package dj;

import android.content.Context;

/**
 * Hands out the application context, so the timer outlives the screen that asks for it.
 */
public interface AppContextProvider {

    Context getAppContext();
}
