package com.jallavik.addtextonphoto.posterdesigner.main;

/** Told by the crop screen that the poster has a new sticker picture to show. */
public interface PosterRefresher {
    /**
     * Called on the editor held in PosterActivity.posterRefresher.
     */
    void refreshPoster();
}
