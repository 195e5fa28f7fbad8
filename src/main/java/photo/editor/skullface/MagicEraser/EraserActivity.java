/*
 * Loads the shared image, lets the user edit it with several tools that each set a numeric mode on
 * an EraserView, and then hands the result to FeatherActivity. onCreate binds the views and calls
 * init, which measures the display, sets the background pattern and starts LoadImageTask. That
 * task decodes and fits the image off the main thread, then on the main thread builds the
 * EraserView and a green-tinted mask copy inside mainLayout. onClick switches tools and their
 * option panels, and hideOptions returns to mode 0. SaveImageTask puts the view's final bitmap
 * into SharedImages.resultBitmap and opens FeatherActivity. Both tasks block touch input while
 * they run and report failure through the shared hasError flag.
 */
package photo.editor.skullface.MagicEraser;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import actions.ActionClickListener;

import shared.SharedImages;

import history.RedoClickListener;
import history.UndoClickListener;

import app.listeners2.CancelDialogListener;
import app.listeners2.ExitConfirmListener;
import app.listeners2.RadiusChangeListener;
import app.listeners2.SaveClickListener;
import app.listeners2.SeekChangeListener;
import app.listeners2.ThresholdChangeListener;

import utils.AppConfig;

import v7.NoTouchListener;

import utils.BitmapUtils;

import base.ActivityHost;

public class EraserActivity extends ActivityHost implements View.OnClickListener {

    // index of the transparency background pattern, cycles 1..6
    public static int bgIndex = 6;

    /**
     * Display width in pixels, set in init. Together with canvasHeight it forms the box the source
     * image is fitted into and the target size for the decoded background patterns.
     */
    public int screenWidth;
    public TextView autoText;
    public LinearLayout autoLayout;
    public ImageView autoIcon;
    public ImageView bgButton;
    public ImageView cancelButton;

    /**
     * Created only in LoadImageTask.onPostExecute, so hideOptions and the tool cases of onClick
     * must not run before the load has finished.
     */
    public EraserView eraserView;
    public TextView dialogText;
    public ImageView closeOptionsIcon;
    public LinearLayout eraseLayout;
    public ImageView eraseIcon;
    public TextView eraseText;
    public ImageView lassoIcon;
    public LinearLayout lassoLayout;
    public LinearLayout lassoOptions;
    public TextView lassoText;
    /**
     * Copy of the source image with a translucent green layer drawn over it. It sits beneath
     * eraserView in mainLayout and is made visible only by the restore tool.
     */
    public ImageView maskImage;
    public RelativeLayout mainLayout;

    /**
     * Written on the worker thread by LoadImageTask and recycled at the end of its onPostExecute,
     * so it must not be drawn or read after the load completes.
     */
    public Bitmap sourceBitmap = null;
    /**
     * Shared by both tasks: it is set in doInBackground and read in onPostExecute. Neither task
     * resets it before it starts; init clears it before the load.
     */
    public boolean hasError = false;
    /**
     * Lets onResume tell the first resume, which happens while the load is still running, apart
     * from later returns to this screen.
     */
    public boolean firstResume = true;
    public LinearLayout offsetLayout;
    /**
     * The three offset bars belong to the erase, auto and lasso panels. All three share one
     * SeekChangeListener, and onClick sets each one to the view's offset plus 150.
     */
    public SeekBar offsetSeekBar;
    public SeekBar offsetSeekBar1;
    public SeekBar offsetSeekBar2;
    public TextView outsideCutView;
    public LinearLayout progressLayout;
    public ImageView redoIcon;
    public SeekBar radiusSeekBar;
    public ImageView restoreIcon;
    public LinearLayout restoreLayout;
    public TextView restoreText;

    /**
     * Display height minus 120dp, which is the vertical space left for the canvas.
     */
    public int canvasHeight;
    public ImageView saveButton;
    public RelativeLayout seekContainer;
    public SeekBar thresholdSeekBar;
    public LinearLayout thresholdLayout;
    public TextView insideCutView;
    public ImageView tbgImage;
    public ImageView undoIcon;
    public TextView zoomText;
    public LinearLayout zoomLayout;
    public ImageView zoomIcon;

