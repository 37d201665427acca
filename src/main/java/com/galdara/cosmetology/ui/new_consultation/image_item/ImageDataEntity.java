package com.galdara.cosmetology.ui.new_consultation.image_item;

/**
 * An uploaded picture of the current category.
 */
public class ImageDataEntity {
    private String videoAlbumUrl;

    public String getVideoAlbumUrl() {
        return videoAlbumUrl;
    }
}
