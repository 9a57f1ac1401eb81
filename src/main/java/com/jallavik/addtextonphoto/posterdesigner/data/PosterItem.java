/*
 * An immutable poster row apart from its id. PosterDataStore.addItem reads the package-private
 * fields directly, and readPoster rebuilds the item from cursor columns in POSTER_COLUMNS order.
 */
package com.jallavik.addtextonphoto.posterdesigner.data;

/**
 * A stored poster: its thumbnail, background (a drawable name, colour or picture path, told by
 * profileType), ratio and type ("FREESTYLE" for the seeded template, "USER" for the user's own).
 */
public class PosterItem {
    /**
     * Neither final nor a constructor argument: readPoster sets it from column 0. A newly built
     * item keeps 0, as addItem returns the new id without storing it here.
     */
    int id;
    final String thumbUri;
    final String frameName;
    final String ratio;
    final String profileType;
    final String seekValue;
    final String type;
    final String tempPath;
    final String tempColor;
    final String overlayName;
    /**
     * The only int fields; readPoster reads them with getInt, and the rest as strings.
     */
    final int overlayOpacity;
    final int overlayBlur;

    public PosterItem(String thumbUri, String frameName, String ratio, String profileType, String seekValue, String type,
                      String tempPath, String tempColor, String overlayName, int overlayOpacity, int overlayBlur) {
        this.thumbUri = thumbUri;
        this.frameName = frameName;
        this.ratio = ratio;
        this.profileType = profileType;
        this.seekValue = seekValue;
        this.type = type;
        this.tempPath = tempPath;
        this.tempColor = tempColor;
        this.overlayName = overlayName;
        this.overlayOpacity = overlayOpacity;
        this.overlayBlur = overlayBlur;
    }

    public int getId() {
        return id;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public String getFrameName() {
        return frameName;
    }

    public String getRatio() {
        return ratio;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getTempColor() {
        return tempColor;
    }
}
