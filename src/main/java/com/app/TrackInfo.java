/*
 * Mutable holder for a title and an artist, each null until its setter runs.
 */
package com.app;

public class TrackInfo {

    private String title;
    private String artist;

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setArtist(String artist) {

        this.artist = artist;
    }

}
