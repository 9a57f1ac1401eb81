/*
 * Runs a full-screen text-entry screen that types with its own keyboards drawn from the layout
 * instead of the system input method. Several keyboard panels, each split into pages, share one
 * screen, and exactly one page is made visible at a time. The keyboard comes from the "kb"
 * preference and can be switched through a popup menu. onCreate runs LoadContentTask, whose
 * onPreExecute binds inputField and every key's listener, then looks up the panels, shows the
 * saved keyboard and, in edit mode, refills text and colours from the intent extras. Keys handled
 * in onTouch insert their String tag at the cursor or repeat-delete while held, page and language
 * keys go through onClick, and Done returns the text and style values in the result bundle.
 */
package com.jallavik.addtextonphoto.keyboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphotp.R;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The activity is itself the click, touch and long-click listener, so one handler serves every
 * key; bindKeys decides per key which of these is attached.
 */
@SuppressLint("InflateParams")
public class MyKeyboardActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
    /**
     * Shared one-shot capital flags: false means the caps page was just opened and onTouch will
     * swap back to the lower-case page when the next key is released. They are static, so their
     * value outlives one instance of this screen.
     */
    public static boolean autoCapitalize = true, autoCapitalize2 = true;

    /**
     * Created and dismissed by LoadContentTask around the binding step.
     */
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Set to this activity in onCreate.
     */
    static MyKeyboardActivity instance;
    /**
     * Static so that the static applyLineSpacing can reach it; it is assigned in bindViews, so
     * applyLineSpacing must not run before that.
     */
    static EditText inputField;
    /**
     * anchorView, anchorBounds and anchorLocation are written by showKeyPreview and read right
     * after by onTouch to place the preview popup.
     */
    View anchorView;
    Rect anchorBounds;
    int[] anchorLocation;
    Spinner languageSpinner;
    /**
     * Default shared preferences, loaded in onCreate; holds "kb", "key", "key1", "alert" and
     * "spinnerSelection".
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Text box of the full-screen dialog opened by showTextDialog; it holds a value only while
     * that dialog is open.
     */
    EditText dialogInput;
    /**
     * Keyboard number read from the "kb" preference; applyKeyboardMode maps 0, 1, 3, 4, 5, 6, 7
     * and 8 to a show method, and any other value shows nothing new.
     */
    int currentMode;
    /**
     * Created on each delete-key press in onTouch, so that the release can call removeCallbacks on
     * them.
     */
    Handler handler;
    Runnable pendingTask;
    LinearLayout englishKeyboardSc;


    /**
     * Eight-digit hex form of the last text colour, filled by applyColor with type 1.
     */
    String pendingText = "";
    /**
     * Eight-digit hex form of the highlight colour, filled by applyColor with type 2.
     */
    String highlightColorHex = "";
    /**
     * isShifted, isCapsLock and isSymbols receive the "key", "key1" and "alert" preference values
     * in onCreate.
     */
    boolean isShifted;
    boolean isCapsLock;
    boolean isSymbols;
    boolean stateFlag = false;
    private final Button keyButtons[] = new Button[756];
    /**
     * Preview popup of the key currently held; onTouch dismisses the previous one before making a
     * new one and again when the key is released.
     */
    private PopupWindow popupWindow;
    private ImageButton backButton;
    private ImageButton backSpaceButton;
    private ImageButton changeButton;
    private ImageButton shiftButton;
    private ImageButton colorButton;
    private ImageButton changeButton2;
    private ImageButton backButton2;
    private ImageButton backUrduButton;
    private ImageButton doneUrduButton;
    private ImageButton alignLeftButton;
    private ImageButton alignCenterButton;
    private ImageButton alignRightButton;
    private LinearLayout arabicKeyboard;
    private LinearLayout arabicKeyboard2;
    private LinearLayout arabicKeyboardSc;
    private LinearLayout frenchKeyboard;
    private LinearLayout frenchKeyboardC;
    private LinearLayout frenchKeyboardSc;
    private LinearLayout keyRowTwentySeven;
    private EditText colorPreviewField;
    private ImageButton changeEngToEnglButton;
    private ImageButton backEngCapButton;
    private ImageButton doneEngCapButton;
    private ImageButton backEngSpButton;
    private ImageButton backPashtoButton;
    private Button actionButton;
    /**
     * Panels grouped by the show methods and onClick: keyRowOne to keyRowThree are the pages of
     * showUrduPhoneticKeyboard, Six to Eight of showPashtoKeyboard, Nine to Eleven of
     * showSindhiKeyboard, Twelve to Fourteen of showUrduAlphabeticKeyboard and Eighteen to Twenty
     * of showPersianKeyboard. The first page of each group is the one its show method makes
     * visible.
     */
    private LinearLayout keyRowOne;
    private LinearLayout keyRowTwo;
    private LinearLayout keyRowThree;
    private LinearLayout englishKeyboard;
    private LinearLayout englishCapsKeyboard;
    private LinearLayout keyRowSix;
    private LinearLayout keyRowSeven;
    private LinearLayout keyRowEight;
    private LinearLayout keyRowNine;
    private LinearLayout keyRowTen;
    private LinearLayout keyRowEleven;
    private LinearLayout keyRowTwelve;
    private LinearLayout keyRowThirteen;
    private LinearLayout keyRowFourteen;
    private LinearLayout hindiKeyboard;
    private LinearLayout hindiKeyboard2;
    private LinearLayout hindiKeyboardSc;
    private LinearLayout keyRowEighteen;
    private LinearLayout keyRowNineteen;
    private LinearLayout keyRowTwenty;


    /**
     * Fixed at 0 by the constructor.
     */
    final int defaultMode;
    /**
     * Stays true unless changed elsewhere; onClick plays the key click sound only while it is
     * true.
     */
    boolean autoRepeat = true;
    /**
     * bgColor, bgDrawable, fontName and the alpha and shadow values start at these defaults and
     * are replaced by restoreState in edit mode. buildResultBundle writes bgColor, bgDrawable and
     * fontName back, but not textAlpha, shadowProgress or alpha.
     */
    private int bgColor = 0;
    private String bgDrawable = "0", fontName = "";
    private int textAlpha = 100, shadowProgress = 5, alpha = 255;
    private Bundle extras;

    /**
     * Position of the text on the caller's side, only carried from the intent extras into the
     * result bundle.
     */
    private float textX, textY;
    /**
     * Text read from the extras by restoreState and refreshed from AppUtils.currentText by
     * buildResultBundle.
     */
    private String text = " ";
    /**
     * Repeat-delete timer started on a delete-key press and cancelled on its release.
     */
    private CountDownTimer longPressTimer;

    public MyKeyboardActivity() {
        defaultMode = 0;
    }

    /**
     * setLineSpacing takes an extra amount and a multiplier; here the extra is always 0 and only
     * the multiplier changes. clearInput calls this with 8.
     */
    public static void applyLineSpacing(int spacing) {

        // 0 gives a multiplier of 0.08, since spacing times 0.1 would give 0.
        if (spacing == 0) {
            inputField.setLineSpacing(0, (float) 0.08);
        } else {
            // For example 8 gives a multiplier of 0.8, so each line takes 80 percent of its normal
            // height; 10 gives 1.0, the normal height.
            inputField.setLineSpacing(0, spacing * (float) 0.1);
        }
    }

    /**
     * typeface is the font the current keyboard chose; activityTypeface is set once in onCreate
     * and applied to the field in bindViews.
     */
    Typeface typeface, activityTypeface;
    /**
     * These defaults match the fallbacks that restoreState passes for "shadowColor" and "tColor".
     */
    private int highlightColor = Color.parseColor("#7641b6");
    private int textColor = Color.parseColor("#4149b6");

    /**
     * type 1 stores and applies the text colour, type 2 stores the highlight colour; any other
     * type does nothing. Because colorPreviewField and inputField are looked up from the same id,
     * the text colour lands on the input box itself.
     */
    private void applyColor(int color, int type) {
        if (type == 1) // Text color
        {
            textColor = color;
            // Holds the color as eight hex digits without a leading '#'. For example, 0xFF4149B6
            // gives "ff4149b6". Prefixing '#' makes an ARGB string that parseColor accepts.
            pendingText = String.format("%08x", color);
            colorPreviewField.setTextColor(Color.parseColor("#" + pendingText));
        } else if (type == 2) // Highlight color
        {
            // The highlight colour is only stored here; it goes out through buildResultBundle
            // under "shadowColor".
            highlightColor = color;
            highlightColorHex = String.format("%08x", color);
        }
    }

    private String separator = " ";


    /**
     * Inserts the key's String tag at the end of the selection, leaving any selected text in
     * place. A negative selection end means there is no cursor, and then nothing is inserted.
     */
    private void appendKey(View keyButton) {
        // The cursor is read before setText, because setText resets the selection; the saved value
        // is used to put the cursor back after the insert.
        int cursorPosition = inputField.getSelectionEnd();
        if (cursorPosition >= 0) {
            String label = (String) keyButton.getTag();
            // For example text "ab" with the cursor at 1 and tag "x" becomes "a" + "x" + "b" =
            // "axb", and the cursor goes to 1 + 1 = 2, just after the x.
            inputField.setText(inputField.getText().toString().substring(0, inputField.getSelectionEnd()) + label.concat(inputField.getText().toString().substring(inputField.getSelectionEnd(), inputField.getText().length())));
            // Moves the cursor to the end of the inserted tag.
            inputField.setSelection(cursorPosition + label.length());
        }
    }

    /**
     * Shows the keyboard stored in currentMode; onCreate calls it after the panel fields are
     * assigned, because every show method touches all of them.
     */
    private void applyKeyboardMode() {
        if (currentMode == 0) {
            configureSoftInput();
            showArabicKeyboard();
        } else if (currentMode == 1) {
            configureSoftInput();
            showEnglishKeyboard();
        } else if (currentMode == 3) {
            configureSoftInput();
            showHindiKeyboard();
        } else if (currentMode == 4) {
            configureSoftInput();
            showUrduAlphabeticKeyboard();
        } else if (currentMode == 5) {
            configureSoftInput();
            showPersianKeyboard();
        } else if (currentMode == 6) {
            typeface = AppUtils.getTypeface(this, 29);
            inputField.setTypeface(typeface);
            configureSoftInput();
            showSindhiKeyboard();
        } else if (currentMode == 7) {
            configureSoftInput();
            showUrduPhoneticKeyboard();
        } else if (currentMode == 8) {
            // This branch shows the panel first and sets typeface 1 afterwards, the same font
            // showPashtoKeyboard already applied.
            showPashtoKeyboard();
            Log.d("#######", "PASHTO BUTTON: ");
            typeface = AppUtils.getTypeface(this, 1);
            inputField.setTypeface(typeface);
        }
    }

    /**
     * Builds the language menu next to the key that was pressed, saves the choice under "kb" and
     * shows the chosen keyboard at once.
     */
    private void showLanguagesMenu(View anchorView) {
        PopupMenu popup = new PopupMenu(this, anchorView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.languages_menu, popup.getMenu());

        // Force the popup menu to show item icons
        try {
            // PopupMenu hides item icons by default; this reads its private "mPopup" helper
            // through reflection and calls setForceShowIcon(true) on it.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            Class<?> classPopupHelper = menuPopupHelper.getClass();
            Method setForceShowIcon = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceShowIcon.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            popup.show();
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each choice saves the keyboard number under "kb" before switching. The saved
                // number is the currentMode value by which applyKeyboardMode shows the same
                // keyboard. For example, the "engKB" item saves 1 and opens the English keyboard.
                preferencesEditor = preferences.edit();
                switch (item.getItemId()) {
                    case R.id.psKB:
                        preferencesEditor.putInt("kb", 8);
                        preferencesEditor.commit();
                        showPashtoKeyboard();
                        break;
                    case R.id.arbKB:
                        preferencesEditor.putInt("kb", 0);
                        preferencesEditor.commit();
                        showArabicKeyboard();
                        break;
                    case R.id.sndhKB:
                        preferencesEditor.putInt("kb", 6);
                        preferencesEditor.commit();
                        showSindhiKeyboard();
                        break;
                    case R.id.engKB:
                        preferencesEditor.putInt("kb", 1);
                        preferencesEditor.commit();
                        showEnglishKeyboard();
                        break;
                    // This choice puts nothing under "kb", so the commit keeps the last saved
                    // keyboard and the dialog path is not remembered.
                    case R.id.defaultkb:
                        showTextDialog();
                        preferencesEditor.commit();
                        break;
                    case R.id.hndKB:
                        preferencesEditor.putInt("kb", 3);
                        preferencesEditor.commit();
                        showHindiKeyboard();
                        break;
                    case R.id.prsKB:
                        preferencesEditor.putInt("kb", 5);
                        preferencesEditor.commit();
                        showPersianKeyboard();
                        break;
                    // Hides the system input method before showing this panel, which only this
                    // menu choice does.
                    case R.id.urAlpKB:
                        preferencesEditor.putInt("kb", 4);
                        preferencesEditor.commit();
                        hideKeyboard();
                        showUrduAlphabeticKeyboard();
                        break;
                    case R.id.urPhKB:
                        preferencesEditor.putInt("kb", 7);
                        preferencesEditor.commit();
                        showUrduPhoneticKeyboard();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Looks up the input box and the Clear, Done and Cancel buttons, keeps the system keyboard
     * from opening on the box, and binds every key. LoadContentTask runs it before onCreate reads
     * the panels.
     */
    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    private void bindViews() {
        final Button doneButton, cancelButton, clearButton = (Button) findViewById(R.id.clear);
        // colorPreviewField and inputField are the same view, found twice through the same id.
        colorPreviewField = (EditText) findViewById(R.id.xEt);
        doneButton = (Button) findViewById(R.id.done);
        cancelButton = (Button) findViewById(R.id.cancel);
        inputField = (EditText) findViewById(R.id.xEt);

        // Set font typeface
        inputField.setTypeface(activityTypeface);

        // Set text coloring
        inputField.setTextColor(Color.BLACK);

        // Set text size
        inputField.setTextSize(24);

        // Plain text input that stays selectable
        inputField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Selectable text lets the user place the cursor and select a range, which appendKey and
        // the repeat delete rely on.
        inputField.setTextIsSelectable(true);

        // The three listeners below close the system input method after each tap, long press and
        // touch, so only the on-screen keyboards are used for typing.
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Prevent keyboard from appearing when EditText is tapped
        inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // Prevent keyboard from appearing when EditText is long pressed
        inputField.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false lets the view's own long-press handling, such as starting a
                // selection, go on.
                return false;
            }
        });

        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pass the touch event to the text field
                v.onTouchEvent(event);

                // The touch listener is kept as the last listener on the box, so this is where the
                // input method is closed on every touch.
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return true; // the listener has consumed the event
            }
        });



        // The soft input mode is set before the keys are bound, so the system keyboard stays
        // hidden from the start.
        configureSoftInput();
        setupKeyButtons();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empties the box only; AppUtils.currentText and the stored colours are left as
                // they are.
                inputField.setText("");
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text, the result is set to RESULT_OK together with the bundle. With an
                // empty box only a toast is shown and no result is set, so the caller gets the
                // default RESULT_CANCELED.
                if (inputField.getText().toString().length() > 0) {

                    Log.d("********", "onClick1: ");
                    Log.d("********", "onClick4: ");

                    // Shrinks the field's text just before the activity finishes. The entered text
                    // goes out through AppUtils.currentText and the result bundle.
                    inputField.setTextSize(12);

                    // AppUtils.currentText has to be set before buildResultBundle, which takes its
                    // "text" value from there rather than from the box.
                    AppUtils.currentText = inputField.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtras(buildResultBundle());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Log.d("********", "onClick5: ");
                    Toast.makeText(MyKeyboardActivity.this, "Done without text", Toast.LENGTH_SHORT).show();
                }

                // Runs on both branches, so Done always closes the screen.
                finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without setting a result.
                finish();

            }
        });
    }

    /**
     * Binds every key of the keyboards: the keys that type (a String tag, the text they type) and
     * the delete keys (ImageButtons) by touch, the page and language keys by click, and psBack's
     * long press.
     */
    private void setupKeyButtons() {
        // Walks the whole key area under xK1, nested rows included.
        bindKeys((ViewGroup) findViewById(R.id.xK1));
        // psBack also gets a long-click listener; onLongClick then clears the whole box.
        findViewById(R.id.psBack).setOnLongClickListener(this);
    }

    /**
     * Depth-first walk: groups are opened, and each leaf view gets exactly one of the two
     * listeners depending on its tag and type.
     */
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View key = group.getChildAt(i);
            if (key instanceof ViewGroup) {
                bindKeys((ViewGroup) key);
            } else if (key.getTag() instanceof String || key instanceof ImageButton) {
                key.setOnTouchListener(this);
            } else {
                key.setOnClickListener(this);
            }
        }
    }

    /**
     * Deletes repeatedly while a delete key is held. Each tick removes either the selected range
     * or the one character before the cursor, and onTouch cancels the timer on release.
     */
    private void startRepeatDelete() {
        // A tick comes every 120 ms for at most 60000 ms, so at most 60000 / 120 = 500 ticks;
        // holding for one second removes about 8 characters.
        longPressTimer = new CountDownTimer(60000, 120) {
            @Override
            public void onTick(long arg0) {
                // A selection dragged backwards has its start after its end, and no selection
                // gives -1 for both, so the range is ordered and kept from 0.
                int a = Math.max(0, Math.min(inputField.getSelectionStart(), inputField.getSelectionEnd()));
                int b = Math.max(0, Math.max(inputField.getSelectionStart(), inputField.getSelectionEnd()));
                String str = inputField.getText().toString();
                // Text between selection start and end.
                String tCopy = str.substring(a,b);

                // With a selection, the whole range goes in one tick; for example "hello" with
                // 1..3 selected becomes "h" + "lo" = "hlo", and the cursor lands on 1.
                if(!tCopy.isEmpty()){

                    // Remove only the selected range
                    str = str.substring(0, a) + str.substring(b);

                    inputField.setText(str);
                }else{

                    // Nothing is deleted from an empty box, and the timer keeps ticking until it
                    // is cancelled.
                    if(inputField.getText().toString().length()<=0){
                        return;
                    }
                    // a becomes the new cursor position; a cursor at the very start gives -1, and
                    // the return below then leaves the text alone.
                    a = inputField.getSelectionEnd() - 1;

                    if (a < 0) return;

                    // For example "hello" with the cursor at 5 becomes "hell" + "" = "hell", and
                    // setSelection(4) keeps the cursor at the end.
                    inputField.setText(inputField.getText().toString().substring(0, inputField.getSelectionEnd() - 1).concat(inputField.getText().toString().substring(inputField.getSelectionEnd(), inputField.getText().length())));
                }

                // setText reset the cursor, so it is put back at the start of the removed range.
                inputField.setSelection(a);


            }

            // Nothing happens when the 60 seconds run out; the deletion simply stops.
            @Override
            public void onFinish() {

            }
        };
        // A new timer is made on each press, and longPressTimer only keeps the latest one.
        longPressTimer.start();

    }

    /**
     * ALWAYS_HIDDEN keeps the system input method closed whenever this window gains focus; several
     * show paths call this before switching panels.
     */
    private void configureSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Only the first page of the chosen keyboard is shown and every other panel is hidden, so
     * exactly one panel is visible after each show method.
     */
    private void showUrduPhoneticKeyboard() {
        // Like showUrduAlphabeticKeyboard, this stores typeface 0 in the field but gives the box
        // typeface 25.
        typeface = AppUtils.getTypeface(this, 0);
        inputField.setTypeface(AppUtils.getTypeface(this, 25));

        englishKeyboard.setVisibility(View.GONE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.GONE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.GONE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.GONE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        keyRowOne.setVisibility(View.VISIBLE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.GONE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.GONE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.GONE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * Each show method sets its typeface first and then sets visibility on all twenty-seven pages,
     * so adding a page means adding a line to every show method.
     */
    private void showPashtoKeyboard() {
        Log.d("*****", "pashtoKeyboard: CALL ");
        typeface = AppUtils.getTypeface(this, 1);
        inputField.setTypeface(typeface);
        keyRowOne.setVisibility(View.GONE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.GONE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.VISIBLE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.GONE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.GONE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.GONE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.GONE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.GONE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * typeface 29 is also set by applyKeyboardMode before it calls this, for mode 6.
     */
    private void showSindhiKeyboard() {
        typeface = AppUtils.getTypeface(this, 29);
        inputField.setTypeface(typeface);
        keyRowOne.setVisibility(View.GONE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.GONE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.GONE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.GONE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.VISIBLE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.GONE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.GONE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.GONE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * Used for mode 4, which is also the keyboard shown when no "kb" value has been saved yet.
     */
    private void showUrduAlphabeticKeyboard() {
        Log.d("*****", "urduAlphabeticKeyboard: CALL ");
        typeface = AppUtils.getTypeface(this, 0);
        inputField.setTypeface(AppUtils.getTypeface(this, 25));
        keyRowOne.setVisibility(View.GONE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.GONE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.GONE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.GONE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.VISIBLE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.GONE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.GONE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.GONE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * Shows the first of the three hindiKeyboard pages with typeface 0.
     */
    private void showHindiKeyboard() {
        typeface = AppUtils.getTypeface(this, 0);
        inputField.setTypeface(typeface);
        keyRowOne.setVisibility(View.GONE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.GONE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.GONE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.GONE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.GONE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.VISIBLE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.GONE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.GONE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * Shows keyRowEighteen, the first page that prsChange and prsToPrsSc switch away from.
     */
    private void showPersianKeyboard() {
        typeface = AppUtils.getTypeface(this, 0);
        inputField.setTypeface(typeface);
        keyRowOne.setVisibility(View.GONE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.GONE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.GONE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.GONE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.GONE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.GONE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.VISIBLE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.GONE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * Arabic pages use typeface 14 for the box.
     */
    private void showArabicKeyboard() {
        typeface = AppUtils.getTypeface(this, 14);
        inputField.setTypeface(typeface);
        keyRowOne.setVisibility(View.GONE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.GONE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.GONE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.GONE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.GONE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.GONE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.GONE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.VISIBLE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * Shows the lower-case English page; the caps and third pages are reached through onClick.
     */
    private void showEnglishKeyboard() {
        typeface = AppUtils.getTypeface(this, 0);
        inputField.setTypeface(typeface);
        keyRowOne.setVisibility(View.GONE);
        keyRowTwo.setVisibility(View.GONE);
        keyRowThree.setVisibility(View.GONE);
        keyRowSix.setVisibility(View.GONE);
        keyRowSeven.setVisibility(View.GONE);
        keyRowEight.setVisibility(View.GONE);
        keyRowNine.setVisibility(View.GONE);
        keyRowTen.setVisibility(View.GONE);
        keyRowEleven.setVisibility(View.GONE);
        englishKeyboard.setVisibility(View.VISIBLE);
        englishCapsKeyboard.setVisibility(View.GONE);
        englishKeyboardSc.setVisibility(View.GONE);
        keyRowTwelve.setVisibility(View.GONE);
        keyRowThirteen.setVisibility(View.GONE);
        keyRowFourteen.setVisibility(View.GONE);
        hindiKeyboard.setVisibility(View.GONE);
        hindiKeyboard2.setVisibility(View.GONE);
        hindiKeyboardSc.setVisibility(View.GONE);
        keyRowEighteen.setVisibility(View.GONE);
        keyRowNineteen.setVisibility(View.GONE);
        keyRowTwenty.setVisibility(View.GONE);
        arabicKeyboard.setVisibility(View.GONE);
        arabicKeyboard2.setVisibility(View.GONE);
        arabicKeyboardSc.setVisibility(View.GONE);
        frenchKeyboard.setVisibility(View.GONE);
        frenchKeyboardSc.setVisibility(View.GONE);
        frenchKeyboardC.setVisibility(View.GONE);
    }

    /**
     * These three read user settings with defaults true, true and false; onCreate stores the
     * results in isShifted, isCapsLock and isSymbols.
     */
    private boolean isSoundEnabled() {
        return preferences.getBoolean("key", true);
    }

    private boolean isHapticEnabled() {
        return preferences.getBoolean("key1", true);
    }

    private boolean isAlertEnabled() {
        return preferences.getBoolean("alert", false);
    }

    /**
     * replaceSpaces(1) copies AppUtils.currentText into the box with spaces unchanged, and
     * applyLineSpacing(8) sets the line multiplier to 0.8.
     */
    private void clearInput() {
        replaceSpaces(1);
        applyLineSpacing(8);
    }

    /**
     * Reuses the bundle restoreState took from the intent when there is one, so values it does not
     * overwrite, such as "tAlpha" or "bgAlpha", go back to the caller unchanged.
     */
    private Bundle buildResultBundle() {
        if (extras == null) {
            extras = new Bundle();
        }
        // The text always comes from AppUtils.currentText, so each caller must set that first, as
        // the Done handlers do.
        text = AppUtils.currentText;
        Log.d("#########TEXT:", "getInfoBundle: " + text);
        // These keys must match the ones restoreState reads, so the caller can round-trip the
        // same bundle.
        extras.putFloat("X", textX);
        extras.putFloat("Y", textY);
        extras.putString("text", text);
        extras.putString("fontName", fontName);
        extras.putInt("tColor", textColor);
        extras.putInt("shadowColor", highlightColor);
        extras.putString("bgDrawable", bgDrawable);
        extras.putInt("bgColor", bgColor);
        return extras;
    }

    /**
     * Runs only in edit mode; it fills the fields and the box from the intent extras, with
     * defaults matching the field initializers when a key is absent.
     */
    private void restoreState() {
        // With no extras at all nothing is restored, and the box keeps what clearInput put into
        // it.
        extras = getIntent().getExtras();
        if (extras != null) {
            textX = extras.getFloat("X", 0.0F);
            textY = extras.getFloat("Y", 0.0F);
            text = extras.getString("text", "");
            fontName = extras.getString("fontName", "");
            textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
            textAlpha = extras.getInt("tAlpha", 100);
            highlightColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
            shadowProgress = extras.getInt("shadowProg", 5);
            bgDrawable = extras.getString("bgDrawable", "0");
            bgColor = extras.getInt("bgColor", 0);
            alpha = extras.getInt("bgAlpha", 255);
            inputField.setText(text);
            // Applying the text colour also colours the box, since colorPreviewField is the same
            // view.
            applyColor(textColor, 1);
            applyColor(highlightColor, 2);
            try {
                // fontName is a file path; "default" or an empty name selects Typeface.DEFAULT.
                Typeface fontTypeface = !fontName.equals("default") && !fontName.equals("")
                        ? Typeface.createFromFile(fontName)
                        : Typeface.DEFAULT;
                inputField.setTypeface(fontTypeface);
            } catch (Exception e) {
                // an unreadable font file leaves the current typeface in place
            }
        }
    }

    /**
     * Closes the system input method for the view that has focus; with no focused view there is no
     * window token and nothing is done.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * shows key preview at every key touch
     */
    protected void showKeyPreview(View key_layout) {
        // Builds the preview popup but does not show it: onTouch calls showAtLocation right after,
        // using anchorView and anchorBounds set here.
        Button key = (Button) key_layout;

        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        anchorView = layoutInflater.inflate(R.layout.keyboardpop, null);
        // The popup is 50 px wider and 30 px taller than the key; onTouch shifts it left by 25 px
        // so the extra width is split evenly on both sides.
        popupWindow = new PopupWindow(anchorView, key_layout.getWidth() + 50,
                key_layout.getHeight() + 30);

        TextView tv = (TextView) anchorView.findViewById(R.id.popuptv);
        tv.setText(key.getText().toString());

        // the key's location on screen is used to place the popup
        anchorLocation = new int[2];
        // Screen coordinates, because showAtLocation places the popup relative to the screen.
        key.getLocationOnScreen(anchorLocation);
        anchorBounds = new Rect();
        anchorBounds.left = anchorLocation[0];
        anchorBounds.top = anchorLocation[1];
        anchorBounds.right = anchorBounds.left + key.getWidth();
        anchorBounds.bottom = anchorBounds.top + key.getHeight();
    }

    /**
     * Opens a full-screen dialog whose text box uses the system keyboard. The current text moves
     * into the dialog, and from there it either goes back to the box or out as the result.
     */
    protected void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Touching outside does not close the dialog; it closes only through its three buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.default_keyboard_dialog);

        // Copies the dialog's window attributes and widens them to fill the screen; they are
        // applied only after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        Button dialogDone = (Button) dialog.findViewById(R.id.dialog_done);
        Button dialogCancel = (Button) dialog.findViewById(R.id.dialoge_cancel);
        ImageView hideKeyboardButton = (ImageView) dialog.findViewById(R.id.btn_hidekeyboard);
        dialogInput = (EditText) dialog.findViewById(R.id.et_dialouge);

        dialogDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogInput.getText().toString().length() > 0) {
                    dialogInput.setTextSize(12);
                    // A single space is put before the dialog text, so "hi" comes back as " hi".
                    AppUtils.currentText = " " + dialogInput.getText().toString();
                    Intent i = new Intent();
                    i.putExtras(buildResultBundle());
                    setResult(RESULT_OK, i);
                    finish();
                    dialog.cancel();

                    finish();
                } else {
                    Toast.makeText(MyKeyboardActivity.this, "Done without text",
                            Toast.LENGTH_SHORT).show();
                    // An empty dialog closes the whole screen without a result.
                    finish();
                    dialog.cancel();
                }
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text moved into the dialog is dropped, since the box was emptied when the
                // dialog opened and the screen then closes.
                dialog.cancel();
                finish();
            }
        });

        // moves the dialog text back into the message box and closes the dialog
        hideKeyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog's text goes back into the on-screen box, added after what the box
                // holds.
                inputField.append(dialogInput.getText().toString());
                dialogInput.setText("");
                dialog.cancel();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        // The text is moved after show(), so the dialog starts with it and the box is left empty
        // until the hide button returns it.
        dialogInput.append(inputField.getText().toString());
        inputField.setText("");
        // Unlike the main window, which keeps the system keyboard hidden, this dialog asks for it
        // to stay visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * clearInput passes 1, so in that call it only loads AppUtils.currentText into the box.
     */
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
        // into inputField but not yet copied there is replaced. noOfTabs must lie in 0..20, since
        // the array has 21 entries; 0 deletes every space and any other value throws
        // ArrayIndexOutOfBoundsException.
        inputField.setText(AppUtils.currentText.replace(" ", spaces[noOfTabs]));
    }

    /**
     * Handles the views bindKeys gave a click listener: page keys swap two pages of the same
     * keyboard, and language keys open the language menu.
     */
    @Override
    public void onClick(View v) {
        // Plays the standard key click at half volume on every click while autoRepeat is set.
        if (autoRepeat) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
        }
        // Each page case hides the visible page and shows its target in the same group, so one
        // page stays visible. For example xChange hides keyRowOne and shows keyRowTwo, and
        // xChange2 goes back.
        switch (v.getId()) {
            case R.id.alpChange:
                keyRowTwelve.setVisibility(View.GONE);
                keyRowThirteen.setVisibility(View.VISIBLE);
                break;
            case R.id.alp2ToAlpSc:
                keyRowThirteen.setVisibility(View.GONE);
                keyRowFourteen.setVisibility(View.VISIBLE);
                break;
            case R.id.alpChange2:
                keyRowThirteen.setVisibility(View.GONE);
                keyRowTwelve.setVisibility(View.VISIBLE);
                break;
            case R.id.alpScToAlp:
                keyRowFourteen.setVisibility(View.GONE);
                keyRowTwelve.setVisibility(View.VISIBLE);
                break;
            case R.id.alpToAlpSc:
                // Besides switching page, this key resets the box to typeface 0.
                inputField.setTypeface(AppUtils.getTypeface(this, 0));
                keyRowTwelve.setVisibility(View.GONE);
                keyRowFourteen.setVisibility(View.VISIBLE);
                break;
            case R.id.psChange:
                keyRowSix.setVisibility(View.GONE);
                keyRowSeven.setVisibility(View.VISIBLE);
                break;
            case R.id.psChange2:
                keyRowSeven.setVisibility(View.GONE);
                keyRowSix.setVisibility(View.VISIBLE);
                break;
            case R.id.psSp1:
                keyRowSix.setVisibility(View.GONE);
                keyRowEight.setVisibility(View.VISIBLE);
                break;
            case R.id.psSp2:
                keyRowSeven.setVisibility(View.GONE);
                keyRowEight.setVisibility(View.VISIBLE);
                break;
            case R.id.psSpcPs:
                keyRowEight.setVisibility(View.GONE);
                keyRowSix.setVisibility(View.VISIBLE);
                break;
            case R.id.sndhChange:
                keyRowNine.setVisibility(View.GONE);
                keyRowTen.setVisibility(View.VISIBLE);
                break;
            case R.id.sndhChange2:
                keyRowTen.setVisibility(View.GONE);
                keyRowNine.setVisibility(View.VISIBLE);
                break;
            case R.id.sndhSp1:
                keyRowNine.setVisibility(View.GONE);
                keyRowEleven.setVisibility(View.VISIBLE);
                break;
            case R.id.sndhSp2:
                keyRowTen.setVisibility(View.GONE);
                keyRowEleven.setVisibility(View.VISIBLE);
                break;
            case R.id.sndhTosndhSc:
                keyRowEleven.setVisibility(View.GONE);
                keyRowNine.setVisibility(View.VISIBLE);
                break;
            // Going to capitals clears autoCapitalize until the next character key is released.
            case R.id.xChangeEngtoCap:
                englishKeyboard.setVisibility(View.GONE);
                englishCapsKeyboard.setVisibility(View.VISIBLE);
                autoCapitalize = false;
                break;
            case R.id.EnCAPtoSP:
                englishCapsKeyboard.setVisibility(View.GONE);
                englishKeyboardSc.setVisibility(View.VISIBLE);
                break;
            case R.id.xChangeEngtoEngl:
                englishKeyboard.setVisibility(View.VISIBLE);
                englishCapsKeyboard.setVisibility(View.GONE);
                break;
            case R.id.engToEnSp:
                englishKeyboard.setVisibility(View.GONE);
                englishKeyboardSc.setVisibility(View.VISIBLE);
                break;
            case R.id.alpSp1:
                keyRowOne.setVisibility(View.GONE);
                keyRowThree.setVisibility(View.VISIBLE);
                break;
            case R.id.alpSp2:
                keyRowTwo.setVisibility(View.GONE);
                keyRowThree.setVisibility(View.VISIBLE);
                break;
            case R.id.alpSpcUr:
                keyRowOne.setVisibility(View.VISIBLE);
                keyRowThree.setVisibility(View.GONE);
                break;
            case R.id.xChange:
                keyRowOne.setVisibility(View.GONE);
                keyRowTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.xChange2:
                keyRowOne.setVisibility(View.VISIBLE);
                keyRowTwo.setVisibility(View.GONE);
                break;
            case R.id.enSCtoENG:
                englishKeyboard.setVisibility(View.VISIBLE);
                englishKeyboardSc.setVisibility(View.GONE);
                break;
            // These language keys also reset autoCapitalize, so a caps page left open does not
            // swap back after the next key.
            case R.id.enToUr3:
            case R.id.engtour2:
            case R.id.engtour1:
                showLanguagesMenu(v);
                autoCapitalize = true;
                break;
            case R.id.alpToEngSc:
            case R.id.alpToEng2:
            case R.id.alpToEng:
            case R.id.uToeng2:
            case R.id.eng:
            case R.id.engSP3:
                showLanguagesMenu(v);
                break;
            case R.id.sndhToEngSc:
            case R.id.sndhToEng2:
            case R.id.sndhToEng:
                showLanguagesMenu(v);
                break;
            case R.id.arbLng:
            case R.id.arbLng2:
            case R.id.arbLngSc:
                showLanguagesMenu(v);
                break;
            case R.id.hndLng:
            case R.id.hndLng2:
            case R.id.hndLngSc:
                showLanguagesMenu(v);
                break;
            case R.id.arbToArbSc:
                arabicKeyboard.setVisibility(View.GONE);
                arabicKeyboardSc.setVisibility(View.VISIBLE);
                break;
            case R.id.arb2ToArbSc:
                arabicKeyboard2.setVisibility(View.GONE);
                arabicKeyboardSc.setVisibility(View.VISIBLE);
                break;
            case R.id.arbChange2:
                arabicKeyboard2.setVisibility(View.GONE);
                arabicKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.arbChange:
                arabicKeyboard.setVisibility(View.GONE);
                arabicKeyboard2.setVisibility(View.VISIBLE);
                break;
            case R.id.arbScToArb:
                arabicKeyboardSc.setVisibility(View.GONE);
                arabicKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.hndToHndSc:
                hindiKeyboard.setVisibility(View.GONE);
                hindiKeyboardSc.setVisibility(View.VISIBLE);
                break;
            case R.id.hnd2ToHndSc:
                hindiKeyboard2.setVisibility(View.GONE);
                hindiKeyboardSc.setVisibility(View.VISIBLE);
                break;
            case R.id.hndChange2:
                hindiKeyboard2.setVisibility(View.GONE);
                hindiKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.hndChange:
                hindiKeyboard.setVisibility(View.GONE);
                hindiKeyboard2.setVisibility(View.VISIBLE);
                break;
            case R.id.hndScToHnd:
                hindiKeyboardSc.setVisibility(View.GONE);
                hindiKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.prsToPrsSc:
                keyRowEighteen.setVisibility(View.GONE);
                keyRowTwenty.setVisibility(View.VISIBLE);
                break;
            case R.id.prs2ToPrsSc:
                keyRowNineteen.setVisibility(View.GONE);
                keyRowTwenty.setVisibility(View.VISIBLE);
                break;
            case R.id.prsChange2:
                keyRowNineteen.setVisibility(View.GONE);
                keyRowEighteen.setVisibility(View.VISIBLE);
                break;
            case R.id.prsChange:
                keyRowEighteen.setVisibility(View.GONE);
                keyRowNineteen.setVisibility(View.VISIBLE);
                break;
            case R.id.prsScToPrs:
                keyRowTwenty.setVisibility(View.GONE);
                keyRowEighteen.setVisibility(View.VISIBLE);
                break;
            case R.id.frenchTofrenchSc:
                frenchKeyboard.setVisibility(View.GONE);
                frenchKeyboardSc.setVisibility(View.VISIBLE);
                break;
            // autoCapitalize2 is the French counterpart of autoCapitalize.
            case R.id.frenchChange:
                autoCapitalize2 = false;
                frenchKeyboard.setVisibility(View.GONE);
                frenchKeyboardC.setVisibility(View.VISIBLE);
                break;
            case R.id.frenchCTofrenchSc:
                frenchKeyboardC.setVisibility(View.GONE);
                frenchKeyboardSc.setVisibility(View.VISIBLE);
                break;
            case R.id.frenchChangeC:
                frenchKeyboardC.setVisibility(View.GONE);
                frenchKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.frenchScTofrench:
                frenchKeyboardSc.setVisibility(View.GONE);
                frenchKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.frenchLng:
            case R.id.frenchLngC:
            case R.id.frenchLngSc:
                autoCapitalize2 = true;
                showLanguagesMenu(v);
                break;
            case R.id.psToEng:
            case R.id.psToEng2:
            case R.id.psToEngSc:
                showLanguagesMenu(v);
                break;
            case R.id.prsLng:
            case R.id.prsLng2:
            case R.id.prsLngSc:
                showLanguagesMenu(v);
                break;
        }
    }

    /**
     * Sets up the window, loads the preferences, binds the views through LoadContentTask, looks up
     * every panel, shows the saved keyboard, and then either restores the edited text or clears
     * the box.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.keyboard_main);
        activity = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // These three only store the preference values; nothing else here reads them.
        isShifted = isSoundEnabled();
        isCapsLock = isHapticEnabled();
        isSymbols = isAlertEnabled();
        // Without a saved "kb", 4 is used, which shows the keyboard of showUrduAlphabeticKeyboard.
        currentMode = preferences.getInt("kb", 4);
        instance = this;
        activityTypeface = AppUtils.getTypeface(this, 0);
        typeface = AppUtils.getTypeface(this, 0);
        // AsyncTask.execute calls onPreExecute on this thread before it returns, so bindViews has
        // set inputField and the key listeners before the lines below run.
        new LoadContentTask().execute("Loading Content");

        // The panel fields must be assigned before applyKeyboardMode, since each show method
        // changes all of them.
        keyRowTwentySeven = findViewById(R.id.xK1);
        keyRowOne = findViewById(R.id.xKeyBoard);
        keyRowTwo = findViewById(R.id.xKeyBoard2);
        keyRowThree = findViewById(R.id.xKeyBoardSC);
        englishKeyboard = findViewById(R.id.xKeyBoardEn);
        englishCapsKeyboard = findViewById(R.id.xKeyBoardEnCAP);
        englishKeyboardSc = findViewById(R.id.xKeyBoardEnSch);
        keyRowSix = findViewById(R.id.xKeyBoardPs);
        keyRowSeven = findViewById(R.id.xKeyBoardPs2);
        keyRowEight = findViewById(R.id.xKeyBoardPsSc);
        keyRowNine = findViewById(R.id.xKeyBoardSndh);
        keyRowTen = findViewById(R.id.xKeyBoardSndh2);
        keyRowEleven = findViewById(R.id.xKeyBoardSndhSc);
        keyRowTwelve = findViewById(R.id.xKeyBoardUrAlp);
        keyRowThirteen = findViewById(R.id.xKeyBoardUrAlp2);
        keyRowFourteen = findViewById(R.id.xKeyBoardUrAlpSc);
        hindiKeyboard = findViewById(R.id.mHndKeyBoard);
        hindiKeyboard2 = findViewById(R.id.mHndKeyBoard2);
        hindiKeyboardSc = findViewById(R.id.mHndKeyBoardSC);
        keyRowEighteen = findViewById(R.id.mPrsKeyBoard);
        keyRowNineteen = findViewById(R.id.mPrsKeyBoard2);
        keyRowTwenty = findViewById(R.id.mPrsKeyBoardSC);
        arabicKeyboard = findViewById(R.id.mArbKeyBoard);
        arabicKeyboard2 = findViewById(R.id.mArbKeyBoard2);
        arabicKeyboardSc = findViewById(R.id.mArbKeyBoardSC);
        frenchKeyboard = findViewById(R.id.mFrenchKeyBoard);
        frenchKeyboardC = findViewById(R.id.mFrenchKeyBoardC);
        frenchKeyboardSc = findViewById(R.id.mFrenchKeyBoardSC);
        applyKeyboardMode();
        // Runs after applyKeyboardMode, so at start the box uses typeface 25 whatever the saved
        // keyboard chose.
        inputField.setTypeface(AppUtils.getTypeface(this, 25));
        // In the non-edit branch the text it loads is replaced with "" just below; in edit mode
        // restoreState replaces it when the intent carries extras.
        clearInput();
        // PosterActivity.isEditMode is a static flag the calling screen sets; true means an
        // existing text is being edited.
        if (PosterActivity.isEditMode) {
            Log.d("##########", "onCreate: EDIT TRUE ");
            restoreState();
        }
        else {
            Log.d("##########", "onCreate: EDIT FALSE ");
            inputField.setText("");
        }
    }

    /**
     * Focus changes are accepted but change nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == inputField) {
        }
    }

    /**
     * Saves the spinner's current position rather than the position argument, and commit writes it
     * before returning.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int selectedPosition = languageSpinner.getSelectedItemPosition();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("spinnerSelection", selectedPosition);
        editor.commit();
    }

    /**
     * Only psBack has this listener; a long press there empties the box, and returning true marks
     * the event as handled.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.psBack:
                inputField.setText("");
                break;
        }
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Wraps binding in a progress dialog: onPreExecute shows the dialog and binds the views, the
     * background step does no work, and onPostExecute closes the dialog.
     */
    public class LoadContentTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before bindViews, so it is on screen while the keys are being
            // bound.
            progressDialog =
                    ProgressDialog.show(MyKeyboardActivity.this, "Please Wait", "Loading Contents...");
            // Runs on the thread that called execute, which is why view lookups are allowed here.
            bindViews();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the fixed string "Executed", which onPostExecute hands to dismissDialog
            // unused.
            return runInBackground(params);
        }

        protected String runInBackground(String... strings) {
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the background step, closing the dialog opened in
            // onPreExecute.
            dismissDialog(result);
        }

        protected void dismissDialog(String result) {
            // Checks isShowing first, so a dialog that is already gone is not dismissed twice.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        protected void reportProgress(Void... values) {
        }
    }

	/**
	 * Drives every key bound for touch: delete keys start the repeat timer on press and stop it on
	 * release, space and done keys type on press, and all other keys show a preview on press and
	 * type on release.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent m) {
		// 0 and 5 are ACTION_DOWN and ACTION_POINTER_DOWN, 1 and 6 are ACTION_UP and
		// ACTION_POINTER_UP; the mask removes the pointer index, so a second finger's press and
		// release also match.
		switch (m.getAction() & MotionEvent.ACTION_MASK) {
			case (0):
			case (5):
				v.setPressed(true);
				// Delete keys of every page and keyboard; the same id list appears again for the
				// release.
				if ((v.getId() == R.id.xBack) || (v.getId() == R.id.xBack2) || (v.getId() == R.id.xBackursp) || (v.getId() == R.id.xBackEng) ||
						(v.getId() == R.id.xBackEngC) ||(v.getId() == R.id.xBackengsp) ||(  v.getId() == R.id.psBack) || ( v.getId() == R.id.psBack2) || (  v.getId() == R.id.psBackSc) ||
						(  v.getId() == R.id.sndhBack) || ( v.getId() == R.id.sndhBack2) || (  v.getId() == R.id.sndhBackSc) || ( v.getId() == R.id.alpBack) ||
						(  v.getId() == R.id.alpBack2) || (  v.getId() == R.id.alpBackSc) || ( v.getId() == R.id.hndBack) || ( v.getId() == R.id.hndBack2) || (  v.getId() == R.id.hndBackSc) ||
						( v.getId() == R.id.prsBack) || ( v.getId() == R.id.prsBack2) || (  v.getId() == R.id.prsBackSc) || ( v.getId() == R.id.arbBack) || ( v.getId() == R.id.arbBack2) || (  v.getId() == R.id.arbBackSc)
						|| ( v.getId() == R.id.frenchBack) || ( v.getId() == R.id.frenchBackC) || (  v.getId() == R.id.frenchBackSc)) {
					// Starts the timer at once, so a short tap removes one character or the
					// selection and a hold keeps deleting.
					startRepeatDelete();




					// The handler and runnable exist only so that the release can call
					// removeCallbacks with them; nothing posts the runnable.
					handler = new Handler();
					pendingTask= new Runnable() {
						public void run() {
						}
					};

				} else if ((v.getId() == R.id.xDone) || (  v.getId() == R.id.xDone2) || (  v.getId() == R.id.xDoneursp) || ( v.getId() == R.id.xDoneEng) || ( v.getId() == R.id.xDoneEngC) || ( v.getId() == R.id.xDoneENGsp) || (  v.getId() == R.id.psDone) || (  v.getId() == R.id.psDone2) || (  v.getId() == R.id.psDoneSc)||
						(  v.getId() == R.id.xSpace) || (  v.getId() == R.id.xSpace2) || (  v.getId() == R.id.xSpaceUrSp) ||
						( v.getId() == R.id.xSpaceEng) || (  v.getId() == R.id.xSpaceEngC) || ( v.getId() == R.id.xSpaceENGsp) ||( v.getId() == R.id.psSpace) || (  v.getId() == R.id.psSpace2) || (  v.getId() == R.id.psSpaceSc)
						||( v.getId() == R.id.sndhSpace) || (  v.getId() == R.id.sndhSpace2) || ( v.getId() == R.id.sndhSpaceSc)||( v.getId() == R.id.sndhDone) || (  v.getId() == R.id.sndhDone2) || ( v.getId() == R.id.sndhDoneSc)||
						( v.getId() == R.id.alpSpace) || (  v.getId() == R.id.alpSpace2) || ( v.getId() == R.id.alpSpaceSc)||( v.getId() == R.id.alpDone) || (  v.getId() == R.id.alpDone2) || (  v.getId() == R.id.alpDoneSc)
						||( v.getId() == R.id.hndSpace) || (  v.getId() == R.id.hndSpace2) ||( v.getId() == R.id.hndSpaceSc)||( v.getId() == R.id.hndDone) || (  v.getId() == R.id.hndDone2) || (  v.getId() == R.id.hndDoneSc)||
						( v.getId() == R.id.prsDoneSc)||( v.getId() == R.id.prsSpace) || (  v.getId() == R.id.prsSpace2) || (  v.getId() == R.id.prsSpaceSc)||( v.getId() == R.id.prsDone) || ( v.getId() == R.id.prsDone2) || (  v.getId() == R.id.prsDoneSc)
						||( v.getId() == R.id.arbSpace) || (  v.getId() == R.id.arbSpace2) || ( v.getId() == R.id.arbSpaceSc)||( v.getId() == R.id.arbDone) || (  v.getId() == R.id.arbDone2) || (  v.getId() == R.id.arbDoneSc)
						||( v.getId() == R.id.frenchSpace) || (  v.getId() == R.id.frenchSpaceC) || ( v.getId() == R.id.frenchSpaceSc)||( v.getId() == R.id.frenchDone) || (  v.getId() == R.id.frenchDoneC) || (  v.getId() == R.id.frenchDoneSc))
				{

					// Space and done keys type their tag on the press and show no preview; the
					// release branch below skips them, so they are typed only once.
					appendKey(v);



				}

				else {
					// A preview left from an earlier key is closed first, so only one is on
					// screen.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					// For a key at (100, 800) that is 60 by 80 px, the popup is 110 by 110 px and
					// is placed at (100 - 25, 800 - 80) = (75, 720), just above the key.
					showKeyPreview(v);

					// Show preview character above the char

					popupWindow.showAtLocation(anchorView, 0, anchorBounds.left - 25, anchorBounds.top - v.getHeight());
				}


				// Consuming the press keeps the release coming to this listener and stops the
				// view's own click handling.
				return true;
			// On release the character is typed only for keys whose press showed a preview; delete
			// keys stop repeating, and space and done keys do nothing more.
			case (1):
			case (6):
				v.setPressed(false);

				// Releasing any of these ImageButton fields skips the one-shot capital swap below.
				if ((v == this.backSpaceButton || v == this.backButton || v == this.backPashtoButton || v == this.backEngCapButton ||
						v == this.changeButton || v == this.actionButton || v == this.colorButton ||
						v == this.doneUrduButton || v == this.backButton2 || v == this.changeButton2 || v == this.alignRightButton
						|| v == this.alignCenterButton || v == this.alignLeftButton || v == this.changeEngToEnglButton || v == this.backUrduButton || v
						== this.backEngSpButton || v == this.doneEngCapButton)) {

				}
				else {
					// One-shot capitals: after a character key is released with the flag off, the
					// caps layout is swapped back to lower case and the flag restored. The English
					// check comes first, and the French one runs only when the English flag is on.
					if (!autoCapitalize) { this.englishCapsKeyboard.setVisibility(View.GONE);
						this.englishKeyboard.setVisibility(View.VISIBLE); autoCapitalize = true;
					}else if (!autoCapitalize2) { this.frenchKeyboardC.setVisibility(View.GONE);
						this.frenchKeyboard.setVisibility(View.VISIBLE); autoCapitalize2 = true;}
				}
				// Same id list as the press case; these keys were already typed on the press.
				if ((v.getId() == R.id.xDone) || (  v.getId() == R.id.xDone2) || (  v.getId() == R.id.xDoneursp)|| ( v.getId() == R.id.xDoneEng) || ( v.getId() == R.id.xDoneEngC) || ( v.getId() == R.id.xDoneENGsp) ||(  v.getId() == R.id.psDone) || (  v.getId() == R.id.psDone2) || (  v.getId() == R.id.psDoneSc) ||
						(  v.getId() == R.id.xSpace) || (  v.getId() == R.id.xSpace2) ||(  v.getId() == R.id.xSpaceUrSp) ||
						( v.getId() == R.id.xSpaceEng) || (  v.getId() == R.id.xSpaceEngC) || ( v.getId() == R.id.xSpaceENGsp) || ( v.getId() == R.id.psSpace) || (  v.getId() == R.id.psSpace2) || (  v.getId() == R.id.psSpaceSc)
						||( v.getId() == R.id.sndhSpace) || (  v.getId() == R.id.sndhSpace2) || ( v.getId() == R.id.sndhSpaceSc)||( v.getId() == R.id.sndhDone) || (  v.getId() == R.id.sndhDone2) || ( v.getId() == R.id.sndhDoneSc)||
						( v.getId() == R.id.alpSpace) || (  v.getId() == R.id.alpSpace2) || ( v.getId() == R.id.alpSpaceSc)||( v.getId() == R.id.alpDone) || (  v.getId() == R.id.alpDone2) || ( v.getId() == R.id.alpDoneSc)||
						( v.getId() == R.id.hndSpace) || (  v.getId() == R.id.hndSpace2) ||( v.getId() == R.id.hndSpaceSc)||( v.getId() == R.id.hndDone) || (  v.getId() == R.id.hndDone2) || (  v.getId() == R.id.hndDoneSc)||( v.getId() == R.id.prsDoneSc)||
						( v.getId() == R.id.prsSpace) || (  v.getId() == R.id.prsSpace2) || ( v.getId() == R.id.prsSpaceSc)||( v.getId() == R.id.prsDone) || (  v.getId() == R.id.prsDone2) || ( v.getId() == R.id.prsDoneSc)||
						( v.getId() == R.id.arbSpace) || (  v.getId() == R.id.arbSpace2) || ( v.getId() == R.id.arbSpaceSc)||( v.getId() == R.id.arbDone) || (  v.getId() == R.id.arbDone2) || (  v.getId() == R.id.arbDoneSc)
						||( v.getId() == R.id.frenchSpace) || (  v.getId() == R.id.frenchSpaceC) || ( v.getId() == R.id.frenchSpaceSc)||( v.getId() == R.id.frenchDone) || (  v.getId() == R.id.frenchDoneC) || (  v.getId() == R.id.frenchDoneSc))
				{

				} else {
					if ((v.getId() == R.id.xBack) || (v.getId() == R.id.xBack2) || (v.getId() == R.id.xBackursp) || (v.getId() == R.id.xBackEng) || (v.getId() == R.id.xBackEngC) ||
							(v.getId() == R.id.xBackengsp) ||(v.getId() == R.id.psBack) || ( v.getId() == R.id.psBack2) || (  v.getId() == R.id.psBackSc) ||
							(v.getId() == R.id.sndhBack) || ( v.getId() == R.id.sndhBack2) || (  v.getId() == R.id.sndhBackSc) || (v.getId() == R.id.alpBack) ||
							(v.getId() == R.id.alpBack2) || (  v.getId() == R.id.alpBackSc) || (v.getId() == R.id.hndBack) || ( v.getId() == R.id.hndBack2) || (  v.getId() == R.id.hndBackSc) ||
							(v.getId() == R.id.prsBack) || ( v.getId() == R.id.prsBack2) || (  v.getId() == R.id.prsBackSc) || (v.getId() == R.id.arbBack) || ( v.getId() == R.id.arbBack2) || ( v.getId() == R.id.arbBackSc)
							||(v.getId() == R.id.frenchBack) || ( v.getId() == R.id.frenchBackC) || (  v.getId() == R.id.frenchBackSc)) {

						// Cancelling here stops the deletion at release; the handler and
						// pendingTask from the press are cleared with it.
						longPressTimer.cancel();
						handler.removeCallbacks(pendingTask);

					}else{popupWindow.dismiss();
						// The preview made on the press is closed, and the key's tag is then
						// inserted at the cursor.
						appendKey(v);}
				}
				return true;
			// Other actions, such as moves, are not handled here and are left to the view.
			default:
				return false;
		}
	}
}
