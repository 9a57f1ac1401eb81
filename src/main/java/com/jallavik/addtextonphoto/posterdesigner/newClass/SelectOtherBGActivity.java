/*
 * Lets the user choose how a new poster starts: one of five aspect ratios, a solid color, a
 * background thumbnail fetched from the server, or a photo from the camera or gallery. A ratio,
 * color or thumbnail choice ends the screen at once, returning a bundle with ratio, position 0,
 * profile, color and loadUserFrame true to the caller. A photo instead runs through a chain of
 * results: gallery (9072) or camera (9062), then the crop screen (4), then PosterActivity (1123).
 * The bitmap travels between these screens in the static selectedBitmap field. Background
 * categories load asynchronously from onCreate and fill the list only when the response arrives.
 */
package com.jallavik.addtextonphoto.posterdesigner.newClass;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
import com.jallavik.addtextonphoto.posterdesigner.utility.BitmapUtils;
import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.util.ArrayList;

public class SelectOtherBGActivity extends AppCompatActivity implements OnClickListener {


    /**
     * Display size in pixels, set in onCreate and used as the target size when loading and
     * resizing picked photos.
     */
    float screenWidth;
    float screenHeight;

    /**
     * The ratio this screen was started with, sent back unchanged with a color or profile choice
     * and null if the caller sent none.
     */
    String ratio;
    ArrayList<MainBG> categories = new ArrayList<>();
    SnapListAdapter categoryAdapter;
    private RecyclerView categoryRecycler;
    ImageView ratioImage1;
    ImageView ratioImage2;
    ImageView ratioImage3;
    ImageView ratioImage4;
    ImageView ratioImage5;
    RelativeLayout imageContainer;
    Dialog seeMoreDialog;
    Dialog colorDialog;

    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean portrait;

    File tempFile;
    /**
     * Name of the chosen server background. It is cleared before the color dialog opens so that a
     * color result carries an empty profile.
     */
    String profile = "";
    String extraText = "";
    LinearLayout galleryLayout;
    LinearLayout cameraLayout;
    /**
     * Static so that CropActivityTwo and later screens can read the picked photo without passing
     * it in an intent.
     */
    public static Bitmap selectedBitmap;
    /**
     * Adds one Snap per category, in the order the server sent them, each holding that category's
     * name and background list.
     */
    private void populateCategories() {
        categoryAdapter = new SnapListAdapter(this, 2);
        for (int i = 0; i < categories.size(); i++) {
            categoryAdapter.addSnap(new Snap(1, categories.get(i).getCategory_name(), categories.get(i).getCategory_list()));
        }
        categoryRecycler.setAdapter(categoryAdapter);
    }


