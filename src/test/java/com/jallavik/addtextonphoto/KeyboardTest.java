/*
 * Robolectric tests of MyKeyboardActivity, a typing screen whose key panels sit inside the
 * container xK1 with only one panel meant to be visible at a time. The helpers build the activity,
 * send raw touch events to keys, pick popup-menu items through the shadow popup, and force or
 * count visible panels. Tests cover language switching and its saved choice, shift and symbol
 * pages, cursor insertion, held delete, the text dialog, and the result intent returned by done.
 * PosterActivity.isEditMode is static, so each test sets it before the activity opens, and edit
 * mode restores a layer's values from the intent extras.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.jallavik.addtextonphoto.keyboards.MyKeyboardActivity;
import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphotp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    MyKeyboardActivity keyboard;
    EditText field;

    static MyKeyboardActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume. The always-true waitFor
        // serves as a settle step before the activity is used.
        MyKeyboardActivity keyboard = Robolectric.buildActivity(MyKeyboardActivity.class, intent).setup().get();
        Robo.waitFor(() -> true);
        return keyboard;
    }

    @Before
    public void openNewText() {
        // The flag is static and could be left true by another test, which would open the screen
        // in edit mode.
        PosterActivity.isEditMode = false;
        keyboard = open(new Intent(RuntimeEnvironment.getApplication(), MyKeyboardActivity.class));
        field = keyboard.findViewById(R.id.xEt);
    }

    /**
     * Builds an event at (1,1) with no modifier keys, with both down time and event time set to
     * now. Keys here react to touch events, so a tap needs a down followed by an up.
     */
    static void press(View key, int action) {
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    static void tapKey(View key) {
        press(key, MotionEvent.ACTION_DOWN);
        press(key, MotionEvent.ACTION_UP);
    }

    /** The first key of a panel's first row. */
    static View firstKey(Activity activity, int panel) {
        // Each panel's first child is its first row of keys.
        return ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(panel)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void opensOnTheSavedKeyboardAndTheMenuSwitchesAndSavesIt() {
        // With fresh preferences the screen opens on the xKeyBoardUrAlp panel. The mask isolates
        // the state bits, which must say the system keyboard is always hidden.
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.xKeyBoardUrAlp).getVisibility());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                keyboard.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        pick(R.id.psKB);
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.xKeyBoardPs).getVisibility());
        assertEquals(View.GONE, keyboard.findViewById(R.id.xKeyBoardUrAlp).getVisibility());
    }

    @Test
    public void keysTypeTheirCharacterAndDoneReturnsTheText() {
        // One key on the first page, then space, then the page switch, then one key on the second
        // page. The field ends up as two characters separated by a space.
        tapKey(firstKey(keyboard, R.id.xKeyBoardUrAlp));
        tapKey(keyboard.findViewById(R.id.alpSpace));
        keyboard.findViewById(R.id.alpChange).performClick();
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.xKeyBoardUrAlp2).getVisibility());
        tapKey(firstKey(keyboard, R.id.xKeyBoardUrAlp2));
        assertEquals("ا ض", field.getText().toString());
        keyboard.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(keyboard).getResultCode());
        Intent result = shadowOf(keyboard).getResultIntent();
        assertEquals("ا ض", result.getStringExtra("text"));
        // With no colour or background chosen, done returns the default text colour and bgDrawable
        // "0".
        assertEquals(Color.parseColor("#4149b6"), result.getIntExtra("tColor", 0));
        assertEquals("0", result.getStringExtra("bgDrawable"));
    }

    @Test
    public void doneWithoutTextReturnsNothing() {
        keyboard.findViewById(R.id.done).performClick();
        // Done on an empty field only shows a toast and sets no result.
        assertEquals("Done without text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(keyboard).getResultIntent());
    }

    /**
     * Hides every panel in xK1 and then shows one, which reaches a page without going through the
     * menu.
     */
    private void show(int panel) {
        ViewGroup panels = keyboard.findViewById(R.id.xK1);
        for (int i = 0; i < panels.getChildCount(); i++) panels.getChildAt(i).setVisibility(View.GONE);
        keyboard.findViewById(panel).setVisibility(View.VISIBLE);
    }

    /**
     * Counts the visible children of xK1. After any switch the tests expect this to be exactly 1.
     */
    private int shownPanels() {
        ViewGroup panels = keyboard.findViewById(R.id.xK1);
        int shown = 0;
        for (int i = 0; i < panels.getChildCount(); i++) if (panels.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        return shown;
    }

    private void pick(int item) {
        // The alpToEng button opens the language popup. The item's click listener is then called
        // directly with the item found by id, as a tap on it would.
        keyboard.findViewById(R.id.alpToEng).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void pickingTheShownLanguageFromItsSecondPageShowsItsFirstPageAlone() {
        // Each row holds a menu item, the key that flips to that language's second page, and that
        // language's first page.
        int[][] languages = {{R.id.urAlpKB, R.id.alpChange, R.id.xKeyBoardUrAlp}, {R.id.psKB, R.id.psChange, R.id.xKeyBoardPs},
                {R.id.sndhKB, R.id.sndhChange, R.id.xKeyBoardSndh}, {R.id.urPhKB, R.id.xChange, R.id.xKeyBoard}};
        for (int[] language : languages) {
            pick(language[0]);
            keyboard.findViewById(language[1]).performClick();
            // Picking the same language while its second page is shown must bring back its first
            // page and hide the second.
            pick(language[0]);
            assertEquals(View.VISIBLE, keyboard.findViewById(language[2]).getVisibility());
            assertEquals(1, shownPanels());
        }
    }

    @Test
    public void theEnglishAndFrenchShiftKeysGiveOneCapitalAndThenLeaveEachPageAlone() {
        show(R.id.xKeyBoardEn);
        // Shift shows the capital page for one key only, after which the lowercase page returns.
        // The symbol pages stay up after a key is typed.
        keyboard.findViewById(R.id.xChangeEngtoCap).performClick();
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.xKeyBoardEnCAP).getVisibility());
        tapKey(firstKey(keyboard, R.id.xKeyBoardEnCAP));
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.xKeyBoardEn).getVisibility());
        assertEquals(View.GONE, keyboard.findViewById(R.id.xKeyBoardEnCAP).getVisibility());
        keyboard.findViewById(R.id.engToEnSp).performClick();
        tapKey(firstKey(keyboard, R.id.xKeyBoardEnSch));
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.xKeyBoardEnSch).getVisibility());
        assertEquals(1, shownPanels());
        show(R.id.mFrenchKeyBoard);
        keyboard.findViewById(R.id.frenchChange).performClick();
        tapKey(firstKey(keyboard, R.id.mFrenchKeyBoardC));
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.mFrenchKeyBoard).getVisibility());
        keyboard.findViewById(R.id.frenchTofrenchSc).performClick();
        tapKey(firstKey(keyboard, R.id.mFrenchKeyBoardSC));
        assertEquals(1, shownPanels());
        // The four typed keys, in order, give the field's four characters.
        assertEquals("Q1A1", field.getText().toString());
    }

    @Test
    public void aHeldDeleteKeyDeletesUntilReleasedOrASelectionEitherWayAndPsBackLongPressClears() {
        field.setText("abcdef");
        field.setSelection(6);
        View delete = keyboard.findViewById(R.id.alpBack);
        // The delete key is held for 250 ms of looper time, so it repeats and removes characters
        // from the end. It must remove fewer than six, leave a prefix of "abcdef", and delete
        // nothing more in the following second.
        press(delete, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        press(delete, MotionEvent.ACTION_UP);
        String left = field.getText().toString();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(left, field.getText().toString());
        assertTrue(left.length() < 6 && "abcdef".startsWith(left));
        field.setSelection(1, 3);
        press(delete, MotionEvent.ACTION_DOWN);
        Robo.waitFor(() -> true);
        press(delete, MotionEvent.ACTION_UP);
        // With the selection 1..3 only that range goes. For example, if "abcde" remained, the
        // field becomes "a" plus "de", which is "ade".
        assertEquals(left.substring(0, 1) + left.substring(3), field.getText().toString());
        field.setText("abcdef");
        // A selection given backwards, from 4 to 1, still removes indices 1 to 3, so "abcdef"
        // becomes "aef".
        field.setSelection(4, 1);
        press(delete, MotionEvent.ACTION_DOWN);
        Robo.waitFor(() -> true);
        press(delete, MotionEvent.ACTION_UP);
        assertEquals("aef", field.getText().toString());
        // A long click on the other delete key clears the whole field.
        keyboard.findViewById(R.id.psBack).performLongClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void editModeRestoresTheLayersTextColoursAndFont() {
        PosterActivity.isEditMode = true;
        // Extras carry the layer's values. The text colour has the low alpha 0x0A, so the test
        // checks the field keeps alpha as well as RGB.
        Intent edit = new Intent(keyboard, MyKeyboardActivity.class).putExtra("text", "Hello").putExtra("tColor", 0x0AFF0000)
                .putExtra("shadowColor", Color.BLUE).putExtra("bgColor", Color.GREEN).putExtra("fontName", "");
        MyKeyboardActivity editor = open(edit);
        EditText editField = editor.findViewById(R.id.xEt);
        assertEquals("Hello", editField.getText().toString());
        assertEquals(0x0AFF0000, editField.getCurrentTextColor());
        editor.findViewById(R.id.done).performClick();
        Intent result = shadowOf(editor).getResultIntent();
        // Done passes the shadow and background colours back unchanged from the extras.
        assertEquals(Color.BLUE, result.getIntExtra("shadowColor", 0));
        assertEquals(Color.GREEN, result.getIntExtra("bgColor", 0));
        assertEquals("Hello", result.getStringExtra("text"));
    }

    @Test
    public void theTextDialogReturnsItsTextCancelsOrMovesItBack() {
        field.setText("abc");
        // The defaultkb item opens a dialog that takes the field's text and empties the field. Its
        // hide-keyboard button moves the text back into the field.
        pick(R.id.defaultkb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText dialogField = dialog.findViewById(R.id.et_dialouge);
        assertEquals("abc", dialogField.getText().toString());
        assertEquals("", field.getText().toString());
        dialog.findViewById(R.id.btn_hidekeyboard).performClick();
        assertEquals("abc", field.getText().toString());

        pick(R.id.defaultkb);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialouge)).setText("typed");
        dialog.findViewById(R.id.dialog_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(keyboard).getResultCode());
        // Done in the dialog ends the screen with RESULT_OK, and the returned text carries a
        // leading space before the dialog's text.
        assertEquals(" typed", shadowOf(keyboard).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void theTextDialogsCancelEndsWithoutAResult() {
        pick(R.id.defaultkb);
        // The dialog's cancel finishes the screen and sets no result intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialoge_cancel).performClick();
        assertTrue(keyboard.isFinishing());
        assertNull(shadowOf(keyboard).getResultIntent());
    }

    @Test
    public void cancelEndsAndClearEmptiesTheField() {
        field.setText("abc");
        // Clear empties the field. Cancel then finishes the screen without a result.
        keyboard.findViewById(R.id.clear).performClick();
        assertEquals("", field.getText().toString());
        keyboard.findViewById(R.id.cancel).performClick();
        assertTrue(keyboard.isFinishing());
        assertNull(shadowOf(keyboard).getResultIntent());
    }

    @Test
    public void eachMenuItemSavesItsNumberAndTheKeyboardReopensOnIt() {
        // Each row holds a menu item, the number stored under "kb" in the default shared
        // preferences, and the panel that must show.
        int[][] items = {{R.id.psKB, 8, R.id.xKeyBoardPs}, {R.id.arbKB, 0, R.id.mArbKeyBoard},
                {R.id.sndhKB, 6, R.id.xKeyBoardSndh}, {R.id.engKB, 1, R.id.xKeyBoardEn}, {R.id.hndKB, 3, R.id.mHndKeyBoard},
                {R.id.prsKB, 5, R.id.mPrsKeyBoard}, {R.id.urAlpKB, 4, R.id.xKeyBoardUrAlp}, {R.id.urPhKB, 7, R.id.xKeyBoard}};
        for (int[] item : items) {
            pick(item[0]);
            assertEquals(View.VISIBLE, keyboard.findViewById(item[2]).getVisibility());
            assertEquals(item[1], PreferenceManager.getDefaultSharedPreferences(keyboard).getInt("kb", -1));
            // A fresh activity must open on the saved panel. It is finished so it does not stay
            // running while the next row is checked.
            MyKeyboardActivity reopened = open(new Intent(keyboard, MyKeyboardActivity.class));
            assertEquals(View.VISIBLE, reopened.findViewById(item[2]).getVisibility());
            reopened.finish();
        }
    }

    @Test
    public void keysInsertAtTheCursor() {
        field.setText("ab");
        field.setSelection(1);
        tapKey(firstKey(keyboard, R.id.xKeyBoardUrAlp));
        // The key's character goes in at cursor 1, between the existing two, and the cursor moves
        // past it to 2.
        assertEquals("aاb", field.getText().toString());
        assertEquals(2, field.getSelectionEnd());
    }

    @Test
    public void replaceSpacesWidensEachSpaceAndLineSpacingScales() {
        // replaceSpaces works from the static AppUtils.currentText, not from the field. With 3
        // each single space becomes three, and with 0 the spaces are removed.
        AppUtils.currentText = "a b c";
        keyboard.replaceSpaces(3);
        assertEquals("a   b   c", field.getText().toString());
        keyboard.replaceSpaces(0);
        assertEquals("abc", field.getText().toString());
        // Spacing 0 gives a multiplier of 0.08 and spacing 10 gives 1.0.
        MyKeyboardActivity.applyLineSpacing(0);
        assertEquals(0.08f, field.getLineSpacingMultiplier(), 0.001f);
        MyKeyboardActivity.applyLineSpacing(10);
        assertEquals(1.0f, field.getLineSpacingMultiplier(), 0.001f);
    }
}
