/*
 * Offers the Urdu fonts listed in the bundled urdu.json asset as a grid and, on a tap, applies the
 * chosen font to the poster, downloading it from ApiClient.SERVER_URL into FONT_DIR_PATH first if
 * no local file exists. FontListTask parses the asset on a worker thread and then refills
 * fontNames and refreshes fontAdapter. The tap handler records the static selectedIndex and
 * fontUrl, which FontDownloadTask reads when it runs to form both the request and the saved file
 * name. The fragment's progressDialog is created by setDownloadState and advanced by the download
 * task, and the host activity has to implement FragmentListener.
 */
package com.jallavik.addtextonphoto.posterdesigner.fonts;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphotp.R;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.adapters.FontListAdapter;
import com.jallavik.addtextonphoto.keyboards.utils.AppUtils;
import com.jallavik.addtextonphoto.keyboards.utils.ConnectionChecker;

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


public class UrduFontFragment extends Fragment {

    /**
     * URL of the most recently tapped font; FontDownloadTask reads this static field instead of
     * its execute argument.
     */
    public static String fontUrl;
    /**
     * Fixed when the class loads; the trailing slash means a name appends directly, e.g. C.ttf
     * becomes .../.pashto/Font/urdu/C.ttf under external storage.
     */
    public static final String FONT_DIR_PATH = android.os.Environment.getExternalStorageDirectory() + "/.pashto/Font/urdu/";
    static File fontDir;
    static int downloadProgress;
    /**
     * Last tapped grid position; the download task takes the file name from fontNames at this
     * index both to write and to verify the file.
     */
    static int selectedIndex;
    ProgressBar progressBar;
    JSONArray fontList;
    FontListAdapter fontAdapter;
    ArrayList<String> fontNames;
    /**
     * Recreated by setDownloadState(0) for each download; FontListTask has a separate dialog under
     * the same name.
     */
    private ProgressDialog progressDialog;
    private FragmentListener listener;
    GridView fontGrid;


