package com.jallavik.addtextonphoto.keyboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavik.addtextonphotp.R;
import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;

@SuppressLint("InflateParams")
public class MyKeyboardActivity extends Activity implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener {

    /**
     * Static, so the caps state is shared by every instance and survives the activity being
     * recreated.
     */
    public static boolean capsOn = true;
    public static boolean capsOn2 = true;
    /**
     * Static reference to the message box. It points at the last created instance's view, so it
     * must be reassigned whenever a new instance builds its layout.
     */
    static EditText mMessageBox;
    static MyKeyboardActivity instance;
    private PopupWindow popupWindow;
    private Bundle data;
    private float x;
    private float y;
    private ImageButton actionButton;
    Typeface typeface;
    private LinearLayout fontSizePanel;
    private LinearLayout fontSizePanelPage2;
    private LinearLayout fontSizePanelPage3;
    private LinearLayout frenchKeyboard;
    private LinearLayout frenchKeyboardSpecialCharacters;
    private LinearLayout frenchKeyboardCapital;
    private EditText previewText;
    private LinearLayout englishKeyboard;
    private LinearLayout englishKeyboardPage2;
    private LinearLayout englishKeyboardPage3;
    private LinearLayout numericKeyboard;
    private LinearLayout numericKeyboardPage2;
    private LinearLayout pashtoKeyboard;
    private LinearLayout pashtoKeyboardPage2;
    private LinearLayout pashtoKeyboardPage3;
    private LinearLayout urduKeyboard;
    private LinearLayout urduKeyboardPage2;
    private LinearLayout urduKeyboardPage3;
    private LinearLayout urduAlphabeticKeyboard;
    private LinearLayout urduAlphabeticKeyboardPage2;
    private LinearLayout urduAlphabeticKeyboardPage3;
    private LinearLayout emojiKeyboard;
    private LinearLayout emojiKeyboardPage2;
    private LinearLayout emojiKeyboardPage3;
    private LinearLayout formattingPanel;
    private LinearLayout formattingPanelPage2;
    private LinearLayout formattingPanelPage3;
    View anchorView;
    Rect anchorRect;
    int[] anchorLocation;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    EditText dialog_edit_view;
    int mode;
    Handler handler;
    Runnable mAction;
    LinearLayout numericKeyboardPage3;
    boolean autoRepeat = true;
    private int background = 0;
    private String backgroundId = "0";
    private int textAlpha = 100;
    private int shadowProgress = 5;
    private int bgAlpha = 255;
    private String font_name = "";
    String speechValue = "";
    String userInput = "";
    private int shadowColor = Color.parseColor("#7641b6");
    private int textColor = Color.parseColor("#4149b6");
    private String text = " ";
    /**
     * Blank final, so every constructor must assign it.
     */
    final int PICK_IMAGE_REQUEST;

