/*
 * Fetches lyric entries from the remote lyrics API through Retrofit calls and wraps each call in
 * an RxJava Maybe. The public fetch methods build a call for one id or a list of ids,
 * executeRequest runs it synchronously on subscription and cleans each entry's text, and mapError
 * turns HTTP, parsing and network failures into LyricsFetchException codes.
 */
package app.lyrics;

import api.ApiServiceProvider;

import androidx.annotation.NonNull;

import com.app.App;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import model.LyricEntry;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;

import retrofit2.Call;
import retrofit2.Response;

import app.lyrics.LyricsRequest;
import app.lyrics.LyricsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import transport.RequestException;
import transport.ResponseException;
import app.common.NetworkUtils;

public class LyricsRemoteSource {

    private String tag = LyricsRemoteSource.class.getCanonicalName();

    /**
     * Failure type emitted by the Maybe; its code follows the scheme given above mapError.
     */
    public static class LyricsFetchException extends Exception {
        private int code;
        public LyricsFetchException(int code){
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    // Codes: 1 - server or I/O failure, 2 - no connection, 3 - unparsable or unexpected response.
    @NonNull
    private LyricsFetchException mapError(@NonNull Exception e){
        // Parse errors are checked before connectivity, so malformed JSON yields 3 even when
        // offline; otherwise no connection yields 2, and a connected IOException such as a timeout
        // yields 1.
        if(e instanceof JsonSyntaxException || e instanceof MalformedJsonException) {
            return new LyricsFetchException(3);
        } else if (!NetworkUtils.isConnected(App.getAppContext())) {
            return new LyricsFetchException(2);
        } else {
            return new LyricsFetchException(e instanceof IOException ? 1 : 3);
        }
    }

    @NonNull
    private String cleanLyricsText(@NonNull String s) {
        // Example: "\nHi\\r\\nthere" loses the leading newline and the literal backslash-r, then
        // becomes "Hi" + line separator + "there"; the backslash sequences here are two-character
        // escapes in the text, not control characters.
        if (s.startsWith("\n")) s = s.substring(1);
        return s
                .replace("\\r", "")
                .replace("&#39;", "\'")
                .replace("&quot;", "\"")
                .replace("<div class=\"lyricsbreak\"></div>", "")
                .replace("\\n", System.getProperty("line.separator"))
                .replace("&laquo;", "«")
                .replace("&raquo;", "»");
    }

    @NonNull
    private Maybe<List<LyricEntry>> executeRequest(@NonNull Call<LyricsResponse> call) {
        return Maybe.create(new MaybeOnSubscribe<List<LyricEntry>>() {
            @Override
            public void subscribe(MaybeEmitter<List<LyricEntry>> emitter)  {
                try {
                    if(!emitter.isDisposed()) {
                        // execute blocks on the subscribing thread; since a Retrofit Call executes
                        // only once, each returned Maybe should be subscribed once.
                        Response<LyricsResponse> response = call.execute();
                        if (response.isSuccessful()) {
                            LyricsResponse responseBody = response.body();
                            if (responseBody != null) {
                                List<LyricEntry> lyricEntries = responseBody.getItems();
                                if (lyricEntries.size() > 0) {
                                    List<LyricEntry> result = new ArrayList<>();
                                    for (LyricEntry entry : lyricEntries) {
                                        // Entries are cleaned in place and those left with empty
                                        // text are dropped, so a response of only such entries
                                        // succeeds with an empty list.
                                        entry.setText(cleanLyricsText(entry.getText()));
                                        if (!entry.getText().isEmpty())
                                            result.add(entry);
                                    }
                                    emitter.onSuccess(result);
                                }else if(!emitter.isDisposed())
                                    emitter.onComplete();
                            } else if(!emitter.isDisposed())
                                emitter.onError(new LyricsFetchException(3));
                        } else {
                            // Example: 503 maps to code 1, while 404 or 401 map to 3.
                            int code = response.code() >= 500 ? 1 : 3;
                            if(!emitter.isDisposed())
                                emitter.onError(new LyricsFetchException(code));
                        }
                    }
                } catch (RequestException exception) {
                    // tryOnError drops an error arriving after disposal instead of routing it to
                    // RxJavaPlugins as undeliverable; all three handlers map through mapError the
                    // same way.
                    LyricsFetchException error = mapError(exception);
                    if(!emitter.isDisposed())
                        emitter.tryOnError(error);
                } catch (ResponseException exception) {
                    LyricsFetchException error = mapError(exception);
                    if(!emitter.isDisposed())
                        emitter.tryOnError(error);
                } catch (Exception exception) {
                    LyricsFetchException error = mapError(exception);
                    if(!emitter.isDisposed())
                        emitter.tryOnError(error);
                }
            }
        });
    }

    @NonNull
    private Call<LyricsResponse> buildByIdCall(long lyricsId){
        return ApiServiceProvider.INSTANCE.getLyricsApi().getLyricsById(lyricsId);
    }

    @NonNull
    private Call<LyricsResponse> buildByIdsCall(@NonNull List<Long> lyricsIds){
        return ApiServiceProvider.INSTANCE.getLyricsApi().getLyricsByIds(new LyricsRequest(lyricsIds));
    }

    @NonNull
    public Maybe<List<LyricEntry>> fetchById(long lyricsId){
        return executeRequest(buildByIdCall(lyricsId));
    }

    @NonNull
    public Maybe<List<LyricEntry>> fetchByIds(@NonNull List<Long> lyricsIds) {
        return executeRequest(buildByIdsCall(lyricsIds));
    }
}
