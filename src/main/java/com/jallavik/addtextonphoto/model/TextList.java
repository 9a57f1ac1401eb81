package com.jallavik.addtextonphoto.model;

/** A TextList entry of a poster record; the records only name the type. */
public class TextList {
}
