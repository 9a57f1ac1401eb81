/*
 * Fills a grid with one cell per font file name, showing a fixed sample string in that font so the
 * user can preview it. fontStyle picks the directory the name is appended to and the sample
 * string: 0 to 4 use the Pashto, Urdu, Arabic, Hindi and Persian font fragments' path constants.
 * If the joined path does not exist on disk, the label falls back to Typeface.DEFAULT.
 * setSelectedPosition marks one cell with a white background and redraws the grid.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;
import com.jallavik.addtextonphoto.posterdesigner.fonts.ArabicFontsFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.HindiFontsFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.PashtoFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.PersianFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.UrduFontFragment;
import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {
    final ArrayList<String> fontNames;
    /**
     * -1 means nothing is selected; any negative value leaves every cell transparent.
     */
    int selectedPosition = -1;
    /**
     * Expected to be 0 to 4. Any other value skips every branch in getView, so a recycled cell
     * keeps the text and typeface it last showed.
     */
    int fontStyle = 0;
    private final Context context;

    public static class FontViewHolder {
        RelativeLayout container;
        TextView label;
        ImageButton downloadButton;
    }

    public FontListAdapter(Context context, ArrayList<String> arrayList, int fontStyle) {
        this.context = context;
        this.fontNames = arrayList;
        this.fontStyle = fontStyle;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged makes the grid call getView again for visible cells, which moves
        // the highlight.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.fontNames.size();
    }

    public Object getItem(int position) {
        return this.fontNames.get(position);
    }

    public long getItemId(int position) {
        // Every item reports id 0, so callers must identify a font by its position or getItem.
        return 0;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        FontViewHolder fontViewHolder;
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.libtext_grid_assets_main, null);
            fontViewHolder = new FontViewHolder();
            fontViewHolder.container = (RelativeLayout) view.findViewById(R.id.layItem);
            fontViewHolder.label = (TextView) view.findViewById(R.id.grid_text);
            fontViewHolder.downloadButton = (ImageButton) view.findViewById(R.id.btn_download);
            // Storing the holder as the view's tag lets recycled cells skip the findViewById
            // lookups.
            view.setTag(fontViewHolder);
        } else {
            fontViewHolder = (FontViewHolder) view.getTag();
        }
        if (fontStyle == 0) {
            fontViewHolder.label.setText("\u067e\u069a\u062a\u0648");
            // The path is a plain concatenation: with a directory constant D and a name "x.ttf" it
            // is D + "x.ttf", so D must already end with a separator.
            if (!new File(PashtoFontFragment.FONT_DIR_PATH + this.fontNames.get(position)).exists()) {
                fontViewHolder.label.setTypeface(Typeface.DEFAULT);
            } else {
                // Creates the Typeface from disk on every getView and also writes it to the static
                // AppUtils.currentTypeface. After scrolling, that field therefore holds the font
                // of the last cell drawn, not necessarily the selected one.
                AppUtils.currentTypeface = Typeface.createFromFile(PashtoFontFragment.FONT_DIR_PATH + this.fontNames.get(position));
                fontViewHolder.label.setTypeface(AppUtils.currentTypeface);
            }
        } else if (fontStyle == 1) {
            fontViewHolder.label.setText("\u0627\u0628 \u062a");
            if (!new File(UrduFontFragment.FONT_DIR_PATH + this.fontNames.get(position)).exists()) {
                fontViewHolder.label.setTypeface(Typeface.DEFAULT);
            } else {
                AppUtils.currentTypeface = Typeface.createFromFile(UrduFontFragment.FONT_DIR_PATH + this.fontNames.get(position));
                fontViewHolder.label.setTypeface(AppUtils.currentTypeface);
            }
        } else if (fontStyle == 2) {
            fontViewHolder.label.setText("\u0627\u0628 \u062a");
            if (!new File(ArabicFontsFragment.fontPath + this.fontNames.get(position)).exists()) {
                fontViewHolder.label.setTypeface(Typeface.DEFAULT);
            } else {
                AppUtils.currentTypeface = Typeface.createFromFile(ArabicFontsFragment.fontPath + this.fontNames.get(position));
                fontViewHolder.label.setTypeface(AppUtils.currentTypeface);
            }
        } else if (fontStyle == 3) {
            fontViewHolder.label.setText("\u0939\u093f\u0902\u0926\u0940");
            if (!new File(HindiFontsFragment.fontPath + this.fontNames.get(position)).exists()) {
                fontViewHolder.label.setTypeface(Typeface.DEFAULT);
            } else {
                AppUtils.currentTypeface = Typeface.createFromFile(HindiFontsFragment.fontPath + this.fontNames.get(position));
                fontViewHolder.label.setTypeface(AppUtils.currentTypeface);
            }
        } else if (fontStyle == 4) {
            fontViewHolder.label.setText("\u0641\u0627\u0631\u0633\u06cc");
            if (!new File(PersianFontFragment.FONT_DIR_PATH + this.fontNames.get(position)).exists()) {
                fontViewHolder.label.setTypeface(Typeface.DEFAULT);
            } else {
                AppUtils.currentTypeface = Typeface.createFromFile(PersianFontFragment.FONT_DIR_PATH + this.fontNames.get(position));
                fontViewHolder.label.setTypeface(AppUtils.currentTypeface);
            }
        }

        // Reset to transparent first because a recycled view may be the one that was highlighted
        // before.
        fontViewHolder.container.setBackgroundColor(Color.TRANSPARENT);
        if (this.selectedPosition >= 0 && position == this.selectedPosition) {
            fontViewHolder.container.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return view;
    }
}
