/*
 * Stores posters in SQLite with four tables: posters, stickers and texts keyed by an autoincrement
 * id, and flags keyed by name. Sticker and text rows carry their poster's id in poster_id, so the
 * id addItem returns must be put into each StickerItem and TextItem before adding it. Each table's
 * columns come from a name array whose order matches the add method's field list and the reader's
 * cursor indices, shifted by one for id. Every value is written as its String.valueOf text.
 */
package com.jallavik.addtextonphoto.posterdesigner.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallavik.addtextonphoto.logic.demo.view.StickerItem;
import com.jallavik.addtextonphoto.logic.textmodule.TextItem;

import java.util.ArrayList;

/**
 * The poster store: posters with their sticker and text layers, tied by the poster's row id, and
 * named flags.
 */
public class PosterDataStore extends SQLiteOpenHelper {
    /**
     * onCreate appends these after id, so readPoster finds thumb_uri at cursor index 1 and
     * overlay_blur at 11.
     */
    private static final String[] POSTER_COLUMNS = {"thumb_uri", "frame_name", "ratio", "profile_type", "seek_value",
            "type", "temp_path", "temp_color", "overlay_name", "overlay_opacity", "overlay_blur"};
    /**
     * Order matches StickerItem's constructor; getStickers reads name i at cursor index i+1, e.g.
     * pos_x (1) at 2 and overlay_path (24) at 25.
     */
    private static final String[] STICKER_COLUMNS = {"poster_id", "pos_x", "pos_y", "width", "height", "rotation",
            "y_rotation", "res_name", "type", "layer_order", "hue", "opacity", "x_rotate_prog", "y_rotate_prog",
            "z_rotate_prog", "scale_prog", "sticker_path", "color_type", "color_opacity", "color", "filter_name",
            "temp_path", "temp_color", "mask_path", "overlay_path"};
    /**
     * Order matches TextItem's constructor; getTexts reads name i at index i+1, so text_case (24)
     * is read at 25.
     */
    private static final String[] TEXT_COLUMNS = {"poster_id", "text", "font_name", "t_color", "t_alpha",
            "shadow_color", "shadow_prog", "bg_drawable", "bg_color", "bg_alpha", "pos_x", "pos_y", "width", "height",
            "rotation", "type", "layer_order", "x_rotate_prog", "y_rotate_prog", "z_rotate_prog", "curve_prog",
            "line_spacing", "text_align", "text_style", "text_case"};
    /**
     * One shared helper, built on the application context so it holds no activity.
     */
    private static PosterDataStore instance;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized PosterDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new PosterDataStore(context.getApplicationContext());
        }
        return instance;
    }

    public PosterDataStore(Context context) {
        // Database file posters.db, version 1; onCreate runs only when the file does not exist
        // yet.
        super(context, "posters.db", null, 1);
    }

    /**
     * Example: {"a", "b"} gives ", a, b", appended after the id column; no column types are
     * declared.
     */
    private static String columns(String[] names) {
        StringBuilder sql = new StringBuilder();
        for (String name : names) {
            sql.append(", ").append(name);
        }
        return sql.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE posters (id INTEGER PRIMARY KEY AUTOINCREMENT" + columns(POSTER_COLUMNS) + ")");
        db.execSQL("CREATE TABLE stickers (id INTEGER PRIMARY KEY AUTOINCREMENT" + columns(STICKER_COLUMNS) + ")");
        db.execSQL("CREATE TABLE texts (id INTEGER PRIMARY KEY AUTOINCREMENT" + columns(TEXT_COLUMNS) + ")");
        // name is the primary key, so each flag has at most one row.
        db.execSQL("CREATE TABLE flags (name TEXT PRIMARY KEY, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Pairs names and fields by position, so fields needs at least names.length entries. null
     * becomes SQL NULL; anything else becomes its text, e.g. 1.5f gives "1.5".
     */
    private static ContentValues values(String[] names, Object... fields) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < names.length; i++) {
            values.put(names[i], fields[i] == null ? null : String.valueOf(fields[i]));
        }
        return values;
    }

    /** Returns the new poster's row id, the id its stickers and texts are stored under. */
    public long addItem(PosterItem p) {
        // SQLiteDatabase.insert returns -1 on failure, which would then tie no stickers or texts
        // to any poster.
        return getWritableDatabase().insert("posters", null, values(POSTER_COLUMNS, p.thumbUri, p.frameName, p.ratio,
                p.profileType, p.seekValue, p.type, p.tempPath, p.tempColor, p.overlayName, p.overlayOpacity, p.overlayBlur));
    }

    public long addStickerItem(StickerItem s) {
        return getWritableDatabase().insert("stickers", null, values(STICKER_COLUMNS, s.posterId, s.posX, s.posY,
                s.width, s.height, s.rotation, s.yRotation, s.resName, s.type, s.order, s.hue, s.opacity, s.xRotateProg,
                s.yRotateProg, s.zRotateProg, s.scaleProg, s.stickerPath, s.colorType, s.colorOpacity, s.color,
                s.filterName, s.tempPath, s.tempColor, s.maskPath, s.overlayPath));
    }

    public long addTextItem(TextItem t) {
        return getWritableDatabase().insert("texts", null, values(TEXT_COLUMNS, t.posterId, t.text, t.fontName,
                t.tColor, t.tAlpha, t.shadowColor, t.shadowProg, t.bgDrawable, t.bgColor, t.bgAlpha, t.posX, t.posY,
                t.width, t.height, t.rotation, t.type, t.order, t.xRotateProg, t.yRotateProg, t.zRotateProg,
                t.curveProg, t.lineSpacing, t.textAlign, t.textStyle, t.textCase));
    }

    private Cursor query(String table, String where, Object arg) {
        // The argument is always bound as text, and rows come back ordered by id, that is, in
        // insertion order.
        return getReadableDatabase().query(table, null, where, new String[]{String.valueOf(arg)}, null, null, "id");
    }

    private static PosterItem readPoster(Cursor c) {
        // The constructor's arguments are columns 1 to 11 in POSTER_COLUMNS order; getInt turns
        // the stored text of the last two back into numbers.
        PosterItem item = new PosterItem(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getInt(10), c.getInt(11));
        // id is not a constructor argument, so it is set after building the item.
        item.id = c.getInt(0);
        return item;
    }

    /** The posters of one type ("USER", "FREESTYLE"), oldest first. */
    public ArrayList<PosterItem> getPosters(String type) {
        ArrayList<PosterItem> posters = new ArrayList<>();
        // try-with-resources closes the cursor even when reading throws.
        try (Cursor c = query("posters", "type = ?", type)) {
            while (c.moveToNext()) {
                posters.add(readPoster(c));
            }
        }
        return posters;
    }

    public PosterItem getPoster(int id) {
        try (Cursor c = query("posters", "id = ?", id)) {
            // null when no poster has this id.
            return c.moveToFirst() ? readPoster(c) : null;
        }
    }

    public ArrayList<StickerItem> getStickers(int posterId) {
        ArrayList<StickerItem> stickers = new ArrayList<>();
        try (Cursor c = query("stickers", "poster_id = ?", posterId)) {
            while (c.moveToNext()) {
                // Index 1 is poster_id; the rest follow STICKER_COLUMNS one column later, read
                // with the getter of each constructor parameter's type.
                stickers.add(new StickerItem(c.getInt(1), c.getFloat(2), c.getFloat(3), c.getFloat(4), c.getFloat(5),
                        c.getFloat(6), c.getFloat(7), c.getString(8), c.getString(9), c.getInt(10), c.getInt(11),
                        c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(15), c.getInt(16), c.getString(17),
                        c.getString(18), c.getInt(19), c.getInt(20), c.getString(21), c.getString(22), c.getString(23),
                        c.getString(24), c.getString(25)));
            }
        }
        return stickers;
    }

    public ArrayList<TextItem> getTexts(int posterId) {
        ArrayList<TextItem> texts = new ArrayList<>();
        try (Cursor c = query("texts", "poster_id = ?", posterId)) {
            while (c.moveToNext()) {
                texts.add(new TextItem(c.getInt(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5),
                        c.getInt(6), c.getInt(7), c.getString(8), c.getInt(9), c.getInt(10), c.getFloat(11),
                        c.getFloat(12), c.getFloat(13), c.getFloat(14), c.getFloat(15), c.getString(16), c.getInt(17),
                        c.getInt(18), c.getInt(19), c.getInt(20), c.getInt(21), c.getInt(22), c.getString(23),
                        c.getString(24), c.getString(25)));
            }
        }
        return texts;
    }

    /** Removes the poster with its stickers and texts. */
    public void deletePoster(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(id)};
        // The layer rows are removed by poster_id before the poster row itself.
        db.delete("stickers", "poster_id = ?", args);
        db.delete("texts", "poster_id = ?", args);
        db.delete("posters", "id = ?", args);
    }

    /** A stored flag; false when it was never set. */
    public boolean getFlag(String name) {
        try (Cursor c = getReadableDatabase().query("flags", new String[]{"value"}, "name = ?", new String[]{name},
                null, null, null)) {
            // A missing row gives false; any non-zero stored value counts as true.
            return c.moveToFirst() && c.getInt(0) != 0;
        }
    }
}
