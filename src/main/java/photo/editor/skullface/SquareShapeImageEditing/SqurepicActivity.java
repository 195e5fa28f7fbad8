/*
 * Shows the picture handed over in AppConfig.sharedBitmap inside a square as wide as the screen,
 * and lets the user change what lies behind and around it. backgroundImage can hold a blurred
 * copy, a palette tint, a tiled pattern or a linear gradient, while padding and a palette color
 * frame squareImage. onCreate reads and downscales the picture, clears the shared field, builds
 * the three horizontal lists and starts from the strongest blur; the ItemClickListener callbacks
 * restyle the square and call scrollToItem with their own list's layout manager. showPanel keeps
 * at most one option panel open, and onBackPressed reads the main bar's INVISIBLE state to tell
 * whether one is. Both finishing tasks draw the square container into a bitmap on the main thread:
 * one hands it to ProPhotoEditing through AppConfig.sharedBitmap, the other writes it as a PNG and
 * opens SaveActivity.
 */
package photo.editor.skullface.SquareShapeImageEditing;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionClickListener;
import actions.DoneClickListener;
import actions.EnhanceClickListener;

import adapters.BorderColorAdapter;
import adapters.ColorAdapter;
import adapters.PatternAdapter;
import adapters.StickerAdapter;

import base.ActivityHost;

import imaging.BitmapScaler;

import controls.BackClickListener;
import controls.CloseAdjustClickListener;

import history.RedoClickListener;
import history.UndoClickListener;

import imaging.GlideCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import app.listeners.PickerClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ViewClickListener;

import tabs.AddBgClickListener;
import tabs.BlurTabClickListener;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;

import app.listeners2.SaveClickListener;

import app.listeners2.DialogDismissClickListener;
import squarepic.ExitDialogListener;
import squarepic.ImagePickResultListener;
import callbacks.ItemClickListener;
import squarepic.SaveResultListener;

import touch.ImageTouchListener;

import utils.AppConfig;
import utils.ImageLoader;
import utils.StorageUtils;

/**
 * Implements ItemClickListener. onColorSelected, onPatternSelected and onStickerSelected each take
 * a list position, restyle the square, then scroll the list that was tapped.
 */
public class SqurepicActivity extends ActivityHost implements ItemClickListener {

    public LinearLayout enhanceTab, blurTab, colorTab, gradientTab, patternTab, backgroundsTab, addBackgroundButton;
    /**
     * onCreate sizes it to a square as wide as the screen. captureLayout reads those exact sizes
     * when either task captures it.
     */
    public FrameLayout squareContainer;

    /**
     * squareImage shows workingBitmap in front, and backgroundImage behind it takes every
     * background change. originalIconView shows the blurred copy as a thumbnail.
     */
    public ImageView backButton, doneButton, squareImage, backgroundImage, originalIconView, closeAdjustButton;
    public TextView saveButton;

