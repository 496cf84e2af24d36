/*
 * Wraps either a File or a Track for a list, with a selected flag and an optional label set after
 * construction.
 */
package com.app;

import java.io.File;

public class PlaylistEntry {

    private File file;
    private Track track;
    private boolean selected;

    private String label;

    public PlaylistEntry() {
    }

    public PlaylistEntry(File file) {

        this.file = file;
    }

    public PlaylistEntry(Track track) {

        this.track = track;
    }

    public File getFile() {

        return file;
    }

    public Track getTrack() {

        return track;
    }

    public void setSelected(boolean isSelected) {

        selected = isSelected;
    }

    public boolean isSelected() {

        return selected;
    }

    /**
     * Joins the file name and the track text with a space: a file alone gives "a.mp3", a track
     * alone gives text with a leading space, and neither gives "".
     */
    public String toString() {

        String value = "";

        if (file != null) {
            value = file.getName();
        }

        if (track != null) {
            value += " " + track.toString();
        }

        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
