/*
 * Groups a text label, an int gravity value and a list of BackgroundImage entries in final fields;
 * the getter returns the stored list itself, so its contents can still change.
 */
package com.jallavik.addtextonphoto.model;

import java.util.ArrayList;

public class Snap{
	private final String mText;
	private final int mGravity;
    private final ArrayList<BackgroundImage> backgroundImages;

	public Snap(int gravity, String text, ArrayList<BackgroundImage> backgroundImages) {
		mGravity = gravity;
		mText = text;
        this.backgroundImages = backgroundImages;
	}

    public ArrayList<BackgroundImage> getBackgroundImages() {
        return backgroundImages;
    }

    public int getGravity() {
        return mGravity;
    }

    public String getText() {
        return mText;
    }
}
