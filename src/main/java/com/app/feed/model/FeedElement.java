package com.app.feed.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.feed.model.FeedType;
import content.TracksContent;

/**
 * One entry of the feed: its id, its type and its content (a Post, a News or a MusicSetBean).
 */
public final class FeedElement {

    private final long id;
    @NonNull
    private final FeedType type;
    @NonNull
    private final TracksContent content;

    public FeedElement(long id, @NonNull FeedType type, @NonNull TracksContent content) {
        this.id = id;
        this.type = type;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public FeedType getType() {
        return type;
    }

    @NonNull
    public TracksContent getContent() {
        return content;
    }

    /**
     * The same object as {@link #getContent()}.
     */
    @NonNull
    public TracksContent getData() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedElement)) return false;
        FeedElement that = (FeedElement) o;
        return id == that.id && type == that.type && content.equals(that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, content);
    }
}
