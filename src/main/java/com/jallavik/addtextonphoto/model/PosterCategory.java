/*
 * Holds one poster category: an int id, a name, a thumbnail URL and an isFree flag read through
 * isFree() and written by setFree().
 */
package com.jallavik.addtextonphoto.model;

public class PosterCategory {

    int id;
    String cat_name;
    boolean isFree;
    String thumbURL;

    public String getCat_name() {
        return cat_name;
    }

    public int getId() {
        return id;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    /**
     * Parameter order differs from field order: the thumbnail URL comes before the flag, so
     * callers pass id, name, URL, then isFree.
     */
    public PosterCategory(int id, String cat_name, String thumbURL, boolean isFree) {
        this.id = id;
        this.cat_name = cat_name;
        this.isFree = isFree;
        this.thumbURL = thumbURL;
    }
}
