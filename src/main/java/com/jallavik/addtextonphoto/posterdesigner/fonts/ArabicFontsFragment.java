/*
 * Shows a grid of Arabic font files named in the bundled arabic.json asset and applies the tapped
 * one to the poster, downloading it from the server first when it is not yet stored locally.
 * onCreateView starts ArabicFontListTask, which parses the asset off the UI thread and then
 * refills the fontFiles list that the FontListAdapter already holds. A tap records the index and
 * URL in static fields. If the file exists under fontPath it is loaded into
 * AppUtils.selectedTypeface and passed to PosterActivity.applyFont. Otherwise
 * ArabicFontDownloadTask streams it to disk behind a progress dialog driven by handleProgress,
 * then applies it. The host context must implement ArabicFontsListener or onAttach throws.
 */
package com.jallavik.addtextonphoto.posterdesigner.fonts;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;
import com.jallavik.addtextonphoto.keyboards.utils.ConnectionChecker;
import com.jallavik.addtextonphoto.posterdesigner.adapters.FontListAdapter;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphotp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the Arabic fonts listed in arabic.json.
 * Activities that contain this fragment must implement the
 * { ArabicFontsFragment.ArabicFontsListener} interface.
 */
public class ArabicFontsFragment extends Fragment {
    // argument keys
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys looked up in the argument Bundle in onCreate; with no Bundle, extraArg stays null.
     */
    private static final String ARG_PARAM2 = "param2";

    private String extraArg;
    GridView fontGrid;
    FontListAdapter fontAdapter;

    JSONArray fontList;
    /**
     * Grid position of the last tapped font; being static, it is shared with the download task,
     * which uses it to name the output file and to check for that file afterwards.
     */
    static int selectedIndex;
    /**
     * Full server URL of the last tapped font, set by the click handler; the download task reads
     * this field rather than the string passed to execute.
     */
    public static String downloadUrl;
    static int progressCount;
    /**
     * Set in loadFontList and again in onCreateView: fontPath when external storage is mounted,
     * otherwise the app cache directory, and created if missing.
     */
    static File cacheDir;
    /**
     * Local folder for downloaded Arabic fonts; appending a file name from the list gives the path
     * that is checked, written and loaded.
     */
    public static final String fontPath = Environment.getExternalStorageDirectory() + "/.pashto/Font/arabic/";
    /**
     * File names from arabic.json in list order; the same object is handed to the adapter and
     * later filled in place, so it must be changed rather than replaced to keep the grid in sync.
     */
    ArrayList<String> fontFiles;

    private ArabicFontsListener listener;
    private ProgressBar loadingBar;

    private ProgressDialog progressDialog;

