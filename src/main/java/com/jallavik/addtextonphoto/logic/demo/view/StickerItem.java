/*
 * An immutable record of one sticker layer, built by PosterDataStore.getStickers and stored by
 * addStickerItem. Its constructor arguments follow the order of PosterDataStore.STICKER_COLUMNS. A
 * new field therefore needs a column at the same place, and the reader's cursor indices must shift
 * with it.
 */
package com.jallavik.addtextonphoto.logic.demo.view;

/**
 * A stored sticker layer of a poster: place and size, the drawable name (resName) or picture file
 * (stickerPath) it shows, and its stacking order within the poster.
 */
public class StickerItem {
    /**
     * The owning poster's row id, as returned by PosterDataStore.addItem; getStickers selects rows
     * on this value, and deletePoster removes them by it.
     */
    public final int posterId;
    public final float posX, posY, width, height, rotation, yRotation;
    public final String resName, type;
    /**
     * order is stored in the layer_order column, but getStickers returns rows by insertion id, not
     * sorted by order, so callers that stack layers must sort on it themselves.
     */
    public final int order, hue, opacity, xRotateProg, yRotateProg, zRotateProg, scaleProg;
    public final String stickerPath, colorType;
    public final int colorOpacity, color;
    public final String filterName, tempPath, tempColor, maskPath, overlayPath;

    public StickerItem(int posterId, float posX, float posY, float width, float height, float rotation, float yRotation,
                       String resName, String type, int order, int hue, int opacity, int xRotateProg, int yRotateProg,
                       int zRotateProg, int scaleProg, String stickerPath, String colorType, int colorOpacity, int color,
                       String filterName, String tempPath, String tempColor, String maskPath, String overlayPath) {
        this.posterId = posterId;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.yRotation = yRotation;
        this.resName = resName;
        this.type = type;
        this.order = order;
        this.hue = hue;
        this.opacity = opacity;
        this.xRotateProg = xRotateProg;
        this.yRotateProg = yRotateProg;
        this.zRotateProg = zRotateProg;
        this.scaleProg = scaleProg;
        this.stickerPath = stickerPath;
        this.colorType = colorType;
        this.colorOpacity = colorOpacity;
        this.color = color;
        this.filterName = filterName;
        this.tempPath = tempPath;
        this.tempColor = tempColor;
        this.maskPath = maskPath;
        this.overlayPath = overlayPath;
    }
}
