package com.jallavik.addtextonphoto.keyboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;
import com.jallavik.addtextonphotp.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("InflateParams")
public class MyKeyboardActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
    public static boolean autoCapitalize = true, autoCapitalize2 = true;

    ProgressDialog progressDialog;
    Activity activity;
    static MyKeyboardActivity instance;
    static EditText inputField;
    View anchorView;
    Rect anchorBounds;
    int[] anchorLocation;
    Spinner languageSpinner;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    EditText dialogInput;
    int currentMode;
    Handler handler;
    Runnable pendingTask;
    LinearLayout container;


    String pendingText = "";
    String highlightColorHex = "";
    boolean isShifted;
    boolean isCapsLock;
    boolean isSymbols;
    boolean stateFlag = false;
    private final Button keyButtons[] = new Button[756];
    private PopupWindow popupWindow;
    private ImageButton backButton;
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


    final int defaultMode;
    boolean autoRepeat = true;
    private int bgColor = 0;
    private String bgDrawable = "0", fontName = "";
    private int textAlpha = 100, shadowProgress = 5, alpha = 255;
    private Bundle extras;

    private float textX, textY;
    private CountDownTimer longPressTimer;

    public MyKeyboardActivity() {
        defaultMode = 0;
    }

    public static void applyLineSpacing(int spacing) {

        // A spacing of 0 maps to a multiplier of 0.08 instead of 0. Other values scale by 0.1, so
        // 10 gives a multiplier of 1.0, which is normal spacing. This needs bindViews to have
        // already set inputField.
        if (spacing == 0) {
            inputField.setLineSpacing(0, (float) 0.08);
        } else {
            inputField.setLineSpacing(0, spacing * (float) 0.1);
        }
    }

    Typeface typeface, activityTypeface;
    private int highlightColor = Color.parseColor("#7641b6");
    private int textColor = Color.parseColor("#4149b6");

    private void applyColor(int color, int type) {
        if (type == 1) // Text color
        {
            textColor = color;
            // Holds the color as hex without a leading '#'. For example, 0xFF4149B6 gives
            // "ff4149b6". Prefixing '#' makes an ARGB string that parseColor accepts. A color
            // whose alpha is below 0x10 gives fewer than 8 digits, and parseColor then throws.
            pendingText = Integer.toHexString(color);
            colorPreviewField.setTextColor(Color.parseColor("#" + pendingText));
        } else if (type == 2) // Highlight color
        {
            highlightColor = color;
            highlightColorHex = Integer.toHexString(color);
        }
    }

    private String separator = " ";


    private void appendKey(View keyButton) {
        int cursorPosition = inputField.getSelectionEnd();
        // getSelectionEnd is -1 when the field has no selection, and then the key press is
        // ignored.
        if (cursorPosition >= 0) {
            String label = (String) keyButton.getTag();
            // Inserts the key's tag at the cursor by splitting the text at the selection end. A
            // selected range is kept, not replaced. The tag must be a String, or the cast fails.
            inputField.setText(inputField.getText().toString().substring(0, inputField.getSelectionEnd()) + label.concat(inputField.getText().toString().substring(inputField.getSelectionEnd(), inputField.getText().length())));
            // Moves the cursor one past the old end, which is right only for a one-character tag.
            // A longer tag leaves the cursor inside the inserted text, and setting text that is
            // now shorter than the new position throws.
            inputField.setSelection(cursorPosition + 1);
        }
    }

    private void applyKeyboardMode() {
        // Mode 2 has no branch, and neither does any value above 8. Mode 8 skips
        // configureSoftInput, unlike the other modes.
        if (currentMode == 0) {
            configureSoftInput();
            showFontSizePanel();
        } else if (currentMode == 1) {
            configureSoftInput();
            showNumericKeyboard();
        } else if (currentMode == 3) {
            configureSoftInput();
            showEmojiKeyboard();
        } else if (currentMode == 4) {
            configureSoftInput();
            showUrduAlphabeticKeyboard();
        } else if (currentMode == 5) {
            configureSoftInput();
            showFormattingPanel();
        } else if (currentMode == 6) {
            // Modes 6 and 8 also switch the field's font to the AppUtils typeface at indexes 29
            // and 1.
            typeface = AppUtils.getTypeface(this, 29);
            inputField.setTypeface(typeface);
            configureSoftInput();
            showUrduKeyboard();
        } else if (currentMode == 7) {
            configureSoftInput();
            showEnglishKeyboard();
        } else if (currentMode == 8) {
            showPashtoKeyboard();
            Log.d("#######", "PASHTO BUTTON: ");
            typeface = AppUtils.getTypeface(this, 1);
            inputField.setTypeface(typeface);
        }
    }

    private void showLanguagesMenu(View anchorView) {
        PopupMenu popup = new PopupMenu(this, anchorView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.languages_menu, popup.getMenu());

        // Force the popup menu to show item icons
        try {
            // Reaches the PopupMenu's private helper by reflection to turn on item icons. The
            // field and method names are internal to the platform and may be missing on some
            // versions.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            Class<?> classPopupHelper = menuPopupHelper.getClass();
            Method setForceShowIcon = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceShowIcon.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            popup.show();
            return;
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each choice saves the keyboard number under "kb" before switching. The saved
                // numbers do not match the currentMode values used in applyKeyboardMode. For
                // example, the "engKB" item saves 1 and opens the numeric keyboard.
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
                        showFontSizePanel();
                        break;
                    case R.id.sndhKB:
                        preferencesEditor.putInt("kb", 6);
                        preferencesEditor.commit();
                        showUrduKeyboard();
                        break;
                    case R.id.engKB:
                        preferencesEditor.putInt("kb", 1);
                        preferencesEditor.commit();
                        showNumericKeyboard();
                        break;
                    // This item writes nothing new under "kb", so the earlier saved keyboard stays
                    // stored.
                    case R.id.defaultkb:
                        showTextDialog();
                        preferencesEditor.commit();
                        break;
                    case R.id.hndKB:
                        preferencesEditor.putInt("kb", 3);
                        preferencesEditor.commit();
                        showEmojiKeyboard();
                        break;
                    case R.id.prsKB:
                        preferencesEditor.putInt("kb", 5);
                        preferencesEditor.commit();
                        showFormattingPanel();
                        break;
                    case R.id.urAlpKB:
                        preferencesEditor.putInt("kb", 4);
                        preferencesEditor.commit();
                        hideKeyboard();
                        showUrduAlphabeticKeyboard();
                        break;
                    case R.id.urPhKB:
                        preferencesEditor.putInt("kb", 7);
                        preferencesEditor.commit();
                        showEnglishKeyboard();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    private void bindViews() {
        // Only clearButton is assigned here. doneButton and cancelButton are assigned below.
        final Button doneButton, cancelButton, clearButton = (Button) findViewById(R.id.clear);
        // colorPreviewField and inputField both point to the same view, R.id.xEt. A text color set
        // through applyColor therefore changes the input text too.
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
        // Selectable text lets the user move the cursor and select ranges without a soft keyboard,
        // which the on-screen keys need.
        inputField.setTextIsSelectable(true);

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
                return false;
            }
        });

        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pass the touch event to the text field
                v.onTouchEvent(event);

                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return true; // the listener has consumed the event
            }
        });



        configureSoftInput();
        setupKeyButtons();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputField.setText("");
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputField.getText().toString().length() > 0) {

                    Log.d("********", "onClick1: ");
                    Log.d("********", "onClick4: ");

                    // Shrinks the field's text just before the activity finishes. The entered text
                    // goes out through AppUtils.inputText and the result bundle.
                    inputField.setTextSize(12);

                    AppUtils.inputText = inputField.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtras(buildResultBundle());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Log.d("********", "onClick5: ");
                    Toast.makeText(MyKeyboardActivity.this, "Done without text", Toast.LENGTH_SHORT).show();
                }

                // Always finishes, including after an empty entry. An empty entry sets no
                // RESULT_OK, so the caller gets the default result.
                finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void startRepeatDelete() {
        // Fires every 120 ms for up to 60 seconds, so a held delete removes up to about 500
        // characters. The caller must cancel longPressTimer on release, or deletion runs on after
        // the finger lifts.
        longPressTimer = new CountDownTimer(60000, 120) {
            @Override
            public void onTick(long arg0) {
                int a = inputField.getSelectionStart();
                int b = inputField.getSelectionEnd();
                String str = inputField.getText().toString();
                // Text between selection start and end. If start is after end, as when a selection
                // is dragged backwards, substring throws.
                String tCopy = str.substring(a,b);

                if(!tCopy.isEmpty()){

                    // Remove only the selected range
                    str = str.substring(0, a) + str.substring(b);

                    inputField.setText(str);
                }else{

                    if(inputField.getText().toString().length()<=0){
                        return;
                    }
                    // Without a selection, a becomes the index of the character before the cursor.
                    // It is -1 when the cursor is at position 0, so the tick stops there and
                    // nothing is deleted.
                    a = inputField.getSelectionEnd() - 1;

                    if (a < 0) return;

                    inputField.setText(inputField.getText().toString().substring(0, inputField.getSelectionEnd() - 1).concat(inputField.getText().toString().substring(inputField.getSelectionEnd(), inputField.getText().length())));
                }

                // Restores the cursor after setText, which would otherwise reset it.
                inputField.setSelection(a);


            }

            @Override
            public void onFinish() {

            }
        };
        longPressTimer.start();

    }

    private void configureSoftInput() {
        // Asks the window to keep the system keyboard hidden while one of the in-app keyboard
        // layouts is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