    public UrduFontFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the external urdu folder when storage is mounted, else the cache folder, creates it if
     * needed, then sets up an empty fontNames and runs FontListTask. Call it only after
     * progressBar is assigned, as onPreExecute runs inside execute() on this thread.
     */
    private void ensureFontDirAndLoadList() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fontDir = new File(FONT_DIR_PATH);
        } else {
            fontDir = getActivity().getCacheDir();
        }
        //If font directory does not exist, create it
        if (!fontDir.exists()) {
            fontDir.mkdirs();

        }
        // The adapter is constructed on this list in onCreateView and the task refills it later.
        fontNames = new ArrayList<>();
        // Both paths start the same task since the names come from a bundled asset; offline just
        // shows a message first.
        if (new ConnectionChecker(getActivity()).isConnected()) {
            new FontListTask().execute(true);
        } else {
            AppUtils.showMessage(getActivity(), "No Internet Connection");
            new FontListTask().execute(true);
        }
    }

    /**
     * Runs FontDownloadTask; the url argument goes unused because doInBackground reads the static
     * fontUrl.
     */
    private void downloadSelectedFont() {
        String url = fontUrl;
        //Download the selected font from the URL set on click
        FontDownloadTask dowloader = new FontDownloadTask();
        dowloader.execute(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_urdu_fonts, container, false);
        fontGrid = v.findViewById(R.id.font_gridview);
        progressBar = v.findViewById(R.id.progressBarOnlineFonts);
        //Ensure font directory and font json file
        ensureFontDirAndLoadList();
        //fill the gridtextview with the font names
        fontAdapter = new FontListAdapter(getActivity(), fontNames, 1);
        // Highlights the first cell while the list is still empty.
        fontAdapter.setSelectedPosition(0);
        fontGrid.setAdapter(fontAdapter);

        // Repeats the folder choice from ensureFontDirAndLoadList; font files still live at
        // FONT_DIR_PATH whatever fontDir points to.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fontDir = new File(FONT_DIR_PATH);
        } else {
            fontDir = getActivity().getCacheDir();
        }
        //If font directory does not exist, create it
        if (!fontDir.exists()) {
            fontDir.mkdirs();

        }


        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index,
                                    long l) {
                // Recorded first so any download started below saves under this cell's name.
                selectedIndex = index;
                // E.g. a name Z.ttf gives SERVER_URL followed by fonts/urdu/Z.ttf.
                fontUrl = ApiClient.SERVER_URL + "fonts/urdu/" + fontNames.get(index);
                //Check if pressed font exists
                try {
                    // An existing file is loaded with Typeface.createFromFile and applied
                    // immediately, with an unreadable file caught and reported; a missing one is
                    // downloaded only when online and applied when FontDownloadTask finishes.
                    if (new File(FONT_DIR_PATH + fontNames.get(index)).exists()) {
                        //If exists activate it, that is make it default
                        String fontPath = FONT_DIR_PATH + fontNames.get(index);
                        AppUtils.selectedTypeface = Typeface.createFromFile(FONT_DIR_PATH + fontNames.get(index));
                        //pass the font to the poster activity
                        PosterActivity.applyFont(fontPath);
                    } else {
                        //If font does not exist check is internet is on if on download it
                        //else show error message
                        if (new ConnectionChecker(getActivity()).isConnected()) {
                            downloadSelectedFont();
                        } else {
                            AppUtils.showMessage(getActivity(), "No Internet Connection");
                        }
                    }
                } catch (Exception e) {
                    AppUtils.showMessage(getActivity(), "Font could not be loaded");
                }
                //depending on the font position set the default font and set
                // the selected view's flag true
                PosterActivity.applyFont((String) fontAdapter.getItem(index));
                fontAdapter.setSelectedPosition(index);

            }
        });

        return v;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host without FragmentListener makes attaching throw a RuntimeException.
        if (activity instanceof FragmentListener) {
            listener = (FragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two optional arguments are read into locals only when a bundle was supplied.
        if (getArguments() != null) {

            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    /**
     * Parses urdu.json on a worker thread into its own loaded list and writes fontNames only in
     * onPostExecute on the main thread.
     */
    private class FontListTask extends AsyncTask<Boolean, Integer, Void> {

        /**
         * Shadows the fragment's progressDialog; inside this task it is the list-loading dialog.
         */
        private ProgressDialog progressDialog;
        private final ArrayList<String> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_TRADITIONAL);
            progressDialog.setMessage("Loading fonts Directory...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Boolean... params) {

            // A null string means the asset could not be read, leaving the grid empty.
            String json = readFontListJson();
            if (json != null) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // Expects a dir array of objects each with a file string, added in order; a
                    // JSONException stops the loop but keeps names already added.
                    fontList = obj.getJSONArray("dir");
                    for (int i = 0; i < fontList.length(); i++) {
                        JSONObject objFont = fontList.getJSONObject(i);
                        String fontName = objFont.getString("file");
                        loaded.add(fontName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissed only while it is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressBar.setVisibility(View.GONE);
            // Refilled in place rather than reassigned so the list object given to FontListAdapter
            // is the one that changes before notifyDataSetChanged.
            fontNames.clear();
            fontNames.addAll(loaded);
            fontAdapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reads urdu.json from assets into a buffer of available() bytes, decodes UTF-8 and returns
     * null on IOException.
     */
    public String readFontListJson() {
        String json = null;
        InputStream is;

        try {
            is = getActivity().getAssets().open("urdu.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference on detach.
        listener = null;
    }

    /**
     * Downloads fontUrl into FONT_DIR_PATH plus the selected name; setDownloadState(0) must run in
     * onPreExecute since the later callbacks use the dialog it creates.
     */
    class FontDownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setDownloadState(0);
        }

        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(fontUrl);
                URLConnection conection = url.openConnection();
                conection.connect();

                // Size reported by the server, the divisor for the percentage.
                int length = conection.getContentLength();
                long total = 0;
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(FONT_DIR_PATH + fontNames.get(selectedIndex));
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done as text; e.g. 6144 of 8192 bytes gives 6144*100/8192 = 75.
                    // total is long so multiplying by 100 cannot overflow int on big files.
                    publishProgress((int) (total * 100 / length) + "");
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();


            } catch (Exception e) {
                // a broken download leaves no partial font behind
                new File(FONT_DIR_PATH + fontNames.get(selectedIndex)).delete();
            } finally {
                // Closes any stream left open when the try ended early; closing an already closed
                // stream does nothing.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                }
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {

            // Parses the percent text back to an int for the 0 to 100 bar on the main thread.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }


        protected void onPostExecute(String file_url) {
            // Success means only that the target file exists, since failures delete partial files;
            // it is then loaded and applied, otherwise the connection toast appears.
            if (new File(FONT_DIR_PATH + fontNames.get(selectedIndex)).exists()) {
                //If exists activate it, that is make it default
                downloadProgress = 0;
                progressDialog.setProgress(0);

                try {

                    AppUtils.selectedTypeface = Typeface.createFromFile(FONT_DIR_PATH + fontNames.get(selectedIndex));
                    //pass the font to the poster activity
                    String fontPath = FONT_DIR_PATH + fontNames.get(selectedIndex);
                    PosterActivity.applyFont(fontPath);
                } catch (Exception e) {
                    AppUtils.showMessage(getActivity(), "Font could not be loaded");
                }
            } else {
                Toast.makeText(getActivity(), "Internet connection failed", Toast.LENGTH_SHORT).show();
            }
            // Closes the download dialog whichever branch ran.
            setDownloadState(1);
        }
    }

    /**
     * 0 creates and shows a new non-cancellable horizontal dialog with maximum 100, 1 dismisses
     * the current one, other values are ignored; state 1 before any state 0 finds progressDialog
     * null.
     */
    protected void setDownloadState(int state) {
        switch (state) {
            case 0:
                /* download started */
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Downloading file..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.setMax(100);
                break;
            case 1:
                /* download finished */
                progressDialog.dismiss();
                break;
        }
    }


    /**
     * No methods; onAttach only requires the host to implement it.
     */
    public interface FragmentListener {
    }
}
