/*
 * Tells DiffUtil how two playlist lists relate. Rows count as the same playlist when their ids
 * match, and as unchanged only when the collaborative flag, name and version also match. A null
 * list counts as empty.
 */
package com.app.my_music.playlist_page.playlist_adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import w4.PlaylistDto;

public class PlaylistDiffCallback extends DiffUtil.Callback {

    private List<PlaylistDto> mOldList;
    private List<PlaylistDto> mNewList;

    public PlaylistDiffCallback(List<PlaylistDto> oldList, List<PlaylistDto> newList) {
        this.mOldList = oldList;
        this.mNewList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // The name is compared with equals on the old item, so the old playlist's name must not be
        // null.
        boolean status = mOldList.get(oldItemPosition).isCollaborative() == mNewList.get(newItemPosition).isCollaborative() &&
                mOldList.get(oldItemPosition).getName().equals(mNewList.get(newItemPosition).getName()) &&
                mOldList.get(oldItemPosition).getVersion() == mNewList.get(newItemPosition).getVersion();
        return status;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean status = mOldList.get(oldItemPosition).getId() == mNewList.get(newItemPosition).getId();
        return status;
    }

    @Override
    public int getNewListSize() {
        return mNewList != null ? mNewList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return mOldList != null ? mOldList.size() : 0;
    }
}
