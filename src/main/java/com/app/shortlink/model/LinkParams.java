package com.app.shortlink.model;

/**
 * The preview shown with a shared link: its title, description and image address. Any of them may
 * be null.
 */
public class LinkParams {

    private final String title;
    private final String description;
    private final String imageUrl;

    public LinkParams(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
