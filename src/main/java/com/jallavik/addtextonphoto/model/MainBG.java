/*
 * Groups background images under one category, holding the category's int id, its name and the
 * list of BackgroundImage entries. The getter hands back the stored list itself, so callers that
 * add or remove items change this object's contents.
 */
package com.jallavik.addtextonphoto.model;

import java.util.ArrayList;

public class MainBG {

    int category_id;
    ArrayList<BackgroundImage> category_list;
    String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public ArrayList<BackgroundImage> getCategory_list() {
        return category_list;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_list(ArrayList<BackgroundImage> category_list) {
        this.category_list = category_list;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * Takes the name before the list.
     */
    public MainBG(int category_id, String category_name, ArrayList<BackgroundImage> category_list) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_list = category_list;
    }
}
