/*
 * Gson-mapped page of music sets, holding the type id, the current page number, the total page
 * count and the sets on that page.
 */
package com.app.model.musicset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MusicSetListing {

    @Expose @SerializedName("musicsetTypeId") private String musicsetTypeId;
    @Expose @SerializedName("page") private int page;
    @Expose @SerializedName("pagesCount") private int pagesCount;
    /**
     * Starts empty, so a response with no "list" field still yields a non-null list.
     */
    @Expose @SerializedName("list") private List<MusicSetBean> list = new ArrayList<>();

    public String getMusicsetTypeId() {
        return musicsetTypeId;
    }

    public int getPage() {
        return page;
    }

    /**
     * Unboxing means a null argument throws NullPointerException.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public List<MusicSetBean> getList() {
        return list;
    }

}
