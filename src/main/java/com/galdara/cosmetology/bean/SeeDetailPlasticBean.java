package com.galdara.cosmetology.bean;

/**
 * A picture of a plastic project's details.
 */
public class SeeDetailPlasticBean {
    private String videoAlbumUrl;

    public String getVideoAlbumUrl() {
        return videoAlbumUrl;
    }
}
