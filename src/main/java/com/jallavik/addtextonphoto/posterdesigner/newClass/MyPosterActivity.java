/*
 * Shows the posters the user has saved as a three-column grid and lets them open or delete one.
 * The list is read from PosterDataStore under the "USER" type and is rebuilt from the store
 * whenever the screen resumes or a poster is deleted. Opening a poster starts PosterActivity for
 * that poster's id and then shows an interstitial ad if one has finished loading. A banner ad is
 * placed only when the device has a network connection, but the interstitial load is always
 * started.
 */
package com.jallavik.addtextonphoto.posterdesigner.newClass;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.posterlist.UserPosterAdapter;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.utility.AdUtils;
import com.jallavik.addtextonphotp.R;

import java.util.ArrayList;

public class MyPosterActivity extends AppCompatActivity {

    UserPosterAdapter adapter;
    RecyclerView recyclerView;
    InterstitialAd interstitialAd;
    boolean adLoaded = false;
    RelativeLayout adContainer;

    /**
     * Builds a new adapter from a fresh read of the store on every call, so the grid matches the
     * store after onCreate, onResume or a delete rather than patching the old adapter.
     */
    private void setupRecycler() {
        ArrayList<PosterItem> items = PosterDataStore.getInstance(this).getPosters("USER");
        recyclerView = (RecyclerView) findViewById(R.id.se_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This second layout manager replaces the linear one set just above, so items end up three
        // per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new UserPosterAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing when no ad has loaded yet, so opening a poster never waits on the ad network.
     */
    void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Runs once from onCreate. The listener reloads after each close, so a later openPoster call
     * can find a loaded ad again.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUtils.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adLoaded = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial once the current one is closed
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_poster);
        adContainer = (RelativeLayout) findViewById(R.id.rl_ad);
        // The banner depends on connectivity, while loadInterstitialAd below is called either way.
        if (AdUtils.isNetworkConnected(this)) {
            AdUtils.showBannerAd(this, adContainer);
        }
        loadInterstitialAd();
        setupRecycler();
    }

    /**
     * The id selects the stored poster and the position is its place in the grid. PosterActivity
     * is told to edit a "USER" poster with category 0 and without loading a user frame. The ad is
     * shown after the launch, so it appears on top of the editor.
     */
    public void openPoster(int id, int position) {
        Intent openPoster = new Intent(MyPosterActivity.this, PosterActivity.class);
        openPoster.putExtra("pos_id", id);
        openPoster.putExtra("cat_id",0);
        openPoster.putExtra("loadUserFrame",false);
        openPoster.putExtra("Temp_Type","USER");
        openPoster.putExtra("position", position);
        startActivityForResult(openPoster, 1124);
        showInterstitialAd();
    }

    /**
     * Reloads the list so that posters saved or changed in PosterActivity show up when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupRecycler();
    }

    /**
     * Only the id is used to delete. The dialog is cancelable, so tapping outside it or pressing
     * back closes it just as "no" does, leaving the poster in place.
     */
    public void showDeleteDialog(final int id, int position) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        TextView txtapp_name = (TextView) dialog.findViewById(R.id.txtapp);
        TextView txtfree_name = (TextView) dialog.findViewById(R.id.txt_free);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is rebuilt right after the delete, so the removed poster drops out
                // before the dialog closes.
                PosterDataStore dataStore = new PosterDataStore(getApplicationContext());
                dataStore.deletePoster(id);
                setupRecycler();
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
