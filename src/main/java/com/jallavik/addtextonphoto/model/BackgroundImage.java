/*
 * Mutable record of one background image: an int id, a thumbnail URL, a full image URL and the
 * name of its category. The constructor sets all four. Each setter replaces one field without
 * checks, so null or empty strings are kept as given.
 */
package com.jallavik.addtextonphoto.model;

public class BackgroundImage {

    int id;
    String thumb_url;
    String image_url;
    String category_name;

    public String getCategory_name() {
        return category_name;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    /**
     * Argument order matches field order: id, thumb URL, image URL, category name.
     */
    public BackgroundImage(int id, String thumb_url, String image_url, String category_name) {
        this.id = id;
        this.thumb_url = thumb_url;
        this.image_url = image_url;
        this.category_name = category_name;
    }
}
