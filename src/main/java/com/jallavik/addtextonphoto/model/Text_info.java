package com.jallavik.addtextonphoto.model;

/** A Text_info entry of a poster record; the records only name the type. */
public class Text_info {
}
