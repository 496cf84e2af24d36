package com.app.adapters.musicset;

import com.app.feed.model.MusicSetBean;

/**
 * Слушатель события нажатия на {@link MusicSetBean}.
 */
public interface MusicSetClickListener {

    /**
     * Gets the set that was clicked in the list.
     */
    void onClick(MusicSetBean trackSet);

}
