/*
 * Immutable holder for an app entry's name, int drawable value and float rating, all set once in
 * the constructor.
 */
package com.jallavik.addtextonphoto.model;

public class App {
	private final String mName;
	private final int mDrawable;
    private final float mRating;

	public App(String name, int drawable, float rating) {
		mName = name;
        mDrawable = drawable;
        mRating = rating;
	}

	public int getDrawable() {
		return mDrawable;
	}

	public String getName() {
		return mName;
	}
    public float getRating() {
        return mRating;
    }
}
