/*
 * Loads an artist's biography text in the background and delivers it to a listener. The artist's
 * "about" string is extracted from the response, and any failure, cancellation or zero id leaves
 * an empty result, which reaches the listener as onEmpty instead of onBio.
 */
package com.app.api;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.api.http.ApiClientFactory;
import com.app.tools.AsyncTaskBase;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistBioTask extends AsyncTaskBase {

	/**
	 * Zero means no artist; loadBio then skips the request.
	 */
	private long artistId;
	BioListener listener;

	@Override
	protected Object doInBackground(Object[] params) throws InterruptedException {
		return loadBio((Void[]) params);
	}

	public ArtistBioTask(long artistId) {
		this.artistId = artistId;
	}

	protected String loadBio(Void... params) {
		String bio = "";
		if (artistId != 0) {

			retrofit2.Call<ResponseBody> apiCall = ApiClientFactory.createApiService(App.instance.getSettingsHandler())
					.getArtist(artistId, App.instance.getToken());

			try {
				String responseBody = apiCall.execute().body().string();
				ApiException.throwIfEmpty(responseBody);
				// Cancellation is checked after the body is read but before parsing.
				if (isCancelled())
					return bio;

				JSONObject jsonObject = new JSONObject(responseBody);

				if (jsonObject.has("artist")) {
					// getString accepts the artist value as an object or as a JSON string, and
					// either is reparsed into a JSONObject.
					bio = parseAbout(new JSONObject(jsonObject.getString("artist")));
				}
			} catch (Exception e) {
				// Errors, including a missing about key, are only logged and leave the bio empty.
				Logger.logException(this, e);
			}
		}
		return bio;
	}

	private String parseAbout(JSONObject jsonObject) throws JSONException, ApiException {
		return jsonObject.getString("about");
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverBio((String) result);
	}

	protected void deliverBio(String result) {
		if (listener != null) {
			// Blank text counts as no biography.
			if (!AppUtils.isBlank(result))
				listener.onBio(result);
			else
				listener.onEmpty();
		}
		super.onPostExecute(result);
	}

	public void setListener(BioListener listener) {
		this.listener = listener;
	}

	public interface BioListener {
		public void onEmpty();

		public void onBio(String string);
	}
}
