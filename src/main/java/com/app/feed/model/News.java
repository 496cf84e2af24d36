package com.app.feed.model;

import androidx.annotation.NonNull;

import com.app.Track;

import java.util.List;
import java.util.Objects;

import app.feed.model.NewsInnerContent;
import content.TracksContent;

/**
 * A feed news item: its title, its preview image, its article (blocks of text, tracks and media)
 * and the tracks the article names.
 */
public final class News implements TracksContent {

    private final long id;
    @NonNull
    private final String title;
    @NonNull
    private final String imageUrl;
    @NonNull
    private final NewsInnerContent content;
    @NonNull
    private final List<Track> tracks;

    public News(long id, @NonNull String title, @NonNull String imageUrl, @NonNull NewsInnerContent content,
                @NonNull List<Track> tracks) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.content = content;
        this.tracks = tracks;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getImageUrl() {
        return imageUrl;
    }

    @NonNull
    public NewsInnerContent getContent() {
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
        if (!(o instanceof News)) return false;
        News news = (News) o;
        return id == news.id && title.equals(news.title) && imageUrl.equals(news.imageUrl)
                && content.equals(news.content) && tracks.equals(news.tracks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, imageUrl, content, tracks);
    }
}
