/*
 * Builds the genre list from three parallel array resources (ids, names and image drawables),
 * matched by index.
 */
package com.app.adapters.genre;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.app.R;

import java.util.ArrayList;
import java.util.List;

public class GenreProvider {
    private final Resources resources;

    public GenreProvider(Resources resources) {
        this.resources = resources;
    }

    public List<GenreItem> loadGenres() {
        List<GenreItem> list = new ArrayList<>();

        String[] gId = resources.getStringArray(R.array.genre_ids);
        String[] gNames = resources.getStringArray(R.array.genre_names);
        TypedArray imgId = resources.obtainTypedArray(R.array.genre_img);
        // Names and ids must have the same length or loading fails with an exception; the image
        // array's length is not checked here.
        if (gNames.length != gId.length)
            throw new RuntimeException("Размер списка названий жанров не совпадет с размером списка значений жанров");

        for (int i = 0; i < gId.length; i++) {
            // An image entry that does not hold a resource falls back to genre_another.
            list.add(new GenreItem(gNames[i], gId[i], imgId.getResourceId(i, R.drawable.genre_another)));
        }
        // The TypedArray is recycled once every image id has been read.
        imgId.recycle();

        return list;
    }
}
