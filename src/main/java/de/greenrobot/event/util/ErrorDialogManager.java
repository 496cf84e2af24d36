package de.greenrobot.event.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

public class ErrorDialogManager {

	public static ErrorDialogFragmentFactory<?> a;

	public static class SupportManagerFragment extends androidx.fragment.app.Fragment {

		private EventBus a;
		// Set in onCreate so that the first onResume does not register again
		private boolean b;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The flag makes the first onResume skip repeating this a.a call, so each onPause a.b
			// follows exactly one a.a.
			a = ErrorDialogManager.a.a.a();
			a.a(this);
			b = true;
		}

		@Override
		public void onResume() {
			super.onResume();
			if (b) {
				b = false;
			} else {
				a = ErrorDialogManager.a.a.a();
				a.a(this);
			}
		}

		@Override
		public void onPause() {
			a.b(this);
			super.onPause();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class HoneycombManagerFragment extends android.app.Fragment {

		private EventBus a;

		@Override
		public void onResume() {
			super.onResume();
			// This fragment calls a.a only here, pairing each resume with the a.b in onPause.
			a = ErrorDialogManager.a.a.a();
			a.a(this);
		}

		@Override
		public void onPause() {
			a.b(this);
			super.onPause();
		}
	}

}
