/*
 * Fetches one page of a chart in the background and parses it into tracks plus pagination.
 * loadChart publishes either a Tracks object or the exception it caught, and onProgressUpdate
 * hands that value to the listener's onResult. The listener also receives onStart, onComplete and
 * onCancelled from the matching lifecycle hooks. The chart type falls back to "top" when the
 * request leaves it null.
 */
package com.app.api;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.Track;
import com.app.model.Tracks;
import com.app.api.http.ApiClientFactory;
import com.app.api.http.ApiService;
import com.app.api.request.ApiRequest;
import com.app.api.request.ChartRequest;
import com.app.tools.AsyncTaskBase;
import com.app.tools.TrackBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartTracksTask extends AsyncTaskBase {

	/**
	 * Optional; every callback checks it for null, so a task without a listener still runs.
	 */
	TaskListener listener;
	private String lastUrl;

	@Override
	protected Object doInBackground(Object[] params) throws InterruptedException {
		return loadChart((ApiRequest[]) params);
	}

	protected Void loadChart(ApiRequest... params) {
		// Only the first request is read, and it must be a ChartRequest for this cast to succeed.
		ChartRequest p = (ChartRequest) params[0];
		String type = p.getType();
		if (type == null) {
			type = "top";
		}
		String pageParam = p.getPage();

		ApiService apiService = ApiClientFactory.createApiService(App.instance.getSettingsHandler());
		try {

			retrofit2.Call<ResponseBody> apiCall = apiService
					.getChart(type, pageParam, App.instance.getToken());

			// Kept for the error report sent when an ApiException is caught.
			lastUrl = apiCall.request().url().toString();
			// A null body makes this line throw, and the generic catch publishes that like any
			// other failure.
			final String body = apiCall.execute().body().string();
			// An empty body publishes nothing, so no onResult reaches the listener for this run.
			if (body.length() > 0) {
				// Catches bodies that are non-empty but blank, turning them into an ApiException
				// with code 555.
				ApiException.throwIfEmpty(body);
				JSONObject jsonObject = new JSONObject(body);
				Pagination pagination = new Pagination();

				// getInt throws when page or pagesCount is missing, which aborts parsing and
				// publishes the JSONException.
				pagination.setPage(jsonObject.getInt("page"));
				pagination.setPagesCount(jsonObject.getInt("pagesCount"));

				List<Track> tracks = new ArrayList<Track>();

				if (jsonObject.has("tracks")) {
					JSONArray trackArray = jsonObject.getJSONArray("tracks");
					Logger.logDebug("ZTrackListTask", "tracks.length() - " + trackArray.length());
					for (int i = 0; i < trackArray.length(); i++) {
						// Cancellation stops parsing early, but the tracks gathered so far are
						// still published.
						if (isCancelled())
							break;
						Track sq = TrackBuilder.fromApiJson(trackArray.getJSONObject(i));
						// Entries the builder cannot turn into a track are skipped.
						if (sq != null) {
							tracks.add(sq);
						}

					}
				}

				publishProgress(new Tracks(tracks, pagination));
			}
		} catch (final ApiException e) {
			// Only API errors trigger the server error report, and only when a network is
			// available.
			Logger.logException(this, e);
			publishProgress(e);
			if (AppUtils.isNetworkAvailable(App.getContext())) {
				App.instance.getPushManager().reportError(lastUrl, App.getContext(), "ExampleApiException");
			}
		} catch (Exception e) {
			Logger.logException(this, e);
			publishProgress(e);
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		if (listener != null) {
			listener.onCancelled();
		}
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (listener != null) {
			listener.onResult(values[0]);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		// loadChart returns null on every path, so this cast only ever sees null.
		deliverResult((Void) result);
	}

	protected void deliverResult(Void result) {
		if (listener != null) {
			listener.onComplete();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onStart();
		}
		super.onPreExecute();
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
