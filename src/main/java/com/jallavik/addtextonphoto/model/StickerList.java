package com.jallavik.addtextonphoto.model;

/** A StickerList entry of a poster record; the records only name the type. */
public class StickerList {
}
