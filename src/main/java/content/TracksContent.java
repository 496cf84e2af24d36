package content;

import com.app.Track;

import java.util.List;

/**
 * Content that offers tracks to play: a music set, a post, a news item. Declared in Java so that
 * Kotlin callers read the tracks as a property.
 */
public interface TracksContent {
    List<Track> getTracks();
}
