/*
 * Holds one image record; NewImageFragment's pager adapter loads its url field.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newshowfragment;

public class ImageEntity {

    public String url;
    public String backgroundImg;

}