    /**
     * Indexed by the position passed to onPatternSelected, so list order follows this array, with
     * ptn_36 placed after ptn_40.
     */
    public final int[] patternDrawableIds = {
            R.drawable.ptn_1, R.drawable.ptn_2, R.drawable.ptn_3, R.drawable.ptn_4,
            R.drawable.ptn_5, R.drawable.ptn_6, R.drawable.ptn_7, R.drawable.ptn_8, R.drawable.ptn_9,
            R.drawable.ptn_10, R.drawable.ptn_11, R.drawable.ptn_12, R.drawable.ptn_13, R.drawable.ptn_14,
            R.drawable.ptn_15, R.drawable.ptn_16, R.drawable.ptn_17, R.drawable.ptn_18, R.drawable.ptn_19,
            R.drawable.ptn_20, R.drawable.ptn_21, R.drawable.ptn_22, R.drawable.ptn_23, R.drawable.ptn_24,
            R.drawable.ptn_25, R.drawable.ptn_26, R.drawable.ptn_27, R.drawable.ptn_28, R.drawable.ptn_29,
            R.drawable.ptn_30, R.drawable.ptn_31, R.drawable.ptn_32, R.drawable.ptn_33, R.drawable.ptn_34,
            R.drawable.ptn_35, R.drawable.ptn_37, R.drawable.ptn_38, R.drawable.ptn_39, R.drawable.ptn_40,
            R.drawable.ptn_36, R.drawable.ptn0, R.drawable.ptn1, R.drawable.ptn2, R.drawable.ptn3,
            R.drawable.ptn4, R.drawable.ptn5, R.drawable.ptn6, R.drawable.ptn7, R.drawable.ptn8,
            R.drawable.ptn9, R.drawable.ptn10, R.drawable.ptn11, R.drawable.ptn12, R.drawable.ptn13,
            R.drawable.ptn14, R.drawable.ptn15, R.drawable.ptn16, R.drawable.ptn17, R.drawable.ptn18,
            R.drawable.ptn19, R.drawable.ptn20, R.drawable.ptn21, R.drawable.ptn22, R.drawable.ptn23,
            R.drawable.ptn24, R.drawable.ptn25, R.drawable.ptn26, R.drawable.ptn27, R.drawable.ptn28,
            R.drawable.ptn29, R.drawable.ptn30, R.drawable.ptn31, R.drawable.ptn32, R.drawable.ptn33,
            R.drawable.ptn34, R.drawable.ptn35, R.drawable.ptn36, R.drawable.ptn37, R.drawable.ptn38,
            R.drawable.ptn39, R.drawable.ptn40, R.drawable.ptn41, R.drawable.ptn42, R.drawable.ptn43,
            R.drawable.ptn44, R.drawable.ptn45, R.drawable.ptn46, R.drawable.ptn47, R.drawable.ptn48,
            R.drawable.ptn49, R.drawable.ptn50, R.drawable.ptn51, R.drawable.ptn52, R.drawable.ptn53,
            R.drawable.ptn54, R.drawable.ptn55, R.drawable.ptn56, R.drawable.ptn57, R.drawable.ptn58,
            R.drawable.ptn59, R.drawable.ptn60, R.drawable.ptn61, R.drawable.ptn62, R.drawable.ptn63,
            R.drawable.ptn64, R.drawable.ptn65, R.drawable.ptn66, R.drawable.ptn67, R.drawable.ptn68,
            R.drawable.ptn69, R.drawable.ptn70, R.drawable.ptn71, R.drawable.ptn72, R.drawable.ptn73,
            R.drawable.ptn74, R.drawable.ptn75, R.drawable.ptn76, R.drawable.ptn77, R.drawable.ptn78,
            R.drawable.ptn79, R.drawable.ptn80};
    /**
     * Filled from R.array.androidcolors in onCreate and shared by the color list and the border
     * color list, so one index means the same color in both. It stays null if reading the array
     * throws.
     */
    public int[] colorPalette;
    public LinearLayoutCompat newGradientButton, randomGradientButton;
    public SeekBar paddingSeekBar, blurSeekBar;
    public Animation slideUpAnimation;
    public TextView dialogText;
    public LinearLayout progressPanel;
    public RelativeLayout optionPanel;
    public LinearLayout colorPanel, blurPanel, patternPanel, borderColorPanel, gradientPanel, cuteBgPanel;
    public RecyclerView colorList, borderColorList, patternList;
    /**
     * Each scrollToItem call needs the manager of the list that was tapped, since visibility is
     * measured per list.
     */
    public LinearLayoutManager colorLayoutManager, patternLayoutManager, borderLayoutManager;
    public LinearLayout mainOptionPanel;
    /**
     * One scroller serves all three lists, and a new target is set before each start. It is
     * created last in onCreate.
     */
    public SpeedSmoothScroller smoothScroller;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * originalBitmap is the picture after downscaling, and every blur starts from it.
     * workingBitmap points to the same object and is what squareImage shows.
     */
    public Bitmap originalBitmap, workingBitmap;
    public PatternAdapter patternAdapter;
    public ColorAdapter colorAdapter;
    /**
     * Selects one of eight orientations in applyGradient, from 1 (top to bottom) to 8 (top-left to
     * bottom-right).
     */
    public int gradientType = 1;
    public int screenHeight;
    /**
     * Widest picture width kept; a wider picture is scaled down to it in onCreate.
     */
    public int maxImageSize;
    /**
     * Lets onResume skip hiding the progress panel on the resume that directly follows onCreate.
     */
    public boolean firstResume = true;

