/*
 * Pairs a post's int id with its thumbnail string; with no explicit constructor, the id is 0 and
 * the thumbnail null until set.
 */
package com.jallavik.addtextonphoto.model;

public class PosterThumbFull {

    int post_id;
    String post_thumb;

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setPost_thumb(String post_thumb) {
        this.post_thumb = post_thumb;
    }
}
