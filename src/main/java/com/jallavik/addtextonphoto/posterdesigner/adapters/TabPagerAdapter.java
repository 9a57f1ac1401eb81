/*
 * Supplies the font-picker tabs titled Pashto, Urdu, Arabic, Hindi and Persian to a ViewPager. The
 * Pashto and Hindi fragments are created once with the adapter and returned each time; the other
 * three are built anew on every getItem call. FragmentPagerAdapter calls getItem only when its
 * FragmentManager holds no fragment for that position, so these instances are used only at that
 * point.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jallavik.addtextonphoto.posterdesigner.fonts.ArabicFontsFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.HindiFontsFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.PashtoFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.PersianFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.fonts.UrduFontFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Created eagerly with the adapter, even before the pager asks for it.
     */
    private final PashtoFontFragment firstTab = new PashtoFontFragment();
    private final HindiFontsFragment fourthTab = new HindiFontsFragment();
    private final String[] tabTitles = new String[]{"Pashto", "Urdu", "Arabic", "Hindi", "Persian"};

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return this.firstTab;
            case 1:
                return new UrduFontFragment();
            case 2:
                return new ArabicFontsFragment();
            case 3:
                return this.fourthTab;
            case 4:
                return new PersianFontFragment();
            default:
                // Positions past 4 get null; getCount keeps the pager within 0 to 4.
                return null;
        }
    }

    @Override
    public int getCount() {
        // The count comes from the titles array, so each added title needs a matching case in
        // getItem.
        return this.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }
}
