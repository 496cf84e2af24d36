package presenter;

import android.content.IntentFilter;

import com.solnoto.timer.service.SleepTimer;

import dj.AppContextProvider;
import kw.TimerPresenter;

/**
 * Makes the sleep timer's presenter, and the filter of the local broadcast the timer sends when
 * it runs out.
 */
public final class PresenterFactory {

    private PresenterFactory() {
    }

    /**
     * The app's one sleep timer.
     */
    public static SleepTimer createDependencies(AppContextProvider provider) {
        return SleepTimer.get(provider.getAppContext());
    }

    public static TimerPresenter createPresenter(SleepTimer timer) {
        return new TimerPresenter(timer);
    }

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(SleepTimer.ACTION_FINISHED);
    }
}
