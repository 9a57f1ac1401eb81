/*
 * Launch screen of the poster app: it sets up banner and interstitial ads, reads stored setup
 * flags, makes sure camera and storage permissions are granted, and then gets a sticker folder
 * under DCIM ready before showing the menu. When that folder is missing or holds fewer files than
 * there are names in stickerNames, ImageDownloadTask writes drawable resources out as PNG files,
 * and each finished task recounts the folder and calls initSession once the count is reached.
 * Otherwise SetupTask runs initSession in the background, or the menu is shown at once.
 * initSession stores screen sizes in static fields and, on first run only, seeds one sample poster
 * with stickers and text into PosterDataStore, guarded by flags in the default SharedPreferences.
 * The menu buttons open other activities, share or rate the app, and each first checks network
 * connectivity.
 */
package com.jallavik.addtextonphoto.posterdesigner.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jallavik.addtextonphoto.logic.demo.view.StickerItem;
import com.jallavik.addtextonphoto.logic.textmodule.TextItem;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.newClass.MyPosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.utility.AdUtils;
import com.jallavik.addtextonphoto.posterdesigner.utility.BitmapUtils;
import com.jallavik.addtextonphotp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Listens for clicks on the five menu views that onCreate registers. It is also the host the
 * background tasks call back into.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Replaced with a new instance on each loadAds call, which runs once in onCreate and again on
     * every onResume.
     */
    InterstitialAd interstitialAd;
    /**
     * Points at two different files over time: onCreate takes it from "MY_PREFS_NAME", and
     * initSession reassigns it from prefs, the default preferences.
     */
    private SharedPreferences.Editor prefsEditor;
    AnimationDrawable loadingAnimation;
    public SharedPreferences appPrefs;
    LinearLayout contentLayout;
    TextView loadingText;
    Typeface textFont;
    Typeface titleFont;
    /**
     * Moves 0→1→2→3→0 on each 400 ms tick of dotsRunnable.
     */
    int dotState = 0;
    /**
     * Filled in onCreate with seven names. Its size is the file-count threshold for the sticker
     * folder, so reaching 7 files means setup can go on.
     */
    ArrayList<String> stickerNames;
    private Runnable dotsRunnable;
    private final Handler handler = new Handler();
    /**
     * Static so other screens can read them without an instance. They stay 0 until initSession
     * runs.
     */
    public static int screenWidth, screenHeight;
    public static float screenRatio;
    /**
     * prefs and defaultPrefs both come from the default shared preferences. Only prefs is read and
     * written for the two setup flags.
     */
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    RelativeLayout adContainer;
    /**
     * Mirrors "isDataStored", loaded in onCreate and set true after seeding, so the sample poster
     * is added only once even if initSession runs again.
     */
    private boolean dataStored = false;
    /**
     * Set when a permission request fails, and only ever set to true. It makes
     * showPermissionDialog also show the button that opens app settings.
     */
    private boolean permissionDenied = false;
    /**
     * Mirrors "isSaleAndSportDataStored". When it is true at startup and the stickers are present,
     * onCreate shows the menu without running SetupTask.
     */
    private boolean saleDataStored=false;
    /**
     * st decides whether this method reveals the menu itself: only "yesNo" does, which is what
     * ImageDownloadTask passes on the main thread. SetupTask passes "yes" or "no" and shows the
     * menu from onPostExecute instead, so showContent is never reached from its background thread.
     */
    private void initSession(String st) {

        Log.e("st is", "" + st);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Width over height as a float, e.g. 1080 × 1920 gives 0.5625. The casts avoid integer
        // division, which would give 0.
        screenRatio = (float) screenWidth / (float) screenHeight;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        FontProvider.displayWidth = displaymetrics.widthPixels;
        // Subtracts the pixel value of 47 dp, as returned by BitmapUtils.dpToPx. If that returns
        // 141, a 1920 px height becomes 1779.
        FontProvider.displayHeight = displaymetrics.heightPixels - BitmapUtils.dpToPx(this, 47);

        // Seed the sample poster template on first run
        if (!dataStored) {
            // Takes the store singleton with the application context, so the store holds no
            // reference to this activity.
            PosterDataStore store = PosterDataStore.getInstance(getApplicationContext());
            String frameName = "b44";
            String ratio ="1:1";
            String profileType="Background";
            String seekValue = "90";
            String type="FREESTYLE";
            String tempPath="";
            String tempColor="";
            String overlayName="o1";
            int overlayOpacity = 72;
            int overlayBlur= 255;

            // The long that addItem returns is cast to int and passed as the first argument of
            // every sticker and text item below. That is what ties them to this poster.
            int listIndex = (int) store.addItem(new PosterItem("raw_4", frameName, ratio ,profileType,seekValue,type,tempPath,tempColor,overlayName,overlayOpacity,overlayBlur));



            // Both scales are reset to 1 before the toScreen* conversions below, so every seeded
            // coordinate and size goes through them under these factors.
            FontProvider.xScale = 1;
            FontProvider.yScale = 1;
            // Four sticker items follow. The int after "STICKER" is 0, 1, 8 and 9 here and 2–7, 10
            // and 11 in the text items, so no two seeded items share that value.
            store.addStickerItem(new StickerItem(listIndex,  FontProvider.toScreenX(17.178528F),FontProvider.toScreenY(607F),  FontProvider.toScreenWidth(1037F),FontProvider.toScreenHeight(823F),0.0F,0.0F, "g_28","STICKER",0,0,100,0,0,0,0,"","colored",0,0,"","", "",null, null));
            store.addStickerItem(new StickerItem(listIndex,  FontProvider.toScreenX(20.678528F),FontProvider.toScreenY(-352F),  FontProvider.toScreenWidth(1037F),FontProvider.toScreenHeight(823F),0.0F,0.0F, "g_28","STICKER",1,0,100,0,0,0,0,"","colored",0,0,"","", "",null, null));
            store.addStickerItem(new StickerItem(listIndex,  FontProvider.toScreenX(801.919F),FontProvider.toScreenY(270F),  FontProvider.toScreenWidth(277F),FontProvider.toScreenHeight(305F),0.0F,0.0F, "a_5","STICKER",8,0,0,0,0,0,0,"","colored",100,0,"","", "",null, null));
            store.addStickerItem(new StickerItem(listIndex,  FontProvider.toScreenX(740.5F),FontProvider.toScreenY(213.5F),  FontProvider.toScreenWidth(309F),FontProvider.toScreenHeight(337F),0.0F,0.0F, "a_5","STICKER",9,0,100,0,0,0,0,"","colored",100,0,"","", "",null, null));

            // Eight text items follow. Several pass "" as the font name where others name an asset
            // file, and only the last two pass a non-zero float after the height.
            store.addTextItem(new TextItem(listIndex, "VISIT US AT 002, 2ND STREET EAST, CITY (123) 456 789", "font6.ttf", -1, 100, Color.BLACK, 0, "0", Color.BLACK, 0, FontProvider.toScreenX(172F),  FontProvider.toScreenY(804F),  FontProvider.toScreenWidth(731F),FontProvider.toScreenHeight(99F),0.0F, "TEXT", 2,0,0,0,0,0,"","",""));
            store.addTextItem(new TextItem(listIndex, "F R E S H   F L O W E R S   F O R   E V E R Y   O C C A S S I O N", "", -1, 100, Color.BLACK, 0, "0", Color.BLACK, 0, FontProvider.toScreenX(218.01721F),  FontProvider.toScreenY(656F),  FontProvider.toScreenWidth(647F),FontProvider.toScreenHeight(119F),0.0F, "TEXT", 3,0,0,0,0,0,"","",""));
            store.addTextItem(new TextItem(listIndex, "WWW.BLOOMFLOWERS.COM", "", -1, 100, Color.BLACK, 0, "0", Color.BLACK, 0, FontProvider.toScreenX(303F),  FontProvider.toScreenY(903F),  FontProvider.toScreenWidth(473F),FontProvider.toScreenHeight(105F),0.0F, "TEXT", 4,0,0,0,0,0,"","",""));
            store.addTextItem(new TextItem(listIndex, "FLOWERS", "", -1, 100, Color.BLACK, 0, "0", Color.BLACK, 0, FontProvider.toScreenX(393F),  FontProvider.toScreenY(190F),  FontProvider.toScreenWidth(295F),FontProvider.toScreenHeight(141F),0.0F, "TEXT", 5,0,0,0,0,0,"","",""));
            store.addTextItem(new TextItem(listIndex, "THE BLOOM", "ffont7.otf", -1, 100, Color.BLACK, 0, "0", Color.BLACK, 0, FontProvider.toScreenX(125F),  FontProvider.toScreenY(65F),  FontProvider.toScreenWidth(819F),FontProvider.toScreenHeight(149F),0.0F, "TEXT", 6,0,0,0,0,0,"","",""));
            store.addTextItem(new TextItem(listIndex, "F  O  R Y  O  U", "ffont6.ttf", -1, 100, Color.BLACK, 2, "0", Color.BLACK, 0, FontProvider.toScreenX(377F),  FontProvider.toScreenY(326.76074F),FontProvider.toScreenWidth(327F),FontProvider.toScreenHeight(301F),0.0F, "TEXT", 7,0,0,0,0,0,"","",""));
            store.addTextItem(new TextItem(listIndex, "10 % OFF", "ffont3.ttf", -1, 100, Color.BLACK, 0, "0", Color.BLACK, 0, FontProvider.toScreenX(816.9211F),  FontProvider.toScreenY(270.93372F),FontProvider.toScreenWidth(189F),FontProvider.toScreenHeight(173F),23.50966F, "TEXT", 10,0,0,0,0,0,"","",""));
            store.addTextItem(new TextItem(listIndex, "1 DAY ONLY", "", -1, 100, Color.BLACK, 0, "0", Color.BLACK, 0, FontProvider.toScreenX(767.00006F),  FontProvider.toScreenY(412.86566F),FontProvider.toScreenWidth(193F),FontProvider.toScreenHeight(79F),22.982195F, "TEXT", 11,0,0,0,0,0,"","",""));



            // Both flags are set in memory and committed at once, since commit writes
            // synchronously. A later launch then skips both the seeding and the logFridayStatus
            // branch below.
            dataStored = true;
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isDataStored", true);
            prefsEditor.commit();
            saleDataStored=true;
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isSaleAndSportDataStored", true);
            prefsEditor.commit();

            if (st.equals("yesNo"))
                showContent();
        } else {

            // The poster was seeded earlier. If only the second flag is missing, it gets logged
            // and set here without seeding again.
            if (saleDataStored) {
                if (st.equals("yesNo"))
                    showContent();

            } else{

                logFridayStatus();
                saleDataStored=true;
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isSaleAndSportDataStored", true);
                prefsEditor.commit();
                if (st.equals("yesNo"))
                    showContent();
            }

        }

    }

    /**
     * Starts a self-rescheduling loop that only showContent stops. Each call replaces
     * dotsRunnable, and showContent removes whichever runnable the field holds at that moment.
     */
    private void startDotsAnimation() {
        dotsRunnable = new Runnable() {
            @Override
            public void run() {
                if (dotState == 0) {
                    dotState = 1;
                    loadingText.setText("");
                } else if (dotState == 1) {
                    dotState = 2;
                    loadingText.setText("");
                } else if (dotState == 2) {
                    dotState = 3;
                    loadingText.setText("");
                } else if (dotState == 3) {
                    dotState = 0;
                    loadingText.setText("");
                }
                // Reposts itself, so the loop runs every 400 ms until removed.
                handler.postDelayed(dotsRunnable, 400);
            }
        };

        handler.postDelayed(dotsRunnable, 400);
    }

    /**
     * Stops the dots loop, then swaps the loading text for the menu. Calling it again leaves the
     * same visible state.
     */
    private void showContent() {
        handler.removeCallbacks(dotsRunnable);
        contentLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Raw AsyncTask. The cast in doInBackground holds because execute receives the String[] itself
     * as its varargs array.
     */
    private class SetupTask extends AsyncTask {
        String st;

        protected Boolean runSetup(String... urls) {
            st = urls[0];
            initSession(st);
            return true;
        }

        /**
         * Runs on the main thread after initSession finishes, so the menu appears here whatever
         * string was passed.
         */
        protected void onSetupFinished(Boolean result) {
            super.onPostExecute(result);
            showContent();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Perform initialization
            return runSetup((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSetupFinished((Boolean) result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Makes sure the sticker folder exists, then starts one ImageDownloadTask for each name whose
     * PNG is missing. It passes the name and its index as strings. If a file exists and the folder
     * already held at least as many files as there are names, it shows the menu.
     */
    private void downloadStickers() {
        try {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    ".TextonPhoto Stickers/category1");
            // If the folder neither exists nor can be created, a toast is shown and no task
            // starts, so the loading dots keep running.
            if (!directory.exists() && !directory.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
                Toast.makeText(this, getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
            } else {

                File Folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File file = new File(Folder, ".TextonPhoto Stickers/category1");
                // Listed once before any task starts, so this count never includes files that
                // tasks from this loop will write.
                File[] files = directory.listFiles();

                if (file.exists()) {

                    for (int i = 0; i < stickerNames.size(); i++) {
                        File file1 = new File(Folder, ".TextonPhoto Stickers/category1/" + (stickerNames.get(i)) + ".png");
                        if (!file1.exists()) {

                            // execute uses AsyncTask's default serial executor, so the tasks
                            // decode and save one after another.
                            new ImageDownloadTask().execute(new String[]{stickerNames.get(i), "" + i});
                        } else if (files.length >= stickerNames.size()) {
                            showContent();
                        }
                    }

                } else {
                    for (int i = 0; i < stickerNames.size(); i++) {
                        File file1 = new File(Folder, ".TextonPhoto Stickers/category1/" + (stickerNames.get(i)) + ".png");
                        if (!file1.exists()) {

                            new ImageDownloadTask().execute(new String[]{stickerNames.get(i), "" + i});
                        } else if (files.length >= stickerNames.size()) {
                            showContent();
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes one drawable out as a PNG, then on the main thread checks whether the folder is now
     * full enough to go on with setup.
     */
    private class ImageDownloadTask extends AsyncTask {
        /**
         * Set from the index string plus one, e.g. "3" gives 4.
         */
        int p = 0;
        /**
         * Deletes any existing file of that name first, then writes the PNG. The result of
         * compress is the return value, and any exception gives false. PNG is lossless, so the
         * quality value 100 has no effect.
         */
        private boolean saveStickerBitmap(Bitmap bitmap, String iconName) {
            File dir = FontProvider.getCategoryDir("category1");
            dir.mkdirs();
            File imgFile = new File(dir, iconName + ".png");
            if (imgFile.exists())
                imgFile.delete();
            try {
                FileOutputStream out = new FileOutputStream(imgFile);
                boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("testing", "Exception" + e.getMessage());
                return false;
            }
        }

        /**
         * Looks up the drawable id by name at run time. When the name maps to nothing decodable,
         * the bitmap is null and the method returns false.
         */
        protected Boolean decodeAndSave(String... urls) {
            String st = urls[0];
            p = Integer.parseInt(urls[1]);
            p++;
            try {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier(st, "drawable", getPackageName()));


                if (bitmap != null) {
                    return saveStickerBitmap(bitmap, st);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Both branches do the same thing, so whether the save worked does not matter: the folder
         * is recounted either way. For example, with 5 of 7 files present, two tasks run; after
         * the first the count is 6, and after the second it is 7, which triggers
         * initSession("yesNo").
         */
        protected void onDownloadFinished(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".TextonPhoto Stickers/category1");
                File[] files = file.listFiles();

                if (files.length >= stickerNames.size()) {

                    // If several tasks see the count reached, initSession runs more than once. The
                    // dataStored flag set by the first call keeps later calls from seeding again.
                    initSession("yesNo");
                }

            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".TextonPhoto Stickers/category1");
                File[] files1 = file.listFiles();

                if (files1.length >= stickerNames.size()) {

                    initSession("yesNo");
                }

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Perform initialization
            return decodeAndSave((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloadFinished(((Boolean) result));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
/**
 * Only logs the store's "FRIDAY" flag. It runs once, in the branch where the poster was seeded
 * earlier but the second flag was not.
 */
private void logFridayStatus(){
    Log.i("Delete Friday","Did Succeed" + PosterDataStore.getInstance(getApplicationContext()).getFlag("FRIDAY"));

    }

/**
 * Kept as a field so onActivityResult can delete the shared icon when the chooser started with
 * request code 1 returns.
 */
File iconFile;
    public void shareApp() {

        Bitmap bitmapIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        iconFile = new File(Environment.getExternalStorageDirectory()
                + "/icon.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try {
            iconFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(iconFile);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(iconFile));
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), 1);
    }

    /**
     * Opened for every back press. "yes" only closes the dialog, while "no" closes it and finishes
     * the activity.
     */
    public void showExitDialog() {
        final Dialog exit_dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        exit_dialog.setContentView(R.layout.exitalert_dialog);
        exit_dialog.setCancelable(true);
        ((TextView) exit_dialog.findViewById(R.id.header_text)).setTypeface(titleFont);
        ((TextView) exit_dialog.findViewById(R.id.msg)).setTypeface(textFont);
        ((Button) exit_dialog.findViewById(R.id.yes)).setTypeface(textFont);
        ((Button) exit_dialog.findViewById(R.id.no)).setTypeface(textFont);
        exit_dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });
        exit_dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit_dialog.dismiss();
                finish();
            }
        });
        exit_dialog.show();
    }


    /**
     * Not cancelable, so the user has to pick a button. "ok" requests all three permissions with
     * code 100, which onRequestPermissionsResult handles. The settings button, shown only after a
     * denial, uses code 101 so that onActivityResult checks the permissions again on return.
     */
    public void showPermissionDialog() {
        final Dialog exit_dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        exit_dialog.setContentView(R.layout.permissionsdialog);
        exit_dialog.setTitle(getResources().getString(R.string.permission));
        exit_dialog.setCancelable(false);
        exit_dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                exit_dialog.dismiss();
            }
        });
        if (permissionDenied) {
            Button settingBtn = (Button) exit_dialog.findViewById(R.id.settings);
            settingBtn.setVisibility(View.VISIBLE);
            settingBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                    startActivityForResult(intent, 101);
                    exit_dialog.dismiss();
                }
            });
        }
        exit_dialog.show();
    }



    /**
     * Does nothing when no ad has finished loading, so a click never waits for an ad.
     */
    void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Requests an ad straight away and again after each close, so a loaded ad is usually ready for
     * the next showInterstitial.
     */
    public void loadAds() {

        Log.e("InterstitalAdunitID","=="+AdUtils.interstitialAdUnitId+"|==");
        Log.e("Main2 activity","=="+AdUtils.getAppId(MainActivity.this));
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(AdUtils.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestcode, int resultCode, Intent data) {
        if (requestcode == 101) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                onRequestPermissionsResult(100, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
            } else showPermissionDialog();
        }
        if (requestcode == 1) {
            if (iconFile.exists()){
                Log.e("delete","===="+iconFile);
                iconFile.delete();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {


        switch (view.getId())
        {
            case R.id.lay_poster:


                if (AdUtils.isNetworkConnected(MainActivity.this))
                {
                    startActivity(new Intent(MainActivity.this, SelectBGActivity.class));
                    showInterstitial();
                }
                else
                    Toast.makeText(MainActivity.this,"internet connection required!",Toast.LENGTH_LONG).show();
                break;
            case R.id.lay_photos:

                if (AdUtils.isNetworkConnected(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, MyPosterActivity.class));
                    showInterstitial();
                }
                else
                    Toast.makeText(MainActivity.this,"internet connection required!",Toast.LENGTH_LONG).show();
                break;
            case R.id.lay_more:
                if (com.jallavik.addtextonphoto.posterdesigner.utility.AdUtils.isNetworkConnected(this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
                    startActivity(intent);
                }
                else
                    Toast.makeText(MainActivity.this,"internet connection required!",Toast.LENGTH_LONG).show();

                break;
            case R.id.iv_share:

                if (AdUtils.isNetworkConnected(this))
                {
                    shareApp();
                }
                else
                    Toast.makeText(this,"internet connection required!",Toast.LENGTH_LONG).show();
                break;


            case R.id.iv_rate:
                if (com.jallavik.addtextonphoto.posterdesigner.utility.AdUtils.isNetworkConnected(this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                else
                    Toast.makeText(MainActivity.this,"internet connection required!",Toast.LENGTH_LONG).show();

                break;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        String admobId= AdUtils.getBannerAdUnitId(this);
        String interstalId= AdUtils.getInterstitialAdUnitId(this);
        // The static banner id wins when it differs from the stored id and is not a single space.
        // Otherwise the stored id is loaded and copied into the static field, e.g. a static " "
        // falls back to admobId.
        if(!admobId.equalsIgnoreCase(AdUtils.bannerAdUnitId)&&!AdUtils.bannerAdUnitId.equalsIgnoreCase(" ")){
            AdUtils.loadAd("banner",AdUtils.bannerAdUnitId,this);
            Log.e("BannerAdunitID in secon","==="+AdUtils.bannerAdUnitId);
        }else  {
            AdUtils.loadAd("banner",admobId,this);
            AdUtils.bannerAdUnitId=admobId;
            Log.e("BannerAdunitID in first","====="+admobId);
        }


        // The same choice for the interstitial id. This test also compares against admobId, and
        // the fallback loads interstalId.
        if(!admobId.equalsIgnoreCase(AdUtils.interstitialAdUnitId)&&!AdUtils.interstitialAdUnitId.equalsIgnoreCase(" ")){
            AdUtils.loadAd("interstital",AdUtils.interstitialAdUnitId,this);
            Log.e("Interstital in secon","==="+AdUtils.interstitialAdUnitId);
        }else  {
            AdUtils.loadAd("interstital",interstalId,this);
            AdUtils.interstitialAdUnitId=interstalId;
            Log.e("Interstital in first","====="+interstalId);
        }








        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        appPrefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // Written as "yes" on every launch, into the "MY_PREFS_NAME" file rather than the default
        // preferences.
        prefsEditor.putString("rating123","yes");
        prefsEditor.commit();
        loadAds();


        adContainer = (RelativeLayout) findViewById(R.id.rl_ad);
        if (AdUtils.isNetworkConnected(this)) {
            AdUtils.showBannerAd(this, adContainer);
        }

        ImageView imageView = (ImageView) findViewById(R.id.img_drawable);
        imageView.setImageResource(R.drawable.anim);

        // This cast needs R.drawable.anim to be an animation-list drawable, or it throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) imageView.getDrawable();
        loadingAnimation.start();
        titleFont = FontProvider.getTitleFont(this);
        textFont = FontProvider.getTextFont(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both flags are read here, before any branch below can start SetupTask or the download
        // tasks that depend on them.
        dataStored = prefs.getBoolean("isDataStored", false);
        saleDataStored=prefs.getBoolean("isSaleAndSportDataStored",false);
        findViewById(R.id.lay_poster).setOnClickListener(this);
        findViewById(R.id.lay_photos).setOnClickListener(this);
        findViewById(R.id.lay_more).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_rate).setOnClickListener(this);
        Typeface th3 = FontProvider.getTitleFont(MainActivity.this);
        ((TextView) findViewById(R.id.app_name)).setTypeface(th3);
        ((TextView) findViewById(R.id.txt3)).setTypeface(th3);
        ((TextView) findViewById(R.id.txt4)).setTypeface(th3);
        ((TextView) findViewById(R.id.txt6)).setTypeface(th3);

        contentLayout = (LinearLayout) findViewById(R.id.layView);
        loadingText = (TextView) findViewById(R.id.txt_load);

        stickerNames = new ArrayList<String>();
        stickerNames.clear();

        // Adds "bh1" through "bh7", which are both the drawable names and the PNG file names, and
        // sets the count threshold to 7.
        for (int i = 1; i <= 7; i++) {
            stickerNames.add("bh" + i);
        }


        // From Android M on, all three permissions must be granted at run time. If any is missing,
        // the dialog is shown and setup waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        ".TextonPhoto Stickers/category1");
                // listFiles gives null for a missing folder. The !exists test comes first, so
                // files.length is read only when the folder exists.
                File[] files = directory.listFiles();

                if (!directory.exists()) {
                    downloadStickers();
                    startDotsAnimation();
                } else if (files.length >= stickerNames.size()) {
                    contentLayout.setVisibility(View.GONE);
                    loadingText.setVisibility(View.VISIBLE);
                    startDotsAnimation();
                    if (saleDataStored)
                        showContent();
                    else  new SetupTask().execute(new String[]{"yes"});

                } else {
                    downloadStickers();
                    startDotsAnimation();


                }


            } else {
                showPermissionDialog();
            }
        } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    ".TextonPhoto Stickers/category1");
            File[] files = directory.listFiles();

            if (!directory.exists()) {
                downloadStickers();
                startDotsAnimation();
            } else if (files.length >= stickerNames.size()) {
                contentLayout.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                startDotsAnimation();
                if (saleDataStored)
                    showContent();
                else  new SetupTask().execute(new String[]{"yes"});

            } else {
                downloadStickers();
                startDotsAnimation();

            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i != 100) {
        } else {
            if (iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            ".TextonPhoto Stickers/category1");
                    File[] files = directory.listFiles();

                    if (!directory.exists()) {
                        downloadStickers();
                        startDotsAnimation();

                    } else if (files.length >= stickerNames.size()) {
                        startDotsAnimation();
                        contentLayout.setVisibility(View.GONE);
                        loadingText.setVisibility(View.VISIBLE);
                        new SetupTask().execute(new String[]{"no"});

                    } else {
                        downloadStickers();
                        startDotsAnimation();

                    }
                    return;
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            ".TextonPhoto Stickers/category1");
                    File[] files = directory.listFiles();

                    // The && skips files.length when the folder is missing, so a null array is
                    // never read. That case goes to downloadStickers, which creates the folder.
                    if (directory.exists() && files.length >= stickerNames.size()) {
                        startDotsAnimation();
                        contentLayout.setVisibility(View.GONE);
                        loadingText.setVisibility(View.VISIBLE);
                        new SetupTask().execute(new String[]{"no"});
                    } else {
                        downloadStickers();
                        startDotsAnimation();

                    }
                    return;
                }
            }
            // Reached when the permissions are not all granted, including when iArr[0] is a grant
            // but a later check fails.
            permissionDenied = true;
            showPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate, so loadAds runs
        // twice at launch.
        loadAds();
    }
}
