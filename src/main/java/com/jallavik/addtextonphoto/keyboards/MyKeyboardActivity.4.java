package com.jallavik.addtextonphoto.keyboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jallavik.addtextonphotp.R;

@SuppressLint("InflateParams") public class MyKeyboardActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
	public static boolean autoCapitalize=true;
	public static boolean autoCapitalize2=true;

	private LinearLayout frenchKeyboard;
	private LinearLayout frenchKeyboardC;

	Handler handler;
	Runnable pendingTask;
	private Button actionButton;

	private ImageButton backButton;

	private ImageButton changeButton;

	private ImageButton changeEngToEnglButton;
	private ImageButton backSpaceButton;

	private ImageButton colorButton;

	private ImageButton changeButton2;

	private ImageButton backButton2;

	private ImageButton backUrduButton;

	private ImageButton doneUrduButton;

	private ImageButton alignLeftButton;

	private ImageButton alignCenterButton;

	private ImageButton alignRightButton;

	private ImageButton backEngCapButton;

	private ImageButton doneEngCapButton;

	private ImageButton backEngSpButton;

	private ImageButton backPashtoButton;

	private LinearLayout englishKeyboard;

	private LinearLayout englishCapsKeyboard;
	private CountDownTimer longPressTimer;

	private PopupWindow popupWindow;
	View anchorView;
	Rect anchorBounds;
	int currentMode;
	boolean autoRepeat = true;
	ProgressDialog progressDialog;
	Typeface typeface;

	/**
	 * Shows a blocking progress dialog and binds the views on the UI thread before the background
	 * step runs, then closes the dialog when the step finishes.
	 */
	public class LoadContentTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(
					MyKeyboardActivity.this, "Please Wait",
					"Loading Contents...");
			// Views are bound here in onPreExecute, which runs on the UI thread. Doing this in
			// doInBackground would touch views from a worker thread.
			bindViews();
		}

		@Override
		protected String doInBackground(String... params) {

			return runInBackground(params);
		}

		protected void reportProgress(Void... values) {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			reportProgress(values);
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDialog(result);
		}

		/**
		 * The dialog is closed only while it is still showing, so a dialog the user already
		 * dismissed is not dismissed twice.
		 */
		protected void dismissDialog(String result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		/**
		 * The background step does no work and always returns "Executed".
		 */
		protected String runInBackground(String... params){
			return "Executed";
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent m) {
		// Masked actions 0 and 5 are ACTION_DOWN and ACTION_POINTER_DOWN, so a second finger
		// landing on a key is treated like a first touch.
		switch (m.getAction() & MotionEvent.ACTION_MASK) {
			case (0):
			case (5):
				v.setPressed(true);
				if ((v.getId() == R.id.xBack) || (v.getId() == R.id.xBack2) || (v.getId() == R.id.xBackursp) || (v.getId() == R.id.xBackEng) ||
						(v.getId() == R.id.xBackEngC) ||(v.getId() == R.id.xBackengsp) ||(  v.getId() == R.id.psBack) || ( v.getId() == R.id.psBack2) || (  v.getId() == R.id.psBackSc) ||
						(  v.getId() == R.id.sndhBack) || ( v.getId() == R.id.sndhBack2) || (  v.getId() == R.id.sndhBackSc) || ( v.getId() == R.id.alpBack) ||
						(  v.getId() == R.id.alpBack2) || (  v.getId() == R.id.alpBackSc) || ( v.getId() == R.id.hndBack) || ( v.getId() == R.id.hndBack2) || (  v.getId() == R.id.hndBackSc) ||
						( v.getId() == R.id.prsBack) || ( v.getId() == R.id.prsBack2) || (  v.getId() == R.id.prsBackSc) || ( v.getId() == R.id.arbBack) || ( v.getId() == R.id.arbBack2) || (  v.getId() == R.id.arbBackSc)
						|| ( v.getId() == R.id.frenchBack) || ( v.getId() == R.id.frenchBackC) || (  v.getId() == R.id.frenchBackSc)) {
					// Delete keys act on press, not release, so holding one keeps deleting until
					// the matching up event cancels the repeat.
					startRepeatDelete();




					// A fresh handler and task are set up on every press, and the release branch
					// removes this task from this handler, so each up depends on the down that
					// came before it.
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

					// Space and Done keys commit on press and show no preview, so the release
					// branch below does nothing more for them.
					appendKey(v);



				}

				else {
					// Any preview still open from an earlier touch is closed first, so only one
					// preview shows at a time.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					// showKeyPreview is expected to set popupWindow, anchorView and anchorBounds,
					// because the next line uses all three.
					showKeyPreview(v);

					// Show preview character above the char

					popupWindow.showAtLocation(anchorView, 0, anchorBounds.left - 25, anchorBounds.top - v.getHeight());
				}


				// Returning true consumes the event, so the view's own click handling does not
				// also fire for these keys.
				return true;
			// Masked actions 1 and 6 are ACTION_UP and ACTION_POINTER_UP, the release of either
			// the first or a later finger.
			case (1):
			case (6):
				v.setPressed(false);

				// Control buttons such as back, change, colour, done and align are left out, so
				// pressing them never changes which keyboard layout is shown.
				if ((v == this.backSpaceButton || v == this.backButton || v == this.backPashtoButton || v == this.backEngCapButton ||
						v == this.changeButton || v == this.actionButton || v == this.colorButton ||
						v == this.doneUrduButton || v == this.backButton2 || v == this.changeButton2 || v == this.alignRightButton
						|| v == this.alignCenterButton || v == this.alignLeftButton || v == this.changeEngToEnglButton || v == this.backUrduButton || v
						== this.backEngSpButton || v == this.doneEngCapButton)) {

				}
				else {
					// One-shot capitals: after a character key is released with the flag off, the
					// caps layout is swapped back to lower case. The English check comes first,
					// and the French one runs only when the English flag is still on.
					if (!autoCapitalize) { this.englishCapsKeyboard.setVisibility(View.GONE);
						this.englishKeyboard.setVisibility(View.VISIBLE);
					}else if (!autoCapitalize2) { this.frenchKeyboardC.setVisibility(View.GONE);
						this.frenchKeyboard.setVisibility(View.VISIBLE);}
				}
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

						// Releasing a delete key stops both the timer and the pending task, which
						// ends the repeat that began on press.
						longPressTimer.cancel();
						handler.removeCallbacks(pendingTask);

					}else{popupWindow.dismiss();
						appendKey(v);}
				}
				return true;
			// Other actions, such as move and cancel, are not consumed, so the view handles them
			// itself.
			default:
				return false;
		}
	}

}
