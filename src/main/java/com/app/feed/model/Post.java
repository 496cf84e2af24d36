package com.app.feed.model;

import androidx.annotation.NonNull;

import com.app.Track;

import java.util.List;
import java.util.Objects;

import content.TracksContent;

/**
 * A feed post: its content and the tracks attached to it.
 */
public final class Post implements TracksContent {

    @NonNull
    private final PostContent content;
    @NonNull
    private final List<Track> tracks;

    public Post(@NonNull PostContent content, @NonNull List<Track> tracks) {
        this.content = content;
        this.tracks = tracks;
    }

    @NonNull
    public PostContent getContent() {
        return content;
    }

    @NonNull
    @Override
    public List<Track> getTracks() {
        return tracks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Post)) return false;
        Post post = (Post) o;
        return content.equals(post.content) && tracks.equals(post.tracks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, tracks);
    }
}
