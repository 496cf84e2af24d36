package com.app.feed.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * What a post shows: its meta data (the post id), an optional text and an optional image url.
 */
public final class PostContent {

    @NonNull
    private final Meta meta;
    @Nullable
    private final Text text;
    @Nullable
    private final String image;

    public PostContent(@NonNull Meta meta, @Nullable Text text, @Nullable String image) {
        this.meta = meta;
        this.text = text;
        this.image = image;
    }

    @NonNull
    public Meta getMeta() {
        return meta;
    }

    @Nullable
    public Text getText() {
        return text;
    }

    @Nullable
    public String getImage() {
        return image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostContent)) return false;
        PostContent that = (PostContent) o;
        return meta.equals(that.meta) && Objects.equals(text, that.text) && Objects.equals(image, that.image);
    }

    @Override
    public int hashCode() {
        return Objects.hash(meta, text, image);
    }

    public static final class Meta {
        private final long id;

        public Meta(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Meta && ((Meta) o).id == id;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(id);
        }
    }

    public static final class Text {
        @NonNull
        private final String value;

        public Text(@NonNull String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Text && ((Text) o).value.equals(value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }
}
