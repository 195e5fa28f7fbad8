/*
 * Runs the scrapbook screen. It takes the photo left in AppConfig.sharedBitmap and shows it
 * blurred as the background of a square canvas frame. The user can change that background to a
 * colour tint, gradient, tiled pattern or blur strength, resize the frame to an aspect ratio and
 * add bitmap stickers. showOptionPanel swaps the bottom panels, and pendingMode records which kind
 * of background is showing so a ratio change knows whether a pattern must be redrawn. Output
 * leaves through two AsyncTask subclasses that flatten squareImageContainer with
 * createLayoutBitmap: one writes a PNG and opens SaveActivity, the other hands the bitmap through
 * AppConfig.sharedBitmap to ProPhotoEditing.
 */
package photo.editor.skullface.ScrapBookCollageMaker;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;

import app.listeners.ActionClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.PickerClickListener;
import app.listeners.ScrapbookMainClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners2.SaveClickListener;

import views.AlphaProgressView;
import views.StickerInfo;

import actions.DoneClickListener;
import actions.EnhanceClickListener;
import actions.OptionActionClickListener;

import imaging.GlideCacheStrategy;

import editor.binding.ActivityScrapbookBinding;

import controls.BackClickListener;
import app.listeners2.CancelDialogListener;
import controls.CloseAdjustClickListener;
import scrapbook.CropResultCallback;
import scrapbook.EditResultCallback;
import scrapbook.ExitPositiveListener;
import scrapbook.ExitResultCallback;
import scrapbook.HueSeekBarListener;
import scrapbook.OpacitySeekBarListener;
import scrapbook.OptionClickListener;
import scrapbook.PickImageResultCallback;
import scrapbook.AddStickerRunnable;
import scrapbook.PatternRedrawRunnable;

import callbacks.ItemClickListener;

import adapters.ColorAdapter;
import adapters.PatternAdapter;
import adapters.StickerAdapter;

import history.RedoClickListener;
import history.UndoClickListener;

import imaging.BitmapScaler;

import tabs.AddBgClickListener;
import tabs.BlurTabClickListener;

import colorlisteners.ColorChangedListener;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import photo.editor.skull.face.photo.editor.pro.R;

import photo.editor.skullface.activities.CropImageActivitySqurePic;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;
import photo.editor.skullface.activities.StickerSmoothScroller;

import utils.AppConfig;
import utils.AspectRatio;
import utils.ImageLoader;
import utils.StorageUtils;

import uz.shift.colorpicker.LineColorPicker;

import base.ActivityHost;

/**
 * Implements ItemClickListener for the colour, pattern and sticker lists through onColorSelected,
 * onPatternSelected and onStickerSelected. It also implements View.OnClickListener for the ten
 * aspect-ratio buttons. Most fields are public, and the listener and runnable objects built in
 * onCreate receive this activity as their first constructor argument. Static state in AppConfig
 * and in the adapter classes is shared with other screens, so the order in which this class sets
 * and clears it matters.
 */
public class ScrapbookActivity  extends ActivityHost implements ItemClickListener,  View.OnClickListener {
    /**
     * Zero, the same request code that openActivity passes as a literal to launchActivity.
     */
    public static final int NO_REQUEST_CODE = 0;

    /**
     * Screen size in pixels from ImageLoader, set in onCreate only after the input bitmap is known
     * to exist. onActivityResult passes both values to ImageLoader.decodeScaled as the target size
     * for a newly picked image.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Holds the aspect-ratio icons, labels and buttons that highlightSelectedOption recolours. It
     * is built by hand in onCreate from the same inflated tree that is passed to setContentView,
     * so its views are the ones on screen.
     */
    public ActivityScrapbookBinding viewBinding;
    /**
     * Loaded once in onCreate from R.anim.slide_up and replayed by showOptionPanel each time a
     * sub-panel opens; returning to the top-level row does not animate.
     */
    public Animation slideUpAnimation;
    /**
     * Working copy of the input photo, scaled down in onCreate to at most the screen width. The
     * blur seek bar re-blurs this bitmap on every change, so it stays referenced for the life of
     * the activity after AppConfig.sharedBitmap has been cleared.
     */
    public Bitmap bitmap;
    /**
     * Label inside the progress overlay; both tasks set it to the saving text just before the
     * canvas is captured.
     */
    public TextView dialogText;
    /**
     * All four launchers are registered in onCreate. cropLauncher is started from onActivityResult
     * once a picked image has loaded. pickImageLauncher, editLauncher and exitLauncher deliver
     * their results to the PickImageResultCallback, EditResultCallback and ExitResultCallback
     * objects built with this activity.
     */
    public ActivityResultLauncher<Intent> cropLauncher;
    public ActivityResultLauncher<Intent> pickImageLauncher;
    public ActivityResultLauncher<Intent> editLauncher;
    public ActivityResultLauncher<Intent> exitLauncher;

    /**
     * Renders squareImageContainer to a bitmap on the main thread, stores it in AppConfig.sharedBitmap
     * and then opens ProPhotoEditing. While it runs, a "saving" overlay is shown and touch input
     * is blocked.
     */
    @SuppressLint("StaticFieldLeak")
    public final class PrepareEditTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Starts true and becomes false only after onPreExecute has stored the captured canvas, so
         * any throw during capture leaves it true and onPostExecute takes the failure branch.
         */
        public boolean failed;

        public PrepareEditTask() {
            this.failed = true;
        }


        /**
         * No work runs off the main thread here. This only returns the outcome onPreExecute
         * already recorded, and onPostExecute reads the field itself, which holds the same value.
         */
        @Override
        public final Boolean doInBackground(String... params) {
            return failed;
        }


        @Override
        public final void onProgressUpdate(Integer... values) {
        }

        /**
         * execute must be called from the main thread, so this runs there before doInBackground
         * starts. That is where view drawing in createLayoutBitmap has to happen.
         */
        @Override
        public final void onPreExecute() {
            // The overlay goes up before capture. On success it is left visible, and onResume
            // hides it on any resume after the first, when the user comes back to this screen.
            progressBarLayout.setVisibility(View.VISIBLE);
            dialogText.setText(getResources().getString(R.string.saving_image));

            // FLAG_NOT_TOUCHABLE blocks all touches on the
            // window while the canvas is being captured, and onPostExecute clears it on both
            // outcomes.
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);

