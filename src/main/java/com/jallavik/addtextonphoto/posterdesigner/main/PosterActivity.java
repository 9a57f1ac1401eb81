/*
 * Runs the poster editor. After the container is laid out, it either starts a new poster from the
 * launch extras (a ratio plus a colour, picture or cropped bitmap) or rebuilds a stored poster
 * with its background and its layers in their saved stacking order. Sticker and text layers are
 * added centred in the poster area and tagged with a running id, selected by tapping and reordered
 * through the layer list. Positions are kept in screen pixels while editing and converted with the
 * shared FontProvider scale to and from the 1080-wide design space when loading and saving.
 * Several static fields (current, posterRefresher, stickerBitmap, isEditMode) pass state to the
 * font panels, the crop screen and the keyboard screen.
 */
package com.jallavik.addtextonphoto.posterdesigner.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallavik.addtextonphoto.keyboards.MyKeyboardActivity;
import com.jallavik.addtextonphoto.logic.demo.view.ImageLayerView;
import com.jallavik.addtextonphoto.logic.demo.view.StickerItem;
import com.jallavik.addtextonphoto.logic.textmodule.TextItem;
import com.jallavik.addtextonphoto.logic.textmodule.TextLayerView;
import com.jallavik.addtextonphoto.posterdesigner.adapters.BackgroundResourceAdapter;
import com.jallavik.addtextonphoto.posterdesigner.adapters.LayerAdapter;
import com.jallavik.addtextonphoto.posterdesigner.adapters.RecyclerTouchListener;
import com.jallavik.addtextonphoto.posterdesigner.adapters.ResourceImageAdapter;
import com.jallavik.addtextonphoto.posterdesigner.adapters.TabPagerAdapter;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.fonts.ArabicFontsFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.HindiFontsFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.PashtoFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.PersianFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.UrduFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphotp.R;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The poster editor: a poster area of the chosen ratio with its background, and sticker and text
 * layers added from the panels, moved, locked, restyled, and saved into the poster store.
 */
