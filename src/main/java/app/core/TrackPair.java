package app.core;

import android.util.Pair;

/**
 * A track together with one value that belongs to it, such as its lyrics or whether it was added.
 * Both are public final fields: first and second.
 */
public class TrackPair<F, S> extends Pair<F, S> {

    public TrackPair(F first, S second) {
        super(first, second);
    }
}
