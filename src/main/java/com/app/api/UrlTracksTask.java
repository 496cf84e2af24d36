/*
 * Fetches the tracks of a music set addressed by URL in the background and publishes a Tracks
 * object or the caught exception to the listener's onResult. Pagination defaults to a single page
 * unless the response supplies page and pagesCount. Tracks are built with
 * TrackBuilder.fromTrackJson, unlike the other list tasks. Results and completion are withheld
 * once the task is cancelled.
 */
package com.app.api;

import com.app.App;
import com.app.Logger;
import com.app.Track;
import com.app.model.Tracks;
import com.app.api.http.ApiClientFactory;
import com.app.api.http.ApiService;
import com.app.api.request.ApiRequest;
import com.app.api.request.UrlTracksRequest;
import com.app.tools.AsyncTaskBase;
import com.app.tools.TrackBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlTracksTask extends AsyncTaskBase {

	private TaskListener listener;

	@Override
	protected Object doInBackground(Object[] params) throws InterruptedException {
		return loadTracks((ApiRequest[]) params);
	}

	protected Void loadTracks(ApiRequest... params) {
		UrlTracksRequest p = (UrlTracksRequest) params[0];

		try {
			// The request's URL object is sent in string form.
			String url = p.getUrl().toString();
			ApiService apiService = ApiClientFactory.createApiService(App.instance.getSettingsHandler());

			retrofit2.Response<ResponseBody> response = apiService
					.getMusicSetDetail(url, App.instance.getToken()).execute();
			final String body = response.body().string();

			// Blank bodies raise code 555 and reach onResult as an exception.
			ApiException.throwIfEmpty(body);
			JSONObject jsonObject = new JSONObject(body);
			Pagination pagination = new Pagination();
			// With a page count of 1 and the default page 1, hasMore is false, so a response
			// without paging keys is treated as complete.
			pagination.setPagesCount(1);
			if (jsonObject.has("page")) {
				pagination.setPage(jsonObject.getInt("page"));
			}
			if (jsonObject.has("pagesCount")) {
				pagination.setPagesCount(jsonObject.getInt("pagesCount"));
			}

			List<Track> tracks = new ArrayList<Track>();

			if (jsonObject.has("tracks")) {
				JSONArray trackArray = jsonObject.getJSONArray("tracks");

				for (int i = 0; i < trackArray.length(); i++) {
					if (isCancelled())
						break;
					// Entries that cannot be built are skipped, and a cancelled loop still
					// publishes the partial list.
					Track sq = TrackBuilder.fromTrackJson(trackArray.getJSONObject(i));
					if (sq != null) {
						tracks.add(sq);
					}
				}
			}

			publishProgress(new Tracks(tracks, pagination));

		} catch (final ApiException e) {
			// API errors are published without being logged; other exceptions are logged first.
			publishProgress(e);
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
		if (listener != null && !isCancelled()) {
			listener.onResult(values[0]);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Void) result);
	}

	protected void deliverResult(Void result) {
		// Completion is reported only for tasks that were not cancelled; cancelled ones get
		// onCancelled instead.
		if (listener != null && !isCancelled()) {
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
