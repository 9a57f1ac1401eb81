package com.jallavik.addtextonphoto.model;

/** A Sticker_info entry of a poster record; the records only name the type. */
public class Sticker_info {
}
