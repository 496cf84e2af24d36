/*
 * Holds playlist metadata: name, image, description, track count, type, timestamps, order, and
 * visibility, ownership and locality flags, plus an optional remote id. The shorter constructors
 * all delegate to the full one and fill what they lack with defaults, and fromMusicSet() builds an
 * item from a music set. Only the description and the remote id can change after construction.
 */
package com.app.data;

import com.app.model.musicset.MusicSetBean;

import java.util.UUID;

public class PlaylistItem {
    private long id;
    private String name;
    private String imageUrl;
    private String description;
    private int trackCount;
    private int type;
    private long createdAt;
    private long updatedAt;
    private int order;
    private boolean visible;
    private boolean owned;
    private boolean local;

    private int reserved = 0;

    private String remoteId;

    public PlaylistItem(long id, String name, String imageUrl, int trackCount, String description, int type, long createdAt, long updatedAt, int order, boolean visible, boolean owned, boolean local) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.description = description;
        this.trackCount = trackCount;
        this.type = type;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.order = order;
        this.visible = visible;
        this.owned = owned;
        this.local = local;
    }

    public PlaylistItem(long id, String name, String image, int trackCount, int type, int order, boolean visible, boolean owned, boolean local) {
        // Description is null and both timestamps are 0.
        this(id, name, image, trackCount, null, type, 0, 0, order, visible, owned, local);
    }

    public PlaylistItem(String name, String image, int trackCount, int order, boolean visible, boolean owned, boolean local) {
        // Id and type are -1, description is null, timestamps are 0 and the remote id stays null.
        this(-1, name, image, trackCount, null, -1, 0, 0, order, visible, owned, local);
    }

    public PlaylistItem(String name, String image, String remoteId, int order, boolean visible, boolean owned, boolean local) {
        // Same defaults as the constructor above, but the track count is 0; the two overloads
        // differ only in whether the third argument is a String remote id or an int track count.
        this(-1, name, image, 0, null, -1, 0, 0, order, visible, owned, local);
        this.remoteId = remoteId;
    }

    /**
     * Every call uses a fresh random UUID string as the remote id. The item is visible, not owned
     * and not local.
     */
    public static PlaylistItem fromMusicSet(MusicSetBean setBean) {
        // Order is 1, and because the remote id is random, two items built from the same set get
        // different remote ids.
        final PlaylistItem item = new PlaylistItem(
                setBean.getName(),
                setBean.getSmallImageUrl(),
                UUID.randomUUID().toString(),
                1,
                true, false, false
        );
        // The description carries the set's id as text, e.g. id 42 becomes "42".
        item.setDescription(String.valueOf(setBean.getId()));
        return item;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getOrder() {
        return order;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isOwned() {
        return owned;
    }

    public boolean isLocal() {
        return local;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
