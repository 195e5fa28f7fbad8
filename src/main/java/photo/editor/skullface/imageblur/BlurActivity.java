/*
 * Lets the user paint blur onto a photo, or paint it away again, by erasing holes in a sharp top
 * layer that sits over a blurred or original bottom layer. onCreate takes the bitmap left in
 * AppConfig.sharedBitmap, builds a blurred copy and a mask copy, and initBrush hands both to two
 * stacked image views. Touches on the top view either draw erasing strokes into brushMaskBitmap
 * through maskCanvas or, in zoom mode, pan and zoom both views together. Switching tools or
 * changing the blur radius first flattens both layers into a new top layer in updateImageViews, so
 * earlier edits survive the swap. createSnapshot merges the layers for the share, continue and
 * save paths, which run through AppConfig, a delayed runnable and two background tasks that share
 * the processing flag.
 */
package photo.editor.skullface.imageblur;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.BadTokenException;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import o8.ShareRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import p8.BitmapOperation;
import p8.ZoomableImageView;

import q8.BlurProcessor;

import app.listeners2.DialogDismissClickListener;
import squarepic.ExitDialogListener;

import imaging.BitmapScaler;

import app.ui.handlers.CancelableClickListener;
import o8.ResetDialogListener;

import utils.AppConfig;
import utils.ImageLoader;
import utils.StorageUtils;

import base.ActivityHost;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;
import photo.editor.skullface.imageblur.blurdrawing.ImageViewTouchAndDraw;

/**
 * Acts as its own click, touch and seek-bar listener, so every control wired in onCreate lands in
 * the switch statements below by view id.
 */