            // OutOfMemoryError is an Error, not an Exception, so it needs its own clause. The
            // final Throwable clause catches every remaining Error and is the only one that logs a
            // stack trace; all three set failed.
            try {

                // The flattened canvas is handed on through the static AppConfig.sharedBitmap before
                // ProPhotoEditing is opened in onPostExecute.
                AppConfig.sharedBitmap = createLayoutBitmap(squareImageContainer);
                failed = false;

            }
            catch (Exception e) {
                failed = true;
            }
            catch (OutOfMemoryError err) {
                failed = true;
            }
            catch (Throwable th) {
                th.printStackTrace();
                failed = true;
            }
        }


        /**
         * Runs on the main thread once doInBackground returns. The touch block is lifted in both
         * branches, but only the failure branch hides the overlay; the success branch leaves it
         * for onResume to hide.
         */
        @Override
        public final void onPostExecute(Boolean bool) {


            System.gc();
            getWindow().clearFlags(FLAG_NOT_TOUCHABLE);

          if (failed) {
                progressBarLayout.setVisibility(View.GONE);
                Toast.makeText(ScrapbookActivity.this, "Fail On Saving Image Please Clear Catch Data", Toast.LENGTH_LONG).show();
            } else {
                System.gc();
                FaceActivity.fromEditor = true;
                // Reached only when AppConfig.sharedBitmap holds the new capture; a non-null class
                // makes openActivity build an explicit Intent and hand it to launchActivity.
                openActivity(ProPhotoEditing.class);
            }

        }

    }

    /**
     * Writes the canvas as a PNG file into the save directory from StorageUtils and then opens
     * SaveActivity. The frame is drawn in onPreExecute on the main thread, where views must be
     * drawn, while doInBackground only compresses and writes it on a worker thread. onPostExecute
     * runs back on the main thread and chooses between the next screen and a failure toast.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final class SaveImageTask extends AsyncTask<String, Integer, Boolean> {
        // Starts true; doInBackground sets it false only after the file is written and the scan
        // broadcast has been sent. onPostExecute reads this field, which matches the value
        // doInBackground returned.
        public boolean failed;


        /** The frame as onPreExecute drew it on the main thread; null if that failed. */
        public Bitmap layoutBitmap;


        public SaveImageTask() {
            this.failed = true;
        }

        // Runs on a worker thread. Every failure path ends with failed set to true and no
        // exception leaving the method: a directory that cannot be created, a compress call that
        // returns false, any Exception, OutOfMemoryError, or any other Throwable.
        @Override
        public final Boolean doInBackground(String... params) {
            try {
                ScrapbookActivity scrapbookActivity = ScrapbookActivity.this;

                try {

                    // The directory is created here if it is absent. If mkdirs also fails, nothing
                    // is written and the save counts as failed.
                    File sDcardAppDir = StorageUtils.getSaveDir(scrapbookActivity);

                    if (!sDcardAppDir.exists() && !sDcardAppDir.mkdirs()) {
                        failed = true;


                    } else {
                        // For example, a save at millisecond 123456 would be named
                        // Baby_123456.png. The full path goes into the static
                        // AppConfig.savedImagePath before the write, so after a failed write it
                        // still names the attempted file.
                        String nowTime = "Baby_" + System.currentTimeMillis() + ".png";
                        AppConfig.savedImagePath = sDcardAppDir.getPath() + File.separator + nowTime;
                        File convertFile = new File(AppConfig.savedImagePath);
                        // createNewFile is skipped when the name already exists, and
                        // FileOutputStream then truncates that file before the PNG is written.
                        if (!convertFile.exists()) {
                            convertFile.createNewFile();
                        }

                        // try-with-resources closes the stream on every path, including when
                        // compress returns false and the IOException is thrown.
                        try (FileOutputStream fos = new FileOutputStream(convertFile)) {
                            // PNG is lossless, so the quality value 100 has no effect on the output.
                            // A failed capture (null) or write throws and counts as a failed save.
                            if (!layoutBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException();
                            fos.flush();
                        }
                        // MEDIA_SCANNER_SCAN_FILE asks the system media scanner to index the new
                        // file so gallery apps can list it. It is sent before failed is cleared,
                        // so a throw here still marks the save as failed.
                        scrapbookActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(convertFile)));
                        failed = false;

                    }
                } catch (Exception ex) {

                    failed = true;


                } catch (OutOfMemoryError ok) {

                    failed = true;


                }


            } catch (Throwable th) {
                th.printStackTrace();
                failed = true;

            }
            return failed;
        }


        @Override
        public final void onProgressUpdate(Integer... values) {
        }


        // Runs on the main thread before the worker starts. The steps run in a fixed order: return
        // to the top-level option row, show the overlay, block touches, and only then draw the
        // frame. That way the capture reflects the canvas after showOptionPanel(null).
        @Override
        public final void onPreExecute() {
            showOptionPanel(null);
            progressBarLayout.setVisibility(View.VISIBLE);
            dialogText.setText(getResources().getString(R.string.saving_image));

            // FLAG_NOT_TOUCHABLE blocks touches so the canvas cannot change during
            // capture. onPostExecute clears it whether the save succeeds or fails.
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
            try {
                // Any Throwable here is logged and swallowed, leaving layoutBitmap null;
                // doInBackground then fails on it and onPostExecute reports the failure.
                layoutBitmap = ScrapbookActivity.createLayoutBitmap(squareImageContainer);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        // Dropping layoutBitmap lets the captured frame be reclaimed. After this, only the file on
        // disk and AppConfig.savedImagePath remain of the save.
        @Override
        public final void onPostExecute(Boolean bool) {

            layoutBitmap = null;

            System.gc();
            getWindow().clearFlags(FLAG_NOT_TOUCHABLE);

            if (!failed) {
                // On success the overlay stays visible until onResume hides it on return.
                openActivity(SaveActivity.class);

            } else {
                progressBarLayout.setVisibility(View.GONE);

                Toast.makeText(ScrapbookActivity.this, "Fail To Save Image!!", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Colour table loaded from R.array.androidcolors in onCreate. In onColorSelected, a position
     * from the colour list indexes it directly.
     */
    public int[] androidColors;
    /**
     * The background image view, where every background mode ends up. Glide loads the blurred
     * photo, gradient and pattern bitmaps into it, the blur seek bar sets bitmaps on it, and
     * colour mode tints it. Pattern bitmaps are sized from its current width and height.
     */
    public ImageView bgImageView;
    public LinearLayout gradientLayout;
    /**
     * The sticker whose border is showing and whose opacity and hue the seek bars were last set
     * from; it is null until the first sticker is added. hideSelectedBorder clears the border on
     * it before another view takes its place.
     */
    public View selectedView;
    public ColorAdapter colorAdapter;
    public PatternAdapter patternAdapter;
    /**
     * The canvas frame. Its layout params carry the chosen aspect size, and createLayoutBitmap
     * draws it, with all its children, into the saved or edited image.
     */
    public FrameLayout squareImageContainer;
    /**
     * Parent area whose current height is the height limit for the canvas in applyAspectRatio.
     */
    public FrameLayout mainFrame;
    /**
     * These five, together with gradientLayout and borderColorLayout, are the seven sub-panels
     * that showOptionPanel hides before it opens one.
     */
    public LinearLayout colorLayout;
    public LinearLayout patternLayout;
    public LinearLayout aspectRatioLayout;
    public LinearLayout blurBgLayout;
    public LinearLayout cuteBgLayout;

    /**
     * The horizontal lists for colours and patterns; their adapters call back into onColorSelected
     * and onPatternSelected with the tapped position.
     */
    public RecyclerView colorRecycler;
    public RecyclerView patternRecycler;

    /**
     * Horizontal managers for the two lists. smoothScrollTo reads their first and last visible
     * positions to pick a scroll target.
     */
    public LinearLayoutManager colorLayoutManager;
    public LinearLayoutManager patternLayoutManager;
    /**
     * Its progress sets the blur radius of the background: the listener maps progress p to radius
     * (p + 1) × 5.
     */
    public SeekBar blurSeekBar;


    public ImageView backButton;

    public ImageView closeAdjustButton;
    public ImageView clearColorFilterButton;
    public ImageView originalImageIcon;

    public ImageView doneButton;
    public TextView saveButton;
    public LinearLayout enhanceOption;
    public LinearLayout aspectRatioOption;
    public LinearLayout blurOption;
    public LinearLayout colorOption;
    public LinearLayout gradientOption;
    public LinearLayout patternOption;
    public LinearLayout bgsOption;
    /**
     * optionLayout holds the sub-panels and mainOptionLayout holds the row of top-level options.
     * After any showOptionPanel call, exactly one of the two layers is visible.
     */
    public RelativeLayout optionLayout;
    public LinearLayout mainOptionLayout;
    /**
     * These bars show the selected sticker's hue and opacity. They are set from getHueProg and
     * getAlphaProg whenever a sticker becomes the selection, and they report to HueSeekBarListener
     * and OpacitySeekBarListener.
     */
    public SeekBar hueSeekBar;
    public SeekBar opacitySeekBar;
    /**
     * Ratio buttons found by id in onCreate; onClick passes the matching one to
     * highlightSelectedOption.
     */
    public LinearLayout ratio4x3Option;
    public LinearLayout ratio4x6Option;
    public LinearLayout ratio6x4Option;
    public LinearLayout ratio9x16Option;
    /**
     * Index into patternIds of the last pattern chosen in onPatternSelected; it stays 0 until a
     * pattern is chosen.
     */
    public int selectedPatternIndex = 0;
    /**
     * Current background mode. 0 is a solid colour tint (onColorSelected), 2 is a pattern
     * (onPatternSelected) and 3 is the blurred photo (blur seek bar, and the initial state set in
     * onCreate). hideBgImageDelayed reads it to decide whether a ratio change hides the
     * background.
     */
    public int pendingMode = 3;
    /**
     * A single scroller, created near the end of onCreate and reused by smoothScrollTo for both
     * lists; each call overwrites its target position.
     */
    public StickerSmoothScroller centerScroller;
    /**
     * Overlay shown by both tasks during capture; onResume hides it on every resume after the
     * first.
     */
    public LinearLayout progressBarLayout;
    /**
     * Tells the resume that follows onCreate, when there is no overlay to hide, apart from later
     * returns to this screen.
     */
    public boolean firstResume = true;
    /**
     * Chooses one of the eight directions in applyGradientBackground, numbered 1 to 8; the default
     * 1 is top to bottom.
     */
    public int gradientOrientation = 1;
    public LinearLayoutCompat newGradientButton;
    public LinearLayoutCompat randomGradientButton;
    /**
     * Rebuilt on every applyGradientBackground call and null until the first one.
     */
    public GradientDrawable gradientDrawable;
    /**
     * Start and end colours of the gradient, in that order. Both are 0, fully transparent, until
     * something writes them.
     */
    public final int[] gradientColors = new int[2];
    public LinearLayout addBgLayout;
    public LinearLayout ratio16x9Option;
    public LinearLayout ratio3x2Option;
    public LinearLayout ratio3x4Option;
    public LinearLayout ratio1x1Option;
    public LinearLayout ratio2x3Option;
    public LinearLayout freeRatioOption;
    /**
     * Filled from rainbowColors in onCreate with the first rainbow colour preselected; changes go
     * to ColorChangedListener.
     */
    public LineColorPicker horizontalColorPicker;
    /**
     * The sub-panel that addBitmapSticker opens for a new sticker and that a sticker's onRelease
     * reopens.
     */
    public LinearLayout borderColorLayout;
    /**
     * Colours copied from R.array.rainbow; an entry without a colour value gets getColor's
     * fallback of 0.
     */
    public int[] rainbowColors;


    /**
     * A position in this array is the pattern index used by PatternAdapter and onPatternSelected,
     * and the order is the on-screen order. ptn_36 sits after ptn_40.
     */
    public final int[] patternIds = new int[]{R.drawable.ptn_1, R.drawable.ptn_2, R.drawable.ptn_3, R.drawable.ptn_4, R.drawable.ptn_5, R.drawable.ptn_6, R.drawable.ptn_7, R.drawable.ptn_8, R.drawable.ptn_9, R.drawable.ptn_10, R.drawable.ptn_11, R.drawable.ptn_12, R.drawable.ptn_13, R.drawable.ptn_14, R.drawable.ptn_15, R.drawable.ptn_16, R.drawable.ptn_17, R.drawable.ptn_18, R.drawable.ptn_19, R.drawable.ptn_20, R.drawable.ptn_21, R.drawable.ptn_22, R.drawable.ptn_23, R.drawable.ptn_24, R.drawable.ptn_25, R.drawable.ptn_26, R.drawable.ptn_27, R.drawable.ptn_28, R.drawable.ptn_29, R.drawable.ptn_30, R.drawable.ptn_31, R.drawable.ptn_32, R.drawable.ptn_33, R.drawable.ptn_34, R.drawable.ptn_35, R.drawable.ptn_37, R.drawable.ptn_38, R.drawable.ptn_39, R.drawable.ptn_40, R.drawable.ptn_36, R.drawable.ptn0, R.drawable.ptn1, R.drawable.ptn2, R.drawable.ptn3, R.drawable.ptn4, R.drawable.ptn5, R.drawable.ptn6, R.drawable.ptn7, R.drawable.ptn8, R.drawable.ptn9, R.drawable.ptn10, R.drawable.ptn11, R.drawable.ptn12, R.drawable.ptn13, R.drawable.ptn14, R.drawable.ptn15, R.drawable.ptn16, R.drawable.ptn17, R.drawable.ptn18, R.drawable.ptn19, R.drawable.ptn20, R.drawable.ptn21, R.drawable.ptn22, R.drawable.ptn23, R.drawable.ptn24, R.drawable.ptn25, R.drawable.ptn26, R.drawable.ptn27, R.drawable.ptn28, R.drawable.ptn29, R.drawable.ptn30, R.drawable.ptn31, R.drawable.ptn32, R.drawable.ptn33, R.drawable.ptn34, R.drawable.ptn35, R.drawable.ptn36, R.drawable.ptn37, R.drawable.ptn38, R.drawable.ptn39, R.drawable.ptn40, R.drawable.ptn41, R.drawable.ptn42, R.drawable.ptn43, R.drawable.ptn44, R.drawable.ptn45, R.drawable.ptn46, R.drawable.ptn47, R.drawable.ptn48, R.drawable.ptn49, R.drawable.ptn50, R.drawable.ptn51, R.drawable.ptn52, R.drawable.ptn53, R.drawable.ptn54, R.drawable.ptn55, R.drawable.ptn56, R.drawable.ptn57, R.drawable.ptn58, R.drawable.ptn59, R.drawable.ptn60, R.drawable.ptn61, R.drawable.ptn62, R.drawable.ptn63, R.drawable.ptn64, R.drawable.ptn65, R.drawable.ptn66, R.drawable.ptn67, R.drawable.ptn68, R.drawable.ptn69, R.drawable.ptn70, R.drawable.ptn71, R.drawable.ptn72, R.drawable.ptn73, R.drawable.ptn74, R.drawable.ptn75, R.drawable.ptn76, R.drawable.ptn77, R.drawable.ptn78, R.drawable.ptn79, R.drawable.ptn80};

    /**
     * Draws the frame and all its children into a new ARGB_8888 bitmap the size of the frame. An
     * explicit layout-param dimension is used when it is positive. For example, a 1080×1080 frame
     * gives a 1080×1080 bitmap of about 4.7 MB at 4 bytes per pixel. A width or height of 0, as
     * before the first layout, makes createBitmap throw IllegalArgumentException. It has to run on
     * the main thread because it draws views.
     */
    public static Bitmap createLayoutBitmap(FrameLayout fl) {

        // Free ratio uses MATCH_PARENT params, so fall back to the measured size
        int width = fl.getLayoutParams().width > 0 ? fl.getLayoutParams().width : fl.getWidth();
        int height = fl.getLayoutParams().height > 0 ? fl.getLayoutParams().height : fl.getHeight();

        Bitmap bmLay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmLay);
        // Re-applies the frame's current bounds without changing its position or size. draw() then
        // paints in the view's local coordinates, so the frame's top-left lands at the bitmap's
        // origin.
        fl.layout(fl.getLeft(), fl.getTop(), fl.getRight(), fl.getBottom());
        fl.draw(canvas);

        return bmLay;

    }

    /**
     * Fits the ratio inside the display width and mainFrame's current height, then centres the
     * canvas. mainFrame must already be laid out: with a height of 0, a taller-than-wide ratio
     * computes a width of 0, which passes the width check and gives a 0×0 frame.
     */
    public final void applyAspectRatio(AspectRatio aspectRatio) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dispWidth = size.x;

        int height = this.mainFrame.getHeight();
        int width;
        int[] dimensions;
        // Taller-than-wide ratios start from the full height. With height 1600 and display width
        // 1080, 9:16 gives 9/16 × 1600 = 900, which fits, so the frame is 900×1600. 3:4 gives
        // 1200, which is too wide, so the width is capped at 1080 and the height becomes 1080 ÷
        // 0.75 = 1440.
        if (aspectRatio.height > aspectRatio.width) {
            width = (int) ((((float) aspectRatio.width) / ((float) aspectRatio.height)) * ((float) height));
            if (width < dispWidth) {
                dimensions = new int[]{width, height};
            } else {
                dimensions = new int[]{dispWidth, (int) (((float) dispWidth) / (((float) aspectRatio.width) / ((float) aspectRatio.height)))};
            }
        } else {
            // Wide and square ratios start from the full display width, and in this branch the
            // variable named width holds a height. 16:9 on 1080 gives 1080 ÷ 1.78, truncated to
            // 607, which fits under 1600, so the frame is 1080×607. A 1:1 ratio in an area only
            // 900 high gives 1080 > 900, so the other branch sizes it 900×900.
            width = (int) (((float) dispWidth) / (((float) aspectRatio.width) / ((float) aspectRatio.height)));
            if (width > height) {
                dimensions = new int[]{(int) ((((float) aspectRatio.width) / ((float) aspectRatio.height)) * ((float) height)), height};
            } else {
                dimensions = new int[]{dispWidth, width};
            }
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimensions[0], dimensions[1]);
        // Gravity 17 is Gravity.CENTER, the vertical and horizontal centre flags combined, so the
        // resized canvas sits in the middle of mainFrame.
        layoutParams.gravity = 17;
        this.squareImageContainer.setLayoutParams(layoutParams);
    }

    /**
     * Builds a two-colour linear gradient from gradientColors, in the direction chosen by
     * gradientOrientation, and loads it into bgImageView. A value outside 1 to 8 skips every
     * branch and reuses the previous drawable, which must then already exist.
     */
    public final void applyGradientBackground() {
        int i = this.gradientOrientation;
        int[] colors = this.gradientColors;
        // Each code from 1 to 8 turns the direction 45 degrees clockwise: 1 top to bottom, 2
        // top-right to bottom-left, 3 right to left, 4 bottom-right to top-left, 5 bottom to top,
        // 6 bottom-left to top-right, 7 left to right, 8 top-left to bottom-right.
        if (i == 1) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else if (i == 2) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        } else if (i == 3) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        } else if (i == 4) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        } else if (i == 5) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        } else if (i == 6) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        } else if (i == 7) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        } else if (i == 8) {
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        }
        this.gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.gradientDrawable.setGradientRadius(300.0f);
        this.gradientDrawable.setCornerRadius(0.0f);
        // The drawable goes through Glide with the options from GlideCacheStrategy.create().
        // pendingMode is left as it was, so a later ratio change follows whichever mode was set
        // before.
        Glide.with(this).load(this.gradientDrawable).apply(GlideCacheStrategy.create()).into(this.bgImageView);
    }

    /**
     * Switches the bottom area between the top-level option row and one sub-panel. All seven
     * sub-panels are hidden first, so only the requested view shows afterwards. Passing null
     * returns to the top-level row without animation, while a panel slides in with
     * slideUpAnimation. mainOptionLayout becomes INVISIBLE rather than GONE, and onBackPressed
     * checks for that state to tell that a sub-panel is open.
     */
    public final void showOptionPanel(View view) {

        this.gradientLayout.setVisibility(View.GONE);

        this.borderColorLayout.setVisibility(View.GONE);
        this.colorLayout.setVisibility(View.GONE);
        this.blurBgLayout.setVisibility(View.GONE);
        this.patternLayout.setVisibility(View.GONE);
        this.aspectRatioLayout.setVisibility(View.GONE);
        this.cuteBgLayout.setVisibility(View.GONE);
        if (view == null) {
            this.mainOptionLayout.setVisibility(View.VISIBLE);
            this.optionLayout.setVisibility(View.GONE);
            return;
        }
        this.mainOptionLayout.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        this.optionLayout.setVisibility(View.VISIBLE);
        this.optionLayout.startAnimation(this.slideUpAnimation);
    }

    /**
     * A null class finishes this activity instead of opening anything. Otherwise the explicit
     * Intent goes to launchActivity from ActivityHost with request code 0.
     */
    public final void openActivity(Class<?> cls) {
        if (cls == null) {
            finish();
            return;
        }
        Intent intent = new Intent(this, cls);

        launchActivity(0, this, intent);
    }

    /**
     * Adds the bitmap as a new 200×200 dp sticker centred in the canvas, makes it the selection
     * and opens the opacity/hue panel for it. The sticker keeps the bitmap through stickerInfo,
     * which is why the static AppConfig.sharedBitmap handoff is cleared afterwards.
     */
    public final void addBitmapSticker(Bitmap bitmap) {
        hideSelectedBorder();
        AlphaProgressView.stickerMode = 1;
        final StickerInfo stickerInfo = new StickerInfo();
        // Centres the 200 dp box. With a 1080-pixel canvas and density 2.75, dpToPx(100) is 275,
        // so the left edge is 540 − 275 = 265 and the box is 550 pixels wide. The canvas must
        // already be laid out; otherwise getWidth() is 0 and the position goes negative.
        stickerInfo.posX = this.squareImageContainer.getWidth() / 2 - dpToPx(this, 100);
        stickerInfo.posY = this.squareImageContainer.getHeight() / 2 - dpToPx(this, 100);
        stickerInfo.width = dpToPx(this, 200);
        stickerInfo.height = dpToPx(this, 200);
        stickerInfo.rotation = 0.0f;
        stickerInfo.bitmap = bitmap;

        stickerInfo.type = "STICKER3";
        final AlphaProgressView sticker = new AlphaProgressView(this);
        sticker.setComponentInfo(stickerInfo);
        this.squareImageContainer.addView(sticker);
        // Of the five callbacks, only onMove, onSelected and onRelease act on this screen;
        // onDelete and onEdit do nothing.
        sticker.stickerListener = new AlphaProgressView.StickerListener() {
            @Override
            public final void onMove() {
                ScrapbookActivity scrapbookActivity = ScrapbookActivity.this;
                // Dragging hides the open option panel so it does not cover the
                // canvas.
                if (scrapbookActivity.optionLayout.getVisibility() == View.VISIBLE) {
                    scrapbookActivity.optionLayout.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public final void onDelete() {
            }
            @Override
            public final void onEdit() {
            }
            // When a different view is selected, the old border is cleared and both seek bars move
            // to the new sticker's stored values. setProgress calls their change listeners with
            // fromUser false whenever a value actually changes.
            @Override
            public final void onSelected(View view) {
                ScrapbookActivity scrapbookActivity = ScrapbookActivity.this;
                if (view != scrapbookActivity.selectedView) {
                    scrapbookActivity.hideSelectedBorder();

                    scrapbookActivity.selectedView = view;


                    if (scrapbookActivity.selectedView instanceof AlphaProgressView) {
                        scrapbookActivity.opacitySeekBar.setProgress(((AlphaProgressView) scrapbookActivity.selectedView).getAlphaProg());
                        scrapbookActivity.hueSeekBar.setProgress(((AlphaProgressView) scrapbookActivity.selectedView).getHueProg());
                    }



                }
                // Runs even when the same sticker is selected again, so its border shows on every
                // touch.
                sticker.setBorderVisibility(true);
            }
            @Override
            public final void onRelease() {
                ScrapbookActivity scrapbookActivity = ScrapbookActivity.this;
                if (scrapbookActivity.optionLayout.getVisibility() != View.VISIBLE) {
                    scrapbookActivity.showOptionPanel(scrapbookActivity.borderColorLayout);
                }
            }
        };

        // The new sticker becomes the selection without going through onSelected, so the border
        // and the seek bars are synced here by hand.
        sticker.setBorderVisibility(true);
        this.selectedView = sticker;
        this.opacitySeekBar.setProgress(((AlphaProgressView) this.selectedView).getAlphaProg());
        this.hueSeekBar.setProgress(((AlphaProgressView) this.selectedView).getHueProg());
        showOptionPanel(this.borderColorLayout);
        AppConfig.sharedBitmap = null;
        System.gc();
    }

    /**
     * Scrolls a horizontal list so the tapped item moves away from the edge. Items at or just
     * after the first visible position are targeted one or two places before themselves, never
     * below 0. Items at or just past the last visible position are targeted one or two places
     * after. For example, with positions 5 to 9 all fully visible, tapping 5 or 6 targets 4, 9
     * targets 10 and 10 targets 11. Item 7 matches no branch, so the scroller keeps its previous
     * target.
     */
    public final void smoothScrollTo(int i, LinearLayoutManager linearLayoutManager) {
        try {
            if (linearLayoutManager.findFirstVisibleItemPosition() == i) {
                if (i == 0) {
                    this.centerScroller.setTargetPosition(0);
                } else if (i == 1) {
                    this.centerScroller.setTargetPosition(0);
                } else {
                    this.centerScroller.setTargetPosition(i - 1);
                }
            } else if (linearLayoutManager.findFirstVisibleItemPosition() + 1 == i) {
                if (i == 0) {
                    this.centerScroller.setTargetPosition(0);
                } else if (i == 1) {
                    this.centerScroller.setTargetPosition(0);
                } else if (i == 2) {
                    this.centerScroller.setTargetPosition(i - 1);
                } else {
                    this.centerScroller.setTargetPosition(i - 2);
                }
            } else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == i) {
                if (i == 0) {
                    this.centerScroller.setTargetPosition(0);
                } else if (i == 1) {
                    this.centerScroller.setTargetPosition(0);
                } else {
                    this.centerScroller.setTargetPosition(i - 1);
                }
            } else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == i) {
                if (i == 0) {
                    this.centerScroller.setTargetPosition(0);
                } else if (i == 1) {
                    this.centerScroller.setTargetPosition(0);
                } else if (i == 2) {
                    this.centerScroller.setTargetPosition(i - 1);
                } else {
                    this.centerScroller.setTargetPosition(i - 2);
                }
            } else if (linearLayoutManager.findLastVisibleItemPosition() + 1 == i) {
                this.centerScroller.setTargetPosition(i + 1);
            } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == i) {
                this.centerScroller.setTargetPosition(i + 2);
            } else if (linearLayoutManager.findLastVisibleItemPosition() == i) {
                this.centerScroller.setTargetPosition(i + 1);
            } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == i) {
                this.centerScroller.setTargetPosition(i + 1);
            }
            // Any exception from startSmoothScroll is swallowed, so a scroll that cannot start
            // leaves the list where it is.
            try {
                linearLayoutManager.startSmoothScroll(this.centerScroller);
            } catch (Exception e) {
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Blurs a copy scaled to 40%: a 1080×720 input becomes 432×288, which cuts the pixel count to
     * 16%. Because the view scales the result back up, a given radius spreads further across the
     * picture. The false filter flag means nearest-neighbour scaling, whose jagged edges the blur
     * then smooths. ScriptIntrinsicBlur accepts radii above 0 and up to 25, and onCreate uses 25.
     * Every RenderScript object is destroyed before returning, so nothing is held between calls.
     */
    public final Bitmap blurBitmap(Bitmap bitmap, int radius) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * 0.4f), Math.round(((float) bitmap.getHeight()) * 0.4f), false);
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
        RenderScript renderScript = RenderScript.create(this);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        blurScript.setRadius(radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
        inputAllocation.destroy();
        outputAllocation.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * Only runs for background modes other than 3 (blur) and 0 (colour). In practice this means
     * the pattern mode set by onPatternSelected. A pattern bitmap is rendered at bgImageView's
     * pixel size at the time of the click, while a colour tint and the blurred image are not tied
     * to a size. The view is hidden here and a task is posted 10 ms later on this thread's looper,
     * after the new container size has been applied.
     */
    public final void hideBgImageDelayed() {
        if (this.pendingMode != 3 && this.pendingMode != 0) {
            this.bgImageView.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new PatternRedrawRunnable(this), 10L);
        }
    }

    /**
     * Converts dp to pixels with the system display density and truncates. At density 2.75, 100 dp
     * is 275 pixels, and 1 dp becomes 2.
     */
    public final int dpToPx(Context context, int dp) {
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Each call makes a new Random, draws the three channels from 0 to 255 and fixes alpha at 255,
     * so the colour is always opaque.
     */
    public final int randomColor() {
        Random random = new Random();
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Fills a width×height bitmap with drawable resource drawableId tiled in both directions. The
     * size comes from bgImageView's current size, so a size of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException. On OutOfMemoryError it shows a toast, finishes the activity and
     * returns null, so callers must accept null.
     */
    public final Bitmap createPatternBitmap(int drawableId, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        // decodeResource scales the drawable for the screen density by default. REPEAT on both
        // axes then tiles it from the top-left: a 200-pixel tile repeats 5.4 times across 1080
        // pixels, and the last copy is cut off at the edge.
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), drawableId, new BitmapFactory.Options()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap patternBitmap = null;
        try {
            patternBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(patternBitmap).drawRect(rect, paint);
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
        }
        return patternBitmap;
    }

/**
 * Greys every aspect-ratio icon and label with textColorOnPdarkBg, then paints the matching pair
 * with colorAccent. Any other view leaves all ten grey. The identity comparison matches because
 * onClick passes fields found by findViewById in the same tree the binding was built from.
 */
public final void highlightSelectedOption(LinearLayout option) {
        this.viewBinding.llFree.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        viewBinding.tvFree.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll11.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv11.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll23.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv23.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll32.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv32.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll34.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv34.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll43.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv43.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll46.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv46.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll64.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv64.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll916.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv916.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));
        this.viewBinding.ll169.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);

        this.viewBinding.tv169.setTextColor(ContextCompat.getColor(this, R.color.textColorOnPdarkBg));

        if (option == this.viewBinding.lllFree) {
            this.viewBinding.llFree.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            viewBinding.tvFree.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else if (option == this.viewBinding.lll11) {
            this.viewBinding.ll11.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv11.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));


        } else if (option == this.viewBinding.lll23) {

            this.viewBinding.ll23.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv23.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else if (option == this.viewBinding.lll32) {

            this.viewBinding.ll32.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv32.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else if (option == this.viewBinding.lll34) {

            this.viewBinding.ll34.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv34.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else if (option == this.viewBinding.lll43) {

            this.viewBinding.ll43.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv43.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }  else if (option == this.viewBinding.lll46) {

            this.viewBinding.ll46.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv46.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else if (option == this.viewBinding.lll64) {

            this.viewBinding.ll64.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv64.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else if (option == this.viewBinding.lll916) {

            this.viewBinding.ll916.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv916.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }else if (option == this.viewBinding.lll169) {

            this.viewBinding.ll169.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            this.viewBinding.tv169.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

    }


    /**
     * Hides the border of the current selection. Views that are not AlphaProgressView, and null,
     * are left as they are.
     */
    public final void hideSelectedBorder() {
        if (this.selectedView != null && (this.selectedView instanceof AlphaProgressView)) {
            ((AlphaProgressView) this.selectedView).setBorderVisibility(false);
        }
    }

    /**
     * Handles results that arrive through request codes rather than the launchers registered in
     * onCreate. Request code 111 with RESULT_OK decodes the returned image into
     * AppConfig.sharedBitmap, passing the screen size to decodeScaled, and then opens cropping.
     * 555 with RESULT_OK closes this screen. Other codes, cancelled results and a result without
     * data do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                // AppConfig.imageUri and imagePicked are set before decoding, so they stay set
                // even when decoding fails and the method returns after a toast.
                AppConfig.imageUri = data.getData();
                AppConfig.imagePicked = true;
                try {
                    // A null result and a thrown exception each show their own toast and stop
                    // before the crop screen opens.
                    AppConfig.sharedBitmap = ImageLoader.decodeScaled(this, AppConfig.imageUri, this.screenWidth, this.screenHeight);
                    if (AppConfig.sharedBitmap == null) {

                        Toast.makeText(this, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Can Not Handle This Image Sorry !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // imageUri was just set from a non-null data.getData(), so this check passes
                // whenever it is reached.
                if (AppConfig.imageUri != null) {
                    // Cropping reads the freshly loaded image from AppConfig, so the launch
                    // happens only after AppConfig.sharedBitmap has been set.
                    this.cropLauncher.launch(new Intent(this, CropImageActivitySqurePic.class));
                }
            }
        } else if (requestCode == 555 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * With a sub-panel open, Back only returns to the top-level options. From the top level it
     * asks for confirmation; ExitPositiveListener handles the confirm button and
     * CancelDialogListener the cancel button.
     */
    @Override
    public final void onBackPressed() {
        if (this.mainOptionLayout.getVisibility() == View.INVISIBLE) {
            showOptionPanel(null);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("HoldUp! Are You Sure ?");
        builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
        builder.setPositiveButton("I'm Sure", new ExitPositiveListener(this));
        builder.setNegativeButton("Cancel", new CancelDialogListener());
        builder.show();
    }

    /**
     * Colour mode clears the pattern selection and redraws that list, and it resets the static
     * sticker selection without refreshing any list. The new tint is applied over whatever image
     * bgImageView already shows, which may be the blurred photo, a gradient or a pattern.
     */
    @Override
    public final void onColorSelected(int position) {
        pendingMode = 0;
        if (PatternAdapter.selectedPosition != -1) {
            PatternAdapter.selectedPosition = -1;
            patternAdapter.notifyDataSetChanged();
        }
        if (StickerAdapter.selectedPosition != -1) {
            StickerAdapter.selectedPosition = -1;
        }

        // setColorFilter(int) tints with SRC_ATOP over whatever bgImageView currently shows.
        // position is an adapter position and must be a valid index into androidColors.
        this.bgImageView.setColorFilter(this.androidColors[position]);
        // Moves the tapped colour away from the list edge; the rules are in smoothScrollTo.
        smoothScrollTo(position, this.colorLayoutManager);
    }

    /**
     * Replaces the background with the pattern tiled at bgImageView's current size and marks
     * pattern mode, so a later aspect-ratio change redraws it. The colour selection is cleared and
     * that list refreshed so its highlight goes; the static sticker selection is reset as well.
     */
    @Override
    public final void onPatternSelected(int position) {
        this.selectedPatternIndex = position;
        this.pendingMode = 2;
        if (ColorAdapter.selectedPosition != -1) {
            ColorAdapter.selectedPosition = -1;
            this.colorAdapter.notifyDataSetChanged();
        }
        if (StickerAdapter.selectedPosition != -1) {
            StickerAdapter.selectedPosition = -1;
        }

        // Colour 0 is fully transparent, so the SRC_ATOP filter from setColorFilter(int) leaves
        // the pattern's pixels unchanged. This clears a tint left by onColorSelected.
        this.bgImageView.setColorFilter(0);
        try {

            // Memory and disk caching are both off, so Glide keeps no copy of the generated
            // bitmap. Any Exception or OutOfMemoryError here shows a toast and finishes the
            // activity. finish() does not return from this method, so the scroll and visibility
            // steps below still run.
            Glide.with(this).load(createPatternBitmap(this.patternIds[position], this.bgImageView.getWidth(), this.bgImageView.getHeight())).apply(GlideCacheStrategy.create()).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(this.bgImageView);
        } catch (Exception e) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
        } catch (OutOfMemoryError err) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
        }

        smoothScrollTo(position, this.patternLayoutManager);
        // Makes the view visible again if hideBgImageDelayed hid it for a ratio change.
        if (this.bgImageView.getVisibility() != View.VISIBLE) {
            this.bgImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onStickerSelected(int position) {

    }

    /**
     * Each fixed ratio updates the highlight, resizes the canvas with applyAspectRatio and, in
     * pattern mode, redraws the background for the new size. The free option lets the canvas fill
     * mainFrame with MATCH_PARENT and does not call hideBgImageDelayed. Ids that are not listed
     * reach default and are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lll_16_9:
                highlightSelectedOption(ratio16x9Option);
                applyAspectRatio(new AspectRatio(16, 9));
                hideBgImageDelayed();
                return;
            case R.id.lll_1_1:
                highlightSelectedOption(ratio1x1Option);
                applyAspectRatio(new AspectRatio(1, 1));
                hideBgImageDelayed();
                return;
            case R.id.lll_2_3:
                highlightSelectedOption(ratio2x3Option);
                applyAspectRatio(new AspectRatio(2, 3));
                hideBgImageDelayed();
                return;
            case R.id.lll_3_2:
                highlightSelectedOption(ratio3x2Option);
                applyAspectRatio(new AspectRatio(3, 2));
                hideBgImageDelayed();
                return;
            case R.id.lll_3_4:
                highlightSelectedOption(ratio3x4Option);
                applyAspectRatio(new AspectRatio(3, 4));
                hideBgImageDelayed();
                return;
            case R.id.lll_4_3:
                highlightSelectedOption(ratio4x3Option);
                applyAspectRatio(new AspectRatio(4, 3));
                hideBgImageDelayed();
                return;
            case R.id.lll_4_6:
                highlightSelectedOption(ratio4x6Option);
                // 4:6 gives the same proportions as 2:3, and 6:4 the same as 3:2, so each pair
                // produces the same canvas size; only the highlighted option differs.
                applyAspectRatio(new AspectRatio(4, 6));
                hideBgImageDelayed();
                return;
            case R.id.lll_6_4:
                highlightSelectedOption(ratio6x4Option);
                applyAspectRatio(new AspectRatio(6, 4));
                hideBgImageDelayed();
                return;
            case R.id.lll_9_16:
                highlightSelectedOption(ratio9x16Option);
                applyAspectRatio(new AspectRatio(9, 16));
                hideBgImageDelayed();
                return;
            case R.id.lll_free:
                highlightSelectedOption(freeRatioOption);
                // Gravity 17 centres the frame. Both dimensions are negative constants, so
                // createLayoutBitmap uses the laid-out size for this case.
                this.squareImageContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 17));
                return;
            default:
                return;
        }
    }

    /**
     * Builds the screen in three stages: bind and check every required view, wire the listeners,
     * then load the input photo. A missing view ends in a NullPointerException that names its id.
     * A missing input bitmap finishes the activity before the lists, the blur and the background
     * are set up.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and then given to setContentView, so the binding and the
        // findViewById calls below refer to the same views.
        View inflate = getLayoutInflater().inflate(R.layout.activity_scapbook, null, false);
        // i always holds the id being looked up. When a lookup returns null, control skips the
        // rest of the nesting, and the code after it uses i to name that id in the exception.
        int i = R.id.OP_aspectration;
        LinearLayout opAspectRatio = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.OP_aspectration);
        if (opAspectRatio != null) {
            i = R.id.OP_bgs;
            LinearLayout opBgs = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.OP_bgs);
            if (opBgs != null) {
                i = R.id.OP_blur;
                LinearLayout opBlur = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.OP_blur);
                if (opBlur != null) {
                    i = R.id.OP_color;
                    LinearLayout opColor = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.OP_color);
                    if (opColor != null) {
                        i = R.id.OP_enhance;
                        LinearLayout opEnhance = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.OP_enhance);
                        if (opEnhance != null) {
                            i = R.id.OP_gradient;
                            LinearLayout opGradient = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.OP_gradient);
                            if (opGradient != null) {
                                i = R.id.OP_patturn;
                                LinearLayout opPattern = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.OP_patturn);
                                if (opPattern != null) {
                                    i = R.id.addImage;
                                    LinearLayout addImage = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.addImage);
                                    if (addImage != null) {
                                        i = R.id.addbg;
                                        LinearLayout addBg = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.addbg);
                                        if (addBg != null) {
                                            i = R.id.aspect_ratio_LL;
                                            LinearLayout aspectRatioLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.aspect_ratio_LL);
                                            if (aspectRatioLl != null) {
                                                i = R.id.back;
                                                ImageView back = (ImageView) ViewBindings.findChildViewById(inflate, R.id.back);
                                                if (back != null) {
                                                    i = R.id.bgsqureimgview;
                                                    ImageView bgSquareImage = (ImageView) ViewBindings.findChildViewById(inflate, R.id.bgsqureimgview);
                                                    if (bgSquareImage != null) {
                                                        i = R.id.blurbg_LL;
                                                        LinearLayout blurBgLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.blurbg_LL);
                                                        if (blurBgLl != null) {
                                                            i = R.id.blurseekbar;
                                                            SeekBar blurSeek = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.blurseekbar);
                                                            if (blurSeek != null) {
                                                                i = R.id.border_color_LL;
                                                                LinearLayout borderColorLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.border_color_LL);
                                                                if (borderColorLl != null) {
                                                                    i = R.id.clearColorFilter;
                                                                    ImageView clearColorFilter = (ImageView) ViewBindings.findChildViewById(inflate, R.id.clearColorFilter);
                                                                    if (clearColorFilter != null) {
                                                                        i = R.id.closesickeradjust;
                                                                        ImageView closeStickerAdjust = (ImageView) ViewBindings.findChildViewById(inflate, R.id.closesickeradjust);
                                                                        if (closeStickerAdjust != null) {
                                                                            i = R.id.colorHV;
                                                                            RecyclerView colorHv = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.colorHV);
                                                                            if (colorHv != null) {
                                                                                i = R.id.color_LL;
                                                                                LinearLayout colorLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.color_LL);
                                                                                if (colorLl != null) {
                                                                                    i = R.id.cutebgHV;
                                                                                    RecyclerView cuteBgHv = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.cutebgHV);
                                                                                    if (cuteBgHv != null) {
                                                                                        i = R.id.cutebg_LL;
                                                                                        LinearLayout cuteBgLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.cutebg_LL);
                                                                                        if (cuteBgLl != null) {
                                                                                            i = R.id.dialogText;
                                                                                            TextView dialogTextView = (TextView) ViewBindings.findChildViewById(inflate, R.id.dialogText);
                                                                                            if (dialogTextView != null) {
                                                                                                i = R.id.done;
                                                                                                ImageView done = (ImageView) ViewBindings.findChildViewById(inflate, R.id.done);
                                                                                                if (done != null) {
                                                                                                    i = R.id.gradient_LL;
                                                                                                    LinearLayout gradientLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.gradient_LL);
                                                                                                    if (gradientLl != null) {
                                                                                                        i = R.id.horizontalPicker2;
                                                                                                        LineColorPicker horizontalPicker = (LineColorPicker) ViewBindings.findChildViewById(inflate, R.id.horizontalPicker2);
                                                                                                        if (horizontalPicker != null) {
                                                                                                            i = R.id.hue_seekbar;
                                                                                                            SeekBar hueSeek = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.hue_seekbar);
                                                                                                            if (hueSeek != null) {
                                                                                                                i = R.id.ll_1_1;
                                                                                                                ImageView ll11 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_1_1);
                                                                                                                if (ll11 != null) {
                                                                                                                    i = R.id.ll_16_9;
                                                                                                                    ImageView ll169 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_16_9);
                                                                                                                    if (ll169 != null) {
                                                                                                                        i = R.id.ll_2_3;
                                                                                                                        ImageView ll23 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_2_3);
                                                                                                                        if (ll23 != null) {
                                                                                                                            i = R.id.ll_3_2;
                                                                                                                            ImageView ll32 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_3_2);
                                                                                                                            if (ll32 != null) {
                                                                                                                                i = R.id.ll_3_4;
                                                                                                                                ImageView ll34 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_3_4);
                                                                                                                                if (ll34 != null) {
                                                                                                                                    i = R.id.ll_4_3;
                                                                                                                                    ImageView ll43 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_4_3);
                                                                                                                                    if (ll43 != null) {
                                                                                                                                        i = R.id.ll_4_6;
                                                                                                                                        ImageView ll46 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_4_6);
                                                                                                                                        if (ll46 != null) {
                                                                                                                                            i = R.id.ll_6_4;
                                                                                                                                            ImageView ll64 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_6_4);
                                                                                                                                            if (ll64 != null) {
                                                                                                                                                i = R.id.ll_9_16;
                                                                                                                                                ImageView ll916 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_9_16);
                                                                                                                                                if (ll916 != null) {
                                                                                                                                                    i = R.id.ll_free;
                                                                                                                                                    ImageView llFree = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ll_free);
                                                                                                                                                    if (llFree != null) {
                                                                                                                                                        i = R.id.lll_1_1;
                                                                                                                                                        LinearLayout lll11 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_1_1);
                                                                                                                                                        if (lll11 != null) {
                                                                                                                                                            i = R.id.lll_16_9;
                                                                                                                                                            LinearLayout lll169 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_16_9);
                                                                                                                                                            if (lll169 != null) {
                                                                                                                                                                i = R.id.lll_2_3;
                                                                                                                                                                LinearLayout lll23 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_2_3);
                                                                                                                                                                if (lll23 != null) {
                                                                                                                                                                    i = R.id.lll_3_2;
                                                                                                                                                                    LinearLayout lll32 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_3_2);
                                                                                                                                                                    if (lll32 != null) {
                                                                                                                                                                        i = R.id.lll_3_4;
                                                                                                                                                                        LinearLayout lll34 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_3_4);
                                                                                                                                                                        if (lll34 != null) {
                                                                                                                                                                            i = R.id.lll_4_3;
                                                                                                                                                                            LinearLayout lll43 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_4_3);
                                                                                                                                                                            if (lll43 != null) {
                                                                                                                                                                                i = R.id.lll_4_6;
                                                                                                                                                                                LinearLayout lll46 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_4_6);
                                                                                                                                                                                if (lll46 != null) {
                                                                                                                                                                                    i = R.id.lll_6_4;
                                                                                                                                                                                    LinearLayout lll64 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_6_4);
                                                                                                                                                                                    if (lll64 != null) {
                                                                                                                                                                                        i = R.id.lll_9_16;
                                                                                                                                                                                        LinearLayout lll916 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_9_16);
                                                                                                                                                                                        if (lll916 != null) {
                                                                                                                                                                                            i = R.id.lll_free;
                                                                                                                                                                                            LinearLayout lllFree = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.lll_free);
                                                                                                                                                                                            if (lllFree != null) {
                                                                                                                                                                                                i = R.id.mainLL;
                                                                                                                                                                                                FrameLayout mainLl = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.mainLL);
                                                                                                                                                                                                if (mainLl != null) {
                                                                                                                                                                                                    i = R.id.main_optionLL;
                                                                                                                                                                                                    LinearLayout mainOptionLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.main_optionLL);
                                                                                                                                                                                                    if (mainOptionLl != null) {
                                                                                                                                                                                                        i = R.id.newgradient;
                                                                                                                                                                                                        LinearLayoutCompat newGradient = (LinearLayoutCompat) ViewBindings.findChildViewById(inflate, R.id.newgradient);
                                                                                                                                                                                                        if (newGradient != null) {
                                                                                                                                                                                                            i = R.id.opacity_seekbar;
                                                                                                                                                                                                            SeekBar opacitySeek = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.opacity_seekbar);
                                                                                                                                                                                                            if (opacitySeek != null) {
                                                                                                                                                                                                                i = R.id.optionLL;
                                                                                                                                                                                                                RelativeLayout optionLl = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.optionLL);
                                                                                                                                                                                                                if (optionLl != null) {
                                                                                                                                                                                                                    i = R.id.original_img_icon;
                                                                                                                                                                                                                    ImageView originalImgIcon = (ImageView) ViewBindings.findChildViewById(inflate, R.id.original_img_icon);
                                                                                                                                                                                                                    if (originalImgIcon != null) {
                                                                                                                                                                                                                        i = R.id.patternHV;
                                                                                                                                                                                                                        RecyclerView patternHv = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.patternHV);
                                                                                                                                                                                                                        if (patternHv != null) {
                                                                                                                                                                                                                            i = R.id.pattern_LL;
                                                                                                                                                                                                                            LinearLayout patternLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.pattern_LL);
                                                                                                                                                                                                                            if (patternLl != null) {
                                                                                                                                                                                                                                i = R.id.progreebarLL;
                                                                                                                                                                                                                                LinearLayout progressBarLl = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.progreebarLL);
                                                                                                                                                                                                                                if (progressBarLl != null) {
                                                                                                                                                                                                                                    i = R.id.progress_bar;
                                                                                                                                                                                                                                    ProgressBar progressBarView = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progress_bar);
                                                                                                                                                                                                                                    if (progressBarView != null) {
                                                                                                                                                                                                                                        i = R.id.randomgradient;
                                                                                                                                                                                                                                        LinearLayoutCompat randomGradient = (LinearLayoutCompat) ViewBindings.findChildViewById(inflate, R.id.randomgradient);
                                                                                                                                                                                                                                        if (randomGradient != null) {
                                                                                                                                                                                                                                            i = R.id.save;
                                                                                                                                                                                                                                            TextView save = (TextView) ViewBindings.findChildViewById(inflate, R.id.save);
                                                                                                                                                                                                                                            if (save != null) {
                                                                                                                                                                                                                                                i = R.id.squrepicRL;
                                                                                                                                                                                                                                                FrameLayout squarePicRl = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.squrepicRL);
                                                                                                                                                                                                                                                if (squarePicRl != null) {
                                                                                                                                                                                                                                                    i = R.id.tv_1_1;
                                                                                                                                                                                                                                                    TextView tv11 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_1_1);
                                                                                                                                                                                                                                                    if (tv11 != null) {
                                                                                                                                                                                                                                                        i = R.id.tv_16_9;
                                                                                                                                                                                                                                                        TextView tv169 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_16_9);
                                                                                                                                                                                                                                                        if (tv169 != null) {
                                                                                                                                                                                                                                                            i = R.id.tv_2_3;
                                                                                                                                                                                                                                                            TextView tv23 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_2_3);
                                                                                                                                                                                                                                                            if (tv23 != null) {
                                                                                                                                                                                                                                                                i = R.id.tv_3_2;
                                                                                                                                                                                                                                                                TextView tv32 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_3_2);
                                                                                                                                                                                                                                                                if (tv32 != null) {
                                                                                                                                                                                                                                                                    i = R.id.tv_3_4;
                                                                                                                                                                                                                                                                    TextView tv34 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_3_4);
                                                                                                                                                                                                                                                                    if (tv34 != null) {
                                                                                                                                                                                                                                                                        i = R.id.tv_4_3;
                                                                                                                                                                                                                                                                        TextView tv43 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_4_3);
                                                                                                                                                                                                                                                                        if (tv43 != null) {
                                                                                                                                                                                                                                                                            i = R.id.tv_4_6;
                                                                                                                                                                                                                                                                            TextView tv46 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_4_6);
                                                                                                                                                                                                                                                                            if (tv46 != null) {
                                                                                                                                                                                                                                                                                i = R.id.tv_6_4;
                                                                                                                                                                                                                                                                                TextView tv64 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_6_4);
                                                                                                                                                                                                                                                                                if (tv64 != null) {
                                                                                                                                                                                                                                                                                    i = R.id.tv_9_16;
                                                                                                                                                                                                                                                                                    TextView tv916 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_9_16);
                                                                                                                                                                                                                                                                                    if (tv916 != null) {
                                                                                                                                                                                                                                                                                        i = R.id.tv_free;
                                                                                                                                                                                                                                                                                        TextView tvFree = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_free);
                                                                                                                                                                                                                                                                                        if (tvFree != null) {
                                                                                                                                                                                                                                                                                            // The layout root must be a RelativeLayout, or this
                                                                                                                                                                                                                                                                                            // cast throws ClassCastException. Only this
                                                                                                                                                                                                                                                                                            // innermost point is reached when every lookup
                                                                                                                                                                                                                                                                                            // succeeds, and it returns at the end, so the throw
                                                                                                                                                                                                                                                                                            // below runs only when a view is missing.
                                                                                                                                                                                                                                                                                            ActivityScrapbookBinding binding = new ActivityScrapbookBinding((RelativeLayout) inflate, ll11, ll169, ll23, ll32, ll34, ll43, ll46, ll64, ll916, llFree, lll11, lll169, lll23, lll32, lll34, lll43, lll46, lll64, lll916, lllFree, mainLl, squarePicRl, tv11, tv169, tv23, tv32, tv34, tv43, tv46, tv64, tv916, tvFree);
        viewBinding = binding;
        setContentView(inflate);

        // registerForActivityResult must be called before the activity reaches STARTED, so all
        // four launchers are registered here in onCreate rather than when first needed.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CropResultCallback(this));
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickImageResultCallback(this));
        editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditResultCallback(this));
        exitLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ExitResultCallback(this));
        // These fields are looked up again with findViewById although the binding checks found
        // them; both return the same view objects from the tree set as content.
        this.dialogText = (TextView) findViewById(R.id.dialogText);
        ((LinearLayout) findViewById(R.id.addImage)).setOnClickListener(new OptionClickListener( this,0));
        this.newGradientButton = (LinearLayoutCompat) findViewById(R.id.newgradient);
        this.randomGradientButton = (LinearLayoutCompat) findViewById(R.id.randomgradient);

        this.progressBarLayout = (LinearLayout) findViewById(R.id.progreebarLL);


        this.slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        this.newGradientButton.setOnClickListener(new MultiActionClickListener( this, 2));

        this.randomGradientButton.setOnClickListener(new ScrapbookMainClickListener( this, 1));

        this.opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
        this.hueSeekBar = (SeekBar) findViewById(R.id.hue_seekbar);
        // Listeners are attached before any sticker exists; addBitmapSticker and onSelected later
        // move the bars with setProgress.
        this.hueSeekBar.setOnSeekBarChangeListener(new HueSeekBarListener(this));
        this.opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));




        this.aspectRatioLayout = (LinearLayout) findViewById(R.id.aspect_ratio_LL);
        this.blurBgLayout = (LinearLayout) findViewById(R.id.blurbg_LL);
        this.colorLayout = (LinearLayout) findViewById(R.id.color_LL);

        this.gradientLayout = (LinearLayout) findViewById(R.id.gradient_LL);
        this.patternLayout = (LinearLayout) findViewById(R.id.pattern_LL);
        this.cuteBgLayout = (LinearLayout) findViewById(R.id.cutebg_LL);
        this.borderColorLayout = (LinearLayout) findViewById(R.id.border_color_LL);


        this.blurSeekBar = (SeekBar) findViewById(R.id.blurseekbar);
        this.optionLayout = (RelativeLayout) findViewById(R.id.optionLL);
        this.mainOptionLayout = (LinearLayout) findViewById(R.id.main_optionLL);
        this.addBgLayout = (LinearLayout) findViewById(R.id.addbg);
        // setClipToOutline clips the view's drawing to its outline, so its content follows the
        // shape of its background.
        this.addBgLayout.setClipToOutline(true);
        this.addBgLayout.setOnClickListener(new AddBgClickListener(this, 2));
        this.originalImageIcon = (ImageView) findViewById(R.id.original_img_icon);
        this.originalImageIcon.setClipToOutline(true);
        this.originalImageIcon.setOnClickListener(new PickerClickListener(this, 1));
        this.enhanceOption = (LinearLayout) findViewById(R.id.OP_enhance);
        this.aspectRatioOption = (LinearLayout) findViewById(R.id.OP_aspectration);
        this.blurOption = (LinearLayout) findViewById(R.id.OP_blur);
        this.colorOption = (LinearLayout) findViewById(R.id.OP_color);
        this.gradientOption = (LinearLayout) findViewById(R.id.OP_gradient);
        this.patternOption = (LinearLayout) findViewById(R.id.OP_patturn);
        this.bgsOption = (LinearLayout) findViewById(R.id.OP_bgs);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.doneButton = (ImageView) findViewById(R.id.done);
        this.saveButton = (TextView) findViewById(R.id.save);
        this.colorRecycler = (RecyclerView) findViewById(R.id.colorHV);
        this.patternRecycler = (RecyclerView) findViewById(R.id.patternHV);
        this.mainFrame = (FrameLayout) findViewById(R.id.mainLL);
        this.squareImageContainer = (FrameLayout) findViewById(R.id.squrepicRL);
        this.closeAdjustButton = (ImageView) findViewById(R.id.closesickeradjust);
        this.clearColorFilterButton = (ImageView) findViewById(R.id.clearColorFilter);

        // The TypedArray is recycled only after every colour has been copied out, because a
        // recycled array must not be read again.
        TypedArray rainbowFromResource = this.getApplication().getResources().obtainTypedArray(R.array.rainbow);

        rainbowColors = new int[rainbowFromResource.length()];


        for (int index = 0; index < rainbowFromResource.length(); index++) {
            rainbowColors[index] = rainbowFromResource.getColor(index, 0);
        }

        rainbowFromResource.recycle();


        this.horizontalColorPicker = (LineColorPicker) findViewById(R.id.horizontalPicker2);
        this.horizontalColorPicker.setColors(rainbowColors);

        // Requires at least one rainbow entry; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        this.horizontalColorPicker.setSelectedColor(rainbowColors[0]);
        this.horizontalColorPicker.setOnColorChangedListener(new ColorChangedListener(this));

        // This local width comes from the display metrics and is used only for the starting
        // square. The screenWidth field is filled later from ImageLoader.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The canvas starts as a centred square as wide as the screen, e.g. 1080×1080. This
        // matches the 1:1 option that is highlighted at the end of onCreate.
        this.squareImageContainer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth, 17));
        this.bgImageView = (ImageView) findViewById(R.id.bgsqureimgview);
        this.bgImageView.setOnClickListener(new ToolbarClickListener( this, 2));

        this.freeRatioOption = (LinearLayout) findViewById(R.id.lll_free);
        // All ten ratio buttons route to onClick in this class, which picks the action by view id.
        this.freeRatioOption.setOnClickListener(this);
        this.ratio1x1Option = (LinearLayout) findViewById(R.id.lll_1_1);
        this.ratio1x1Option.setOnClickListener(this);
        this.ratio3x4Option = (LinearLayout) findViewById(R.id.lll_3_4);
        this.ratio3x4Option.setOnClickListener(this);
        this.ratio2x3Option = (LinearLayout) findViewById(R.id.lll_2_3);
        this.ratio2x3Option.setOnClickListener(this);
        this.ratio3x2Option = (LinearLayout) findViewById(R.id.lll_3_2);
        this.ratio3x2Option.setOnClickListener(this);
        this.ratio4x3Option = (LinearLayout) findViewById(R.id.lll_4_3);
        this.ratio4x3Option.setOnClickListener(this);
        this.ratio4x6Option = (LinearLayout) findViewById(R.id.lll_4_6);
        this.ratio4x6Option.setOnClickListener(this);
        this.ratio6x4Option = (LinearLayout) findViewById(R.id.lll_6_4);
        this.ratio6x4Option.setOnClickListener(this);
        this.ratio9x16Option = (LinearLayout) findViewById(R.id.lll_9_16);
        this.ratio9x16Option.setOnClickListener(this);
        this.ratio16x9Option = (LinearLayout) findViewById(R.id.lll_16_9);
        this.ratio16x9Option.setOnClickListener(this);


        // AppConfig.sharedBitmap is the same handoff slot that onActivityResult and
        // PrepareEditTask write, so whatever was stored last is what this screen edits.
        try {
            this.bitmap = AppConfig.sharedBitmap;
        } catch (OutOfMemoryError err) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // AppConfig.sharedBitmap is the only input to this screen. Without it there is nothing to edit,
        // so the activity closes.
        if (this.bitmap == null) {
            Toast.makeText(this, "Can not Handle This Image Please Choose Another One !!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        this.screenWidth = ImageLoader.getScreenWidth(this);
        this.screenHeight = ImageLoader.getScreenHeight(this);

        // Only wider-than-screen images are scaled, and proportions are kept with integer maths.
        // For example, 3000×2000 on a 1080-pixel screen becomes 1080 × (2000 × 1080 / 3000) =
        // 1080×720. Narrower images keep their size.
        if (this.bitmap.getWidth() > this.screenWidth) {
            Bitmap bitmap = this.bitmap;
            this.bitmap = BitmapScaler.scale(bitmap, this.screenWidth, (bitmap.getHeight() * this.screenWidth) / this.bitmap.getWidth());
        }

        // Once the bitmap is copied into the field, the static slot is cleared, so a later read of
        // AppConfig.sharedBitmap returns null until a new bitmap is stored.
        AppConfig.sharedBitmap = null;
        System.gc();
        this.clearColorFilterButton.setOnClickListener(new ActionClickListener(this, 3));
        this.backButton.setOnClickListener(new BackClickListener(this, 0));
        this.closeAdjustButton.setOnClickListener(new DoneClickListener(this, 1));
        this.doneButton.setOnClickListener(new EnhanceClickListener(this, 1));
        this.saveButton.setOnClickListener(new BlurTabClickListener(this, 3));
        this.enhanceOption.setOnClickListener(new OptionActionClickListener( this, 3));
        this.aspectRatioOption.setOnClickListener(new UndoClickListener(this, 2));
        this.blurOption.setOnClickListener(new RedoClickListener(this, 2));
        this.colorOption.setOnClickListener(new SaveClickListener(this, 1));
        this.gradientOption.setOnClickListener(new OptionClickListener(this, 1));
        this.patternOption.setOnClickListener(new OptionClickListener(this, 4));
        this.bgsOption.setOnClickListener(new CloseAdjustClickListener(this, 0));
        // If reading the colour array throws, androidColors stays null and ColorAdapter is built
        // with null.
        try {
            TypedArray colorsFromResource = this.getApplication().getResources().obtainTypedArray(R.array.androidcolors);

            int[] imageColors = new int[colorsFromResource.length()];


            for (int index = 0; index < colorsFromResource.length(); index++) {
                imageColors[index] = colorsFromResource.getColor(index, 0);
            }

            // Recycle the array which is no longer needed.
            colorsFromResource.recycle();

            // Assigned only after the whole array has been read, so a throw part-way leaves the
            // field null rather than half-filled.
            this.androidColors = imageColors;
        } catch (Exception err) {
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed. Both lists scroll
        // sideways, and smoothScrollTo's first and last visible positions count along that axis.
        this.colorLayoutManager = new LinearLayoutManager(this, 0, false);
        // setHasFixedSize tells the RecyclerView that item changes never alter its own size, so
        // updates skip a relayout of the list itself.
        this.colorRecycler.setHasFixedSize(true);
        this.colorRecycler.setLayoutManager(this.colorLayoutManager);
        this.colorAdapter = new ColorAdapter(this, this.androidColors);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.patternLayoutManager = new LinearLayoutManager(this, 0, false);
        this.patternRecycler.setHasFixedSize(true);
        this.patternRecycler.setLayoutManager(this.patternLayoutManager);
        this.patternAdapter = new PatternAdapter(this, this.patternIds);
        this.patternRecycler.setAdapter(this.patternAdapter);


        // Each change re-blurs the stored photo and sets the result on bgImageView directly,
        // without Glide; any tint is cleared first. The mode and the list selections change only
        // when the finger lifts.
        this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgImageView.setColorFilter(0);
                // Progress 0 gives radius 5 and progress 4 gives 25, the largest radius
                // ScriptIntrinsicBlur accepts.
                bgImageView.setImageBitmap(blurBitmap(bitmap, (progress + 1) * 5));
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // Marks blur mode, so ratio changes no longer hide and redraw the background. It
                // also clears the colour, sticker and pattern selections, refreshing the colour
                // and pattern lists.
                pendingMode = 3;
                if (ColorAdapter.selectedPosition != -1) {
                    ColorAdapter.selectedPosition = -1;
                    colorAdapter.notifyDataSetChanged();
                }
                if (StickerAdapter.selectedPosition != -1) {
                    StickerAdapter.selectedPosition = -1;
                }
                if (PatternAdapter.selectedPosition != -1) {
                    PatternAdapter.selectedPosition = -1;
                    patternAdapter.notifyDataSetChanged();
                }
            }
        });


        Bitmap blurredBitmap;
        try {
            // The first background uses the strongest blur, radius 25. If this throws, the
            // activity closes before the thumbnail, the panels or the sticker step are set up.
            blurredBitmap = blurBitmap(this.bitmap, 25);
        } catch (Exception err) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Glide.with(this).load(blurredBitmap).apply(GlideCacheStrategy.create()).into(this.bgImageView);
        // thumbnail(0.1f) lets Glide show a version at a tenth of the size in the small
        // original-image icon while the full one loads.
        Glide.with(this).load(blurredBitmap).thumbnail(0.1f).into(this.originalImageIcon);
        System.gc();
        // Colour 0 clears any tint and leaves the blurred photo as loaded.
        this.bgImageView.setColorFilter(0);
        // The screen opens on the top-level option row with no sub-panel open.
        showOptionPanel(null);
        // Created before the first list tap can reach smoothScrollTo.
        this.centerScroller = new StickerSmoothScroller(this);
        // new Handler() binds to the main thread's looper here, so AddStickerRunnable runs on that
        // thread about half a second after this point.
        new Handler().postDelayed(new AddStickerRunnable(this), 500L);
        this.highlightSelectedOption(this.ratio1x1Option);
        return;
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns i into its full
        // package:type/entry name, so the exception message identifies the missing view.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Resets the static pattern selection so a later instance of this screen opens with no
     * highlighted pattern; the colour and sticker selections are not reset here.
     */
    @Override
    public final void onDestroy() {
        PatternAdapter.selectedPosition = -1;
        super.onDestroy();
    }

    /**
     * Runs on every return to this screen and sets AppConfig.currentScreen to 4 each time. The
     * first call only clears firstResume. Every later call hides the progress overlay, which both
     * tasks leave visible when they open the next screen.
     */
    @Override
    public final void onResume() {

        super.onResume();
        AppConfig.currentScreen = 4;
        if (!this.firstResume) {
            View view = this.progressBarLayout;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            this.firstResume = false;
        }
    }



}
