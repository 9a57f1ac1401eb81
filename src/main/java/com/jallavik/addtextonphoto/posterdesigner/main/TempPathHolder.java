package com.jallavik.addtextonphoto.posterdesigner.main;

import java.util.ArrayList;

/** Paths of the pictures picked for a poster while it is being made. */
public class TempPathHolder {
    /**
     * One static list shared by all screens; the field is final but the list is mutable.
     */
    public static final ArrayList<String> paths = new ArrayList<>();
}
