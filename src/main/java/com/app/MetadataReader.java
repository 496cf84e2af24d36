/*
 * Opens a media file once and reads its title, artist and duration as display strings, returning
 * empty strings whenever the file could not be opened.
 */
package com.app;

import android.media.MediaMetadataRetriever;

import com.app.tools.time.DurationFormatter;

public class MetadataReader {

    private MediaMetadataRetriever retriever;
    private boolean valid = false;

    public MetadataReader(String filePath) {

        // Any exception from creating the retriever or setting the source is logged and leaves
        // valid false, which makes every getter return "".
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            valid = true;

        } catch (Exception e) {

            Logger.logException(this,e);
            valid = false;
        }
    }

    public boolean isValid() {

        return valid;
    }

    public String getTitle() {

        if (valid) {
            return blankToEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        } else {
            return "";
        }
    }

    public String getArtist() {

        if (valid) {
            return blankToEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        } else {
            return "";
        }
    }

    public String getDuration() {

        String result = "";

        if (valid) {

            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null) {

                // Duration metadata is in milliseconds, and integer division gives whole seconds
                // before formatting, e.g. "185500" becomes 185.
                result = DurationFormatter.formatDuration(Integer.parseInt(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            }
        }

        return result;
    }

    /**
     * Replaces any value AppUtils.isBlank reports as blank with "", so callers get an empty string
     * rather than the raw value.
     */
    private String blankToEmpty(String value) {
        if (AppUtils.isBlank(value)) {
            return "";
        } else {
            return value;
        }
    }

}
