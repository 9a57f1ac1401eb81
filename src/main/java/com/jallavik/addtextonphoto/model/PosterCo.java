/*
 * Describes one poster layout with string fields for category id, post id, background image, post
 * thumbnail and ratio, plus lists of Sticker_info and Text_info entries. It has only the implicit
 * no-argument constructor, so every field stays null until its setter runs. Ids and ratio are kept
 * as strings, not numbers, and no setter validates or parses them.
 */
package com.jallavik.addtextonphoto.model;

import java.util.ArrayList;

public class PosterCo {
    private String back_image;

    private String cat_id;

    private String post_id;

    private String post_thumb;

    private String ratio;

    private ArrayList<Sticker_info> sticker_info;

    private ArrayList<Text_info> text_info;

    public String getBack_image ()
    {
        return back_image;
    }

    public void setBack_image (String back_image)
    {
        this.back_image = back_image;
    }

    public String getCat_id ()
    {
        return cat_id;
    }

    public void setCat_id (String cat_id)
    {
        this.cat_id = cat_id;
    }

    public String getPost_id ()
    {
        return post_id;
    }

    public void setPost_id (String post_id)
    {
        this.post_id = post_id;
    }

    public String getPost_thumb ()
    {
        return post_thumb;
    }

    public void setPost_thumb (String post_thumb)
    {
        this.post_thumb = post_thumb;
    }

    public String getRatio ()
    {
        return ratio;
    }

    public void setRatio (String ratio)
    {
        this.ratio = ratio;
    }

    public ArrayList<Sticker_info> getSticker_info ()
    {
        return sticker_info;
    }

    public void setSticker_info (ArrayList<Sticker_info> sticker_info)
    {
        this.sticker_info = sticker_info;
    }

    public ArrayList<Text_info> getText_info ()
    {
        return text_info;
    }

    public void setText_info (ArrayList<Text_info> text_info)
    {
        this.text_info = text_info;
    }

    /**
     * Prints every field under the label ClassPojo, in an order unlike the declarations; the two
     * lists appear through their own toString, and null fields show as the text null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [cat_id = "+cat_id+", ratio = "+ratio+", back_image = "+back_image+", post_id = "+post_id+", post_thumb = "+post_thumb+", text_info = "+text_info+", sticker_info = "+sticker_info+"]";
    }
}
