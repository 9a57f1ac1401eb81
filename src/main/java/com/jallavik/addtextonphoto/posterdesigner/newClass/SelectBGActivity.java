/*
 * Lets the user pick a poster background and an aspect ratio, then opens PosterActivity with them.
 * A background comes from one of three sources: a palette or custom color, a remote category image
 * loaded with Glide, or a camera or gallery photo. A color or remote image is cropped around its
 * centre into five fixed-ratio previews, and those previews also act as buttons that open the
 * poster. A photo is scaled, passed to CropActivityTwo through a static bitmap, and its result
 * opens the poster with the ratio "cropImg". The fields profileUrl, colorMode, hexColor and
 * selectedColorIndex decide what openPoster sends, so each picker updates them before a preview is
 * tapped.
 */
package com.jallavik.addtextonphoto.posterdesigner.newClass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jallavik.addtextonphoto.model.MainBG;
import com.jallavik.addtextonphoto.model.PosterBG;
import com.jallavik.addtextonphoto.model.Snap;
import com.jallavik.addtextonphoto.posterdesigner.adapters.BackgroundImageAdapter;
import com.jallavik.addtextonphoto.posterdesigner.adapters.ColorAdapter;
import com.jallavik.addtextonphoto.posterdesigner.adapters.SnapListAdapter;
import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiInterface;
import com.jallavik.addtextonphoto.posterdesigner.main.CropActivityTwo;
import com.jallavik.addtextonphoto.posterdesigner.main.FontProvider;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.main.TempPathHolder;
import com.jallavik.addtextonphoto.posterdesigner.utility.AdUtils;
import com.jallavik.addtextonphoto.posterdesigner.utility.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Every clickable view registered in onCreate sends its click to the single onClick below, which
 * dispatches on the view id.
 */
