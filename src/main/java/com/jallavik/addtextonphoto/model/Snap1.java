/*
 * Groups a text label, an int gravity value, a category id and a list of PosterThumbFull entries
 * in final fields, and logs them when constructed.
 */
package com.jallavik.addtextonphoto.model;

import android.util.Log;

import java.util.ArrayList;

public class Snap1 {
    private final String mText;
    private final int mGravity;
    private final ArrayList<PosterThumbFull> posterThumbFulls;
    final int cat_id;

    public Snap1(int gravity, String text, ArrayList<PosterThumbFull> posterThumbFulls, int cat_id) {
        mGravity = gravity;
        mText = text;
        this.posterThumbFulls = posterThumbFulls;
        this.cat_id = cat_id;
        // Calls size() on the list, so a null list throws NullPointerException before construction
        // finishes.
        Log.d("****SNAP1****:", "TEXT: "+mText + "  POSTERTHUMBFULL: " +posterThumbFulls.size() + " CATID: "+cat_id+" GRAVITY: "+mGravity);
    }


    public int getCat_id() {
        return cat_id;
    }

    public int getGravity() {
        return mGravity;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return posterThumbFulls;
    }

    public String getText() {
        return mText;
    }


}