    /**
     * Both are registered in onCreate, before the activity starts, as the Activity Result API
     * requires.
     */
    public ActivityResultLauncher<Intent> imagePickLauncher, resultLauncher;
    /**
     * Start and end colors that applyGradient passes to GradientDrawable each time it runs.
     */
    public final int[] gradientColors = new int[2];
    public GradientDrawable gradientDrawable;


    /**
     * The bitmap takes the explicit pixel sizes from the layout params, which onCreate set to
     * screen width by screen width. MATCH_PARENT or WRAP_CONTENT would give negative sizes, and
     * Bitmap.createBitmap would throw.
     */
    public static Bitmap captureLayout(FrameLayout container) {
        Bitmap bitmap = Bitmap.createBitmap(container.getLayoutParams().width, container.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the container out again at its current bounds just before drawing.
        container.layout(container.getLeft(), container.getTop(), container.getRight(), container.getBottom());
        // Draws the container and its children (background, then picture) at one bitmap pixel per
        // view pixel.
        container.draw(canvas);
        return bitmap;
    }

    /**
     * Maps gradientType to an orientation whose start point moves clockwise in 45-degree steps: 1
     * starts at the top, 2 at the top-right, 3 at the right, and so on to 8 at the top-left. The
     * result is loaded into backgroundImage through Glide.
     */
    public final void applyGradient() {
        if (this.gradientType == 1) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.gradientColors);
        } else if (this.gradientType == 2) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, this.gradientColors);
        } else if (this.gradientType == 3) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, this.gradientColors);
        } else if (this.gradientType == 4) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, this.gradientColors);
        } else if (this.gradientType == 5) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, this.gradientColors);
        } else if (this.gradientType == 6) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, this.gradientColors);
        } else if (this.gradientType == 7) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.gradientColors);
        } else if (this.gradientType == 8) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, this.gradientColors);
        }
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setGradientRadius(300);
        // Zero radius keeps square corners so the gradient fills the whole square.
        gradientDrawable.setCornerRadius(0);
        com.bumptech.glide.Glide
                .with(this)
                .load(gradientDrawable)
                .apply(GlideCacheStrategy.create())
                .into(backgroundImage);
    }

    /**
     * Hides all six sub-panels first, so at most one is ever visible. Null returns to the main bar
     * and hides the option area. A panel is shown inside the option area, which slides up, and the
     * main bar turns INVISIBLE.
     */
    public final void showPanel(View view) {
        gradientPanel.setVisibility(View.GONE);
        borderColorPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        blurPanel.setVisibility(View.GONE);
        patternPanel.setVisibility(View.GONE);
        cuteBgPanel.setVisibility(View.GONE);

        if (view == null) {
            mainOptionPanel.setVisibility(View.VISIBLE);
            optionPanel.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space, and it is the marker onBackPressed
            // checks to know a sub-panel is open.
            mainOptionPanel.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
            optionPanel.setVisibility(View.VISIBLE);
            optionPanel.startAnimation(this.slideUpAnimation);
        }

    }

    /**
     * A null class finishes this screen instead of starting another.
     */
    public final void openActivity(Class<?> cls) {
        if (cls == null) {
            finish();
        } else {
            launchActivity(DEFAULT_FLAGS, this, new Intent(this, cls));
        }
    }

    /**
     * Chooses a target so the tapped item does not sit at a list edge. Near the start of the
     * visible range the target moves one or two items back, never below 0. At or just past the end
     * it moves one or two items forward. Example: first visible item 5 and tap on 6 gives target
     * 4; last visible item 9 and tap on 10 gives target 11. The checks run in order and the first
     * match wins.
     */
    public final void scrollToItem(int position, LinearLayoutManager layoutManager) {
        try {
            if (layoutManager.findFirstVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    // Aims one item left of the tapped one, so a neighbor comes into view beside
                    // it.
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (layoutManager.findFirstVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    // The tapped item is second in view, so the target moves two back. Example:
                    // position 7 gives target 5.
                    smoothScroller.setTargetPosition(position - 2);
                }
            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    smoothScroller.setTargetPosition(position - 2);
                }
            } else if (layoutManager.findLastVisibleItemPosition() + 1 == position) {
                // The tapped item sits just past the last visible one, so the target moves one
                // further to bring a neighbor on its right into view.
                smoothScroller.setTargetPosition(position + 1);
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == position) {
                smoothScroller.setTargetPosition(position + 2);
            } else if (layoutManager.findLastVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);
            }
        } catch (NumberFormatException e) {
            return;
        }
        // Any exception from starting the scroll is caught and dropped, so a tap still completes
        // its restyle.
        try {
            layoutManager.startSmoothScroll(smoothScroller);
        } catch (Exception e2) {
            return;
        }
    }

    /**
     * Shrinks the bitmap to 40 % before blurring, so the blur runs on 16 % of the pixels and
     * covers a wider area once the image is stretched back. Example: 1000×800 becomes 400×320.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, and the blur seek bar maps progress 0 to
     * 4 onto 5 to 25.
     */
    public final Bitmap blurBitmap(Bitmap bitmap, int blurRadius) {
        float ratio = 0.4f;
        int width = Math.round(((float) bitmap.getWidth()) * ratio);
        int height = Math.round(((float) bitmap.getHeight()) * ratio);
        // The false filter scales with nearest-neighbor sampling, which the blur then smooths.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Output buffer with the same size and config as the scaled input.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(this);
        // U8_4 means four 8-bit channels per pixel, the layout of ARGB_8888.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius((float) blurRadius);
        theIntrinsic.setInput(input);
        theIntrinsic.forEach(output);
        // Brings the blurred pixels back from the RenderScript allocation into outputBitmap.
        output.copyTo(outputBitmap);
        // A RenderScript context is created and destroyed on every call, including every blur seek
        // bar change, so native resources are released here.
        input.destroy();
        output.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    public final int randomColor() {
        Random random = new Random();
        // Fully opaque. nextInt(256) excludes 256, so each channel falls in the range 0 to 255.
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Tiles the decoded resource from the top-left across a width×height bitmap, repeating in both
     * directions. A zero width or height makes Bitmap.createBitmap throw IllegalArgumentException,
     * which is not caught here but in onPatternSelected. On OutOfMemoryError it shows a toast,
     * finishes the activity and returns null.
     */
    public final Bitmap createPatternBitmap(int resId, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), resId, options), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawRect(rect, paint);
        } catch (OutOfMemoryError error) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
        }
        return bitmap;
    }

    /**
     * Clears the pattern highlight so only one background choice stays marked, then tints
     * backgroundImage. setColorFilter(int) uses SRC_ATOP, so the palette color covers every opaque
     * pixel of whatever background is showing.
     */
    @Override
    public final void onColorSelected(int position) {
        // selectedPosition is static and shared by all adapter instances, and -1 means nothing is
        // selected.
        if (PatternAdapter.selectedPosition != -1) {
            PatternAdapter.selectedPosition = -1;
            patternAdapter.notifyDataSetChanged();
        }
        if (StickerAdapter.selectedPosition != -1) {
            StickerAdapter.selectedPosition = -1;
            // this screen has no sticker adapter to refresh
        }
        // position indexes colorPalette directly, the same array the color list was built from.
        backgroundImage.setColorFilter(colorPalette[position]);
        scrollToItem(position, colorLayoutManager);
    }

    /**
     * An INVISIBLE main bar means showPanel opened a sub-panel, so back only closes it. Otherwise
     * back asks for confirmation before leaving.
     */
    @Override
    public final void onBackPressed() {
        if (mainOptionPanel.getVisibility() == View.INVISIBLE) {
            showPanel(null);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("HoldUp! Are You Sure ?");
            builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
            builder.setPositiveButton("I'm Sure", new ExitDialogListener(SqurepicActivity.this, 0));
            builder.setNegativeButton("Cancel", new DialogDismissClickListener(0));
            builder.show();

        }
    }


    /**
     * The order matters. The picture must be read and downscaled before the first blur, the shared
     * field is cleared only after the picture is shown, and the scroller is created last.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squrepic);
        // Both launchers are registered before the activity reaches STARTED.
        this.imagePickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickResultListener(SqurepicActivity.this));
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SaveResultListener(SqurepicActivity.this));
        this.newGradientButton = findViewById(R.id.newgradient);
        this.randomGradientButton = findViewById(R.id.randomgradient);
        this.dialogText = findViewById(R.id.dialogText);
        this.progressPanel = findViewById(R.id.progreebarLL);
        this.slideUpAnimation = AnimationUtils.loadAnimation(SqurepicActivity.this, R.anim.slide_up);
        this.newGradientButton.setOnClickListener(new PickerClickListener(SqurepicActivity.this, 2));
        this.randomGradientButton.setOnClickListener(new ToolbarClickListener(SqurepicActivity.this, 3));
        this.closeAdjustButton = findViewById(R.id.closesickeradjust);

        this.blurPanel = findViewById(R.id.blurbg_LL);
        this.colorPanel = findViewById(R.id.color_LL);
        this.gradientPanel = findViewById(R.id.gradient_LL);
        this.patternPanel = findViewById(R.id.pattern_LL);
        this.cuteBgPanel = findViewById(R.id.cutebg_LL);
        this.borderColorPanel = findViewById(R.id.border_color_LL);
        this.paddingSeekBar = findViewById(R.id.padding_seekbar);
        this.blurSeekBar = findViewById(R.id.blurseekbar);
        this.optionPanel = findViewById(R.id.optionLL);
        this.mainOptionPanel = findViewById(R.id.main_optionLL);

        addBackgroundButton = findViewById(R.id.addbg);
        // Clips the view's content to its outline, so images inside follow the background shape.
        addBackgroundButton.setClipToOutline(true);
        addBackgroundButton.setOnClickListener(new AddBgClickListener(SqurepicActivity.this, 3));
        this.originalIconView = findViewById(R.id.original_img_icon);
        originalIconView.setClipToOutline(true);
        originalIconView.setOnClickListener(new ViewClickListener(SqurepicActivity.this, 1));
        this.enhanceTab = findViewById(R.id.OP_enhance);
        this.blurTab = findViewById(R.id.OP_blur);
        this.colorTab = findViewById(R.id.OP_color);
        this.gradientTab = findViewById(R.id.OP_gradient);
        this.backgroundsTab = findViewById(R.id.OP_bgs);
        this.patternTab = findViewById(R.id.OP_patturn);
        this.backButton = findViewById(R.id.back);
        this.doneButton = findViewById(R.id.done);
        this.saveButton = findViewById(R.id.save);
        this.colorList = findViewById(R.id.colorHV);
        this.borderColorList = findViewById(R.id.border_colorHV);
        this.patternList = findViewById(R.id.patternHV);
        this.squareContainer = findViewById(R.id.squrepicRL);
        // Width and height both take widthPixels, so the container is a centered square as wide as
        // the screen.
        this.squareContainer.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels, Gravity.CENTER));
        this.backgroundImage = findViewById(R.id.bgsqureimgview);
        this.squareImage = findViewById(R.id.squreimgview);
        this.squareImage.setOnTouchListener(new ImageTouchListener());


        try {
            // The image arrives through the static AppConfig.sharedBitmap, not through the
            // intent.
            this.originalBitmap = AppConfig.sharedBitmap;
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Null when nothing was placed in the shared field. A recreated activity also lands here,
        // because an earlier onCreate already set the field to null.
        if (this.originalBitmap == null) {
            Toast.makeText(this, "Can not Handle This Image Please Choose Another One !!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        this.maxImageSize = ImageLoader.getMaxImageSize(SqurepicActivity.this);
        this.screenHeight = ImageLoader.getScreenHeight(SqurepicActivity.this);
        // Proportional downscale. The multiplication comes before the integer division to keep
        // precision. Example: max 1080 and a 2160×1440 picture gives 1080×720.
        if (this.originalBitmap.getWidth() > this.maxImageSize) {
            this.originalBitmap = BitmapScaler.scale(this.originalBitmap, this.maxImageSize, (this.maxImageSize * this.originalBitmap.getHeight()) / this.originalBitmap.getWidth());
        }
        this.workingBitmap = this.originalBitmap;
        this.squareImage.setImageBitmap(this.workingBitmap);
        // Drops the static reference once the picture is shown. PrepareImageTask fills the field
        // again later for the next screen.
        AppConfig.sharedBitmap = null;
        System.gc();

        this.saveButton.setOnClickListener(new squarepic.SaveImageClickListener(SqurepicActivity.this));
        this.closeAdjustButton.setOnClickListener(new CloseAdjustClickListener(SqurepicActivity.this, 1));
        this.backButton.setOnClickListener(new BackClickListener(SqurepicActivity.this, 1));
        this.doneButton.setOnClickListener(new DoneClickListener(SqurepicActivity.this, 2));
        this.enhanceTab.setOnClickListener(new EnhanceClickListener(SqurepicActivity.this, 2));
        this.blurTab.setOnClickListener(new BlurTabClickListener(SqurepicActivity.this, 4));
        this.colorTab.setOnClickListener(new ActionClickListener(SqurepicActivity.this, 4));
        this.gradientTab.setOnClickListener(new UndoClickListener(SqurepicActivity.this, 3));
        this.patternTab.setOnClickListener(new RedoClickListener(SqurepicActivity.this, 3));
        this.backgroundsTab.setOnClickListener(new SaveClickListener(SqurepicActivity.this, 2));
        // Any failure here is swallowed, which leaves colorPalette null for both color adapters.
        try {
            TypedArray ta = getApplication().getResources().obtainTypedArray(R.array.androidcolors);
            int[] colors = new int[ta.length()];
            int i = 0;
            while (i < ta.length()) {
                // Entries with no value give 0.
                colors[i] = ta.getColor(i, 0);
                i++;
            }
            ta.recycle();
            this.colorPalette = colors;
        } catch (Exception e2) {
        }
        this.colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Tells RecyclerView that adapter changes never resize the list itself, so it can skip
        // relayout of its parent.
        this.colorList.setHasFixedSize(true);
        this.colorList.setLayoutManager(this.colorLayoutManager);
        this.colorAdapter = new ColorAdapter(this, this.colorPalette);
        this.colorList.setAdapter(this.colorAdapter);
        // Progress is applied in pixels to all four sides. It shrinks the picture inside its view
        // and exposes the background color set by onStickerSelected.
        this.paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                squareImage.setPadding(progress, progress, progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.borderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.borderColorList.setHasFixedSize(true);
        this.borderColorList.setLayoutManager(this.borderLayoutManager);
        // Uses the same palette as the color list, so onStickerSelected can index colorPalette
        // with its position.
        BorderColorAdapter borderColorAdapter = new BorderColorAdapter(this, this.colorPalette);
        this.borderColorList.setAdapter(borderColorAdapter);


        this.patternLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.patternList.setHasFixedSize(true);
        this.patternList.setLayoutManager(this.patternLayoutManager);
        patternAdapter = new PatternAdapter(this, this.patternDrawableIds);
        this.patternList.setAdapter(patternAdapter);

        // Clears any tint first, because a SRC_ATOP tint would hide the new blur. Each change
        // blurs originalBitmap again rather than the previous result, so blurs never stack. Radius
        // is (progress + 1) * 5.
        this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                backgroundImage.setColorFilter(Color.TRANSPARENT);
                backgroundImage.setImageBitmap(blurBitmap(originalBitmap, (progress + 1) * 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        Bitmap blurredBitmap;

        try {
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blurredBitmap = blurBitmap(this.originalBitmap, 25);
        } catch (Exception e) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The blurred copy fills the background through Glide with GlideCacheStrategy's options.
        // The thumbnail below gets the same bitmap without them.
        com.bumptech.glide.Glide
                .with(this)
                .load(blurredBitmap)
                .apply(GlideCacheStrategy.create())
                .into(this.backgroundImage);
        com.bumptech.glide.Glide
                .with(this)
                .load(blurredBitmap)
                .into(this.originalIconView);
        System.gc();
        // A transparent color under SRC_ATOP leaves every pixel unchanged, which removes any tint.
        this.backgroundImage.setColorFilter(Color.TRANSPARENT);
        showPanel(null);
        // scrollToItem depends on this scroller.
        this.smoothScroller = new SpeedSmoothScroller(this);
    }

    /**
     * Resets the static pattern selection, which outlives this activity, so the next instance
     * starts with no pattern marked.
     */
    @Override
    public final void onDestroy() {
        PatternAdapter.selectedPosition = -1;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Records this screen in the shared AppConfig.currentScreen each time it comes to the
        // front.
        AppConfig.currentScreen = 3;
        // Both tasks leave the progress panel showing when they open the next screen. Any later
        // resume, such as coming back from that screen, hides it.
        if (this.firstResume) {
            this.firstResume = false;
        } else if (this.progressPanel != null) {
            this.progressPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the color highlight and any tint, then builds a pattern bitmap at backgroundImage's
     * current size. Errors and OutOfMemoryError both show a toast and finish the activity.
     */
    @Override
    public final void onPatternSelected(int position) {

        if (ColorAdapter.selectedPosition != -1) {
            ColorAdapter.selectedPosition = -1;
            colorAdapter.notifyDataSetChanged();
        }
        if (StickerAdapter.selectedPosition != -1) {
            StickerAdapter.selectedPosition = -1;
            // this screen has no sticker adapter to refresh
        }
        this.backgroundImage.setColorFilter(Color.TRANSPARENT);
        try {
            com.bumptech.glide.Glide
                    .with(this)
                    .load(createPatternBitmap(this.patternDrawableIds[position], this.backgroundImage.getWidth(), this.backgroundImage.getHeight()))
                    .apply(GlideCacheStrategy.create())
                    .into(this.backgroundImage);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
        }
        scrollToItem(position, this.patternLayoutManager);

    }


    @Override
    public final void onStickerSelected(int position) {
        // Paints squareImage's own background, seen around the picture wherever the padding seek
        // bar added padding. position indexes the shared palette.
        this.squareImage.setBackgroundColor(colorPalette[position]);
        scrollToItem(position, this.borderLayoutManager);
    }


    /**
     * Captures the square container into AppConfig.sharedBitmap and opens ProPhotoEditing with
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    public final class PrepareImageTask extends AsyncTask<String, String, Boolean> {
        /**
         * Starts true and becomes false only when the capture in onPreExecute succeeds.
         */
        public boolean savingFailed = true;

        @Override
        protected void onPreExecute() {
            progressPanel.setVisibility(View.VISIBLE);
            dialogText.setText(getResources().getString(R.string.saving_image));
            // Touches are blocked while capturing. onPostExecute clears it on both outcomes.
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
            // The container is drawn here, on the main thread, before the background step starts.
            try {
                // Hands the captured square to the next screen through the static field.
                AppConfig.sharedBitmap = captureLayout(squareContainer);
                this.savingFailed = false;
            } catch (Exception | OutOfMemoryError e) {
                this.savingFailed = true;
            } catch (Throwable th) {
                th.printStackTrace();
                this.savingFailed = true;
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // No work happens here. The drawing must run on the main thread, so it already ran in
            // onPreExecute, and this just passes the outcome along.
            return this.savingFailed;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            System.gc();
            getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            // Reads the field set in onPreExecute, which holds the same value as result.
            if (savingFailed) {
                // The progress panel is hidden only on failure. On success it stays up until
                // onResume runs on return.
                progressPanel.setVisibility(View.GONE);

                Toast.makeText(SqurepicActivity.this, "Fail On Saving Image Please Clear Catch Data", Toast.LENGTH_LONG).show();
            } else {
                System.gc();
                // Sets the static flag before openActivity starts ProPhotoEditing.
                FaceActivity.fromEditor = true;
                openActivity(ProPhotoEditing.class);

            }
        }
    }


    /**
     * Draws the square on the main thread in onPreExecute, writes it as a PNG in doInBackground,
     * then either opens SaveActivity or shows a failure toast.
     */
    @SuppressLint("StaticFieldLeak")
    public final class SaveImageTask extends AsyncTask<String, String, Boolean> {
        public boolean savingFailed = true;
        /** The container as onPreExecute drew it on the main thread; null if that failed. */
        public Bitmap finalBitmap;

        @Override
        protected void onPreExecute() {
            // Returns to the main bar before the capture.
            showPanel(null);
            progressPanel.setVisibility(View.VISIBLE);
            dialogText.setText(getResources().getString(R.string.saving_image));
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
            try {
                finalBitmap = captureLayout(squareContainer);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                try {
                    File dir = StorageUtils.getSaveDir(SqurepicActivity.this);
                    // The save fails only when the folder is missing and cannot be created.
                    if (!dir.exists() && !dir.mkdirs()) {
                        this.savingFailed = true;
                    } else {
                        // The name is Baby_ followed by the current epoch milliseconds. The static
                        // path is set before writing, so it holds a value even when the write
                        // later fails.
                        AppConfig.savedImagePath = dir.getPath() + File.separator + "Baby_" + System.currentTimeMillis() + ".png";
                        File savedImageFile = new File(AppConfig.savedImagePath);
                        if (!savedImageFile.exists()) {
                            savedImageFile.createNewFile();
                        }
                        // Try-with-resources closes the stream whether the write succeeds or
                        // throws.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(savedImageFile)) {
                            // PNG is lossless; the quality value 100 is ignored for this format. A
                            // failed capture (null) or write throws and counts as a failed save.
                            if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) throw new IOException();
                            fileOutputStream.flush();
                        }
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedImageFile)));
                        this.savingFailed = false;
                    }
                } catch (Exception | OutOfMemoryError e) {
                    this.savingFailed = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                this.savingFailed = true;
            }
            return this.savingFailed;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Drops the reference to the captured bitmap.
            finalBitmap = null;
            System.gc();
            getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            if (!this.savingFailed) {
                // On success the progress panel stays visible, and onResume hides it on return.
                openActivity(SaveActivity.class);
                return;
            }
            Toast.makeText(SqurepicActivity.this, "Fail To Save Image!!", Toast.LENGTH_SHORT).show();
            progressPanel.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps the super call. ComponentActivity dispatches results from there to the callbacks
     * registered with registerForActivityResult.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