    /**
     * A raw AsyncTask. Its String parameters carry no data, and the outcome is reported through
     * hasError rather than through the return value.
     */
    public final class SaveImageTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] oArr) {
            String[] strArr = (String[]) oArr;
            EraserActivity eraserActivity = EraserActivity.this;
            try {
                // Runs on the worker thread. A null result and a thrown error are both treated as
                // failure, and SharedImages.resultBitmap is replaced only on success.
                Bitmap finalBitmap = eraserActivity.eraserView.getFinalBitmap();
                if (finalBitmap != null) {
                    eraserActivity.hasError = false;
                    SharedImages.resultBitmap = finalBitmap;
                } else {
                    eraserActivity.hasError = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                eraserActivity.hasError = true;
            }
            // Always returns TRUE, so onPostExecute decides success from hasError alone.
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            EraserActivity eraserActivity = EraserActivity.this;
            if (eraserActivity.hasError) {
                eraserActivity.progressLayout.setVisibility(View.GONE);
                // FLAG_NOT_TOUCHABLE makes the window ignore touches. onPreExecute set it, so every exit path
                // must clear it, or the screen stays frozen after the error toast.
                eraserActivity.getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                // On failure the user stays on this screen with the edit intact and can try saving
                // again.
                String string = eraserActivity.getResources().getString(photo.editor.skull.face.photo.editor.pro.R.string.import_error);
                Toast.makeText(eraserActivity, string, Toast.LENGTH_LONG).show();
                return;
            }
            // The success path also clears the flag set in onPreExecute before FeatherActivity
            // opens. The progress layout stays visible here, and onResume hides it when the user
            // comes back.
            eraserActivity.getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            eraserActivity.openScreen(FeatherActivity.class);
        }

        @Override
        public final void onPreExecute() {
            EraserActivity eraserActivity = EraserActivity.this;
            eraserActivity.progressLayout.setVisibility(View.VISIBLE);
            // Runs on the main thread before doInBackground starts, so the progress text and the
            // touch block are in place before getFinalBitmap is called.
            eraserActivity.dialogText.setText(eraserActivity.getResources().getString(photo.editor.skull.face.photo.editor.pro.R.string.saving_image));
            // FLAG_NOT_TOUCHABLE blocks all touch input on the window while the save
            // runs, so edits cannot change the view mid-save.
            eraserActivity.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        }

        @Override
        public final void onProgressUpdate(Object[] objArr) {
            String[] strArr = (String[]) objArr;
        }
    }

    /**
     * Decodes SharedImages.currentImageUri, fits it to the screenWidth by canvasHeight box, and on
     * success builds the editing views. On failure it shows a toast and closes the screen.
     */
    public final class LoadImageTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] oArr) {
            String[] strArr = (String[]) oArr;
            EraserActivity eraserActivity = EraserActivity.this;
            try {
                // The decode limit is the larger side of the box. For a 1080 by 1560 canvas the
                // limit is 1560, so the result may still exceed the box in one dimension, which
                // the next check handles.
                eraserActivity.sourceBitmap = BitmapUtils.decodeUri(SharedImages.currentImageUri, eraserActivity, Math.max(eraserActivity.screenWidth, eraserActivity.canvasHeight));
                // Rescales when either side overflows the box, or when both sides are smaller than
                // it. Box 1080x1560: a 1200x900 bitmap overflows in width and is scaled; an
                // 800x1200 bitmap is smaller on both sides and is scaled; a 1080x1400 bitmap
                // matches the width exactly and is left as is.
                if (eraserActivity.sourceBitmap.getWidth() > eraserActivity.screenWidth || eraserActivity.sourceBitmap.getHeight() > eraserActivity.canvasHeight || (eraserActivity.sourceBitmap.getWidth() < eraserActivity.screenWidth && eraserActivity.sourceBitmap.getHeight() < eraserActivity.canvasHeight)) {
                    eraserActivity.sourceBitmap = BitmapUtils.scaleToFit(eraserActivity.sourceBitmap, eraserActivity.screenWidth, eraserActivity.canvasHeight);
                }
                // A null from decodeUri throws on getWidth above and reaches the catch, which also
                // sets hasError. This check covers a null returned by scaleToFit.
                if (eraserActivity.sourceBitmap == null) {
                    eraserActivity.hasError = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                eraserActivity.hasError = true;
            }
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            EraserActivity eraserActivity = EraserActivity.this;
            // The error path finishes the activity without clearing the touch block or hiding the
            // progress layout, because the screen is closing.
            if (eraserActivity.hasError) {
                String string = eraserActivity.getResources().getString(photo.editor.skull.face.photo.editor.pro.R.string.import_error);
                Toast.makeText(eraserActivity, string, Toast.LENGTH_LONG).show();
                eraserActivity.finish();
                return;
            }
            eraserActivity.getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            // New views are built on every successful load, and removeAllViews below drops
            // whatever mainLayout held before.
            eraserActivity.eraserView = new EraserView(eraserActivity);
            eraserActivity.maskImage = new ImageView(eraserActivity);
            eraserActivity.eraserView.setImageBitmap(eraserActivity.sourceBitmap);
            ImageView imageView = eraserActivity.maskImage;
            Bitmap bitmap = eraserActivity.sourceBitmap;
            // Mutable copy with the same size and config as the source. The source is drawn first,
            // then Paint.drawPaint fills the whole canvas with green at alpha 80 of 255, so the
            // image shows through a light green tint.
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setAlpha(80);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            canvas.drawPaint(paint);
            imageView.setImageBitmap(createBitmap);
            // Starts in the same non-editing mode 0 that hideOptions sets. hideOptions is called
            // again at the end of this method.
            eraserActivity.eraserView.setEditing(false);
            eraserActivity.eraserView.setMODE(0);
            eraserActivity.eraserView.invalidate();
            // The seek bar listeners were attached in onCreate, which has returned before
            // onPostExecute runs, so these calls reach the listeners whenever the progress
            // actually changes. Under the plus-150 mapping used in onClick, 225 matches an offset
            // of 75.
            eraserActivity.offsetSeekBar.setProgress(225);
            eraserActivity.radiusSeekBar.setProgress(18);
            eraserActivity.thresholdSeekBar.setProgress(20);
            // Reapplying the parent's own layout params requests a new layout pass, so the parent
            // is measured again after its child views are replaced.
            RelativeLayout relativeLayout = (RelativeLayout) eraserActivity.findViewById(photo.editor.skull.face.photo.editor.pro.R.id.main_rel_parent);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            // The scale is reset to 1 before the new views are added, so a zoom scale left on
            // mainLayout does not carry over. The mask is added first, so it is drawn beneath
            // eraserView.
            eraserActivity.mainLayout.removeAllViews();
            eraserActivity.mainLayout.setScaleX(1.0f);
            eraserActivity.mainLayout.setScaleY(1.0f);
            eraserActivity.mainLayout.addView(eraserActivity.maskImage);
            eraserActivity.mainLayout.addView(eraserActivity.eraserView);
            relativeLayout.setLayoutParams(layoutParams);
            eraserActivity.eraserView.invalidate();
            eraserActivity.maskImage.setVisibility(View.GONE);
            // From this point sourceBitmap must not be drawn or reused. maskImage already holds
            // its own tinted copy from createBitmap.
            eraserActivity.sourceBitmap.recycle();
            // Registered last, after the view has its bitmap, mode and place in the layout.
            eraserActivity.eraserView.setActionListener(new EraseActionListener(eraserActivity));
            // Puts the UI in the zoom tool state. The progress layout is hidden only after
            // everything is built.
            eraserActivity.hideOptions();
            eraserActivity.progressLayout.setVisibility(View.GONE);
        }

        @Override
        public final void onPreExecute() {
            EraserActivity eraserActivity = EraserActivity.this;
            eraserActivity.progressLayout.setVisibility(View.VISIBLE);
            // Runs synchronously inside execute() on the calling thread, so touches are blocked
            // before init attaches the remaining listeners.
            eraserActivity.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        }

        @Override
        public final void onProgressUpdate(Object[] objArr) {
            String[] strArr = (String[]) objArr;
        }
    }

    /**
     * Returns the screen to the zoom state, the default: it highlights zoom, turns editing off,
     * sets mode 0 and hides every option panel. onBackPressed treats a visible seekContainer as
     * the sign that a tool is open, so this is what back undoes first. The NoTouchListener
     * installed here is removed again by each tool case in onClick.
     */
    public final void hideOptions() {
        highlightTool(this.zoomIcon, this.zoomText);
        this.eraserView.setEditing(false);
        this.maskImage.setVisibility(View.GONE);
        this.mainLayout.setOnTouchListener(new NoTouchListener());
        this.eraserView.setMODE(0);
        this.eraserView.invalidate();
        this.seekContainer.setVisibility(View.GONE);
        this.offsetLayout.setVisibility(View.GONE);
        this.thresholdLayout.setVisibility(View.GONE);
        this.lassoOptions.setVisibility(View.GONE);
    }

    /**
     * A null class finishes this screen. FeatherActivity is launched with the current image URI as
     * its intent data, and any other class is launched with no data. Each launch goes through
     * launchActivity with 0 as its first argument.
     */
    public final void openScreen(Class cls) {
        if (cls == null) {
            finish();
        } else if (cls == FeatherActivity.class) {
            Intent intent = new Intent(this, FeatherActivity.class);
            intent.setData(SharedImages.currentImageUri);
            launchActivity(0, this, intent);
        } else {
            launchActivity(0, this, new Intent(this, cls));
        }
    }

    /**
     * Each step shows the pattern for the current index, points the button at the pattern that
     * comes next, and advances the index. For example, with bgIndex 1 the screen shows tbg1, the
     * button shows tbg2 and the index becomes 2; index 6 shows tbg and wraps to 1. An index
     * outside 1 to 6 changes nothing.
     */
    public final void nextBackground() {
        int i = bgIndex;
        if (i == 1) {
            bgIndex = 2;
            // Drops the current bitmap from the view before the new one is decoded.
            this.tbgImage.setImageBitmap(null);
            this.tbgImage.setImageBitmap(BitmapUtils.decodeResource(this, photo.editor.skull.face.photo.editor.pro.R.drawable.tbg1, this.screenWidth, this.canvasHeight));
            this.bgButton.setImageResource(photo.editor.skull.face.photo.editor.pro.R.drawable.tbg2);
        } else if (i == 2) {
            bgIndex = 3;
            this.tbgImage.setImageBitmap(null);
            this.tbgImage.setImageBitmap(BitmapUtils.decodeResource(this, photo.editor.skull.face.photo.editor.pro.R.drawable.tbg2, this.screenWidth, this.canvasHeight));
            this.bgButton.setImageResource(photo.editor.skull.face.photo.editor.pro.R.drawable.tbg3);
        } else if (i == 3) {
            bgIndex = 4;
            this.tbgImage.setImageBitmap(null);
            this.tbgImage.setImageBitmap(BitmapUtils.decodeResource(this, photo.editor.skull.face.photo.editor.pro.R.drawable.tbg3, this.screenWidth, this.canvasHeight));
            this.bgButton.setImageResource(photo.editor.skull.face.photo.editor.pro.R.drawable.tbg4);
        } else if (i == 4) {
            bgIndex = 5;
            this.tbgImage.setImageBitmap(null);
            this.tbgImage.setImageBitmap(BitmapUtils.decodeResource(this, photo.editor.skull.face.photo.editor.pro.R.drawable.tbg4, this.screenWidth, this.canvasHeight));
            this.bgButton.setImageResource(photo.editor.skull.face.photo.editor.pro.R.drawable.tbg5);
        } else if (i == 5) {
            bgIndex = 6;
            this.tbgImage.setImageBitmap(null);
            this.tbgImage.setImageBitmap(BitmapUtils.decodeResource(this, photo.editor.skull.face.photo.editor.pro.R.drawable.tbg5, this.screenWidth, this.canvasHeight));
            this.bgButton.setImageResource(photo.editor.skull.face.photo.editor.pro.R.drawable.tbg);
        } else if (i == 6) {
            bgIndex = 1;
            this.tbgImage.setImageBitmap(null);
            this.tbgImage.setImageBitmap(BitmapUtils.decodeResource(this, photo.editor.skull.face.photo.editor.pro.R.drawable.tbg, this.screenWidth, this.canvasHeight));
            this.bgButton.setImageResource(photo.editor.skull.face.photo.editor.pro.R.drawable.tbg1);
        }
    }

    /**
     * Resets all five tool icons and labels to the inactive color, then tints the given pair with
     * the accent color. The reset must come first, or the accent would be overwritten. Both
     * arguments are expected to be one of the five pairs.
     */
    public final void highlightTool(ImageView imageView, TextView textView) {
        this.autoIcon.setColorFilter(ContextCompat.getColor(this, photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.lassoIcon.setColorFilter(ContextCompat.getColor(this, photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.restoreIcon.setColorFilter(ContextCompat.getColor(this, photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.eraseIcon.setColorFilter(ContextCompat.getColor(this, photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.zoomIcon.setColorFilter(ContextCompat.getColor(this, photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.autoText.setTextColor(getResources().getColor(photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg));
        this.lassoText.setTextColor(getResources().getColor(photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg));
        this.restoreText.setTextColor(getResources().getColor(photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg));
        this.eraseText.setTextColor(getResources().getColor(photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg));
        this.zoomText.setTextColor(getResources().getColor(photo.editor.skull.face.photo.editor.pro.R.color.textColorOnPdarkBg));
        imageView.setColorFilter(ContextCompat.getColor(this, photo.editor.skull.face.photo.editor.pro.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        textView.setTextColor(getResources().getColor(photo.editor.skull.face.photo.editor.pro.R.color.colorAccent));
    }

    /**
     * The display size is read first because nextBackground and LoadImageTask both depend on
     * screenWidth and canvasHeight. Starting from bgIndex 1, nextBackground leaves the index at 2
     * with tbg1 shown and tbg2 on the button.
     */
    public final void init() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        // For example, on a 1920-pixel-high display where 120dp comes to 360 pixels, canvasHeight
        // is 1560.
        this.canvasHeight = heightPixels - BitmapUtils.dpToPx(this, 120);
        bgIndex = 1;
        nextBackground();
        this.tbgImage.setImageBitmap(BitmapUtils.decodeResource(this, photo.editor.skull.face.photo.editor.pro.R.drawable.tbg1, this.screenWidth, this.canvasHeight));
        // Must be set before the task starts, because doInBackground reads
        // SharedImages.currentImageUri.
        SharedImages.currentImageUri = AppConfig.imageUri;
        this.hasError = false;
        // onPreExecute shows progress and blocks touches right away, and the decode then runs on a
        // worker thread.
        new LoadImageTask().execute(new String[0]);
        this.cancelButton.setOnClickListener(new ActionClickListener(this, 2));
        this.undoIcon.setOnClickListener(new UndoClickListener(this, 1));
        this.redoIcon.setOnClickListener(new RedoClickListener(this, 1));
        this.saveButton.setOnClickListener(new SaveClickListener(this, 0));
    }

    /**
     * When a tool's option panel is open, back only closes it. Otherwise back asks for
     * confirmation before leaving, and ExitConfirmListener handles the confirm.
     */
    @Override
    public final void onBackPressed() {
        // A tool's options are open, and back returns to zoom.
        if (this.seekContainer.getVisibility() == View.VISIBLE) {
            hideOptions();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("HoldUp! Are You Sure ?");
        builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
        builder.setPositiveButton("I'm Sure", new ExitConfirmListener(this));
        builder.setNegativeButton("Cancel", new CancelDialogListener());
        try {
            // builder.show() throws BadTokenException when the window is no longer valid. The
            // exception is swallowed, so back then does nothing.
            builder.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Each tool case shows the options container, highlights its own button, turns editing on,
     * removes the NoTouchListener that hideOptions installed, and sets the mode: auto 2, erase 1,
     * lasso 3, restore 4. The zoom and close cases go back to mode 0 through hideOptions.
     */
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
            case photo.editor.skull.face.photo.editor.pro.R.id.auto_btn_lay:
                this.seekContainer.setVisibility(View.VISIBLE);
                highlightTool(this.autoIcon, this.autoText);
                this.eraserView.setEditing(true);
                this.maskImage.setVisibility(View.GONE);
                // The auto panel shows only the threshold controls, but offsetSeekBar1 is still
                // synced to the view's offset with the same plus-150 mapping.
                this.offsetSeekBar1.setProgress(this.eraserView.getOffset() + 150);
                this.offsetLayout.setVisibility(View.GONE);
                this.thresholdLayout.setVisibility(View.VISIBLE);
                this.lassoOptions.setVisibility(View.GONE);
                this.mainLayout.setOnTouchListener(null);
                this.eraserView.setMODE(2);
                this.eraserView.invalidate();
                return;
            // Advances the transparency pattern without touching the current tool or mode.
            case photo.editor.skull.face.photo.editor.pro.R.id.btn_bg:
                nextBackground();
                return;
            // Close and zoom share one path, so closing any panel also selects zoom.
            case photo.editor.skull.face.photo.editor.pro.R.id.closeeraseoptions:
            case photo.editor.skull.face.photo.editor.pro.R.id.zoom_btn_lay:
                hideOptions();
                return;
            case photo.editor.skull.face.photo.editor.pro.R.id.erase_btn_rel:
                this.seekContainer.setVisibility(View.VISIBLE);
                highlightTool(this.eraseIcon, this.eraseText);
                this.eraserView.setEditing(true);
                this.mainLayout.setOnTouchListener(null);
                this.maskImage.setVisibility(View.GONE);
                this.eraserView.setMODE(1);
                this.eraserView.invalidate();
                // Syncs the erase panel's bar to the view's current offset. An offset of 0 shows
                // as progress 150.
                this.offsetSeekBar.setProgress(this.eraserView.getOffset() + 150);
                this.offsetLayout.setVisibility(View.VISIBLE);
                this.thresholdLayout.setVisibility(View.GONE);
                this.lassoOptions.setVisibility(View.GONE);
                return;
            // Only changes which side of the lasso path is cut. Both labels stop their animation,
            // whichever one was picked.
            case photo.editor.skull.face.photo.editor.pro.R.id.inside_cut_lay:
                this.eraserView.setLassoInside(true);
                this.insideCutView.clearAnimation();
                this.outsideCutView.clearAnimation();
                return;
            case photo.editor.skull.face.photo.editor.pro.R.id.lasso_btn_lay:
                this.seekContainer.setVisibility(View.VISIBLE);
                highlightTool(this.lassoIcon, this.lassoText);
                this.maskImage.setVisibility(View.GONE);
                this.eraserView.setEditing(true);
                this.mainLayout.setOnTouchListener(null);
                this.eraserView.setMODE(3);
                this.eraserView.invalidate();
                this.offsetSeekBar2.setProgress(this.eraserView.getOffset() + 150);
                this.offsetLayout.setVisibility(View.GONE);
                this.thresholdLayout.setVisibility(View.GONE);
                this.lassoOptions.setVisibility(View.VISIBLE);
                return;
            case photo.editor.skull.face.photo.editor.pro.R.id.outside_cut_lay:
                this.eraserView.setLassoInside(false);
                this.insideCutView.clearAnimation();
                this.outsideCutView.clearAnimation();
                return;
            // Restore is the only tool that shows maskImage. It shows the erase panel's offset bar
            // without resyncing it, so the bar keeps its last value.
            case photo.editor.skull.face.photo.editor.pro.R.id.restore_btn_lay:
                this.seekContainer.setVisibility(View.VISIBLE);
                highlightTool(this.restoreIcon, this.restoreText);
                this.eraserView.setEditing(true);
                this.mainLayout.setOnTouchListener(null);
                this.eraserView.setMODE(4);
                this.eraserView.invalidate();
                this.maskImage.setVisibility(View.VISIBLE);
                this.offsetLayout.setVisibility(View.VISIBLE);
                this.lassoOptions.setVisibility(View.GONE);
                this.thresholdLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Binds every view before init runs, because init and the load task use tbgImage,
     * progressLayout, the seek bars and the toolbar buttons. The tool and seek bar listeners are
     * attached after init, but before the load task's onPostExecute can run.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(photo.editor.skull.face.photo.editor.pro.R.layout.activity_eraser);
        this.dialogText = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.dialogText);
        this.autoLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.auto_btn_lay);
        this.eraseLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.erase_btn_rel);
        this.restoreLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.restore_btn_lay);
        this.lassoLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.lasso_btn_lay);
        this.zoomLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.zoom_btn_lay);
        this.progressLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.progreebarLL);
        this.closeOptionsIcon =  findViewById(photo.editor.skull.face.photo.editor.pro.R.id.closeeraseoptions);
        this.seekContainer = (RelativeLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.rel_seek_container);
        this.mainLayout = (RelativeLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.main_rel);
        this.thresholdLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.lay_threshold_seek);
        this.offsetLayout = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.lay_offset_seek);
        this.lassoOptions = (LinearLayout) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.lay_lasso_cut);
        this.insideCutView = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.inside_cut_lay);
        this.outsideCutView = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.outside_cut_lay);
        this.autoIcon = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.auto_btn);
        this.eraseIcon = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.erase_btn);
        this.restoreIcon = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.restore_btn);
        this.lassoIcon = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.lasso_btn);
        this.zoomIcon = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.zoom_btn);
        this.bgButton =  findViewById(photo.editor.skull.face.photo.editor.pro.R.id.btn_bg);
        // Clips the background preview button to its outline shape.
        this.bgButton.setClipToOutline(true);
        this.tbgImage = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.tbg_img);
        this.offsetSeekBar = (SeekBar) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.offset_seekbar);
        this.offsetSeekBar1 = (SeekBar) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.offset_seekbar1);
        this.offsetSeekBar2 = (SeekBar) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.offset_seekbar2);
        this.radiusSeekBar = (SeekBar) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.radius_seekbar);
        this.thresholdSeekBar = (SeekBar) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.threshold_seekbar);
        this.autoText = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.txt_auto);
        this.eraseText = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.txt_erase);
        this.restoreText = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.txt_restore);
        this.lassoText = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.txt_lasso);
        this.zoomText = (TextView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.txt_zoom);
        this.cancelButton = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.main_cancel);
        this.undoIcon = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.undo_eraser);
        this.redoIcon = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.redo_eraser);
        this.saveButton = (ImageView) findViewById(photo.editor.skull.face.photo.editor.pro.R.id.main_save);
        // Shown here and again by LoadImageTask.onPreExecute, so the spinner covers the screen
        // from the first frame until the image is ready.
        this.progressLayout.setVisibility(View.VISIBLE);
        init();
        this.autoLayout.setOnClickListener(this);
        this.eraseLayout.setOnClickListener(this);
        this.restoreLayout.setOnClickListener(this);
        this.lassoLayout.setOnClickListener(this);
        this.zoomLayout.setOnClickListener(this);
        this.bgButton.setOnClickListener(this);
        this.closeOptionsIcon.setOnClickListener(this);
        this.insideCutView.setOnClickListener(this);
        this.outsideCutView.setOnClickListener(this);
        // One listener instance serves all three offset bars, so it must tell them apart by the
        // SeekBar passed to its callbacks.
        SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekChangeListener(this);
        this.offsetSeekBar.setOnSeekBarChangeListener(seekChangeListener);
        this.offsetSeekBar1.setOnSeekBarChangeListener(seekChangeListener);
        this.offsetSeekBar2.setOnSeekBarChangeListener(seekChangeListener);
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusChangeListener(this));
        this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdChangeListener(this));
    }

    /**
     * The first resume comes while the load is still running, so the progress layout is left
     * visible. On later resumes, for example coming back from FeatherActivity after a save, the
     * progress layout shown by the save is hidden.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!this.firstResume) {
            LinearLayout linearLayout = this.progressLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            this.firstResume = false;
        }
    }


    /**
     * Only delegates to the superclass. The bitmaps held by the views are not released here.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
