/*
 * Exercises PosterDataStore directly. Posters are inserted with addItem, one sticker and one text
 * are attached per poster id, and reads are checked per poster, per type and after a delete. Each
 * test clears the singleton first, so getInstance builds the store for the current Robolectric
 * application.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jallavik.addtextonphoto.logic.demo.view.StickerItem;
import com.jallavik.addtextonphoto.logic.textmodule.TextItem;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterDataStoreTest {
    PosterDataStore store;

    @Before
    public void openStore() {
        Robo.freshStore();
        store = PosterDataStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * addItem returns a long id, narrowed to int for the per-poster lookups. Posters made here
     * differ only in type.
     */
    private int poster(String type) {
        return (int) store.addItem(new PosterItem("thumb", "b44", "3:4", "Background", "90", type, "/p", "#fff", "o1", 72, 255));
    }

    /**
     * The name goes into both the sticker's resName and the text's text. The many distinct numbers
     * mean a swapped column would show up as a wrong value in the field checks.
     */
    private void layers(int posterId, String name) {
        store.addStickerItem(new StickerItem(posterId, 1.5f, 2.5f, 30f, 40f, 12f, 3f, name, "STICKER", 4, 5, 6, 7, 8, 9, 10,
                "/s.png", "colored", 11, 12, "f", "t", "c", "m", null));
        store.addTextItem(new TextItem(posterId, name, "font6.ttf", -1, 90, -16777216, 2, "0", 255, 128, 5f, 6f, 70f, 20f,
                23.5f, "TEXT", 7, 1, 2, 3, 4, 5, "l", "s", "u"));
    }

    @Test
    public void layersAreKeptWithEveryFieldUnderTheirPostersId() {
        int first = poster("USER");
        int second = poster("USER");
        layers(first, "one");
        layers(second, "two");
        // Layers are read for the second poster, so those of the first must not leak into its
        // list.
        StickerItem s = store.getStickers(second).get(0);
        assertEquals(1, store.getStickers(second).size());
        assertEquals("two", s.resName);
        assertEquals(2.5f, s.posY, 0);
        assertEquals(12f, s.rotation, 0);
        assertEquals(10, s.scaleProg);
        assertEquals("/s.png", s.stickerPath);
        // A null overlay path is stored and read back as null.
        assertNull(s.overlayPath);
        TextItem t = store.getTexts(first).get(0);
        assertEquals("one", t.text);
        assertEquals("font6.ttf", t.fontName);
        // A negative colour int has to survive the round trip unchanged.
        assertEquals(-16777216, t.shadowColor);
        assertEquals(128, t.bgAlpha);
        assertEquals(23.5f, t.rotation, 0);
        assertEquals("u", t.textCase);
        PosterItem p = store.getPoster(first);
        assertEquals("3:4", p.getRatio());
        assertEquals("#fff", p.getTempColor());
    }

    @Test
    public void deleteRemovesThePosterWithItsStickersAndTexts() {
        int kept = poster("USER");
        int deleted = poster("USER");
        layers(kept, "kept");
        layers(deleted, "deleted");
        store.deletePoster(deleted);
        // getPoster returns null for a deleted id, and both layer lists become empty. The other
        // poster's layers stay.
        assertNull(store.getPoster(deleted));
        assertEquals(0, store.getStickers(deleted).size());
        assertEquals(0, store.getTexts(deleted).size());
        assertEquals(1, store.getStickers(kept).size());
        assertEquals(1, store.getTexts(kept).size());
    }

    @Test
    public void postersAreFilteredByTypeAndAnUnsetFlagIsFalse() {
        poster("FREESTYLE");
        int user = poster("USER");
        assertEquals(1, store.getPosters("FREESTYLE").size());
        assertEquals(user, store.getPosters("USER").get(0).getId());
        // An unused type gives an empty list, and a flag never set reads as false.
        assertEquals(0, store.getPosters("SALE").size());
        assertFalse(store.getFlag("FRIDAY"));
    }
}
