/*
 * Holds one collection row read from a database cursor and exposes it as an expandable list item.
 * fromCursorList() walks the whole cursor and builds each item through fromCursor(), which picks
 * the subclass by id.
 */
package com.app.data;

import android.database.Cursor;

import com.app.Track;
import com.app.playlist.expanded.ExpandableItem;

import java.util.ArrayList;
import java.util.List;

public class CollectionItem implements ExpandableItem {
    private long id;
    private String name;
    private int trackCount;
    private int color;
    private String imagePath;
    private boolean needDownload;

    public CollectionItem(long id, String name, int trackCount, int color, String imagePath, boolean needDownload) {
        this.id = id;
        this.name = name;
        this.trackCount = trackCount;
        this.color = color;
        this.imagePath = imagePath;
        this.needDownload = needDownload;
    }

    public static CollectionItem fromCursor(Cursor cursor) {
        // Columns are looked up by name on every call, so the cursor must contain name, _id,
        // color, _count, image_path and need_download.
        String name = cursor.getString(cursor.getColumnIndex("name"));
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        int color = cursor.getInt(cursor.getColumnIndex("color"));
        int count = cursor.getInt(cursor.getColumnIndex("_count"));
        String imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        // Only the value 1 means true; 0 or any other number gives false.
        boolean needDownload = cursor.getInt(cursor.getColumnIndex("need_download")) == 1;
        // Id 3 yields a VkCollectionItem with its fixed initial; every other id yields a plain
        // CollectionItem.
        return id != 3 ? new CollectionItem(id, name, count, color, imagePath, needDownload) : new VkCollectionItem(id, name, count, color, imagePath, needDownload);
    }

    public static List<CollectionItem> fromCursorList(Cursor cursor) {
        List<CollectionItem> items = new ArrayList<>();
        // Starts from the first row whatever the cursor's current position; an empty cursor
        // returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                items.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        return items;
    }

    @Override
    public int getViewType() {
        return 1025;
    }

    @Override
    public List<Track> getTracks() {
        // Returns null, not an empty list, so callers must check before iterating.
        return null;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public int getColor() {
        return color;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getInitial() {
        // Takes the first character of the name; an empty name throws
        // StringIndexOutOfBoundsException and a null name NullPointerException.
        return String.valueOf(this.name.charAt(0));
    }
}
