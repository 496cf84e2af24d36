package de.greenrobot.event.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

public class ErrorDialogManager {

	public static ErrorDialogFragmentFactory<?> factory;

	public static class SupportManagerFragment extends androidx.fragment.app.Fragment {

		private EventBus eventBus;
		// Set in onCreate so that the first onResume does not register again
		private boolean skipRegisterOnNextResume;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The flag makes the first onResume skip repeating this register call, so each onPause's
			// unregister follows exactly one register.
			eventBus = ErrorDialogManager.factory.config.getEventBus();
			eventBus.register(this);
			skipRegisterOnNextResume = true;
		}

		@Override
		public void onResume() {
			super.onResume();
			if (skipRegisterOnNextResume) {
				skipRegisterOnNextResume = false;
			} else {
				eventBus = ErrorDialogManager.factory.config.getEventBus();
				eventBus.register(this);
			}
		}

		@Override
		public void onPause() {
			eventBus.unregister(this);
			super.onPause();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class HoneycombManagerFragment extends android.app.Fragment {

		private EventBus eventBus;

		@Override
		public void onResume() {
			super.onResume();
			// This fragment registers only here, pairing each resume with the unregister in onPause.
			eventBus = ErrorDialogManager.factory.config.getEventBus();
			eventBus.register(this);
		}

		@Override
		public void onPause() {
			eventBus.unregister(this);
			super.onPause();
		}
	}

}
