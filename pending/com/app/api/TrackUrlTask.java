/*
 * Requests streaming information for one track in the background, sending the track id, session
 * token and device id. A non-successful HTTP status becomes an ApiException, which is published to
 * the listener's onError; a successful response body goes to onSuccess. The failed flag, set in
 * the catch block, keeps onSuccess from firing after an error, and neither callback fires once the
 * task is cancelled.
 */
package com.app.api;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.Track;
import com.app.api.http.ApiClientFactory;
import app.config.ConstraintsResponse;
import com.app.tools.AsyncTaskBase;
import com.app.tools.crypto.CipherProvider;

public class TrackUrlTask extends AsyncTaskBase {

	private boolean failed;
	private TrackUrlListener listener;
	private String lastUrl;

	@Override
	protected Object doInBackground(Object[] params) throws InterruptedException {
		return loadTrackUrl((Track[]) params);
	}

	protected ConstraintsResponse loadTrackUrl(Track... params) {
		// Starts as an empty response so the early and error returns still hand back an object.
		ConstraintsResponse streamInfo = new ConstraintsResponse();
		try {
			Track tr = params[0];
			retrofit2.Call<ConstraintsResponse> apiCall = ApiClientFactory
					.createApiService(App.instance.getSettingsHandler())
					.getTrackStream(tr.getTrackId(), App.instance.getToken(),
							CipherProvider.getInstance().getDeviceId());

			lastUrl = apiCall.request().url().toString();
			// The get_track_url trace brackets only the network call.
			App.instance.getSettingsHelperAlt().startTrace("get_track_url");
			retrofit2.Response<ConstraintsResponse> response = apiCall.execute();
			// The lock taken here is released by the finally block on every exit path.
			App.instance.acquireWifiLock();
			App.instance.getSettingsHelperAlt().stopTrace("get_track_url");
			// A cancelled task returns the empty default without checking the status.
			if (isCancelled())
				return streamInfo;
			// ApiErrors maps the status: 423 keeps its code, any 5xx becomes 500 and everything
			// else becomes -1.
			ApiErrors.throwIfUnsuccessful(response);
			streamInfo = response.body();
			return streamInfo;
		} catch (Exception e) {
			Logger.logException(this, e);
			failed = true;
			publishProgress(e);
			if (AppUtils.isNetworkAvailable(App.getContext())) {
				App.instance.getPushManager().reportError(lastUrl, App.getContext(), "ExampleApiException");
			}
			return streamInfo;
		} finally {
			// Runs on success, failure and cancellation alike.
			App.instance.releaseWifiLock();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Only exceptions are forwarded, and only while the task is not cancelled.
		if (values[0] instanceof Exception && listener != null && !isCancelled()) {
			listener.onError((Exception) values[0]);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((ConstraintsResponse) result);
	}

	protected void deliverResult(ConstraintsResponse result) {
		if (!failed && listener != null && !isCancelled()) {
			listener.onSuccess(result);
		}
		super.onPostExecute(result);
	}

	public void setListener(TrackUrlListener listener) {
		this.listener = listener;
	}

	public interface TrackUrlListener {
		public void onSuccess(ConstraintsResponse result);

		public void onError(Exception e);
	}

}
