/*
 * Wraps a list of MainBG categories; with only the implicit constructor, the list stays null until
 * set.
 */
package com.jallavik.addtextonphoto.model;

import java.util.ArrayList;

public class PosterBG {

    ArrayList<MainBG> thumbnail_bg;

    public ArrayList<MainBG> getThumbnail_bg() {
        return thumbnail_bg;
    }

    public void setThumbnail_bg(ArrayList<MainBG> thumbnail_bg) {
        this.thumbnail_bg = thumbnail_bg;
    }
}
