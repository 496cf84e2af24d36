/*
 * Collection item built for id 3 that shows the fixed initial "VK" instead of the name's first
 * letter.
 */
package com.app.data;

public class VkCollectionItem extends CollectionItem {
    public VkCollectionItem(long id, String name, int trackCount, int color, String imagePath, boolean needDownload) {
        super(id, name, trackCount, color, imagePath, needDownload);
    }

    @Override
    public String getInitial() {
        return "VK";
    }
}