public class BlurActivity extends ActivityHost implements OnClickListener, android.view.View.OnTouchListener,
        OnSeekBarChangeListener {
    /**
     * Passed to the inherited launchActivity as the flag argument when no launch flag is wanted.
     */
    public static final int NO_FLAG = 0;
    /**
     * Erasing brush: with alpha 0 and DST_IN, stroked pixels keep the destination multiplied by
     * zero alpha, so they turn transparent in the top layer and the bottom layer shows through.
     */
    public Paint brushPaint;
    public Path brushPath;
    public ImageView blurToolImage;
    public ImageView undoImage;
    public ImageView resetImage;
    public ImageView zoomImage;
    public TextView zoomText;
    public TextView blurText;
    public TextView undoText;
    public TextView resetText;
    public LinearLayout progressLayout;
    public TextView dialogText;
    /**
     * Stroke width in screen pixels; onProgressChanged keeps it at seek bar progress plus 20, so
     * 20 to 90 with the bar's max of 70. The canvas matrix set in onTouch scales it into bitmap
     * pixels.
     */
    public int brushSize = 30;
    public ZoomableImageView secondImage ;
    public ZoomableImageView blurImage;
    public LinearLayout resetLayout;
    public LinearLayout shareLayout;
    public LinearLayout blurLayout;
    public LinearLayout undoLayout;
    public LinearLayout zoomLayout;
    public LinearLayout brushLayout;
    /**
     * Size of sourceBitmap, set once in onCreate; every layer and composite is created at this
     * size so they overlay pixel for pixel at offset 0,0.
     */
    public int imageHeight = 0;
    public int imageWidth = 0;
    public boolean firstResume = true;
    /**
     * Set while a snapshot is taken for share, continue or save; share refuses to start while it
     * is true. SaveImageTask always clears it, LoadImageTask only on success.
     */
    public boolean processing = false;
    /**
     * Raised only by initBrush, so that first updateImageViews call hands the bitmaps over through
     * apply instead of flattening; the call clears it.
     */
    public boolean swapPending = false;
    /**
     * Written by LoadImageTask in the background and read in its onPostExecute instead of the
     * task's result.
     */
    public boolean loadFailed;
    /**
     * True means touches pan and zoom the views; false means they paint into the mask. onCreate
     * turns it on.
     */
    public boolean zoomMode = false;
    /**
     * Bottom layer in blur mode; rebuilt at blurRadius when the blur bar is released.
     */
    public Bitmap blurredBitmap = null;
    /**
     * Top layer the brush erases. It starts as a copy of the source and is replaced by the
     * flattened result each time updateImageViews runs with a nonzero lastMode.
     */
    public Bitmap brushMaskBitmap = null;
    public BlurProcessor blurProcessor;
    public int blurRadius = 0;
    /**
     * Scratch bitmap that holds bottom and top drawn together while flattening.
     */
    public Bitmap compositeBitmap = null;
    /**
     * Last merged output of createSnapshot.
     */
    public Bitmap snapshotBitmap = null;
    public LinearLayout intensityOptions;
    public RelativeLayout blurOptionsLayout;
    /**
     * Unblurred image; bottom layer in undo mode and input to every blur.
     */
    public Bitmap sourceBitmap = null;
    /**
     * Draws into brushMaskBitmap; recreated whenever that bitmap is replaced, and its matrix is
     * set again on each touch.
     */
    public Canvas maskCanvas;
    public ImageView mainCancel;
    public TextView mainSave;
    /**
     * Last touch point in view coordinates, used as the control point of the next curve segment.
     */
    public float lastX;
    public float lastY;
    /**
     * Each hint toast is shown once per activity instance.
     */
    public boolean blurHintShown;
    public boolean undoHintShown;

    /**
     * Asks the VM for a collection when b is still live; b itself is left as is, so its memory
     * comes back only once no field or view refers to it. Null or already recycled input does
     * nothing.
     */
    public static void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            System.gc();
        }
    }

    /**
     * A null target just finishes this activity; otherwise the start goes to the inherited
     * launchActivity overload with NO_FLAG.
     */
    public final void launchActivity(Class targetClass) {
        if (targetClass == null) {
            finish();
        } else {
            launchActivity(NO_FLAG, this, new Intent(this, targetClass));
        }

    }

    /**
     * Flattens what the user sees: the bottom view's bitmap, blurred or original by tool, then the
     * partly erased brushMaskBitmap over it, into a fresh ARGB_8888 bitmap the size of
     * sourceBitmap. Share, continue and save all hand on this result.
     */
    public final Bitmap createSnapshot() {
        // Dropping the old reference before allocating lets the collector reclaim the previous
        // snapshot before another full-size bitmap is requested.
        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotBitmap = null;
            System.gc();
        }

        snapshotBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Config.ARGB_8888);
        Bitmap bottomBitmap = ((BitmapDrawable) blurImage.getDrawable())
                .getBitmap();
        Canvas canvas = new Canvas();
        canvas.setBitmap(snapshotBitmap);
        canvas.drawBitmap(bottomBitmap, 0, 0, null);
        canvas.drawBitmap(brushMaskBitmap, 0, 0, null);

        return snapshotBitmap;
    }

    /**
     * Mode 1 puts blurredBitmap under the mask so erasing reveals blur; mode 2 puts sourceBitmap
     * under it so erasing reveals the original; other modes change nothing. A nonzero lastMode
     * first bakes both layers into a new mask, so areas blurred at radius 50 stay at 50 after the
     * radius moves to 20, and only newly painted areas get 20.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void updateImageViews(int lastMode, int mode) {
        if (swapPending) {
            swapPending = false;
            switch (mode) {
                case 1: {
                    blurImage.apply(new BitmapOperation(blurredBitmap, 0), true,
                            null);
                    secondImage.apply(new BitmapOperation(brushMaskBitmap, 0), true,
                            null);
                    break;
                }
                case 2: {
                    blurImage.apply(new BitmapOperation(sourceBitmap, 0), true,
                            null);
                    secondImage.apply(new BitmapOperation(brushMaskBitmap, 0), true,
                            null);
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            // Draw bottom then top into compositeBitmap and copy it into a new mask, so the new
            // top layer has no holes and already looks like the current result.
            if (lastMode != 0) {
                Bitmap secondImageBitmap = ((BitmapDrawable) secondImage
                        .getDrawable()).getBitmap();
                Bitmap blurredImageBitmap = ((BitmapDrawable) blurImage
                        .getDrawable()).getBitmap();

                if (compositeBitmap != null) {
                    compositeBitmap = null;
                    System.gc();
                }

                compositeBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
                        Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(compositeBitmap);
                canvas.drawBitmap(blurredImageBitmap, 0, 0, null);
                canvas.drawBitmap(secondImageBitmap, 0, 0, null);

                // The mask is only reallocated when one exists; maskCanvas is rebuilt either way,
                // so later strokes go into the current bitmap with an identity matrix.
                if (brushMaskBitmap != null) {
                    brushMaskBitmap = null;
                    System.gc();
                    brushMaskBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
                            Config.ARGB_8888);
                }
                maskCanvas = new Canvas();
                maskCanvas.setBitmap(brushMaskBitmap);
                maskCanvas.drawBitmap(compositeBitmap, 0, 0, null);
            }

            switch (mode) {
                case 1: {
                    blurImage.setImageBitmap(blurredBitmap);
                    // Re-registering the listener keeps the top view routing touches to onTouch
                    // after its bitmap is replaced.
                    secondImage.setImageBitmap(brushMaskBitmap);
                    secondImage.setOnTouchListener(this);
                    break;
                }
                case 2: {
                    blurImage.setImageBitmap(sourceBitmap);
                    secondImage.setImageBitmap(brushMaskBitmap);
                    secondImage.setOnTouchListener(this);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Must run after sourceBitmap, imageWidth and imageHeight are set. Builds the eraser, starts
     * the mask as an exact copy of the source and shows blur mode with swapPending, so nothing is
     * flattened on this first call.
     */
    public final void initBrush() {
        brushPaint = new Paint();
        brushPaint.setAlpha(0);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 15 pixel normal blur feathers the stroke coverage, so erased holes fade into the top
        // layer instead of ending on a hard edge.
        brushPaint.setMaskFilter(new BlurMaskFilter(15, Blur.NORMAL));
        brushPaint.setFilterBitmap(false);
        brushPath = new Path();
        brushMaskBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
                Config.ARGB_8888);
        maskCanvas = new Canvas();
        maskCanvas.setBitmap(brushMaskBitmap);
        maskCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        swapPending = true;
        updateImageViews(0, 1);
    }

    /**
     * Resets all four tool icons and labels to the normal color, then paints only the given pair
     * in the accent color, so that tool looks selected.
     */
    public final void highlightTool(ImageView img, TextView text) {
        blurToolImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), Mode.SRC_IN);
        undoImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), Mode.SRC_IN);
        zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), Mode.SRC_IN);
        resetImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), Mode.SRC_IN);
        zoomText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        undoText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        blurText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        resetText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        img.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), Mode.SRC_IN);
        text.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public final void onBackPressed() {
        // The options panel closes first, and the exit dialog is
        // shown only when the panel is already hidden.
        if (blurOptionsLayout.getVisibility() == View.VISIBLE) {
            blurOptionsLayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("HoldUp! Are You Sure ?");

            builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
            builder.setPositiveButton("I'm Sure", new ExitDialogListener(this, 1));
            builder.setNegativeButton("Cancel", new DialogDismissClickListener(1));
            // show throws BadTokenException when the window can no longer host a dialog, such as
            // while the activity is going away; it is swallowed so the back press doesn't crash.
            try {
                builder.show();
            } catch (BadTokenException e) {
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onClick(View v) {
        // done continues to the next editor through LoadImageTask, main_save writes a PNG through
        // SaveImageTask, and the tool layouts switch between blur, undo and zoom.
        switch (v.getId()) {
            case R.id.done:
                new LoadImageTask().execute();
                return;
            case R.id.main_cancel:
                onBackPressed();
                break;
            case R.id.main_save:
                new SaveImageTask().execute();
                return;
            case R.id.resetLayout:
                highlightTool(resetImage, resetText);
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("Reset Alert !");
                builder.setMessage("It Will Clear Your All Editing From The Image.");
                builder.setPositiveButton("Do It", new ResetDialogListener(this, builder));
                builder.setNegativeButton("Cancel", new CancelableClickListener(builder));
                builder.show();

                // show returns at once, so this flatten in blur mode runs before the user answers
                // the dialog.
                updateImageViews(1, 1);
                return;
            case R.id.shareLayout:
                // The guard stops repeated taps from queuing several shares; the snapshot lands in
                // AppConfig.sharedBitmap right away, one second before the runnable fires.
                if (!processing) {
                    processing = true;
                    v.postDelayed(new ShareRunnable(this), 1000);
                    AppConfig.sharedBitmap = createSnapshot();
                    return;
                }
                return;
            case R.id.blurLayout:
                if (!blurHintShown) {
                    blurHintShown = true;

                    Toast.makeText(getApplicationContext(), "Drag your finger on image to do Apply Blur.",
                            Toast.LENGTH_LONG).show();
                }
                highlightTool(blurToolImage, blurText);
                // Leaving zoom mode makes onTouch paint again; updateImageViews(1, 1) bakes
                // current edits and puts the blurred layer underneath.
                zoomMode = false;
                intensityOptions.setVisibility(View.VISIBLE);
                blurOptionsLayout.setVisibility(View.VISIBLE);
                updateImageViews(1, 1);
                return;
            case R.id.zoomLayout:
                highlightTool(zoomImage, zoomText);
                // Zoom only flips the mode; the layers are left as they are.
                if (!zoomMode) {
                    zoomMode = true;
                    return;
                }
                return;
            case R.id.undoLayout:
                if (!undoHintShown) {
                    undoHintShown = true;

                    Toast.makeText(getApplicationContext(), "Drag your finger on image to do remove Blur.",
                            Toast.LENGTH_LONG).show();
                }
                highlightTool(undoImage, undoText);
                zoomMode = false;
                // Mode 2 puts the sharp source under the flattened layer, so strokes reveal the
                // original. INVISIBLE hides the intensity slider but keeps its space in the
                // layout.
                updateImageViews(1, 2);
                intensityOptions.setVisibility(View.INVISIBLE);
                blurOptionsLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @SuppressLint({"WrongConstant", "ShowToast", "ClickableViewAccessibility"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_blurelayout);
        dialogText = (TextView) findViewById(R.id.dialogText);
        int maxInputSize = ImageLoader.getMaxImageSize(this);
        try {
            if (AppConfig.sharedBitmap != null) {
                // Keep a reasonably-sized copy for editing
                if (AppConfig.sharedBitmap.getWidth() > maxInputSize) {
                    // Only the width is compared; the height keeps the aspect ratio in integer
                    // math, for example a max of 1080 turns 2160x1440 into 1080 by 1080*1440/2160
                    // = 720.
                    AppConfig.sharedBitmap = BitmapScaler.scale(AppConfig.sharedBitmap, maxInputSize,
                            maxInputSize * AppConfig.sharedBitmap.getHeight() / AppConfig.sharedBitmap.getWidth());
                }
                sourceBitmap = AppConfig.sharedBitmap;
            } else {
                Toast.makeText(this, "Can Not Handle This Image. There is Something Wrong !",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Low Memory Detected Please Delete Catch Data !!",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Clearing the shared reference keeps the next screen from picking up this input bitmap;
        // sourceBitmap still holds it.
        AppConfig.sharedBitmap = null;
        System.gc();

        AnimationUtils.loadAnimation(this, R.anim.slide_up);
        AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // finish() above does not stop onCreate, so with a missing shared bitmap this check is
        // what returns before any view uses the null source.
        if (sourceBitmap == null) {
            Toast.makeText(this, "Image not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        progressLayout = (LinearLayout) findViewById(R.id.progreebarLL);
        findViewById(R.id.closeblurOptions).setOnClickListener(new o8.CloseOptionsClickListener(this));

        blurOptionsLayout = (RelativeLayout) findViewById(R.id.blur_linearlayout);

        intensityOptions = (LinearLayout) findViewById(R.id.intensity_Seekbar_Option);
        zoomLayout = (LinearLayout) findViewById(R.id.zoomLayout);
        blurLayout = (LinearLayout) findViewById(R.id.blurLayout);
        undoLayout = (LinearLayout) findViewById(R.id.undoLayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        resetLayout = (LinearLayout) findViewById(R.id.resetLayout);
        brushLayout = (LinearLayout) findViewById(R.id.brushLayout);

        blurImage = (ZoomableImageView) findViewById(R.id.blur_image);
        secondImage = (ZoomableImageView) findViewById(R.id.blur_image1);
        // Only the top view listens; onTouch forwards events to the bottom view itself in zoom
        // mode.
        secondImage.setOnTouchListener(this);

        zoomImage = (ImageView) findViewById(R.id.zoomimage);
        blurToolImage = (ImageView) findViewById(R.id.blurimage);
        undoImage = (ImageView) findViewById(R.id.undoimage);
        resetImage = (ImageView) findViewById(R.id.resetimage);

        mainCancel = (ImageView) findViewById(R.id.main_cancel);
        mainSave = (TextView) findViewById(R.id.main_save);
        findViewById(R.id.done).setOnClickListener(this);
        mainCancel.setOnClickListener(this);
        mainSave.setOnClickListener(this);

        zoomText = (TextView) findViewById(R.id.zoomtext);
        blurText = (TextView) findViewById(R.id.blurtext);
        undoText = (TextView) findViewById(R.id.undotext);
        resetText = (TextView) findViewById(R.id.resettext);

        this.blurProcessor = new BlurProcessor();

        zoomLayout.setOnClickListener(this);
        blurLayout.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        brushLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        SeekBar brushSizeSeekBar = (SeekBar) findViewById(R.id.brushsize_seekbar);
        brushSizeSeekBar.setOnSeekBarChangeListener(this);
        // The listener is already attached and setProgress runs before setMax, so if this changes
        // the bar's value onProgressChanged sets brushSize to 30 + 20 = 50 before initBrush reads
        // it.
        brushSizeSeekBar.setProgress(30);
        brushSizeSeekBar.setMax(70);

        SeekBar blurRadiusSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        blurRadiusSeekBar.setOnSeekBarChangeListener(this);
        // Likewise, a changed value here sets blurRadius to 50.
        blurRadiusSeekBar.setProgress(50);
        blurRadiusSeekBar.setMax(70);

        // The first blur uses 50, the same as the blur bar's starting progress.
        this.blurredBitmap = this.blurProcessor.blur(this.sourceBitmap, 50);

        // initBrush comes after the blur so mode 1 has a bottom layer to show.
        initBrush();
        highlightTool(zoomImage, zoomText);
        if (!zoomMode) {
            zoomMode = true;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each bitmap goes through recycleBitmap, which only triggers a collection per live
        // bitmap.
        recycleBitmap(snapshotBitmap);
        recycleBitmap(brushMaskBitmap);
        recycleBitmap(compositeBitmap);
        recycleBitmap(blurredBitmap);
        recycleBitmap(sourceBitmap);

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.blur_seekbar:
                this.blurRadius = progress;
                return;
            case R.id.brushsize_seekbar:
                brushSize = progress + 20;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume is the launch and leaves the overlay alone; later ones, such as coming
        // back from the screen LoadImageTask opened, hide the progress overlay that task leaves
        // visible on success.
        if (this.firstResume) {
            this.firstResume = false;
        } else if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.blur_seekbar:
                // Zero is raised to 1, so the processor never receives a zero radius.
                if (this.blurRadius == 0) {
                    this.blurRadius = 1;
                }
                if (sourceBitmap != null) {
                    // copy gives a mutable ARGB_8888 bitmap for the new bottom layer.
                    this.blurredBitmap = this.blurProcessor.blur(sourceBitmap, this.blurRadius).copy(Config.ARGB_8888, true);
                    // Flattening first keeps edits made with the old radius as they look now.
                    updateImageViews(1, 1);
                }
                return;
            default:
                return;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ImageViewTouchAndDraw imageViewTopView = (ImageViewTouchAndDraw) v;
        imageViewTopView.setScaleType(ImageView.ScaleType.MATRIX);
        blurImage.setScaleType(ImageView.ScaleType.MATRIX);
        if (!zoomMode) {
            // Map touch coordinates from view space into bitmap space
            Matrix canvasMatrix = new Matrix();
            // Maps view coordinates to bitmap coordinates by undoing the image matrix translation,
            // then its scale. For scale 2 and offset (100, 50), a touch at (300, 250) becomes
            // (200, 200) and then (100, 100); the 30 pixel stroke also shrinks to 15 bitmap
            // pixels, so it keeps its on-screen size.
            Matrix invertMatrix = new Matrix(imageViewTopView.getImageMatrix());
            canvasMatrix.reset();
            float[] values = new float[9];
            invertMatrix.getValues(values);
            invertMatrix.invert(invertMatrix);
            float[] invertValues = new float[9];
            invertMatrix.getValues(invertValues);
            canvasMatrix.postTranslate(-values[2], -values[5]);
            canvasMatrix.postScale(invertValues[0], invertValues[4]);
            maskCanvas.setMatrix(canvasMatrix);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    float x = event.getX();
                    float y = event.getY();
                    brushPath.reset();
                    // A new stroke starts at the touch point, and the brush width is read from
                    // brushSize only here.
                    brushPath.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    brushPaint.setStrokeWidth(brushSize);

                    break;
                case MotionEvent.ACTION_UP:

                    // Lifting the finger discards the pending path; everything was already drawn
                    // during moves.
                    brushPath.reset();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x2 = event.getX();
                    float y2 = event.getY();
                    float dx = Math.abs(x2 - lastX);
                    float dy = Math.abs(y2 - lastY);
                    // Moves under one pixel on both axes are skipped, so lastX and lastY stay put
                    // until the finger travels far enough.
                    if (dx >= 1.0f || dy >= 1.0f) {
                        // Each segment is a curve to the midpoint, controlled by the last point,
                        // and is drawn at once. From (10, 10) to (20, 14) it ends at (15, 12),
                        // where the next segment then starts.
                        brushPath.quadTo(lastX, lastY, (lastX + x2) / 2.0f, (lastY + y2) / 2.0f);
                        maskCanvas.drawPath(brushPath, brushPaint);
                        brushPath.reset();
                        brushPath.moveTo((lastX + x2) / 2.0f, (lastY + y2) / 2.0f);
                        lastX = x2;
                        lastY = y2;
                    }
                    break;

            }
            // Setting the bitmap again makes the view redraw the changed mask.
            imageViewTopView.setImageBitmap(brushMaskBitmap);
            return true;
        }
        // Both views switch to image handling and get the same event so pan and zoom stay in step;
        // an IllegalArgumentException from either is reported as an unhandled touch.
        try {
            ((ImageViewTouchAndDraw) blurImage).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
            ((ImageViewTouchAndDraw) secondImage).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
            blurImage.onTouchEvent(event);


            return imageViewTopView.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;

        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the merged snapshot off the UI thread, leaves it in AppConfig.sharedBitmap and opens
     * ProPhotoEditing; touches are blocked from onPreExecute until onPostExecute.
     */
    public final class LoadImageTask extends AsyncTask<String, String, Boolean> {
        @Override
        public final Boolean doInBackground(String... params) {
            try {
                try {
                    // While a share or save holds processing, no snapshot is taken and
                    // AppConfig.sharedBitmap keeps whatever it held.
                    if (!BlurActivity.this.processing) {
                        BlurActivity.this.processing = true;
                        AppConfig.sharedBitmap = BlurActivity.this.createSnapshot();
                    }
                    // Reached even when the snapshot was skipped, so that case counts as success.
                    BlurActivity.this.loadFailed = false;
                } catch (OutOfMemoryError e) {
                    BlurActivity.this.loadFailed = true;
                    runOnUiThread(() -> Toast.makeText(BlurActivity.this, "Low Memory Detected !", Toast.LENGTH_LONG).show());
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
                BlurActivity.this.loadFailed = true;
            }

            // Always true; the outcome travels through loadFailed instead.
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {

            // On failure the overlay is hidden, touches are restored and the activity closes after
            // the import error toast.
            if (BlurActivity.this.loadFailed) {
                progressLayout.setVisibility(View.GONE);
                getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                Toast.makeText(BlurActivity.this,
                        getResources().getString(R.string.import_error),
                        Toast.LENGTH_LONG).show();
                BlurActivity.this.finish();
            } else {
                getWindow().clearFlags(FLAG_NOT_TOUCHABLE);

                // On success the overlay stays visible until onResume hides it on return.
                BlurActivity.this.processing = false;
                FaceActivity.fromEditor = true;
                BlurActivity.this.launchActivity(ProPhotoEditing.class);
            }
        }

        @Override
        public final void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            dialogText.setText(getResources().getString(R.string.saving_image));
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        }

        @Override
        public final void onProgressUpdate(String... progress) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class SaveImageTask extends AsyncTask<String, String, Boolean> {
        /**
         * Starts true so any early exit reports failure; only a finished write sets it false.
         * onPostExecute reads this field, not its result parameter.
         */
        public boolean failed = true;


        @Override
        public final Boolean doInBackground(String... params) {
            try {
            	if( !BlurActivity.this.processing ) {
	                BlurActivity.this.processing = true;
            	}
                // processing ends up true on both branches above, and only onPostExecute clears
                // it.
                Bitmap bitmap = BlurActivity.this.createSnapshot();
	            // The millisecond timestamp gives each save its own file name.
	            String fileName = "Saved_"+System.currentTimeMillis()+".png";
                try {
                    File directory = StorageUtils.getSaveDir(BlurActivity.this);
	                // The directory must exist or be creatable; otherwise nothing is written.
	                if (!(directory.exists() || directory.mkdirs())) {
	                    this.failed = true;
	                } else {
	                    // The path is published before the write, so it stays set even when the
	                    // write then fails.
	                    AppConfig.savedImagePath = directory.getPath() +File.separator+fileName;
		                File file = new File(AppConfig.savedImagePath);
		                if (!file.exists()) {
		                    file.createNewFile();
		                }

		                // The stream is closed by try-with-resources on every path; PNG is
		                // lossless, so the quality value 100 has no effect.
		                try (FileOutputStream fos = new FileOutputStream(file)) {
		                    // compress answers false when the write fails.
		                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
		                        throw new IOException();

		                    fos.flush();
		                }

		                // let gallery know about the new file
		                BlurActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

	                    this.failed = false;
                	}
                } catch (Exception | OutOfMemoryError e) {
                    this.failed = true;
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
                this.failed = true;
            }
            return this.failed;
        }

        @Override
        public final void onPostExecute(Boolean result) {

            // Runs on the UI thread: processing and touch input are restored on both outcomes,
            // then success opens SaveActivity and failure shows a toast.
            System.gc();
            BlurActivity.this.processing = false;
            progressLayout.setVisibility(View.GONE);
	        getWindow().clearFlags(FLAG_NOT_TOUCHABLE);

	        if (!this.failed) {
	        	BlurActivity.this.launchActivity(SaveActivity.class);
            } else {
                Toast.makeText(BlurActivity.this, "Fail To Save Image!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public final void onPreExecute() {
	        progressLayout.setVisibility(View.VISIBLE);
	        dialogText.setText(getResources().getString(R.string.saving_image));
	        getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        }

        @Override
        public final void onProgressUpdate(String... progress) {
        }
    }
}