public class SelectBGActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivSquare, ivLandscape169, ivPortrait916, ivPortrait34, ivLandscape43, ivCustom;
    RelativeLayout imageContainer;
    LinearLayout cameraLayout, galleryLayout, colorLayout;
    RelativeLayout adLayout;
    boolean loaded = false;
    /**
     * Starts at 0, so a poster opened without any palette pick gets colors[0].
     */
    int selectedColorIndex;
    InterstitialAd interstitialAd;
    /**
     * Starting color of the custom picker; both color setters overwrite it with the last chosen
     * color.
     */
    private int selectedColor = Color.parseColor("#4149b6");
    Dialog seeMoreDialog, colorDialog;
    float screenWidth, screenHeight;
    /**
     * Camera output file, passed as EXTRA_OUTPUT and read back in onActivityResult under request
     * code 9062.
     */
    File tempFile;
    private Animation hideAnimation, showAnimation;
    private boolean firstLaunch;
    /**
     * Empty means a color background; a non-empty value is the image address given to
     * loadBackgroundImage and sent as the "profile" extra.
     */
    String profileUrl = "";

    /**
     * Palette handed to ColorAdapter in the color dialog; setColorWithPosition stores an index
     * into it, and openPoster sends the entry at that index when colorMode is 0. Entries already
     * carry their leading #.
     */
    final         String[]       colors     = {"#4682B4", "#4169E1", "#32CD32", "#2F4F4F", "#2E8B57", "#FDF5E6", "#FAFAD2",
            "#FAF0E6", "#FAEBD7", "#FA8072", "#F8F8FF", "#F5FFFA", "#F5F5F5", "#F5F5DC", "#F5DEB3", "#F4A460", "#F0FFFF",
            "#F0FFF0", "#F0F8FF", "#F0E68C", "#F08080", "#EEE8AA", "#EE82EE", "#E9967A", "#E6E6FA", "#E0FFFF", "#DEB887", "#DDA0DD",
            "#DCDCDC", "#DC143C", "#DB7093", "#DAA520", "#DA70D6", "#D8BFD8", "#D3D3D3", "#D2B48C", "#D2691E", "#CD853F",
            "#CD5C5C", "#C71585", "#C0C0C0", "#BDB76B", "#FFFAFA", "#FCD8C5", "#FFFAFA", "#FFFAF0", "#FFFACD", "#FFF8DC", "#FFF5EE",
            "#FFF0F5", "#FFEFD5", "#FFEBCD", "#FFE4E1", "#FFE4C4", "#FFE4B5", "#FFDEAD", "#BC8F8F", "#BA55D3", "#B8860B", "#B22222",
            "#B0E0E6", "#40E0D0", "#3CB371", "#EFC1AA", "#FCCDAC", "#EFB69A", "#EBA991", "#D69B7E", "#FCD4A9", "#FAE9CD", "#1E90FF",
            "#191970", "#FFE6B1", "#C8A173", "#C18F71", "#B18265", "#B36A33", "#FFFFF0", "#FFFF00", "#B0C4DE", "#AFEEEE", "#ADFF2F",
            "#ADD8E6", "#A9A9A9", "#A52A2A", "#A0522D", "#9ACD32", "#228B22", "#20B2AA", "#00FFFF", "#00FFFF", "#00FF7F", "#00FF00",
            "#00FA9A", "#00CED1", "#00BFFF", "#008B8B", "#008080", "#008000", "#006400", "#0000FF", "#00008B", "#000080", "#FFDAB9",
            "#FFD700", "#FFC0CB", "#FFB6C1", "#FFA500", "#FFA07A", "#FF8C00", "#FF7F50", "#FF69B4", "#FF6347", "#FF4500", "#FF1493",
            "#FF00FF", "#FF00FF", "#FF0000", "#9932CC", "#98FB98", "#9400D3", "#9370DB", "#90EE90", "#8FBC8F", "#8B4513", "#8B008B",
            "#8B0000", "#8A2BE2", "#87CEFA", "#87CEEB", "#808080", "#808000", "#800080", "#FDE8DD", "#F4D6D1", "#FFD0BC", "#800000",
            "#7FFFD4", "#7FFF00", "#7CFC00", "#7B68EE", "#778899", "#708090", "#6B8E23", "#6A5ACD", "#696969", "#66CDAA", "#6495ED",
            "#5F9EA0", "#556B2F", "#4B0082", "#48D1CC", "#483D8B"};

    /**
     * 0 means a palette color chosen by index, 1 means a custom color from the picker stored in
     * hexColor.
     */
    int colorMode = 0;
    /**
     * Integer.toHexString of an ARGB int, without a leading #: the color 0xFF4149B6 gives
     * "ff4149b6", so "#" plus this value parses as #AARRGGBB.
     */
    String hexColor = "";
    ArrayList<MainBG> categories = new ArrayList<>();
    final String logTag = "############";
    SnapListAdapter snapAdapter;
    private RecyclerView recyclerView;


    /**
     * Height that keeps the widthRatio:heightRatio shape at the given width: for 16:9 at width
     * 1920 it gives 9 * 1920 / 16 = 1080.
     */
    private float heightFor(int widthRatio, int heightRatio, float width) {
        return (heightRatio * width) / widthRatio;
    }

    /**
     * Width that keeps the shape at the given height: for 16:9 at height 1080 it gives 16 * 1080 /
     * 9 = 1920.
     */
    private float widthFor(int widthRatio, int heightRatio, float height) {
        return (widthRatio * height) / heightRatio;
    }

    private void openPoster(String sizeRatio) {
        // The preview is hidden first, so it is closed when the user returns from PosterActivity.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);

        }
        Intent intent = new Intent(this, PosterActivity.class);
        intent.putExtra("ratio", sizeRatio);
        intent.putExtra("position", 0);
        intent.putExtra("profile", profileUrl);
        // An empty profileUrl means a color background, so a hex string is sent; with an image,
        // hex is sent empty and the poster relies on "profile".
        if (profileUrl.equals("")) {
            String hex = "";
            if (colorMode == 1) {
                Log.e("hex custom", "==" + hexColor);
                // A custom color gives "#" plus the eight-digit ARGB string, such as "#ff4149b6",
                // while a palette color gives a six-digit string such as "#4682B4".
                hex = "#" + hexColor;
            } else {
                hex = "" + colors[selectedColorIndex];
            }
            intent.putExtra("hex", hex);
        } else {
            intent.putExtra("hex", "");

        }
        intent.putExtra("loadUserFrame", true);
        startActivity(intent);
    }

    /**
     * A new adapter is built on each call, with one Snap per category in list order, so a row's
     * position matches the pos index showSeeMore uses to read categories.
     */
    private void setupSnapList() {

        snapAdapter = new SnapListAdapter(this, 1);

        for (int n = 0; n < categories.size(); n++) {
            Snap snap = new Snap(1, categories.get(n).getCategory_name(), categories.get(n).getCategory_list());
            snapAdapter.addSnap(snap);
        }
        recyclerView.setAdapter(snapAdapter);


    }

    /**
     * Builds a new dialog on each call that asks for a width and a height and turns them into a
     * ratio string for openPoster.
     */
    private void showCustomSizeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(com.jallavik.addtextonphotp.R.layout.dailog_custom_size_poster);

        final EditText widthEdit = dialog.findViewById(com.jallavik.addtextonphotp.R.id.edit_width);
        final EditText heightEdit = dialog.findViewById(com.jallavik.addtextonphotp.R.id.edit_hieght);

        // This button only closes the dialog and opens nothing.
        dialog.findViewById(com.jallavik.addtextonphotp.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(com.jallavik.addtextonphotp.R.id.btn_conti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An empty field, or both sizes 0, opens nothing and says so. The dialog is
                // dismissed before parsing.
                try {
                    // Both sizes are reduced to their simplest ratio: 1920 and 1080 become "16:9",
                    // and 1000 and 700 become "10:7".
                    String ratio = ratioString(Integer.parseInt(widthEdit.getText().toString()), Integer.parseInt(heightEdit.getText().toString()));
                    openPoster(ratio);
                } catch (NumberFormatException | ArithmeticException e) {
                    Toast.makeText(SelectBGActivity.this, "Enter a width and a height", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }

    /**
     * Euclid's algorithm by recursion: gcd(1920, 1080) goes to (1080, 840), (840, 240), (240, 120)
     * and (120, 0), and returns 120. A zero second argument returns the first, and gcd(0, 0)
     * returns 0.
     */
    int gcd(int n1, int n2) {
        if (n2 == 0) {
            return n1;
        }
        return gcd(n2, n1 % n2);
    }

    // Crops the bitmap around its centre to the iw:ih aspect ratio.
    public Bitmap cropToRatio(Bitmap srcBmp, int iw, int ih) {
        float bitmapWidth = srcBmp.getWidth();
        float bitmapHeight = srcBmp.getHeight();

        // Width the crop needs to keep the full height, and below it the height needed to keep the
        // full width; at most one of the two fits inside the bitmap when they differ.
        float width = widthFor(iw, ih, bitmapHeight);
        float height = heightFor(iw, ih, bitmapWidth);

        Bitmap cropped = null;

        // Too wide for the ratio: a full-height strip is cut from the middle. For 9:16 on a 300 by
        // 300 bitmap, width is 168.75, so x is 65.625 and the crop is 168 by 300 starting at x 65.
        if (width <= bitmapWidth) {
            if (width < bitmapWidth) {
                float x = (bitmapWidth - width) / 2;
                cropped = Bitmap.createBitmap(srcBmp, (int) x, 0, (int) width, (int) bitmapHeight);
            }
        }
        // Too tall for the ratio: a full-width band is cut from the middle. For 16:9 on 300 by
        // 300, height is 168.75, so y is 65.625 and the crop is 300 by 168.
        if (height <= bitmapHeight) {
            if (height < bitmapHeight) {
                float y = (bitmapHeight - height) / 2;
                cropped = Bitmap.createBitmap(srcBmp, 0, (int) y, (int) bitmapWidth, (int) height);
            }
        }
        // When the bitmap already has the ratio, such as 1:1 on a square, the source bitmap itself
        // is returned without a copy.
        if (width == bitmapWidth && height == bitmapHeight) {
            cropped = srcBmp;
        }

        return cropped;
    }

    /**
     * The shared dialog gets its content again on each call, so the title, back button and grid
     * always match the category at pos.
     */
    public void showSeeMore(int pos, String title) {
        seeMoreDialog.setContentView(com.jallavik.addtextonphotp.R.layout.dialog_see_more);
        seeMoreDialog.getWindow().getAttributes().windowAnimations = com.jallavik.addtextonphotp.R.style.DialogAnimation_2;
        TextView cat_name = seeMoreDialog.findViewById(com.jallavik.addtextonphotp.R.id.tv_cat_name);

        seeMoreDialog.findViewById(com.jallavik.addtextonphotp.R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeMoreDialog.dismiss();

            }
        });

        cat_name.setText("" + title.toUpperCase());
        RecyclerView rv_sub_list = seeMoreDialog.findViewById(com.jallavik.addtextonphotp.R.id.rv_sub_list);
        rv_sub_list.setLayoutManager(new GridLayoutManager(SelectBGActivity.this, 3));
        // Three-column grid of the images in the category at pos in categories, which must already
        // be filled by loadThumbnails.
        rv_sub_list.setAdapter(new BackgroundImageAdapter(categories.get(pos).getCategory_list(), SelectBGActivity.this, 1));
        seeMoreDialog.show();
        showAd();//to show ad after dialog open call this method
    }

    /**
     * Same as loadBackgroundImage: the address is stored in profileUrl and the previews fill when
     * the image arrives.
     */
    public void setBackground(String fileName) {
        loadBackgroundImage(fileName);

    }

    /**
     * Shows the preview panel and fills the five ratio views from one source bitmap.
     */
    public void showPreview(String type, String value) {
        imageContainer.startAnimation(showAnimation);
        imageContainer.setVisibility(View.VISIBLE);

        Bitmap bmp;
        // A "Color" value is the ARGB hex string from setColor or setColorWithPosition, drawn as a
        // 300 by 300 square that is cropped below.
        if (type.equals("Color")) {

            bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.parseColor("#" + value));

        } else {
            if (type.equals("Temp_Path")) {
                TempPathHolder.paths.size();
            }
            bmp = null;
        }

        // On the 300 by 300 square, 1:1 returns the square itself, 16:9 gives 300 by 168, 9:16
        // gives 168 by 300, 4:3 gives 300 by 225, and 3:4 gives 225 by 300.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                ivSquare.setImageBitmap(cropToRatio(bmp, 1, 1));
            } else if (i == 1) {
                ivLandscape169.setImageBitmap(cropToRatio(bmp, 16, 9));

            } else if (i == 2) {
                ivPortrait916.setImageBitmap(cropToRatio(bmp, 9, 16));
            } else if (i == 3) {
                ivLandscape43.setImageBitmap(cropToRatio(bmp, 4, 3));

            } else if (i == 4) {
                ivPortrait34.setImageBitmap(cropToRatio(bmp, 3, 4));

            }
        }


    }

    // Reduces the size to its simplest ratio; ratios with a side above 20 are divided by 100.
    String ratioString(int num1, int num2) {
        // With both sizes 0, gcd returns 0 and the division below throws ArithmeticException,
        // which the custom size dialog catches.
        int gcdValue = gcd(num1, num2);
        Log.e("gcd", "==" + gcdValue);
        int a = num1 / gcdValue;
        int b = num2 / gcdValue;
        String ratio = a + ":" + b;
        // Reduced ratios with a side above 20 are divided as floats, so they keep their shape.
        // For 2001x1000 the gcd is 1, and 2001:1000 becomes 20.01:10.0.
        if (a > 20 || b > 20) {
            ratio = a / 100f + ":" + b / 100f;

        }
        Log.e("ratioFinal", "====" + ratio);

        return ratio;
    }

    /**
     * Called by the custom picker's OK button. It leaves selectedColorIndex unchanged, since
     * showColorDialog has already set colorMode to 1.
     */
    public void setColor(int color) {
        this.selectedColor = color;
        this.hexColor = Integer.toHexString(color);
        showPreview("Color", hexColor);
    }

    /**
     * profileUrl is set before the load starts, so a tap on a preview sends this image even if the
     * bitmap has not arrived yet.
     */
    public void loadBackgroundImage(String fileName) {
        imageContainer.startAnimation(showAnimation);
        imageContainer.setVisibility(View.VISIBLE);
        profileUrl = fileName;
        // Glide is bound to the application context, and the 300 by 300 target size sets the size
        // of the decoded bitmap before the same five crops as showPreview are made.
        Glide.with(getApplicationContext())
                .asBitmap().load(fileName)
                .into(new SimpleTarget<Bitmap>(300, 300) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        for (int i = 0; i < 5; i++) {
                            if (i == 0) {
                                ivSquare.setImageBitmap(cropToRatio(resource, 1, 1));
                            } else if (i == 1) {
                                ivLandscape169.setImageBitmap(cropToRatio(resource, 16, 9));

                            } else if (i == 2) {
                                ivPortrait916.setImageBitmap(cropToRatio(resource, 9, 16));
                            } else if (i == 3) {
                                ivLandscape43.setImageBitmap(cropToRatio(resource, 4, 3));

                            } else if (i == 4) {
                                ivPortrait34.setImageBitmap(cropToRatio(resource, 3, 4));

                            }
                        }
                    }


                });
    }

    /**
     * A palette pick: colorMode goes back to 0, so openPoster reads colors[position] and not
     * hexColor, while the preview uses the int color.
     */
    public void setColorWithPosition(int color, int position) {
        colorMode = 0;
        this.selectedColorIndex = position;
        this.selectedColor = color;
        this.hexColor = Integer.toHexString(color);
        showPreview("Color", hexColor);

    }

    /**
     * Fetches the background categories through Retrofit and builds the category list from them.
     */
    public void loadThumbnails() {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<PosterBG> call = apiService.getPosterBackgrounds();
        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, which lets setupSnapList set the RecyclerView adapter.
        call.enqueue(new Callback<PosterBG>() {
            @Override
            public void onResponse(Call<PosterBG> call, Response<PosterBG> response) {
                // Any exception while reading the body, such as a missing body, is only printed,
                // and the category list is not built.
                try {
                    Log.d(logTag, "BACKGROUND: " + response);
                    categories = response.body().getThumbnail_bg();
                    for (int i = 0; i < categories.size(); i++) {
                    }
                    setupSnapList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<PosterBG> call, Throwable t) {
                // A failed request is only logged, so the list stays empty until the activity is
                // created again.
                Log.e("onFailure loadAdStatus", "=====" + t.getMessage());
            }
        });
    }

    /**
     * Like showSeeMore, the shared dialog is given its content again on each call, with the
     * palette grid and a button for a custom color.
     */
    public void showColorDialog() {
        colorDialog.setContentView(com.jallavik.addtextonphotp.R.layout.item_color_list);
        colorDialog.getWindow().getAttributes().windowAnimations = com.jallavik.addtextonphotp.R.style.DialogAnimation_2;
        TextView cat_name = colorDialog.findViewById(com.jallavik.addtextonphotp.R.id.tv_cat_name);

        colorDialog.findViewById(com.jallavik.addtextonphotp.R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.dismiss();

            }
        });
        colorDialog.findViewById(com.jallavik.addtextonphotp.R.id.tv_custem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // colorMode is set before the picker opens. If the picker is cancelled, the mode
                // stays 1 while hexColor keeps its previous value, or goes back to 0 if there is none.
                colorMode = 1;
                colorDialog.dismiss();
                openColorPicker();

            }
        });

        cat_name.setText("SELECT COLOR");
        RecyclerView rv_sub_list = colorDialog.findViewById(com.jallavik.addtextonphotp.R.id.rv_sub_list);
        rv_sub_list.setLayoutManager(new GridLayoutManager(SelectBGActivity.this, 3));
        // The adapter gets the same colors array that openPoster indexes with selectedColorIndex.
        rv_sub_list.setAdapter(new ColorAdapter(colors, SelectBGActivity.this, 1));
        colorDialog.show();
    }

    /**
     * The picker opens on the last chosen color, or on the starting blue before any pick.
     */
    void openColorPicker() {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, this.selectedColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // Palette mode is restored only when no custom color has ever been set.
                        if (hexColor.isEmpty()) colorMode = 0;
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        setColor(color);
                    }


                });

        colorPickerDialog.show();
    }


    /**
     * Closes the shared see-more dialog; it stays in place and showSeeMore fills it again next
     * time.
     */
    public void dismissSeeMore() {
        seeMoreDialog.dismiss();

    }


    /**
     * Closes the shared color dialog, which showColorDialog fills again next time.
     */
    public void dismissColorDialog() {
        colorDialog.dismiss();

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results of any request are ignored.
        if (resultCode == RESULT_OK) {
            // Code 4 is the result from CropActivityTwo. No ratio is known for a cropped photo, so
            // PosterActivity receives the marker "cropImg".
            if (requestCode == 4) {
                Intent intent = new Intent(this, PosterActivity.class);
                intent.putExtra("ratio", "cropImg");
                intent.putExtra("loadUserFrame", true);
                startActivity(intent);

            } else {
                switch (requestCode) {
                    // Camera result under code 9062, which needs camera and storage permissions
                    // from Android M on. Without them the permission dialog is shown and the photo
                    // is not read.
                    case 9062:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)) {
                            showPermissionDialog();
                            return;
                        } else {
                            try {
                                // The camera wrote to tempFile, so the photo is read from that
                                // file and not from data; it is scaled for the screen size in
                                // pixels from onCreate.
                                SelectOtherBGActivity.selectedBitmap = FontProvider.loadScaledBitmap(this, Uri.fromFile(tempFile), screenWidth, screenHeight);

                                // The bitmap is scaled to the screen size before cropping. It is
                                // handed to CropActivityTwo through the static selectedBitmap, since
                                // the intent carries only "value".
                                SelectOtherBGActivity.selectedBitmap = BitmapUtils.resizeBitmap(SelectOtherBGActivity.selectedBitmap, (int) screenWidth, (int) screenHeight);

                                Intent intent = new Intent(this, CropActivityTwo.class);
                                intent.putExtra("value", "image");
                                startActivityForResult(intent, 4);


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    // Each branch of the camera case returns, so control never falls through into
                    // this gallery case.
                    case 9072:
                        // The gallery needs the storage permissions alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)) {
                            showPermissionDialog();
                            return;
                        } else {
                            try {
                                // The gallery returns the chosen image as the data URI, which is
                                // loaded and resized the same way as a camera photo.
                                SelectOtherBGActivity.selectedBitmap = FontProvider.loadScaledBitmap(this, data.getData(), screenWidth, screenHeight);
                                SelectOtherBGActivity.selectedBitmap = BitmapUtils.resizeBitmap(SelectOtherBGActivity.selectedBitmap, (int) screenWidth, (int) screenHeight);

                                Intent intent = new Intent(this, CropActivityTwo.class);
                                intent.putExtra("value", "image");
                                startActivityForResult(intent, 4);


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                }
            }
        }
    }

    /**
     * The permission request from showPermissionDialog uses request code 100.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open preview; only when none is shown does back leave the
        // activity.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
        } else
            super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens any app that supplies an image; the result returns under code 9072.
            case com.jallavik.addtextonphotp.R.id.ll_gallary:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(com.jallavik.addtextonphotp.R.string.select_picture)), 9072);
                break;
            case com.jallavik.addtextonphotp.R.id.ll_camera:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera gets a new File object on the same external-storage path as in
                // onCreate, and its result returns under code 9062.
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(takePictureIntent, 9062);
                break;
            case com.jallavik.addtextonphotp.R.id.ll_color:
                // profileUrl is cleared first, so openPoster sends a color and not an earlier
                // image.
                profileUrl = "";
                showColorDialog();
                // The ad is shown after the dialog opens, so it appears above the dialog.
                showAd();//to show ad after dialog open call this method

                break;

            // The five preview views double as ratio buttons, each with a fixed ratio string
            // matching the crop it shows.
            case com.jallavik.addtextonphotp.R.id.image1:
                openPoster("1:1");

                break;
            case com.jallavik.addtextonphotp.R.id.image2:
                openPoster("16:9");

                break;

            case com.jallavik.addtextonphotp.R.id.image3:
                openPoster("9:16");

                break;

            case com.jallavik.addtextonphotp.R.id.image4:
                openPoster("4:3");

                break;

            case com.jallavik.addtextonphotp.R.id.image5:
                openPoster("3:4");

                break;

            // The sixth view opens the custom size dialog in place of a fixed ratio.
            case com.jallavik.addtextonphotp.R.id.image6:
                showCustomSizeDialog();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.jallavik.addtextonphotp.R.layout.activity_select_bg);
        // The first interstitial starts loading at once, so it may be ready when a dialog first
        // calls showAd.
        loadAds();
        adLayout = (RelativeLayout) findViewById(com.jallavik.addtextonphotp.R.id.rl_ad);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Same path onClick gives the camera, so a recreated activity still reads the photo from
        // it in onActivityResult.
        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // The two dialogs are created once and reused; showSeeMore and showColorDialog replace
        // their content on each call.
        seeMoreDialog = new Dialog(this, com.jallavik.addtextonphotp.R.style.DialogTheme);
        colorDialog = new Dialog(this, com.jallavik.addtextonphotp.R.style.DialogTheme);
        // Both animations must exist before any preview is shown or hidden, since showPreview,
        // loadBackgroundImage, openPoster and onBackPressed use them.
        showAnimation = FontProvider.createShowAnimation(this);
        hideAnimation = FontProvider.createHideAnimation(this);
        imageContainer = (RelativeLayout) findViewById(com.jallavik.addtextonphotp.R.id.image_container);
        ivSquare = (ImageView) findViewById(com.jallavik.addtextonphotp.R.id.image1);
        ivLandscape169 = (ImageView) findViewById(com.jallavik.addtextonphotp.R.id.image2);
        ivPortrait916 = (ImageView) findViewById(com.jallavik.addtextonphotp.R.id.image3);
        ivLandscape43 = (ImageView) findViewById(com.jallavik.addtextonphotp.R.id.image4);
        ivPortrait34 = (ImageView) findViewById(com.jallavik.addtextonphotp.R.id.image5);
        ivCustom = (ImageView) findViewById(com.jallavik.addtextonphotp.R.id.image6);
        ivSquare.setOnClickListener(this);
        ivLandscape169.setOnClickListener(this);
        ivPortrait916.setOnClickListener(this);
        ivLandscape43.setOnClickListener(this);
        ivPortrait34.setOnClickListener(this);
        ivCustom.setOnClickListener(this);
        galleryLayout = (LinearLayout) findViewById(com.jallavik.addtextonphotp.R.id.ll_gallary);
        cameraLayout = (LinearLayout) findViewById(com.jallavik.addtextonphotp.R.id.ll_camera);
        colorLayout = (LinearLayout) findViewById(com.jallavik.addtextonphotp.R.id.ll_color);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);

        // The RecyclerView gets its layout manager here, before loadThumbnails, because the
        // callback sets only the adapter.
        recyclerView = (RecyclerView) findViewById(com.jallavik.addtextonphotp.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        loadThumbnails();

        // firstLaunch is true on a fresh start and otherwise restored from the "orientation" key
        // that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            firstLaunch = true;
        } else {
            firstLaunch = savedInstanceState.getBoolean("orientation");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves firstLaunch so onCreate can restore it after the activity is recreated.
        outState.putBoolean("orientation", firstLaunch);
    }

    /**
     * The dialog can't be cancelled, so the user has to press OK, which requests the camera and
     * both storage permissions together under code 100.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(com.jallavik.addtextonphotp.R.layout.permissionsdialog);
        dialog.setTitle(getResources().getString(com.jallavik.addtextonphotp.R.string.permission));

        dialog.setCancelable(false);

        dialog.findViewById(com.jallavik.addtextonphotp.R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise the call does nothing and
     * no ad appears.
     */
    void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Creates the interstitial, starts the first load, and sets a listener that reloads it after
     * each close, so a later showAd can find a fresh ad.
     */
    public void loadAds() {


        Log.e("InterstitalAdunitID", "==" + AdUtils.interstitialAdUnitId + "|==");
        Log.e("Main2 activity", "==" + AdUtils.getAppId(this));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUtils.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // load the next ad as soon as this one goes away
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

}
