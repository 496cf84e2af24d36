package com.app.adapters.genre;

/**
 * One genre of the genre grid: the name shown, the id the server knows it by and its picture.
 */
public class GenreItem {
    private final String name;
    private final String id;
    private final int imageResId;

    public GenreItem(String name, String id, int imageResId) {
        this.name = name;
        this.id = id;
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }
}
