package com.galdara.cosmetology.bean;

/**
 * A picture of the customer's album.
 */
public class PictureEntity {
    private String videoAlbumUrl;

    public String getVideoAlbumUrl() {
        return videoAlbumUrl;
    }
}