    /**
     * Only the first page of the chosen keyboard is shown and every other panel is hidden, so
     * exactly one panel is visible after each show method. The English pages 2 and 3 are not
     * hidden here, so a visible page stays visible.
     */
    private void showEnglishKeyboard() {
        typeface = AppUtils.getTypeface(this, 0);
        // The message box gets font 25 while the stored typeface is font 0. The two differ on
        // purpose here and in showUrduAlphabeticKeyboard.
        mMessageBox.setTypeface(AppUtils.getTypeface(this, 25));

        numericKeyboard.setVisibility(View.GONE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.GONE);
        pashtoKeyboardPage2.setVisibility(View.GONE);
        pashtoKeyboardPage3.setVisibility(View.GONE);
        urduKeyboard.setVisibility(View.GONE);
        urduKeyboardPage2.setVisibility(View.GONE);
        urduKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage2.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage3.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.VISIBLE);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.GONE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    /**
     * Pashto pages 2 and 3 are not hidden here, so they keep whatever visibility they had.
     */
    private void showPashtoKeyboard() {
        Log.d("*****", "pashtoKeyboard: CALL ");
        typeface = AppUtils.getTypeface(this, 1);
        mMessageBox.setTypeface(typeface);
        englishKeyboard.setVisibility(View.GONE);
        englishKeyboardPage2.setVisibility(View.GONE);
        englishKeyboardPage3.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.VISIBLE);
        urduKeyboard.setVisibility(View.GONE);
        urduKeyboardPage2.setVisibility(View.GONE);
        urduKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage2.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage3.setVisibility(View.GONE);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.GONE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    /**
     * Urdu pages 2 and 3 are not hidden here, so they keep whatever visibility they had.
     */
    private void showUrduKeyboard() {
        typeface = AppUtils.getTypeface(this, 29);
        mMessageBox.setTypeface(typeface);
        englishKeyboard.setVisibility(View.GONE);
        englishKeyboardPage2.setVisibility(View.GONE);
        englishKeyboardPage3.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.GONE);
        pashtoKeyboardPage2.setVisibility(View.GONE);
        pashtoKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage2.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage3.setVisibility(View.GONE);
        urduKeyboard.setVisibility(View.VISIBLE);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.GONE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    /**
     * Unlike the other show methods, this one hides Urdu pages 2 and 3 but not the Urdu alphabetic
     * pages 2 and 3.
     */
    private void showUrduAlphabeticKeyboard() {
        Log.d("*****", "urduAlphabeticKeyboard: CALL ");
        typeface = AppUtils.getTypeface(this, 0);
        mMessageBox.setTypeface(AppUtils.getTypeface(this, 25));
        englishKeyboard.setVisibility(View.GONE);
        englishKeyboardPage2.setVisibility(View.GONE);
        englishKeyboardPage3.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.GONE);
        pashtoKeyboardPage2.setVisibility(View.GONE);
        pashtoKeyboardPage3.setVisibility(View.GONE);
        urduKeyboard.setVisibility(View.GONE);
        urduKeyboardPage2.setVisibility(View.GONE);
        urduKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.VISIBLE);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.GONE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    private void showEmojiKeyboard() {
        typeface = AppUtils.getTypeface(this, 0);
        mMessageBox.setTypeface(typeface);
        englishKeyboard.setVisibility(View.GONE);
        englishKeyboardPage2.setVisibility(View.GONE);
        englishKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.GONE);
        pashtoKeyboardPage2.setVisibility(View.GONE);
        pashtoKeyboardPage3.setVisibility(View.GONE);
        urduKeyboard.setVisibility(View.GONE);
        urduKeyboardPage2.setVisibility(View.GONE);
        urduKeyboardPage3.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage2.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage3.setVisibility(View.GONE);
        emojiKeyboard.setVisibility(View.VISIBLE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.GONE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    private void showFormattingPanel() {
        typeface = AppUtils.getTypeface(this, 0);
        mMessageBox.setTypeface(typeface);
        englishKeyboard.setVisibility(View.GONE);
        englishKeyboardPage2.setVisibility(View.GONE);
        englishKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.GONE);
        pashtoKeyboardPage2.setVisibility(View.GONE);
        pashtoKeyboardPage3.setVisibility(View.GONE);
        urduKeyboard.setVisibility(View.GONE);
        urduKeyboardPage2.setVisibility(View.GONE);
        urduKeyboardPage3.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage2.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage3.setVisibility(View.GONE);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.VISIBLE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    private void showFontSizePanel() {
        typeface = AppUtils.getTypeface(this, 14);
        mMessageBox.setTypeface(typeface);
        englishKeyboard.setVisibility(View.GONE);
        englishKeyboardPage2.setVisibility(View.GONE);
        englishKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.GONE);
        pashtoKeyboardPage2.setVisibility(View.GONE);
        pashtoKeyboardPage3.setVisibility(View.GONE);
        urduKeyboard.setVisibility(View.GONE);
        urduKeyboardPage2.setVisibility(View.GONE);
        urduKeyboardPage3.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage2.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage3.setVisibility(View.GONE);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.GONE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.VISIBLE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    private void showNumericKeyboard() {
        typeface = AppUtils.getTypeface(this, 0);
        mMessageBox.setTypeface(typeface);
        englishKeyboard.setVisibility(View.GONE);
        englishKeyboardPage2.setVisibility(View.GONE);
        englishKeyboardPage3.setVisibility(View.GONE);
        pashtoKeyboard.setVisibility(View.GONE);
        pashtoKeyboardPage2.setVisibility(View.GONE);
        pashtoKeyboardPage3.setVisibility(View.GONE);
        urduKeyboard.setVisibility(View.GONE);
        urduKeyboardPage2.setVisibility(View.GONE);
        urduKeyboardPage3.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.VISIBLE);
        numericKeyboardPage2.setVisibility(View.GONE);
        numericKeyboardPage3.setVisibility(View.GONE);
        urduAlphabeticKeyboard.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage2.setVisibility(View.GONE);
        urduAlphabeticKeyboardPage3.setVisibility(View.GONE);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboardPage2.setVisibility(View.GONE);
        emojiKeyboardPage3.setVisibility(View.GONE);
        formattingPanel.setVisibility(View.GONE);
        formattingPanelPage2.setVisibility(View.GONE);
        formattingPanelPage3.setVisibility(View.GONE);
        fontSizePanel.setVisibility(View.GONE);
        fontSizePanelPage2.setVisibility(View.GONE);
        fontSizePanelPage3.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSpecialCharacters.setVisibility(View.GONE);
        frenchKeyboardCapital.setVisibility(View.GONE);
    }

    private boolean isKeyEnabled() {
        // Defaults to true when the preference has never been written.
        return pref.getBoolean("key", true);
    }

    private boolean isKey1Enabled() {
        return pref.getBoolean("key1", true);
    }

    private boolean isAlertShown() {
        // Defaults to false, so the alert counts as not yet shown on first run.
        return pref.getBoolean("alert", false);
    }

    private void resetSpacing() {
        // Spacing is reset by rewriting the box text from AppUtils.currentText with single spaces,
        // then setting the line spacing to 8.
        replaceSpaces(1);
        applyLineSpacing(8);
    }

    /**
     * Reuses the incoming extras when there are any, so keys this method does not write, such as
     * "tAlpha", "shadowProg" and "bgAlpha", are passed back as they came in.
     */
    private Bundle buildResultBundle() {
        if (data == null) {
            data = new Bundle();
        }
        // The text sent back is taken from AppUtils.currentText, not from the text field. The done
        // handler fills that field with a leading space just before this runs.
        text = AppUtils.currentText;
        Log.d("#########TEXT:", "getInfoBundle: " + text);
        // These keys must match the ones loadInfoBundle reads, so the caller can round-trip the
        // same bundle.
        data.putFloat("X", x);
        data.putFloat("Y", y);
        data.putString("text", text);
        data.putString("fontName", font_name);
        data.putInt("tColor", textColor);
        data.putInt("shadowColor", shadowColor);
        data.putString("bgDrawable", backgroundId);
        data.putInt("bgColor", background);
        return data;
    }

    private void loadInfoBundle() {
        // With no extras, every field keeps its initial value and the preview text is left
        // untouched.
        data = getIntent().getExtras();
        if (data != null) {
            x = data.getFloat("X", 0.0F);
            y = data.getFloat("Y", 0.0F);
            text = data.getString("text", "");
            font_name = data.getString("fontName", "");
            textColor = data.getInt("tColor", Color.parseColor("#4149b6"));
            textAlpha = data.getInt("tAlpha", 100);
            shadowColor = data.getInt("shadowColor", Color.parseColor("#7641b6"));
            shadowProgress = data.getInt("shadowProg", 5);
            backgroundId = data.getString("bgDrawable", "0");
            background = data.getInt("bgColor", 0);
            bgAlpha = data.getInt("bgAlpha", 255);
            // The preview text is set before the colours and the font are applied, so those two
            // steps style the loaded text.
            previewText.setText(text);
            applyColor(textColor, 1);
            applyColor(shadowColor, 2);
            try {
                // Both "default" and an empty name fall back to Typeface.DEFAULT. Any other value
                // is treated as a file path.
                Typeface fontTypeface = !font_name.equals("default") && !font_name.equals("")
                        ? Typeface.createFromFile(font_name)
                        : Typeface.DEFAULT;
                previewText.setTypeface(fontTypeface);
            } catch (Exception e) {
                // an unreadable font file leaves the current typeface in place
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the input from, so nothing is
        // done.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * shows key preview at every key touch
     */
    protected void showKeyPreview(View key_layout) {
        // The caller must pass a Button; any other view fails this cast.
        Button key = (Button) key_layout;

        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        anchorView = layoutInflater.inflate(R.layout.keyboardpop, null);
        // The popup is 50 pixels wider and 30 pixels taller than the key. For an 80x100 key that
        // gives a 130x130 popup.
        popupWindow = new PopupWindow(anchorView, key_layout.getWidth() + 50,
                key_layout.getHeight() + 30);

        TextView tv = (TextView) anchorView.findViewById(R.id.popuptv);
        tv.setText(key.getText().toString());

        // the key's location on screen is used to place the popup
        anchorLocation = new int[2];
        // The location is in screen coordinates, so the rectangle is correct even when the key
        // sits inside nested layouts.
        key.getLocationOnScreen(anchorLocation);
        anchorRect = new Rect();
        anchorRect.left = anchorLocation[0];
        anchorRect.top = anchorLocation[1];
        // The rectangle covers exactly the key's bounds, for example left 40, top 900 and width 80
        // give right 120.
        anchorRect.right = anchorRect.left + key.getWidth();
        anchorRect.bottom = anchorRect.top + key.getHeight();
    }

    protected void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.default_keyboard_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        Button dialogDone = (Button) dialog.findViewById(R.id.dialog_done);
        Button dialogCancel = (Button) dialog.findViewById(R.id.dialoge_cancel);
        ImageView speech = (ImageView) dialog.findViewById(R.id.btn_hidekeyboard);
        dialog_edit_view = (EditText) dialog.findViewById(R.id.et_dialouge);

        dialogDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty dialog still closes the activity, but no result is set for the caller.
                if (dialog_edit_view.getText().toString().length() > 0) {
                    dialog_edit_view.setTextSize(12);
                    // A leading space is added to whatever the user typed. buildResultBundle reads
                    // this static field, so it must be set before the result is built.
                    AppUtils.currentText = " " + dialog_edit_view.getText().toString();
                    Intent i = new Intent();
                    i.putExtras(buildResultBundle());
                    setResult(RESULT_OK, i);
                    finish();
                    dialog.cancel();

                    finish();
                } else {
                    Toast.makeText(MyKeyboardActivity.this, "Done without text",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    dialog.cancel();
                }
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the activity without setting a result, and the text moved out of
                // the message box is dropped.
                dialog.cancel();
                finish();
            }
        });

        // moves the dialog text back into the message box and closes the dialog
        speech.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing through this button copies the dialog text back into the box, undoing
                // the move made when the dialog opened.
                mMessageBox.append(dialog_edit_view.getText().toString());
                dialog_edit_view.setText("");
                dialog.cancel();
            }
        });

        dialog.show();
        // The full-size layout params are applied after show(), once the dialog window exists.
        dialog.getWindow().setAttributes(lp);
        // The message box text is moved into the dialog field and the box is cleared, so the text
        // lives in only one place while the dialog is open.
        dialog_edit_view.append(mMessageBox.getText().toString());
        mMessageBox.setText("");
        // Keeps the soft keyboard open while the full-screen dialog is up.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void replaceSpaces(int noOfTabs) {
        // every single space in the text is widened to noOfTabs spaces
        String[] spaces = {"",
                " ",
                "  ",
                "   ",
                "    ",
                "     ",
                "      ",
                "       ",
                "        ",
                "         ",
                "          ",
                "           ",
                "            ",
                "             ",
                "              ",
                "               ",
                "                ",
                "                 ",
                "                  ",
                "                   ",
                "                    "
        };
        // Each space becomes spaces[noOfTabs], so 1 keeps the text as is and 3 turns "a b" into "a
        // b". The result is read from AppUtils.currentText, not from the box, so anything typed
        // into mMessageBox but not yet copied there is replaced. noOfTabs must lie in 0..20, since
        // the array has 21 entries; 0 deletes every space and any other value throws
        // ArrayIndexOutOfBoundsException.
        mMessageBox.setText(AppUtils.currentText.replace(" ", spaces[noOfTabs]));
    }
}
