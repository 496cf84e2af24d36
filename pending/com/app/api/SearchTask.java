/*
 * Runs a track search or a genre listing in the background and publishes one SearchResponse with
 * tracks, pagination, an optional artist and a list of suggestions. The genre field picks the
 * endpoint: the value "genre" means no genre and selects the search call, and any other value
 * selects the genre call. Failures are not published; they set hasError, which only onCancelled
 * reads to choose between onSuccess and onFailure. Result and completion callbacks are suppressed
 * once the task is cancelled.
 */
package com.app.api;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.Track;
import com.app.api.http.ApiClientFactory;
import com.app.api.http.ApiService;
import com.app.api.http.model.ArtistParser;
import com.app.api.http.response.SearchResponse;
import com.app.api.request.ApiRequest;
import com.app.api.request.SearchRequest;
import com.app.tools.AsyncTaskBase;
import com.app.tools.TrackBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTask extends AsyncTaskBase {
    private static final String TAG = "com.app.api.l";
    /**
     * Optional; each callback checks it for null.
     */
    SearchListener listener;

    /**
     * Written by the background method on failure and read in onCancelled.
     */
    private boolean hasError = false;
    private String lastUrl;

    @Override
    protected Object doInBackground(Object[] params) throws InterruptedException {
        return loadSearch((ApiRequest[]) params);
    }

    protected Void loadSearch(ApiRequest... params) {
        SearchRequest p = (SearchRequest) params[0];
        try {

            String query = "";

            // An empty query is sent as an empty string; any other query is URL-encoded as UTF-8,
            // so "rock & roll" becomes "rock+%26+roll".
            if (p.getQuery().length() > 0) {
                query = URLEncoder.encode(p.getQuery(), "UTF-8");
            }

            String pageParam = p.getPage();
            String sort = p.getSort();
            String type = p.getFilter();
            String plain = null;
            // Treats the literal "genre" as the no-genre sentinel.
            if (p.getGenre().compareTo("genre") == 0) {
                plain = "";
            } else {
                plain = URLEncoder.encode(p.getGenre(), "UTF-8");
            }

            ApiService apiService =
                    ApiClientFactory.createApiService(App.instance.getSettingsHandler());

            String body;
            // Blank plain takes the search path, which still passes plain along; a genre that
            // encodes to a blank string also lands here.
            if (AppUtils.isBlank(plain)) {

                retrofit2.Call<ResponseBody> search = apiService
                        .search(query, pageParam, sort, type, plain,
                                App.instance.getToken());
                lastUrl = search.request().url().toString();
                body = search.execute().body().string();
            } else {
                retrofit2.Call<ResponseBody> search = apiService.getGenre(plain, pageParam, App.instance.getToken());
                lastUrl = search.request().url().toString();
                body = search.execute().body().string();
            }

            // Blank bodies become an ApiException with code 555 and go to the catch block.
            ApiException.throwIfEmpty(body);
            JSONObject jsonObject = new JSONObject(body);
            Pagination pagination = new Pagination();

            // Missing keys keep the Pagination defaults of page 1 and zero pages, which makes
            // hasMore false.
            if (jsonObject.has("page")) {
                pagination.setPage(jsonObject.getInt("page"));
            }

            if (jsonObject.has("pagesCount")) {
                pagination.setPagesCount(jsonObject.getInt("pagesCount"));
            }

            List<String> suggestList = new ArrayList<String>();

            // optJSONArray guards against a missing or non-array value before getJSONArray is
            // called.
            if (jsonObject.optJSONArray("suggestList") != null) {
                JSONArray array = jsonObject.getJSONArray("suggestList");
                for (int i = 0; i < array.length(); i++) {
                    String value = array.optString(i);
                    // Empty entries are dropped from the suggestion list.
                    if (!value.isEmpty())
                        suggestList.add(value);
                }

            }

            Artist artist = null;
            // The artist block is optional; without it the response carries a null artist.
            if (jsonObject.has("artist")) {
                artist = new ArtistParser(jsonObject.getJSONObject("artist")).parse();
            }

            List<Track> tracks = new ArrayList<Track>();

            if (jsonObject.has("tracks")) {
                JSONArray trackArray = jsonObject.getJSONArray("tracks");

                Logger.logDebug("ZSearchTrackListTask", "tracks.length() - " + trackArray.length());

                for (int i = 0; i < trackArray.length(); i++) {
                    // Cancellation stops parsing early, yet the partial list is still published.
                    if (isCancelled())
                        break;
                    Track sq = TrackBuilder.fromApiJson(trackArray.getJSONObject(i));
                    if (sq != null) {
                        tracks.add(sq);
                    }
                }
            }

            // Published once, after all parsing has finished.
            publishProgress(new SearchResponse(tracks, pagination, artist, suggestList));

        } catch (Exception e) {
            // Any failure, including encoding or parsing errors, marks the task failed instead of
            // publishing; the error report goes out only when a network is available.
            hasError = true;
            Logger.logException(this, e);
            if (AppUtils.isNetworkAvailable(App.getContext())) {
                App.instance.getPushManager().reportError(lastUrl, App.getContext(), "ExampleApiException");
            }
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            if (!hasError) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }

        }
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Results arriving after cancellation are dropped.
        if (listener != null && !isCancelled()) {
            listener.onResult(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Void) result);
    }

    /**
     * On a normal finish the listener gets onEmpty whether or not a result was published.
     */
    protected void deliverResult(Void result) {
        if (listener != null && !isCancelled()) {
            listener.onEmpty();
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

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * onResult carries a SearchResponse, while onSuccess and onFailure come only from onCancelled.
     */
    public interface SearchListener {

        public abstract void onStart();

        public abstract void onResult(Object result);

        public abstract void onEmpty();

        public abstract void onSuccess();

        public abstract void onFailure();
    }
}
