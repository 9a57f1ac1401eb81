/*
 * Describes one poster as an int id, a background image string and two lists, one of StickerList
 * and one of TextList entries. Getters return the stored lists directly and setters replace them
 * without copying, so a list shared between callers stays one object.
 */
package com.jallavik.addtextonphoto.model;

import java.util.ArrayList;

public class MainPoster {

    String bgImage;
    int id;
    ArrayList<StickerList> stickerLists;
    ArrayList<TextList> textLists;

    /**
     * The id comes first, then the background string.
     */
    public MainPoster(int id, String bgImage, ArrayList<StickerList> stickerLists, ArrayList<TextList> textLists) {
        this.id = id;
        this.bgImage = bgImage;
        this.stickerLists = stickerLists;
        this.textLists = textLists;
    }

    public String getBgImage() {
        return bgImage;
    }

    public int getId() {
        return id;
    }

    public ArrayList<StickerList> getStickerLists() {
        return stickerLists;
    }

    public ArrayList<TextList> getTextLists() {
        return textLists;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStickerLists(ArrayList<StickerList> stickerLists) {
        this.stickerLists = stickerLists;
    }

    public void setTextLists(ArrayList<TextList> textLists) {
        this.textLists = textLists;
    }
}