public class PosterActivity extends AppCompatActivity implements View.OnClickListener, PosterRefresher,
        PashtoFontFragment.FragmentListener, UrduFontFragment.FragmentListener, PersianFontFragment.FragmentListener,
        ArabicFontsFragment.ArabicFontsListener, HindiFontsFragment.HindiFontsListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen by
     * them (CROP_STICKER's result is picked up through refreshPoster instead).
     */
    static final int NEW_TEXT = 11, EDIT_TEXT = 12, NEW_BACKGROUND = 13, CROP_STICKER = 14;
    /**
     * Drawables in the sticker panel; a tap adds the sticker by its resource entry name, which is
     * also what gets stored for it.
     */
    static final int[] STICKERS = {R.drawable.bh1, R.drawable.bh2, R.drawable.bh3, R.drawable.bh4, R.drawable.bh5,
            R.drawable.bh6, R.drawable.bh7};
    /**
     * Drawables offered in the background panel, applied and stored by resource entry name.
     */
    static final int[] BACKGROUNDS = {R.drawable.b44, R.drawable.b45, R.drawable.b46};
    /**
     * Set by openKeyboard: true when the keyboard screen is opened for an existing text layer,
     * false for a new one.
     */
    public static boolean isEditMode;
    public static PosterRefresher posterRefresher;
    /**
     * The bitmap handed to the crop screen when the selected sticker is sent for cropping.
     */
    public static Bitmap stickerBitmap;
    /**
     * Set in onCreate; applyFont uses it to reach the selected layer, and it stays null until the
     * editor has been created.
     */
    static PosterActivity current;

    FrameLayout posterContainer;
    RelativeLayout posterArea;
    ImageView posterBackground;
    View[] panels;
    /**
     * The layer last passed to selectLayer, or null; taps, font changes, cropping and text edits
     * act on it.
     */
    View selectedLayer;
    /**
     * Kept as "a:b" text and stored with the poster; "1:1" until setPosterRatio runs.
     */
    String ratio = "1:1";
    /**
     * Only the value matching profileType is read when a stored poster is reopened, but all are
     * saved as they stand.
     */
    String profileType = "Color", frameName = "", tempPath = "", tempColor = "#FFFFFF";
    /**
     * Id of the stored "USER" poster this editor replaces on save; -1 while nothing has been
     * stored for it.
     */
    int savedPosterId = -1;
    /**
     * Incremented for each layer added, so the layer list can tell layers apart by their
     * R.id.layer_id tag.
     */
    long nextLayerId;

    /** Applies the font file to the selected text layer; a path that is no file changes nothing. */
    public static void applyFont(String fontPath) {
        // Does nothing before onCreate has set current, when no text layer is selected, or when
        // the path is not an existing file.
        if (current != null && current.selectedLayer instanceof TextLayerView && fontPath != null && new File(fontPath).isFile()) {
            TextLayerView layer = (TextLayerView) current.selectedLayer;
            TextItem t = layer.getTextInfo();
            // Builds a new TextItem rather than changing the old one: every field is copied, and
            // only the font slot takes fontPath.
            layer.setTextInfo(new TextItem(t.posterId, t.text, fontPath, t.tColor, t.tAlpha, t.shadowColor, t.shadowProg,
                    t.bgDrawable, t.bgColor, t.bgAlpha, t.posX, t.posY, t.width, t.height, t.rotation, t.type, t.order,
                    t.xRotateProg, t.yRotateProg, t.zRotateProg, t.curveProg, t.lineSpacing, t.textAlign, t.textStyle, t.textCase));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_poster);
        // These statics are set here so that the font fragments and the crop screen can call back
        // into this instance.
        current = this;
        posterRefresher = this;
        posterContainer = findViewById(R.id.poster_container);
        posterArea = findViewById(R.id.poster_area);
        posterBackground = findViewById(R.id.poster_bg);
        // Index order matters: onClick opens panels[0..3] as the font, sticker, background and
        // layer panels.
        panels = new View[]{findViewById(R.id.font_panel), findViewById(R.id.sticker_panel),
                findViewById(R.id.background_panel), findViewById(R.id.layer_panel)};
        for (int id : new int[]{R.id.btn_text, R.id.btn_font, R.id.btn_sticker, R.id.btn_background, R.id.btn_layers,
                R.id.btn_crop, R.id.btn_save, R.id.btn_more_bg}) {
            findViewById(id).setOnClickListener(this);
        }
        ((ViewPager) findViewById(R.id.font_pager)).setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Tapping a sticker thumbnail adds it by its resource entry name, so the saved poster can
        // look it up again by name.
        setupList(R.id.sticker_list, new ResourceImageAdapter(this, STICKERS), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                addSticker(getResources().getResourceEntryName(STICKERS[i]), null);
            }
        });
        setupList(R.id.background_list, new BackgroundResourceAdapter(this, BACKGROUNDS), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                setDrawableBackground(getResources().getResourceEntryName(BACKGROUNDS[i]));
            }
        });

        final Intent intent = getIntent();
        // Posted so the poster container has its laid-out size before setPosterRatio reads its
        // width and height; until layout both are zero.
        posterContainer.post(new Runnable() {
            @Override
            public void run() {
                if (intent.hasExtra("pos_id")) {
                    // Only posters stored as "USER" count as this user's own, so only those are
                    // replaced on save; templates are saved as a new poster.
                    openStoredPoster(intent.getIntExtra("pos_id", -1), "USER".equals(intent.getStringExtra("Temp_Type")));
                } else {
                    openNewPoster(intent);
                }
            }
        });
    }

    /**
     * Shared setup for the horizontal picker lists; a tap reports the adapter position to the
     * listener.
     */
    private void setupList(int listId, RecyclerView.Adapter adapter, RecyclerTouchListener.OnItemClickListener listener) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerTouchListener(this, listener));
    }

    private void openNewPoster(Intent intent) {
        String hex = intent.getStringExtra("hex");
        String profile = intent.getStringExtra("profile");
        // A "cropImg" ratio means the poster takes its shape and its background from the crop
        // screen's static bitmap, e.g. an 800 x 600 crop gives ratio "800:600".
        if ("cropImg".equals(intent.getStringExtra("ratio"))) {
            Bitmap cropped = CropActivityTwo.croppedBitmap;
            setPosterRatio(cropped.getWidth() + ":" + cropped.getHeight());
            // The bitmap is written to a file first, so tempPath holds a path that can be stored
            // with the poster.
            setImageBackground(saveBitmap(cropped, "background"));
        } else {
            setPosterRatio(intent.getStringExtra("ratio"));
            // A non-empty hex takes precedence over a profile picture; with neither, the
            // background is left unchanged.
            if (hex != null && !hex.isEmpty()) {
                setColorBackground(hex);
            } else if (profile != null && !profile.isEmpty()) {
                setImageBackground(profile);
            }
        }
    }

    /** Sizes the poster area to the largest a:b box that fits, and the design scale with it. */
    void setPosterRatio(String sizeRatio) {
        // The ratio must be two numbers separated by ":"; anything else throws while parsing.
        ratio = sizeRatio;
        String[] parts = sizeRatio.split(":");
        float a = Float.parseFloat(parts[0]), b = Float.parseFloat(parts[1]);
        // First tries the full container width, then, if the height would overflow, fits by height
        // instead. For example, in a 720 x 1000 container, 9:16 gives a height of 1280 > 1000, so
        // height becomes 1000 and width round(562.5) = 563.
        int width = posterContainer.getWidth(), height = Math.round(width * b / a);
        if (height > posterContainer.getHeight()) {
            height = posterContainer.getHeight();
            width = Math.round(height * a / b);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, android.view.Gravity.CENTER);
        posterArea.setLayoutParams(params);
        // The design space is 1080 wide and 1080*b/a tall, so in the example above both scales
        // come to about 0.52. placeLayer multiplies by these and savePoster divides by them.
        FontProvider.xScale = width / FontProvider.DESIGN_SIZE;
        FontProvider.yScale = height / (FontProvider.DESIGN_SIZE * b / a);
    }

    void setColorBackground(String hex) {
        profileType = "Color";
        tempColor = hex;
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, such as a
        // missing '#'.
        posterBackground.setImageDrawable(new ColorDrawable(Color.parseColor(hex)));
    }

    void setDrawableBackground(String name) {
        profileType = "Background";
        frameName = name;
        // The drawable is looked up by entry name; an unknown name gives id 0.
        posterBackground.setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
    }

    /** A picture file of this device, or the URL of a server background. */
    void setImageBackground(String path) {
        profileType = "Image";
        tempPath = path;
        // A leading "/" marks a file on this device, which is decoded directly; any other text
        // goes to Glide to load.
        if (path.startsWith("/")) {
            posterBackground.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            Glide.with(this).load(path).into(posterBackground);
        }
    }

    /**
     * Expects the poster store to hold posterId; the layers are then rebuilt on top of the
     * restored background.
     */
    private void openStoredPoster(int posterId, boolean userPoster) {
        PosterDataStore store = PosterDataStore.getInstance(this);
        PosterItem poster = store.getPoster(posterId);
        if (userPoster) {
            savedPosterId = posterId;
        }
        // The ratio is set before any layer is placed, because placeLayer converts with the scale
        // that this call sets.
        setPosterRatio(poster.getRatio());
        if ("Background".equals(poster.getProfileType())) {
            setDrawableBackground(poster.getFrameName());
        } else if ("Image".equals(poster.getProfileType())) {
            setImageBackground(poster.getTempPath());
        } else {
            // Any profile type other than "Background" or "Image" is read as a colour.
            setColorBackground(poster.getTempColor());
        }
        final ArrayList<Object> layers = new ArrayList<>();
        layers.addAll(store.getStickers(posterId));
        layers.addAll(store.getTexts(posterId));
        // Each added layer goes on top of the ones before it, so sorting ascending by order
        // rebuilds the saved stacking. The sort is stable, so stickers keep their place ahead of
        // texts with the same order.
        Collections.sort(layers, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Integer.compare(order(a), order(b));
            }
        });
        for (Object item : layers) {
            if (item instanceof StickerItem) {
                StickerItem s = (StickerItem) item;
                // A non-empty file path is preferred over the drawable name, matching the way
                // savePoster splits the source.
                placeLayer(addSticker(s.stickerPath != null && !s.stickerPath.isEmpty() ? s.stickerPath : s.resName, null),
                        s.posX, s.posY, s.width, s.height, s.rotation);
            } else {
                TextItem t = (TextItem) item;
                // The stored text item is passed through as it is, so its posterId and order
                // travel with the new layer.
                placeLayer(addText(t), t.posX, t.posY, t.width, t.height, t.rotation);
            }
        }
    }

    private static int order(Object layer) {
        // Anything that is not a StickerItem is taken as a TextItem.
        return layer instanceof StickerItem ? ((StickerItem) layer).order : ((TextItem) layer).order;
    }

    /** Puts a layer at its stored place, given in the design space of the poster. */
    private void placeLayer(View layer, float x, float y, float width, float height, float rotation) {
        // Overrides the centred size and place that addLayer gave. For example, with xScale 0.52 a
        // stored x of 540 puts the layer at about 281 screen pixels.
        layer.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(FontProvider.toScreenWidth(width)),
                Math.round(FontProvider.toScreenHeight(height))));
        layer.setX(FontProvider.toScreenX(x));
        layer.setY(FontProvider.toScreenY(y));
        layer.setRotation(rotation);
    }

    private void addLayer(View layer, int width, int height) {
        layer.setOnClickListener(this);
        // The id tag is what showLayers uses to tell layers from other children of the poster
        // area.
        layer.setTag(R.id.layer_id, nextLayerId++);
        posterArea.addView(layer, new RelativeLayout.LayoutParams(width, height));
        // Reads the poster area's layout params rather than getWidth, since setPosterRatio may
        // have just set them and they are not yet laid out. For example, a 1080-wide area and a
        // 360-wide sticker give x = 360.
        layer.setX((posterArea.getLayoutParams().width - width) / 2f);
        layer.setY((posterArea.getLayoutParams().height - height) / 2f);
    }

    /** A sticker from a drawable name or a picture file path (or the bitmap given). */
    ImageLayerView addSticker(String source, Bitmap bitmap) {
        ImageLayerView layer = new ImageLayerView(this);
        // Child 1 of the layer is taken as the picture; drawableBitmap and refreshPoster read the
        // same child.
        ImageView image = (ImageView) layer.getChildAt(1);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else if (source.startsWith("/")) {
            image.setImageBitmap(BitmapFactory.decodeFile(source));
        } else {
            image.setImageResource(getResources().getIdentifier(source, "drawable", getPackageName()));
        }
        // The tag keeps the source so that savePoster can store it; refreshPoster replaces it with
        // the path of a cropped file.
        layer.setTag(source);
        // New stickers are square, a third of the poster width, e.g. 360 x 360 in a 1080-wide
        // area.
        int size = posterArea.getLayoutParams().width / 3;
        addLayer(layer, size, size);
        return layer;
    }

    TextLayerView addText(TextItem item) {
        TextLayerView layer = new TextLayerView(this);
        layer.setTextInfo(item);
        // A new text box is 4/5 of the poster width and 1/5 of its height, e.g. 864 x 270 in a
        // 1080 x 1350 area.
        addLayer(layer, posterArea.getLayoutParams().width * 4 / 5, posterArea.getLayoutParams().height / 5);
        return layer;
    }

    void selectLayer(View layer) {
        // Every layer is told whether it is the chosen one, so passing null deselects all of them.
        for (int i = 0; i < posterArea.getChildCount(); i++) {
            View child = posterArea.getChildAt(i);
            if (child instanceof ImageLayerView) {
                ((ImageLayerView) child).setSelectedLayer(child == layer);
            } else if (child instanceof TextLayerView) {
                ((TextLayerView) child).setSelectedLayer(child == layer);
            }
        }
        selectedLayer = layer;
    }

    private void showPanel(View panel) {
        for (View p : panels) {
            // Toggles: tapping the button of the open panel closes it, and all other panels are
            // always hidden.
            p.setVisibility(p == panel && p.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    private void showLayers() {
        ArrayList<Pair<Long, View>> layers = new ArrayList<>();
        // Walks from the last child down, so the list shows the top layer first; only children
        // with an id tag from addLayer are listed.
        for (int i = posterArea.getChildCount() - 1; i >= 0; i--) {
            View child = posterArea.getChildAt(i);
            if (child.getTag(R.id.layer_id) != null) {
                layers.add(new Pair<>((Long) child.getTag(R.id.layer_id), child));
            }
        }
        final DragListView list = findViewById(R.id.layer_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new LayerAdapter(this, layers, R.layout.item_layer, R.id.img_drag, false), true);
        // After a drag, each list row's view is brought to the front from the bottom of the list
        // upward, so the first row ends on top.
        list.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // The list shows the top layer first; the poster stacks the list bottom-up.
                for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
                    ((Pair<Long, View>) list.getAdapter().getItemList().get(i)).second.bringToFront();
                }
            }
        });
    }

    /**
     * Carries only the text, the font, the colours and the position to the keyboard screen;
     * textItem reads back the same keys.
     */
    private Bundle textBundle(TextItem t) {
        Bundle bundle = new Bundle();
        bundle.putFloat("X", t.posX);
        bundle.putFloat("Y", t.posY);
        bundle.putString("text", t.text);
        bundle.putString("fontName", t.fontName);
        bundle.putInt("tColor", t.tColor);
        bundle.putInt("tAlpha", t.tAlpha);
        bundle.putInt("shadowColor", t.shadowColor);
        bundle.putInt("shadowProg", t.shadowProg);
        bundle.putString("bgDrawable", t.bgDrawable);
        bundle.putInt("bgColor", t.bgColor);
        bundle.putInt("bgAlpha", t.bgAlpha);
        return bundle;
    }

    private static TextItem textItem(Bundle b) {
        // Fields missing from the bundle take defaults here: alpha 100, shadow 5, background
        // drawable "0", background alpha 255, and zeros or empty strings for size, rotation, order
        // and the styling values. The text is trimmed.
        return new TextItem(0, b.getString("text", "").trim(), b.getString("fontName", ""), b.getInt("tColor"),
                b.getInt("tAlpha", 100), b.getInt("shadowColor"), b.getInt("shadowProg", 5), b.getString("bgDrawable", "0"),
                b.getInt("bgColor"), b.getInt("bgAlpha", 255), b.getFloat("X"), b.getFloat("Y"), 0, 0, 0, "TEXT", 0,
                0, 0, 0, 0, 0, "", "", "");
    }

    private void openKeyboard(TextLayerView layer) {
        // A null layer means a new text, which also picks NEW_TEXT as the request code.
        isEditMode = layer != null;
        Intent intent = new Intent(this, MyKeyboardActivity.class);
        if (layer != null) {
            intent.putExtras(textBundle(layer.getTextInfo()));
        }
        startActivityForResult(intent, layer != null ? EDIT_TEXT : NEW_TEXT);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageLayerView || v instanceof TextLayerView) {
            // A first tap selects a layer; a second tap on the same text layer opens it for
            // editing. A sticker is only ever reselected.
            if (v == selectedLayer && v instanceof TextLayerView) {
                openKeyboard((TextLayerView) v);
            } else {
                selectLayer(v);
            }
            return;
        }
        switch (v.getId()) {
            case R.id.btn_text:
                openKeyboard(null);
                break;
            case R.id.btn_font:
                showPanel(panels[0]);
                break;
            case R.id.btn_sticker:
                showPanel(panels[1]);
                break;
            case R.id.btn_background:
                showPanel(panels[2]);
                break;
            case R.id.btn_layers:
                showPanel(panels[3]);
                showLayers();
                break;
            case R.id.btn_more_bg:
                // The current ratio goes along; onActivityResult falls back to it if the result
                // carries none.
                startActivityForResult(new Intent(this, SelectOtherBGActivity.class).putExtra("ratio", ratio), NEW_BACKGROUND);
                break;
            case R.id.btn_crop:
                // Works only on a selected sticker. Its picture is drawn into stickerBitmap for
                // the crop screen, and the cropped result returns through refreshPoster.
                if (selectedLayer instanceof ImageLayerView) {
                    stickerBitmap = drawableBitmap(((ImageView) ((ImageLayerView) selectedLayer).getChildAt(1)).getDrawable());
                    startActivityForResult(new Intent(this, CropActivityTwo.class).putExtra("value", "sticker"), CROP_STICKER);
                }
                break;
            case R.id.btn_save:
                savePoster();
                break;
        }
    }

    private static Bitmap drawableBitmap(Drawable drawable) {
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
        // each side is held to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The crop screen's sticker picture goes into the selected sticker. */
    @Override
    public void refreshPoster() {
        // Does nothing unless a sticker is selected and the crop screen has left a bitmap.
        if (selectedLayer instanceof ImageLayerView && CropActivityTwo.croppedBitmap != null) {
            ((ImageView) ((ImageLayerView) selectedLayer).getChildAt(1)).setImageBitmap(CropActivityTwo.croppedBitmap);
            // The cropped picture is written to a file, and its path becomes the tag that
            // savePoster stores.
            selectedLayer.setTag(saveBitmap(CropActivityTwo.croppedBitmap, "sticker"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens, or results without extras, change nothing.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (requestCode == NEW_TEXT) {
            // A new text is added and selected at once, so a second tap opens it for editing.
            selectLayer(addText(textItem(extras)));
        } else if (requestCode == EDIT_TEXT && selectedLayer instanceof TextLayerView) {
            ((TextLayerView) selectedLayer).setTextInfo(textItem(extras));
        } else if (requestCode == NEW_BACKGROUND) {
            // The poster is resized before the background is applied.
            setPosterRatio(extras.getString("ratio", ratio));
            String color = extras.getString("color", "");
            // A non-empty colour takes precedence; otherwise the "profile" value is applied as a
            // picture path or URL.
            if (!color.isEmpty()) {
                setColorBackground(color);
            } else {
                setImageBackground(extras.getString("profile", ""));
            }
        }
    }

    /** Writes the bitmap as a PNG file of the app and returns its path. */
    String saveBitmap(Bitmap bitmap, String kind) {
        File dir = new File(getFilesDir(), "posters");
        dir.mkdirs();
        // The nanoTime suffix keeps successive saves of the same kind from overwriting one
        // another.
        File file = new File(dir, kind + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
        // The path is returned even when writing failed and the toast was shown.
        return file.getAbsolutePath();
    }

    /** Stores the poster, its thumbnail and its layers as a "USER" poster, replacing the one it was opened from. */
    void savePoster() {
        // The selection is cleared on every layer before the area is drawn into the thumbnail.
        selectLayer(null);
        Bitmap thumbnail = Bitmap.createBitmap(posterArea.getWidth(), posterArea.getHeight(), Bitmap.Config.ARGB_8888);
        posterArea.draw(new Canvas(thumbnail));
        PosterDataStore store = PosterDataStore.getInstance(this);
        // The previous record of this poster is removed, and the new id is kept below, so saving
        // again replaces it rather than adding a copy.
        if (savedPosterId >= 0) {
            store.deletePoster(savedPosterId);
        }
        savedPosterId = (int) store.addItem(new PosterItem(saveBitmap(thumbnail, "thumb"), frameName, ratio, profileType,
                "", "USER", tempPath, tempColor, "", 0, 0));
        // The child index becomes the stored order, so bottom to top gives 0, 1, 2…, and
        // openStoredPoster sorts on it to restore the stacking.
        for (int order = 0; order < posterArea.getChildCount(); order++) {
            View layer = posterArea.getChildAt(order);
            // Divides by the scale to return to design-space values, the inverse of placeLayer;
            // e.g. x 281 at scale 0.52 is stored as about 540.
            float x = layer.getX() / FontProvider.xScale, y = layer.getY() / FontProvider.yScale;
            float width = layer.getWidth() / FontProvider.xScale, height = layer.getHeight() / FontProvider.yScale;
            if (layer instanceof ImageLayerView) {
                String source = (String) layer.getTag();
                // A source starting with "/" is a file and goes in one slot, with the
                // drawable-name slot left empty; otherwise it is the other way round.
                boolean file = source.startsWith("/");
                store.addStickerItem(new StickerItem(savedPosterId, x, y, width, height, layer.getRotation(), 0,
                        file ? "" : source, "STICKER", order, 0, 100, 0, 0, 0, 0, file ? source : "", "colored", 100, 0,
                        "", "", "", null, null));
            } else if (layer instanceof TextLayerView) {
                TextItem t = ((TextLayerView) layer).getTextInfo();
                store.addTextItem(new TextItem(savedPosterId, t.text, t.fontName, t.tColor, t.tAlpha, t.shadowColor,
                        t.shadowProg, t.bgDrawable, t.bgColor, t.bgAlpha, x, y, width, height, layer.getRotation(), "TEXT",
                        order, t.xRotateProg, t.yRotateProg, t.zRotateProg, t.curveProg, t.lineSpacing, t.textAlign,
                        t.textStyle, t.textCase));
            }
        }
        // Stays on the editor after saving; the result only tells the caller that something was
        // saved.
        setResult(RESULT_OK);
        Toast.makeText(this, "Poster saved", Toast.LENGTH_SHORT).show();
    }
}