    public ArabicFontsFragment() {
        // Required empty public constructor
        Log.d("********", "Arabic FONTS1: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            extraArg =getArguments() .getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_arabic_fonts, container, false);
        fontGrid = (GridView) view.findViewById(R.id.font_gridview);
        loadingBar = (ProgressBar) view.findViewById(R.id.progressBarOnlineFonts);
        Log.d("#######","onCreateView: ARABIC ");
        // Must run before the adapter is built, because it creates fontFiles and starts the task
        // that fills it later.
        loadFontList();
        fontAdapter = new FontListAdapter(getActivity(), fontFiles, 2);
        fontAdapter.setSelectedPosition(0);
        fontGrid.setAdapter(fontAdapter);


        cacheDir = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? new File(fontPath) : getActivity()
                .getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();


        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The server path mirrors the local folder: SERVER_URL + "PashtoPost/Font/arabic/"
                // + the tapped file name.
                downloadUrl = ApiClient.SERVER_URL + "PashtoPost/Font/arabic/"+ fontFiles.get(position);
                Log.d("*******","onItemClick: DOWNLOAD URL "+downloadUrl);
                try{
                    if (new File(fontPath + fontFiles.get(position))
                            .exists()) {
                        Log.d("*******","FONT EXIST "+fontPath + fontFiles.get(position));
                        String text = fontPath + fontFiles.get(position);
                        // Typeface.createFromFile can throw on an unreadable file; the catch below
                        // turns that into a message.
                        AppUtils.selectedTypeface = Typeface.createFromFile(fontPath
                                + fontFiles.get(position));
                        PosterActivity.applyFont(text);

                    } else  {

                        // Offline, nothing is downloaded and only a message is shown.
                        if(new ConnectionChecker(getActivity()).isConnected()){
                            Log.d("*******","FONT NOT EXIST "+fontPath + fontFiles.get(position));
                            // Returns at once; the downloaded font is applied later in
                            // ArabicFontDownloadTask.onPostExecute.
                            downloadSelectedFont();
                        }else {
                            AppUtils.showMessage(getActivity(), "No Internet Connection");
                        }
                    }
                }catch (Exception ex){
                    AppUtils.showMessage(getActivity(), "Font could not be loaded");
                }
                // Runs after every branch, including the failure path, passing the adapter's item
                // for this position.
                PosterActivity.applyFont((String) fontAdapter.getItem(position));
                fontAdapter.setSelectedPosition(position);
            }
        });

        return  view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement ArabicFontsListener.
        if (context instanceof ArabicFontsListener) {
            listener = (ArabicFontsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Declares no methods; hosts only need to implement it to pass the onAttach check.
     */
    public interface ArabicFontsListener {

    }

    /**
     * Builds a new task for each tap, since an AsyncTask instance can be executed only once.
     */
    private void downloadSelectedFont(){
        String url = downloadUrl;
        ArabicFontDownloadTask ht = new ArabicFontDownloadTask();
        ht.execute(new String[] { url});
    }
    /// Download file
    class ArabicFontDownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            handleProgress(0);
        }

        /**
         * Runs off the UI thread: connects to read the content length, then copies the body in
         * 1024-byte chunks to fontPath plus the selected name, publishing a percentage after each
         * chunk. It returns null either way; success is judged later by whether the file exists.
         */
        @Override
        protected String doInBackground(String... paramArrayOfString) {
            InputStream input = null;
            OutputStream output = null;
            try {
                Log.d("$$$$$$$","doInBackground: URL:  "+downloadUrl);
                URL localURL = new URL(downloadUrl);
                URLConnection conn = localURL.openConnection();
                conn.connect();
                // Byte count from the response headers, used as the divisor for progress.
                int length = conn.getContentLength();
                long total = 0;
                input = new BufferedInputStream(localURL.openStream(), 8192);
                // Output stream
                output = new FileOutputStream(fontPath + fontFiles.get(selectedIndex));
                Log.d("###### URL OUT","doInBackground: "+fontPath + fontFiles.get(selectedIndex));
                byte data[] = new byte[1024];
                int count=-1;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // With 512 of 2048 bytes received this publishes 25; total is a long, so total
                    // * 100 does not overflow int on large files.
                    publishProgress(""+(int) (total * 100 / length));
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // a broken download leaves no partial font behind
                new File(fontPath + fontFiles.get(selectedIndex)).delete();
            } finally {
                // Closes whatever the try left open, ignoring close errors.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {}
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Gets each published percentage on the UI thread and moves the bar, whose range
            // handleProgress set to 0–100.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        protected void onPostExecute(String result) {

            // The file is present only after a finished download, since the catch in
            // doInBackground deletes it on any exception.
            if (new File(fontPath + fontFiles.get(selectedIndex)).exists()) {
                Log.d("FONT PATH#####","onPostExecute: "+fontPath + fontFiles.get(selectedIndex) );
                progressCount = 0;
                progressDialog.setProgress(0);

                try{
                    AppUtils.selectedTypeface = Typeface.createFromFile(fontPath + fontFiles.get(selectedIndex));
                    PosterActivity.applyFont(fontPath + fontFiles.get(selectedIndex));
                } catch (Exception ex){
                    AppUtils.showMessage(getActivity(), "Font could not be loaded");
                }

                
             } else {
                Toast.makeText(getActivity(), "Internet connection failed",
                        Toast.LENGTH_SHORT).show();
            }
            // Dismisses the dialog whether or not the download succeeded.
            handleProgress(1);
        }

    }

    /// Load Font JSON file
    private class ArabicFontListTask extends AsyncTask<Boolean, Void, Void> {

        /**
         * Dialog shown while the asset is parsed; the second constructor argument selects its
         * theme.
         */
        private ProgressDialog dialog;
        /**
         * Filled on the background thread and copied into fontFiles only in onPostExecute, so the
         * adapter's data changes on the UI thread.
         */
        private final ArrayList<String> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            dialog = new ProgressDialog(getActivity(), 1);
            dialog.setMessage("Loading fonts Directory...");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Expects a root object with a "dir" array whose entries each hold a "file" string,
         * appending each value to loaded in order; when readFontListJson returns null, loaded
         * stays empty.
         */
        protected Void loadFontDirectory(Boolean... params) {
            String json = readFontListJson();
            if (json != null) {
                JSONObject jsonRootObject;
                try {
                    jsonRootObject = new JSONObject(json);
                    fontList = jsonRootObject.getJSONArray("dir");
                    for (int index = 0; index < fontList.length(); index++) {
                        String arrayName = fontList.getJSONObject(index).getString("file");
                        loaded.add(arrayName);
                    }
                    Log.d("$$$$$$$$$", "LIST ITEM: "+loaded);
                } catch (JSONException e) {
                    // A bad entry ends the loop; names added before it stay in loaded and are
                    // still shown.
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            loadingBar.setVisibility(View.GONE);
            // Refills the list object the adapter holds, then tells the adapter to redraw.
            fontFiles.clear();
            fontFiles.addAll(loaded);
            fontAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            return loadFontDirectory(params);
        }

    }

    /**
     * Phase 0 creates and shows a non-cancelable horizontal dialog with a maximum of 100. Phase 1
     * dismisses it, so it must follow a phase 0 call. Other values do nothing.
     */
    protected void handleProgress(int phase) {
        switch (phase) {
            case 0:
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Downloading file..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.setMax(100);
                break;
            case 1:
                progressDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void loadFontList(){

        cacheDir = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? new File(fontPath) : getActivity()
                .getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        fontFiles = new ArrayList<>();
        // The task runs in both branches because the list comes from a bundled asset; offline, a
        // message is shown as well.
        if(new ConnectionChecker(getActivity()).isConnected()){
            new ArabicFontListTask().execute(true);
        }else {
            AppUtils.showMessage(getActivity(), "No Internet Connection");
            new ArabicFontListTask().execute(true);
        }
    }
    /**
     * Reads the whole arabic.json asset into a buffer sized by available() and decodes it as
     * UTF-8; on an IOException it prints the trace and returns null.
     */
    public String readFontListJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("arabic.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return json;

    }

}