    /**
     * cat_position must be a valid index into categories, the list the server returned. The same
     * Dialog object is reused, and its content view is reset on each call, so listeners and the
     * adapter are rebuilt every time it opens.
     */
    public void showSeeMoreDialog(int cat_position, String cat_name) {
        seeMoreDialog.setContentView(R.layout.dialog_see_more);
        seeMoreDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView catName = (TextView) seeMoreDialog.findViewById(R.id.tv_cat_name);
        View tvBack = seeMoreDialog.findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                seeMoreDialog.dismiss();
            }
        });

        catName.setText("" + cat_name);
        RecyclerView moreRecyclerView = (RecyclerView) seeMoreDialog.findViewById(R.id.rv_sub_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        moreRecyclerView.setLayoutManager(gridLayoutManager);
        BackgroundImageAdapter backgroundImageAdapter = new BackgroundImageAdapter(categories.get(cat_position).getCategory_list(), this, 2);
        moreRecyclerView.setAdapter(backgroundImageAdapter);
        seeMoreDialog.show();
    }

    /**
     * Called for the five ratio images. The color sent is the colors entry at selectedColorIndex,
     * which starts at 0 (the first color) unless it is set from outside this class. The profile
     * sent is the current field value.
     */
    public void returnRatio(String ratio) {
        // If the image container is still showing, it is animated away before the screen finishes.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putInt("position", 0);
        bundle.putString("profile", profile);
        bundle.putString("color", "" + colors[selectedColorIndex]);
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * position indexes colors and must lie between 0 and colors.length - 1. The ratio sent is the
     * one received from the caller, not a newly picked one.
     */
    public void returnColor(int position) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putInt("position", 0);
        bundle.putString("profile", profile);
        Log.e("colorList", "===" + colors[position]);
        bundle.putString("color", "" + colors[position]);
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An empty color is sent with the chosen profile, so a receiver can tell that this is a
     * thumbnail choice rather than a color choice.
     */
    public void returnProfile(String profile) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putInt("position", 0);
        bundle.putString("profile", profile);
        bundle.putString("color", "");
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void selectProfile(String profile) {
        returnProfile(profile);
    }

    /**
     * The client is created on each call and the request is asynchronous, so categories stays
     * empty until onResponse runs.
     */
    public void fetchBackgrounds() {
        ApiInterface client = ApiClient.getClient().create(ApiInterface.class);
        client.getPosterBackgrounds().enqueue(new Callback<PosterBG>() {
            @Override
            public void onResponse(Call<PosterBG> call, Response<PosterBG> response) {
                try {
                    // The body is null on an HTTP error response. The resulting exception is
                    // caught below, so the list just stays empty.
                    PosterBG posterBG = response.body();
                    categories = posterBG.getThumbnail_bg();
                    populateCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PosterBG> call, Throwable t) {
                // A failed request is only logged and leaves the category list empty.
                Log.e("onFailure loadAdStatus", "=====" + t.getMessage());
            }
        });
    }

    /**
     * Hex color strings in the order the color grid shows them. returnColor sends the entry at the
     * tapped position.
     */
    final String[] colors = new String[]{
            "#4682B4","#4169E1","#32CD32","#2F4F4F","#2E8B57","#FDF5E6","#FAFAD2","#FAF0E6","#FAEBD7","#FA8072","#F8F8FF","#F5FFFA","#F5F5F5",
            "#F5F5DC","#F5DEB3","#F4A460","#F0FFFF","#F0FFF0","#F0F8FF","#F0E68C","#F08080","#EEE8AA",
            "#EE82EE","#E9967A","#E6E6FA","#E0FFFF","#DEB887","#DDA0DD","#DCDCDC","#DC143C","#DB7093","#DAA520","#DA70D6","#D8BFD8","#D3D3D3","#D2B48C","#D2691E",
            "#CD853F","#CD5C5C","#C71585","#C0C0C0","#BDB76B","#FFFAFA","#FCD8C5","#FFFAFA","#FFFAF0","#FFFACD","#FFF8DC","#FFF5EE",
            "#FFF0F5","#FFEFD5","#FFEBCD","#FFE4E1","#FFE4C4","#FFE4B5","#FFDEAD",
            "#BC8F8F","#BA55D3","#B8860B","#B22222","#B0E0E6","#40E0D0","#3CB371","#EFC1AA","#FCCDAC","#EFB69A","#EBA991","#D69B7E","#FCD4A9","#FAE9CD","#1E90FF","#191970","#FFE6B1","#C8A173","#C18F71","#B18265","#B36A33",
            "#FFFFF0","#FFFF00","#B0C4DE","#AFEEEE","#ADFF2F","#ADD8E6","#A9A9A9","#A52A2A","#A0522D",
            "#9ACD32","#228B22","#20B2AA","#00FFFF","#00FFFF","#00FF7F","#00FF00","#00FA9A","#00CED1","#00BFFF","#008B8B","#008080","#008000","#006400","#0000FF","#00008B","#000080",
            "#FFDAB9","#FFD700",
            "#FFC0CB","#FFB6C1","#FFA500","#FFA07A","#FF8C00","#FF7F50","#FF69B4","#FF6347","#FF4500","#FF1493","#FF00FF","#FF00FF","#FF0000",
            "#9932CC","#98FB98","#9400D3","#9370DB","#90EE90","#8FBC8F","#8B4513","#8B008B","#8B0000","#8A2BE2","#87CEFA","#87CEEB","#808080","#808000","#800080","#FDE8DD","#F4D6D1","#FFD0BC","#800000",
            "#7FFFD4","#7FFF00","#7CFC00","#7B68EE","#778899","#708090","#6B8E23","#6A5ACD","#696969","#66CDAA","#6495ED","#5F9EA0","#556B2F","#4B0082","#48D1CC","#483D8B"
    };

    /**
     * Reuses the see-more layout, with a fixed header, to show the colors as a three-column grid
     * in a Dialog created once in onCreate.
     */
    public void showColorDialog() {
        colorDialog.setContentView(R.layout.dialog_see_more);
        colorDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView catName = (TextView) colorDialog.findViewById(R.id.tv_cat_name);
        View tvBack = colorDialog.findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                colorDialog.dismiss();
            }
        });
        catName.setText("SELECT COLOR");
        RecyclerView colorRecyclerView = (RecyclerView) colorDialog.findViewById(R.id.rv_sub_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        colorRecyclerView.setLayoutManager(gridLayoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(colors, this, 2);

        colorRecyclerView.setAdapter(colorAdapter);
        colorDialog.show();
    }

    int selectedColorIndex;

    public void hideSeeMoreDialog() {
        seeMoreDialog.dismiss();
    }

    public void hideColorDialog() {
        colorDialog.dismiss();
    }

    /**
     * Only 9072, 9062 and 4 have branches. Any other request code that passes the outer check does
     * nothing further.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera capture into the output file returns null data, so request 9062 must be let
        // through without it; request 4 and 1123 are let through too. A cancelled capture or crop
        // goes no further.
        if (data != null || requestCode == 9062 || requestCode == 4 || requestCode == 1123) {
            if (requestCode == 9072) {
                try {
                    // Loads the photo scaled toward the screen size, then resizes it to exactly
                    // the screen width and height. On a 1080x1920 display, for example, the crop
                    // screen gets a 1080x1920 bitmap.
                    selectedBitmap = FontProvider.loadScaledBitmap(this, data.getData(), screenWidth, screenHeight);
                    selectedBitmap = BitmapUtils.resizeBitmap(selectedBitmap, (int) screenWidth, (int) screenHeight);
                    Intent intent1 = new Intent(SelectOtherBGActivity.this, CropActivityTwo.class);
                    intent1.putExtra("value", "image");
                    // The crop screen reads the static selectedBitmap, so it must be set before
                    // this starts.
                    startActivityForResult(intent1, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 9062 && resultCode == RESULT_OK) {
                try {
                    // The camera wrote to tempFile, which onCreate sets again so the same path is
                    // known even if this activity was recreated while the camera was open.
                    selectedBitmap = FontProvider.loadScaledBitmap(this, Uri.fromFile(tempFile), screenWidth, screenHeight);
                    selectedBitmap = BitmapUtils.resizeBitmap(selectedBitmap, (int) screenWidth, (int) screenHeight);
                    Intent intent1 = new Intent(SelectOtherBGActivity.this, CropActivityTwo.class);
                    intent1.putExtra("value", "image");
                    startActivityForResult(intent1, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After a successful crop the editor opens with ratio "cropImg". Here the photo is not
            // returned to this screen's caller.
            if (requestCode == 4 && resultCode == RESULT_OK) {
                Intent openPoster = new Intent(SelectOtherBGActivity.this, PosterActivity.class);
                openPoster.putExtra("ratio", "cropImg");
                openPoster.putExtra("loadUserFrame", true);
                startActivityForResult(openPoster, 1123);
            }
        }
    }

    /**
     * When the image container is visible, the first back press only hides it and a second press
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image1:
                returnRatio("1:1");
                return;
            case R.id.image2:
                returnRatio("16:9");
                return;
            case R.id.image3:
                returnRatio("9:16");
                return;
            case R.id.image4:
                returnRatio("4:3");
                return;
            case R.id.image5:
                returnRatio("3:4");
                return;
            case R.id.ll_camera:
                Intent intent;
                // The full-size photo goes to temp.jpg on external storage through EXTRA_OUTPUT,
                // and the result arrives as request 9062.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, 9062);
                return;
            case R.id.ll_gallary:
                Intent intent1 = new Intent();
                // Any image type is offered through a chooser, and the result arrives as request
                // 9072 with the picked Uri in the data.
                intent1.setType("image/*");
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent1, getString(R.string.select_picture)), 9072);
                return;
            case R.id.ll_color:
                // The profile is cleared before the dialog opens, so a color picked there is not
                // returned with an earlier thumbnail choice.
                profile = "";
                showColorDialog();
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_other_bg);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Read once here. Photo loading in onActivityResult relies on these values being set
        // before any pick.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        ratio = getIntent().getStringExtra("ratio");

        // Both dialogs are created once and reused, and each show call replaces its content.
        seeMoreDialog = new Dialog(this, R.style.DialogTheme);
        colorDialog = new Dialog(this, R.style.DialogTheme);
        showAnimation = FontProvider.createShowAnimation(this);
        hideAnimation = FontProvider.createHideAnimation(this);
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);

        ratioImage1 = (ImageView) findViewById(R.id.image1);
        ratioImage2 = (ImageView) findViewById(R.id.image2);
        ratioImage3 = (ImageView) findViewById(R.id.image3);
        ratioImage4 = (ImageView) findViewById(R.id.image4);
        ratioImage5 = (ImageView) findViewById(R.id.image5);
        ratioImage1.setOnClickListener(this);
        ratioImage2.setOnClickListener(this);
        ratioImage3.setOnClickListener(this);
        ratioImage4.setOnClickListener(this);
        ratioImage5.setOnClickListener(this);

        galleryLayout = (LinearLayout) findViewById(R.id.ll_gallary);
        cameraLayout = (LinearLayout) findViewById(R.id.ll_camera);
        colorLayout = (LinearLayout) findViewById(R.id.ll_color);

        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);

        categoryRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        // Category rows are stacked vertically. Each row shows that category's backgrounds through
        // SnapListAdapter.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryRecycler.setHasFixedSize(true);
        // Starts the network load before portrait is restored. The list fills whenever the
        // response comes back.
        fetchBackgrounds();
        // portrait starts true on a fresh launch and is otherwise read from the "orientation" key
        // saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            portrait = true;
        } else {
            portrait = savedInstanceState.getBoolean("orientation");
        }
    }

    LinearLayout colorLayout;

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores portrait under the same "orientation" key that onCreate reads back after a
     * recreation.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("orientation", portrait);
    }
}
