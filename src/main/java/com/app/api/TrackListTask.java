/*
 * Loads one page of tracks for a collection URL in the background and publishes a Tracks object or
 * the caught exception to the listener's onResult. The listener also gets onStart, onComplete and
 * onCancelled from the matching hooks, with no cancellation check on results or completion. The
 * page number comes from the request rather than from the response.
 */
package com.app.api;

import com.app.App;
import com.app.Logger;
import com.app.Track;
import com.app.api.http.ApiClientFactory;
import com.app.api.http.ApiService;
import com.app.api.request.ArtistTracksRequest;
import com.app.model.Tracks;
import com.app.tools.AsyncTaskBase;
import com.app.tools.TrackBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackListTask extends AsyncTaskBase {

	TaskListener listener;

	@Override
	protected Object doInBackground(Object[] params) throws InterruptedException {
		return loadTracks((ArtistTracksRequest[]) params);
	}

	protected Void loadTracks(ArtistTracksRequest... params) {
		ArtistTracksRequest p = params[0];
		// The requested page number is sent and also recorded as the current page of the result.
		int page = p.getPage();

		ApiService apiService = ApiClientFactory.createApiService(App.instance.getSettingsHandler());
		try {
			retrofit2.Response<ResponseBody> response = apiService
					.getCollection(p.getUrl(), App.instance.getToken(), page).execute();
			final String body = response.body().string();
			// An empty body publishes nothing, so the listener sees onComplete without a result.
			if (body.length() > 0) {
				ApiException.throwIfEmpty(body);
				JSONObject jsonObject = new JSONObject(body);
				Pagination pag = new Pagination();

				pag.setPage(page);
				// This endpoint reports its count under pageCount; a missing key throws and the
				// JSONException is published.
				pag.setPagesCount(jsonObject.getInt("pageCount"));

				List<Track> tracks = new ArrayList<Track>();

				if (jsonObject.has("tracks")) {
					JSONArray trackArray = jsonObject.getJSONArray("tracks");
					Logger.logDebug("ZTrackListTask", "tracks.length() - " + trackArray.length());
					for (int i = 0; i < trackArray.length(); i++) {
						// Cancellation stops parsing, yet the partial list is still published.
						if (isCancelled())
							break;
						Track sq = TrackBuilder.fromApiJson(trackArray.getJSONObject(i));
						if (sq != null) {
							tracks.add(sq);
						}

					}
				}

				publishProgress(new Tracks(tracks, pag));
			}

		} catch (final ApiException e) {
			// Both catch branches log and publish the same way, and no error report is sent from
			// this task.
			Logger.logException(this, e);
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
		// Results are forwarded even after cancellation.
		if (listener != null) {
			listener.onResult(values[0]);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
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
