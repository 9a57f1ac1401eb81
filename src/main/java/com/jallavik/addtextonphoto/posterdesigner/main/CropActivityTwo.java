/*
 * Lets the user crop a bitmap handed over through static fields of other activities, using a
 * CropImageView whose frame is locked to preset aspect ratios or left free. onCreate reads the
 * intent extra "value" to choose the source: "image" takes SelectOtherBGActivity.selectedBitmap
 * and "sticker" takes PosterActivity.stickerBitmap. It then fills five preview thumbnails with
 * center crops made by cropToAspectRatio and wires every ratio control to the crop view. On Done
 * the crop is published through the static croppedBitmap. The image path ends with RESULT_OK,
 * while the sticker path resizes the crop to the screen area and calls the PosterRefresher taken
 * from PosterActivity.
 */
package com.jallavik.addtextonphoto.posterdesigner.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavik.addtextonphoto.posterdesigner.crop.CropImageView;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.utility.BitmapUtils;
import com.jallavik.addtextonphotp.R;

public class CropActivityTwo
  extends Activity
{
  /**
   * Output of this screen, kept static so the caller can read it after finish(); each Done press
   * overwrites it, and Back leaves the previous value in place.
   */
  public static Bitmap croppedBitmap = null;
  Animation bottomDownAnimation;
  Animation bottomUpAnimation;
  CropImageView cropImageView;
  /**
   * Target height for the sticker path: the full screen height less 47dp, set in onCreate.
   */
  float cropHeight;
  /**
   * Target width for the sticker path, equal to the screen width in pixels.
   */
  float cropWidth;
  Button customButton;
  Button doneButton;
  TextView headerText;
  RelativeLayout headerLayout;
  ImageView landscape16x9ImageView;
  ImageView landscape4x3ImageView;
  PosterRefresher posterRefresher;
  RelativeLayout rootLayout;
  Button ratio10Button;
  Button ratio11Button;
  Button ratio12Button;
  Button ratio13Button;
  Button ratio14Button;
  Button ratio15Button;
  Button ratio1Button;
  Button ratio2Button;
  Button ratio3Button;
  Button ratio4Button;
  Button ratio5Button;
  Button ratio6Button;
  Button ratio7Button;
  Button ratio8Button;
  Button ratio9Button;
  /**
   * Holds the incoming bitmap until Done, which replaces it with the cropped result.
   */
  Bitmap sourceBitmap;
  Button squareButton;
  ImageView squareImageView;
  Typeface headerFont;
  Typeface boldFont;
  ImageView placeholderImageView;
  ImageView portrait3x4ImageView;
  ImageView portrait9x16ImageView;
  /**
   * Set to "image" or "sticker" in onCreate; the Done handler branches on it.
   */
  String pickSource;
  
  /**
   * Height that matches the ratio for a given width, computed in float because width is a float;
   * for example, width 1600 at 16:9 gives 9 * 1600 / 16 = 900.
   */
  private float scaleHeight(int ratioWidth, int ratioHeight, float width)
  {
    return ratioHeight * width / ratioWidth;
  }
  
  /**
   * Width that matches the ratio for a given height; for example, height 900 at 4:3 gives 4 * 900
   * / 3 = 1200.
   */
  private float scaleWidth(int ratioWidth, int ratioHeight, float height)
  {
    return ratioWidth * height / ratioHeight;
  }
  
  // Center-crops the bitmap to the given aspect ratio; returns the original when it already matches.
  public Bitmap cropToAspectRatio(Bitmap bitmap, int ratioWidth, int ratioHeight)
  {
    Bitmap result = null;
    if (bitmap == null)
    {
      return null;
    }
    float width = 0.0F;
    float height = 0.0F;
    float targetHeight = 0.0F;
    float targetWidth = 0.0F;
    try
    {
      width = bitmap.getWidth();
      height = bitmap.getHeight();
      // Both candidates are computed, but at most one can be smaller than the real side.
      // targetWidth < width means the ratio is narrower than the bitmap, and targetHeight < height
      // means it is wider, so only one branch below crops.
      targetHeight = scaleHeight(ratioWidth, ratioHeight, width);
      targetWidth = scaleWidth(ratioWidth, ratioHeight, height);
      if (targetWidth < width)
      {
        // Trims equal amounts from the left and right. For a 1200x900 bitmap at 1:1, targetWidth
        // is 900, the x offset is (1200 - 900) / 2 = 150, and the result is 900x900.
        result = Bitmap.createBitmap(bitmap, (int)((width - targetWidth) / 2.0F), 0, (int)targetWidth, (int)height);
      }
      if (targetHeight < height)
      {
        // Trims equal amounts from the top and bottom. For 1200x900 at 16:9, targetHeight is 675
        // and the offset truncates from 112.5 to 112, giving 1200x675.
        result = Bitmap.createBitmap(bitmap, 0, (int)((height - targetHeight) / 2.0F), (int)width, (int)targetHeight);
      }
    }
    catch (Exception e)
    {
      // On failure only the stack trace is printed and result stays null, which the check below
      // then returns whenever the bitmap did not already match the ratio.
      e.printStackTrace();
    }
    // The two targets equal the real sides only when the bitmap already has the requested ratio
    // (for example, 800x800 at 1:1); in that case the same Bitmap object is returned and no new
    // one is created.
    if ((targetWidth != width) || (targetHeight != height))
    {
      return result;
    }
    return bitmap;
  }
  
  @Override
  @SuppressLint("WrongConstant")
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to run before setContentView, or the framework throws; together
    // with the next line this removes the title bar and hides the status bar.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_crop);
    // The refresher is read once here, so the sticker path uses whichever instance PosterActivity
    // held when this screen was created.
    this.posterRefresher = PosterActivity.posterRefresher;
    this.headerLayout = ((RelativeLayout)findViewById(R.id.header));
    this.rootLayout = ((RelativeLayout)findViewById(R.id.rel));
    this.cropImageView = ((CropImageView)findViewById(R.id.cropimage));
    this.doneButton = ((Button)findViewById(R.id.done));
    this.customButton = ((Button)findViewById(R.id.cutom));
    this.squareButton = ((Button)findViewById(R.id.square));
    this.ratio1Button = ((Button)findViewById(R.id.ratio1));
    this.ratio2Button = ((Button)findViewById(R.id.ratio2));
    this.ratio3Button = ((Button)findViewById(R.id.ratio3));
    this.ratio4Button = ((Button)findViewById(R.id.ratio4));
    this.ratio5Button = ((Button)findViewById(R.id.ratio5));
    this.ratio6Button = ((Button)findViewById(R.id.ratio6));
    this.ratio7Button = ((Button)findViewById(R.id.ratio7));
    this.ratio8Button = ((Button)findViewById(R.id.ratio8));
    this.ratio9Button = ((Button)findViewById(R.id.ratio9));
    this.ratio10Button = ((Button)findViewById(R.id.ratio10));
    this.ratio11Button = ((Button)findViewById(R.id.ratio11));
    this.ratio12Button = ((Button)findViewById(R.id.ratio12));
    this.ratio13Button = ((Button)findViewById(R.id.ratio13));
    this.ratio14Button = ((Button)findViewById(R.id.ratio14));
    this.ratio15Button = ((Button)findViewById(R.id.ratio15));
    this.headerText = ((TextView)findViewById(R.id.headertext));
    this.bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
    this.bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
    this.boldFont = FontProvider.getButtonFont(this);
    this.headerFont = FontProvider.getHeaderFont(this);
    this.headerText.setTypeface(this.headerFont);
    this.customButton.setTypeface(this.boldFont, Typeface.BOLD);
    this.squareButton.setTypeface(this.boldFont, Typeface.BOLD);
    // The string extra "value" picks the source bitmap and the Done behaviour; this relies on the
    // intent carrying extras.
    if (getIntent().getExtras().getString("value").equals("image"))
    {
      this.pickSource = "image";
      this.sourceBitmap = SelectOtherBGActivity.selectedBitmap;
    }
    else if (getIntent().getExtras().getString("value").equals("sticker"))
    {
      this.pickSource = "sticker";
      this.sourceBitmap = PosterActivity.stickerBitmap;
    }
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.cropWidth = metrics.widthPixels;
    // Reserves 47dp, converted to pixels, from the display height, so the sticker result is sized
    // to the area below that strip.
    this.cropHeight = (metrics.heightPixels - BitmapUtils.dpToPx(this, 47));
    getIntent().getIntExtra("forcal", 44);
    // The crop view starts out showing the whole source with a 1:1 ratio requested.
    this.cropImageView.setImageBitmap(this.sourceBitmap);
    this.cropImageView.setAspectRatio(1, 1);
    this.squareImageView = ((ImageView)findViewById(R.id.image1));
    this.landscape16x9ImageView = ((ImageView)findViewById(R.id.image2));
    this.portrait9x16ImageView = ((ImageView)findViewById(R.id.image3));
    this.landscape4x3ImageView = ((ImageView)findViewById(R.id.image4));
    this.portrait3x4ImageView = ((ImageView)findViewById(R.id.image5));
    this.placeholderImageView = ((ImageView)findViewById(R.id.image6));
    // Each thumbnail shows the source center-cropped to the ratio its click handler selects, so
    // the preview matches the frame the user gets.
    this.squareImageView.setImageBitmap(cropToAspectRatio(this.sourceBitmap, 1, 1));
    this.landscape16x9ImageView.setImageBitmap(cropToAspectRatio(this.sourceBitmap, 16, 9));
    this.portrait9x16ImageView.setImageBitmap(cropToAspectRatio(this.sourceBitmap, 9, 16));
    this.landscape4x3ImageView.setImageBitmap(cropToAspectRatio(this.sourceBitmap, 4, 3));
    this.portrait3x4ImageView.setImageBitmap(cropToAspectRatio(this.sourceBitmap, 3, 4));
    this.squareImageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Locking must be turned on with each ratio choice, because the custom button turns it
        // off.
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(1, 1);
      }
    });
    this.landscape16x9ImageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(16, 9);
      }
    });
    this.portrait9x16ImageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(9, 16);
      }
    });
    this.landscape4x3ImageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(4, 3);
      }
    });
    this.portrait3x4ImageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(3, 4);
      }
    });
    // The sixth image view gets no bitmap, and tapping it changes nothing.
    this.placeholderImageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {}
    });
    findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Finishes without setting a result or touching croppedBitmap.
        CropActivityTwo.this.finish();
      }
    });
    this.doneButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The crop comes from the current frame of the crop view, whatever ratio or free shape is
        // active at that moment.
        CropActivityTwo.this.sourceBitmap = CropActivityTwo.this.cropImageView.getCroppedImage();
        if (CropActivityTwo.this.pickSource.equals("image"))
        {
          CropActivityTwo.croppedBitmap = CropActivityTwo.this.sourceBitmap;
          // Only the image path reports RESULT_OK; the sticker path finishes with no explicit
          // result.
          CropActivityTwo.this.setResult(RESULT_OK);
        }
        else
        {
          // Stickers are passed through BitmapUtils.resizeBitmap with the screen-derived width and
          // height, truncated to int.
          CropActivityTwo.this.sourceBitmap = BitmapUtils.resizeBitmap(CropActivityTwo.this.sourceBitmap, (int)CropActivityTwo.this.cropWidth, (int)CropActivityTwo.this.cropHeight);
          CropActivityTwo.croppedBitmap = CropActivityTwo.this.sourceBitmap;
          // croppedBitmap is assigned before this call, so it already holds the new crop when the
          // refresher runs.
          CropActivityTwo.this.posterRefresher.refreshPoster();
        }
        CropActivityTwo.this.finish();
      }
    });
    this.customButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Unlocks the frame so it can be dragged to any shape; the last ratio set stays stored in
        // the view.
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(false);
      }
    });
    this.squareButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Same effect as tapping the square thumbnail.
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(1, 1);
      }
    });
    this.ratio1Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        // The ratio buttons map, in order, to 1:2, 2:1, 2:3, 3:2, 3:4, 3:5, 4:3, 4:5, 4:7, 5:3,
        // 5:4, 5:6, 5:7, 9:16 and 16:9, given as width:height.
        CropActivityTwo.this.cropImageView.setAspectRatio(1, 2);
      }
    });
    this.ratio2Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(2, 1);
      }
    });
    this.ratio3Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(2, 3);
      }
    });
    this.ratio4Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(3, 2);
      }
    });
    this.ratio5Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        // Matches the 3:4 portrait thumbnail.
        CropActivityTwo.this.cropImageView.setAspectRatio(3, 4);
      }
    });
    this.ratio6Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(3, 5);
      }
    });
    this.ratio7Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        // Matches the 4:3 landscape thumbnail.
        CropActivityTwo.this.cropImageView.setAspectRatio(4, 3);
      }
    });
    this.ratio8Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(4, 5);
      }
    });
    this.ratio9Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(4, 7);
      }
    });
    this.ratio10Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(5, 3);
      }
    });
    this.ratio11Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(5, 4);
      }
    });
    this.ratio12Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(5, 6);
      }
    });
    this.ratio13Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        CropActivityTwo.this.cropImageView.setAspectRatio(5, 7);
      }
    });
    this.ratio14Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        // Matches the 9:16 portrait thumbnail.
        CropActivityTwo.this.cropImageView.setAspectRatio(9, 16);
      }
    });
    this.ratio15Button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CropActivityTwo.this.cropImageView.setFixedAspectRatio(true);
        // Matches the 16:9 landscape thumbnail; it is the last preset and, like every other,
        // switches the fixed ratio back on.
        CropActivityTwo.this.cropImageView.setAspectRatio(16, 9);
      }
    });
  }
}
