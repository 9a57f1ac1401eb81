package com.jallavik.addtextonphoto.keyboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphotp.R;

@SuppressLint("InflateParams")
public class MyKeyboardActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnLongClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
    /**
     * These flags are static, so their value outlives this activity and is shared with any other
     * code that reads them. The English and French shift keys clear them, and the language keys
     * set them back to true.
     */
    public static boolean autoCapitalize = true, autoCapitalize2 = true;
    /**
     * This is assigned in onCreate, so it points at the most recently created instance of this
     * activity.
     */
    static MyKeyboardActivity instance;
    static EditText inputField;
    boolean autoRepeat = true;
    Activity activity;
    Spinner languageSpinner;
    SharedPreferences preferences;
    Runnable pendingTask;
    Handler handler;
    int currentMode;
    Typeface typeface;
    boolean isShifted;
    boolean isCapsLock;
    boolean isSymbols;
    Typeface activityTypeface;
    String pendingText = "";
    String highlightColorHex = "";
    private LinearLayout keyRowOne, keyRowTwo, keyRowThree, englishKeyboard, englishCapsKeyboard, keyRowEight,
            keyRowSix, keyRowSeven, keyRowNine, keyRowTen, keyRowEleven, keyRowTwelve, keyRowThirteen, keyRowFourteen,
            hindiKeyboard, hindiKeyboard2, hindiKeyboardSc, keyRowEighteen, keyRowNineteen, keyRowTwenty;
    private LinearLayout arabicKeyboard, arabicKeyboard2, arabicKeyboardSc,
            frenchKeyboard, frenchKeyboardC, frenchKeyboardSc;
    private LinearLayout keyRowTwentySeven;
    LinearLayout container;

    @Override
    public void onClick(View v) {
        // The click sound plays only while autoRepeat is true. Effect 0 is
        // AudioManager.FX_KEY_CLICK, played at half volume (0.5f).
        if (autoRepeat) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(0, 0.5f);
        }
        // Most cases hide one layout and show another in its place. If a layout group starts with
        // a single visible layout, each of these swaps keeps it that way. A case that hides a
        // layout which isn't the visible one would leave two layouts showing, so each case must
        // hide the layout that owns the key.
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
            // Unlike the other swaps, this one also resets the input field to typeface index 0
            // before switching to the symbols layout.
            case R.id.alpToAlpSc:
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
            // Going to capitals clears autoCapitalize. It stays false until one of the engtour /
            // enToUr3 keys sets it back to true.
            case R.id.xChangeEngtoCap:
                englishKeyboard.setVisibility(View.GONE);
                englishCapsKeyboard.setVisibility(View.VISIBLE);
                autoCapitalize = false;
                break;
            case R.id.EnCAPtoSP:
                englishCapsKeyboard.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                break;
            case R.id.xChangeEngtoEngl:
                englishKeyboard.setVisibility(View.VISIBLE);
                englishCapsKeyboard.setVisibility(View.GONE);
                break;
            case R.id.engToEnSp:
                englishKeyboard.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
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
                container.setVisibility(View.GONE);
                break;
            // These keys open the language menu and also restore autoCapitalize. The other
            // language keys below open the menu but leave the flag as it is.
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
            // autoCapitalize2 is the French counterpart of autoCapitalize. It is cleared here and
            // restored by the French language keys.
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
            // The flag is set before the menu opens, so it already reads true by the time a
            // language is picked.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.keyboard_main);
        activity = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each of these three fields takes its value from a setting whose name differs from the
        // field's own name.
        isShifted = isSoundEnabled();
        isCapsLock = isHapticEnabled();
        isSymbols = isAlertEnabled();
        // The keyboard mode is stored under "kb" and defaults to 4 when nothing has been saved
        // yet.
        currentMode = preferences.getInt("kb", 4);
        instance = this;
        activityTypeface = AppUtils.getTypeface(this, 0);
        typeface = AppUtils.getTypeface(this, 0);
        // AsyncTask.execute runs onPreExecute at once on this thread. That means bindViews and the
        // progress dialog happen before the findViewById calls below, not after.
        new LoadContentTask().execute("Loading Content");

        keyRowTwentySeven = findViewById(R.id.xK1);
        keyRowOne = findViewById(R.id.xKeyBoard);
        keyRowTwo = findViewById(R.id.xKeyBoard2);
        keyRowThree = findViewById(R.id.xKeyBoardSC);
        englishKeyboard = findViewById(R.id.xKeyBoardEn);
        englishCapsKeyboard = findViewById(R.id.xKeyBoardEnCAP);
        container = findViewById(R.id.xKeyBoardEnSch);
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
        // The layouts are looked up first so that applyKeyboardMode can work on them.
        applyKeyboardMode();
        // This overrides any typeface set earlier, using typeface index 25 for the input field.
        inputField.setTypeface(AppUtils.getTypeface(this, 25));
        clearInput();
        // In edit mode the earlier state is restored. Otherwise the field is left empty.
        if (PosterActivity.isEditMode) {
            Log.d("##########", "onCreate: EDIT TRUE ");
            restoreState();
        }
        else {
            Log.d("##########", "onCreate: EDIT FALSE ");
            inputField.setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == inputField) {
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is read from languageSpinner, not from the position argument. This only
        // gives the same result while this listener is attached to that spinner alone.
        int selectedPosition = languageSpinner.getSelectedItemPosition();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("spinnerSelection", selectedPosition);
        // commit writes to disk synchronously on the UI thread. apply would write in the
        // background instead.
        editor.commit();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the psBack key has a long-press action, which clears the whole field.
        switch (v.getId()) {
            case R.id.psBack:
                inputField.setText("");
                break;
        }
        // Returning true consumes the long press for every view, so no click is delivered after
        // the finger is lifted.
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * This task does no real background work. It exists to show a "Please Wait" dialog while the
     * views are bound, and then to close it.
     */
    public class LoadContentTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog =
                    ProgressDialog.show(MyKeyboardActivity.this, "Please Wait", "Loading Contents...");
            // bindViews runs here on the UI thread, inside onPreExecute, before doInBackground
            // starts.
            bindViews();
        }

        @Override
        protected String doInBackground(String... params) {
            return runInBackground(params);
        }

        /**
         * This always returns "Executed". The result is passed to onPostExecute and is not used
         * there.
         */
        protected String runInBackground(String... strings) {
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so the dialog can be dismissed here directly.
            dismissDialog(result);
        }

        protected void dismissDialog(String result) {
            // Checking isShowing first means nothing happens if the dialog has already been
            // closed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        protected void reportProgress(Void... values) {
        }
    }
}
