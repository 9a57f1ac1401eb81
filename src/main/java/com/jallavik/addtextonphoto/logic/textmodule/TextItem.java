/*
 * Immutable values of one text layer, written by PosterDataStore.addTextItem and rebuilt by
 * getTexts. The constructor order matches TEXT_COLUMNS, and posterId ties the item to a poster
 * row. TextLayerView.setTextInfo draws text in tColor with the font named by fontName, over a
 * background made from bgColor, bgDrawable and bgAlpha.
 */
package com.jallavik.addtextonphoto.logic.textmodule;

/**
 * A text layer of a poster, with the keyboard's styling (text, font, colours, background) and its
 * place, size and stacking order.
 */
public class TextItem {
    /**
     * Row id of the owning poster; getTexts and deletePoster select on it.
     */
    public final int posterId;
    /**
     * fontName is either a font file path or a file name under assets/fonts, as
     * TextLayerView.typefaceOf tries it; anything else leaves the current typeface.
     */
    public final String text, fontName;
    public final int tColor, tAlpha, shadowColor, shadowProg;
    /**
     * Used only when bgColor is 0: then a value other than null or "0" names a drawable resource,
     * otherwise the background is cleared.
     */
    public final String bgDrawable;
    /**
     * A non-zero bgColor takes precedence over bgDrawable; bgAlpha is applied as the image alpha,
     * 0 to 255.
     */
    public final int bgColor, bgAlpha;
    public final float posX, posY, width, height, rotation;
    public final String type;
    /**
     * order is stored as layer_order; rows are read back in insertion order, not sorted by it.
     */
    public final int order, xRotateProg, yRotateProg, zRotateProg, curveProg, lineSpacing;
    public final String textAlign, textStyle, textCase;

    public TextItem(int posterId, String text, String fontName, int tColor, int tAlpha, int shadowColor, int shadowProg,
                    String bgDrawable, int bgColor, int bgAlpha, float posX, float posY, float width, float height,
                    float rotation, String type, int order, int xRotateProg, int yRotateProg, int zRotateProg,
                    int curveProg, int lineSpacing, String textAlign, String textStyle, String textCase) {
        this.posterId = posterId;
        this.text = text;
        this.fontName = fontName;
        this.tColor = tColor;
        this.tAlpha = tAlpha;
        this.shadowColor = shadowColor;
        this.shadowProg = shadowProg;
        this.bgDrawable = bgDrawable;
        this.bgColor = bgColor;
        this.bgAlpha = bgAlpha;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.type = type;
        this.order = order;
        this.xRotateProg = xRotateProg;
        this.yRotateProg = yRotateProg;
        this.zRotateProg = zRotateProg;
        this.curveProg = curveProg;
        this.lineSpacing = lineSpacing;
        this.textAlign = textAlign;
        this.textStyle = textStyle;
        this.textCase = textCase;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }
}
