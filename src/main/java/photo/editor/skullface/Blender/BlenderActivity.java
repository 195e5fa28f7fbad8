/*
 * Places a picked image as a movable, resizable overlay on top of a background picture and lets
 * the user choose that background from a horizontal strip. The strip lists images bundled in the
 * app's assets first, then remote entries read from stored encrypted JSON or fetched by a
 * downloader. The input bitmap arrives through the static AppConfig.sharedBitmap, and the composed
 * layout goes out the same way, or as a PNG file. The static backgrounds list, the index and
 * loading flags and selectedImage are shared between this activity, its two tasks and the listener
 * classes it hands itself to. onCreate must build the list before the adapter and add the picked
 * image before clearing the shared bitmap.
 */
package photo.editor.skullface.Blender;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b8.BackgroundsListener;

import c4.PreferenceUtils;

import c8.BackgroundItem;

import com.bumptech.glide.Glide;

import d8.BackgroundDownloader;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import g7.AlphaSeekBarListener;
import app.listeners.ViewClickListener;
import g7.BackgroundLoadListener;
import g7.BackgroundSelectionListener;
import photo.editor.skullface.activities.StickerSmoothScroller;
import g7.BlendImage;
import app.listeners.BlenderBitmapResultCallback;
import app.listeners.ScrapbookMainClickListener;
import app.listeners.AnimationClickListener;
import app.listeners.ActionClickListener;
import g7.EraseResultCallback;
import app.listeners.BlenderDialogClickListener;
import app.listeners.PickerClickListener;
import app.listeners.BlenderPickResultCallback;
import app.listeners.ToolbarClickListener;
import app.listeners.BlenderCropResultCallback;
import app.listeners.MultiActionClickListener;
import g7.SideBlurSeekBarListener;

import h7.BackgroundAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import core.AppState;
import core.StringCipher;

import imaging.BitmapScaler;

import o3.BackClickListener;
import o3.BlenderClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;

import utils.AppConfig;
import utils.ImageLoader;
import utils.StorageUtils;

import v7.NoTouchListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import base.ActivityHost;

import app.listeners2.DialogDismissClickListener;

public class BlenderActivity extends ActivityHost implements BackgroundSelectionListener, BackgroundsListener {

    /**
     * Static, so it outlives this activity; onCreate rebuilds it only when it is null or has fewer
     * than 3 entries. Asset items always come first, which is what lets changeBackground treat
     * every position below assetBackgrounds.size() as an asset.
     */
    public static ArrayList<BackgroundItem> backgrounds = new ArrayList<>();

    /**
     * Each launcher is registered in onCreate, before the activity starts, as the Activity Result
     * API requires, and reports back to a callback object that holds this activity.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher;
    public ActivityResultLauncher<Intent> pickBackgroundLauncher;
    public ActivityResultLauncher<Intent> cropBackgroundLauncher;
    public ActivityResultLauncher<Intent> cropLauncher;
    /**
     * The horizontal layout manager and the smoothScroller below are read together by
     * scrollToSelected to decide where the strip should move.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView gridBackground;
    public BackgroundAdapter backgroundAdapter;
    public ArrayList<String> assetBackgrounds;
    public StickerSmoothScroller smoothScroller;

    public FrameLayout flBlender;
    public FrameLayout flSticker;
    public FrameLayout mainLayout;
    public LinearLayout blender;
    public LinearLayout picimage;
    /**
     * Widest bitmap allowed for the overlay, taken from ImageLoader in onCreate; a wider input is
     * scaled down to this width before it is shown.
     */
    public int maxImageSize;
    public TextView selectedstatus_tv;
    public TextView save;
    public ImageView back;
    public ImageView done;
    public LinearLayout picbg;
    public LinearLayout backgroundLayout;
    public LinearLayout backimg;
    public ImageView downButton;
    /**
     * Written by CaptureImageTask.onPreExecute on the main thread and read in its onPostExecute to
     * choose between closing and moving on.
     */
    public boolean importFailed;
    public TextView dialogText;
    public LinearLayout progreebarLL;
    public LinearLayout MainOptionLL;
    public LinearLayout imageAlphaLayout;
    public LinearLayout imageDelete;
    public SeekBar imageAlphaBar;
    public SeekBar sideBlurBar;

    /**
     * The overlay whose alpha and side blur the two seek bars show; replaced when an image is
     * added and whenever callback receives a view.
     */
    public BlendImage selectedImage;

    /**
     * While true, the next background change first resets the main and sticker layouts to fill the
     * parent, centred, then clears the flag.
     */
    public boolean centred = false;

    public TextView optionTV;

    public boolean loading = false;
    /**
     * Position of the background on screen. It starts at 0, matching the first asset image that
     * onCreate loads directly.
     */
    public int index = 0;

    /**
     * Only increases here. Each new overlay takes the incremented value as both its view id and
     * its BlendImage id, so the first image is number 1.
     */
    public int imageCount = 0;
    public ProgressBar progressBar;
    public ImageView bgImageView;
    public BackgroundDownloader backgroundDownloader;

    /**
     * Scrolls the background strip so that the selected item and its neighbours come into view.
     */
    public static void scrollToSelected(BlenderActivity activity) {
        // Each branch compares the selected position with an edge of the visible range. Near the
        // left edge it targets one or two items earlier, never below 0; near the right edge it
        // targets one or two items later. Example: first visible item 5 and selected 6 takes the
        // second branch and targets 4. If the selection is at none of these edges, no new target
        // is set and the scroll uses whatever target the scroller already holds.
        try {
            int selected = activity.index;
            if (activity.layoutManager.findFirstVisibleItemPosition() == selected) {
                if (selected == 0 || selected == 1) {
                    activity.smoothScroller.setTargetPosition(0);
                } else {
                    activity.smoothScroller.setTargetPosition(selected - 1);
                }
            } else if (activity.layoutManager.findFirstVisibleItemPosition() + 1 == selected) {
                if (selected == 0 || selected == 1) {
                    activity.smoothScroller.setTargetPosition(0);
                } else if (selected == 2) {
                    activity.smoothScroller.setTargetPosition(selected - 1);
                } else {
                    activity.smoothScroller.setTargetPosition(selected - 2);
                }
            } else if (activity.layoutManager.findFirstCompletelyVisibleItemPosition() == selected) {
                if (selected == 0 || selected == 1) {
                    activity.smoothScroller.setTargetPosition(0);
                } else {
                    activity.smoothScroller.setTargetPosition(selected - 1);
                }
            } else if (activity.layoutManager.findFirstCompletelyVisibleItemPosition() + 1 == selected) {
                if (selected == 0 || selected == 1) {
                    activity.smoothScroller.setTargetPosition(0);
                } else if (selected == 2) {
                    activity.smoothScroller.setTargetPosition(selected - 1);
                } else {
                    activity.smoothScroller.setTargetPosition(selected - 2);
                }
            } else if (activity.layoutManager.findLastVisibleItemPosition() + 1 == selected) {
                activity.smoothScroller.setTargetPosition(selected + 1);
            } else if (activity.layoutManager.findLastCompletelyVisibleItemPosition() + 1 == selected) {
                activity.smoothScroller.setTargetPosition(selected + 2);
            } else if (activity.layoutManager.findLastVisibleItemPosition() == selected) {
                activity.smoothScroller.setTargetPosition(selected + 1);
            } else if (activity.layoutManager.findLastCompletelyVisibleItemPosition() == selected) {
                activity.smoothScroller.setTargetPosition(selected + 1);
            }
        } catch (NumberFormatException e) {
            return;
        }
        // Errors from starting the scroll are swallowed, so a failed scroll leaves the strip where
        // it is.
        try {
            activity.layoutManager.startSmoothScroll(activity.smoothScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the background at position i in bgImageView and does nothing when i is already the
     * shown position.
     */
    private void changeBackground(final int i) {

        // loading works as a busy flag. While a background load is in flight, any further
        // selection is ignored rather than queued.
        if (this.loading) {
            return;
        } else if (index == i) {
            return;
        } else {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);

            if (centred) {
                // -1 is MATCH_PARENT for both sides and 17 is Gravity.CENTER; the same params
                // object is set on both layouts.
                FrameLayout.LayoutParams layoutParamForActivity = new FrameLayout.LayoutParams(-1, -1);
                layoutParamForActivity.gravity = 17;
                mainLayout.setLayoutParams(layoutParamForActivity);
                flSticker.setLayoutParams(layoutParamForActivity);
                mainLayout.invalidate();
                flSticker.invalidate();
                centred = false;
            }

            // Only the bundled positions, the asset set, are loaded here from the app's assets,
            // synchronously, and the selection state is updated at once. Every other position is
            // loaded from its link through BackgroundLoadListener, and loading stays true on that
            // path until something outside this method clears it.
            if (i < assetBackgrounds.size()) {
                Glide.with(this).load("file:///android_asset/" + backgrounds.get(i).bgLink).transition(DrawableTransitionOptions.withCrossFade()).into(bgImageView);
                index = i;
                // selectedPosition is static on the adapter, and the full rebind that follows
                // moves the highlight to the new item.
                BackgroundAdapter.selectedPosition = i;
                loading = false;
                backgroundAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            } else {
                // index and the adapter's selection are not changed on this path; the listener is
                // given i, and the cache strategy keeps both the downloaded source and the resized
                // image on disk.
                Glide.with(this).load(backgrounds.get(i).bgLink)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).listener(new BackgroundLoadListener(this, i)).into(bgImageView);
            }

        }

    }

    /**
     * A null class closes this screen instead of opening another; otherwise an explicit intent and
     * 0 are handed to launchActivity.
     */
    public final void openActivity(Class<?> cls) {

        if (cls == null) {
            finish();
        } else {
            launchActivity(0, this, new Intent(this, cls));
        }
    }

    /**
     * Returns each entry of an asset folder joined to the folder name, for example bgs plus a file
     * name. On a read failure it shows a message and finishes, but still returns the list,
     * possibly empty, so the caller carries on.
     */
    public final ArrayList<String> listAssetFiles(String path) {

        ArrayList<String> arrayList = new ArrayList();
        try {
            String[] files = getAssets().list(path);
            if (files != null) {
                for (String str : files) {
                    arrayList.add(path + File.separator + str);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Oppes.. Something Went Wrong Sorry !", Toast.LENGTH_LONG).show();
            finish();
        }
        return arrayList;
    }

    /**
     * Pairs the thumbnail and full-size asset lists by position, so the file at a given index in
     * tbgs must be the thumbnail of the file at the same index in bgs. Items are named OBG-1,
     * OBG-2 and so on; three files give OBG-1 to OBG-3. Unequal counts show an error and return
     * null.
     */
    public final ArrayList<BackgroundItem> buildBackgrounds() {
        ArrayList<String> thumbFiles = listAssetFiles("tbgs");
        ArrayList<String> backgroundFiles = listAssetFiles("bgs");
        if (backgroundFiles.size() == thumbFiles.size()) {
            ArrayList<BackgroundItem> arrayList = new ArrayList<>();
            int i = 0;
            while (i < backgroundFiles.size()) {
                BackgroundItem item = new BackgroundItem("OBG-" + (i + 1), backgroundFiles.get(i), thumbFiles.get(i));
                arrayList.add(item);
                i++;
            }
            return arrayList;
        }
        Toast.makeText(this, "Error On Background Loading!!", Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Wraps the bitmap in a new overlay view 200dp square, centred; at density 3 that is 600 by
     * 600 pixels. The touch listener allows rotation and scaling down to a tenth. The view's tag
     * holds its BlendImage so callback can recover it later, and the options panel replaces the
     * background strip.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void addBitmapView(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(new FrameLayout.LayoutParams((int) (Resources.getSystem().getDisplayMetrics().density * 200.0f), (int) (200.0f * Resources.getSystem().getDisplayMetrics().density), Gravity.CENTER));
        this.imageCount++;
        imageView.setId(this.imageCount);
        NoTouchListener onBlenderTouchListener = new NoTouchListener(this);
        onBlenderTouchListener.rotateEnabled = true;
        onBlenderTouchListener.minimumScale = .1f;
        imageView.setOnTouchListener(onBlenderTouchListener);
        BlendImage blendImage = new BlendImage(this.imageCount, bitmap, bitmap, 1, 255);
        this.selectedImage = blendImage;
        imageView.setTag(this.selectedImage);
        this.flSticker.addView(imageView);
        showSelectedImage();
        this.imageAlphaLayout.setVisibility(View.VISIBLE);
        this.MainOptionLL.setVisibility(View.VISIBLE);
        this.MainOptionLL.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
        this.backgroundLayout.setVisibility(View.GONE);
    }

    /**
     * Needs selectedImage to be set, and brings the two seek bars in line with its stored values
     * so that moving them starts from that image's state.
     */
    @SuppressLint("SetTextI18n")
    public final void showSelectedImage() {
        this.selectedstatus_tv.setText("Image No (" + this.selectedImage.id + ") Is Selected !!");
        this.imageAlphaBar.setProgress(this.selectedImage.alpha);
        this.sideBlurBar.setProgress(this.selectedImage.sideBlur);
    }

    @Override
    public void callback(View view) {
        // The view's tag must be a BlendImage: another type fails the cast, and a missing tag
        // leaves selectedImage null so showSelectedImage fails.
        this.selectedImage = (BlendImage) view.getTag();
        showSelectedImage();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 248 closes this screen as well and
        // passes success back to the caller.
        if (resultCode == RESULT_OK && requestCode == 248) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {

        // With the options panel open, back only closes it and its sub-panels; only when it is
        // already hidden does back ask before leaving.
        if (this.MainOptionLL.getVisibility() == View.VISIBLE) {
            this.MainOptionLL.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            this.imageAlphaLayout.setVisibility(View.GONE);
            this.backgroundLayout.setVisibility(View.GONE);
            this.MainOptionLL.setVisibility(View.GONE);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("HoldUp! Are You Sure ?");
        builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
        builder.setPositiveButton("I'm Sure", new BlenderDialogClickListener(this));
        builder.setNegativeButton("Cancel", new DialogDismissClickListener(1));

        try {
            // BadTokenException is ignored so that a dialog requested after the window has gone
            // does not crash the app.
            builder.show();
        } catch (WindowManager.BadTokenException e) {
        }

    }

    /**
     * This hook and the three after it, for paid, ad, consent and reward state, are left empty in
     * this activity.
     */
    @Override
    public final void onPaidChanged(boolean paid) {

    }

    @Override
    public final void onAdVisibilityChanged(boolean visible) {

    }

    @Override
    public final void onConsentChanged(boolean isAccepted) {

    }

    @Override
    public final void onRewardChanged(boolean rewarded) {

    }

    @Override
    public final void onBackgroundsChanged(boolean changed) {
        // Rebinds the strip when told the shared list changed; the adapter holds that same list
        // object, so new entries show without passing it again.
        if (changed) {
            backgroundAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_blender);
        try {
            // The loader must be set up before any image work. finish() only schedules closing, so
            // on failure this method still runs on to the end.
            this.maxImageSize = ImageLoader.getMaxImageSize(this);
            ImageLoader.initialize(this);
        } catch (Exception e) {
            Toast.makeText(this, "Oops Something Went Wrong Dear Sorry !!", Toast.LENGTH_LONG).show();
            finish();
        }

        this.pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BlenderCropResultCallback(this));
        this.pickBackgroundLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BlenderPickResultCallback(this));
        this.cropBackgroundLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EraseResultCallback(this));
        this.cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BlenderBitmapResultCallback(this));

        this.assetBackgrounds = new ArrayList<>();
        this.backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
        this.gridBackground = (RecyclerView) findViewById(R.id.gridBackground);
        try {
            // Kept separately from backgrounds because changeBackground uses its size as the
            // boundary between asset and remote positions.
            this.assetBackgrounds = listAssetFiles("bgs");
        } catch (NullPointerException e) {
            Toast.makeText(this, "Ohh Dear There is Something Wrong, May Be Your Device Has Low Memory Sorry !", Toast.LENGTH_LONG).show();
            finish();
        }
        if (this.assetBackgrounds == null) {
            Toast.makeText(this, "Ohh Dear There is Something Wrong, May Be Your Device Has Low Memory Sorry !", Toast.LENGTH_LONG).show();
            finish();
        }

        this.backgroundDownloader = new BackgroundDownloader(this);
        getSharedPreferences("mypref", MODE_PRIVATE);

        // With remote entries already in AppState, the list is rebuilt from assets alone and the
        // downloader runs when online; otherwise the remote entries are read from the stored copy.
        // Either way an existing list of 3 or more items is kept unchanged.
        if (AppState.remoteBackgrounds.size() != 0) {
            if (backgrounds == null || backgrounds.size() < 3) {
                backgrounds = new ArrayList<>();
                backgrounds = buildBackgrounds();
                if (AppState.isOnline(this)) {
                    this.backgroundDownloader.download();
                }
            }
        } else if (backgrounds == null || backgrounds.size() < 3) {
            backgrounds = new ArrayList<>();
            backgrounds = buildBackgrounds();
            String str;
            try {
                // Any cipher failure is treated like a missing stored value, which leads to a
                // download when the device is online.
                String stored = PreferenceUtils.getString(this, AppState.backgroundsKey);
                if (stored != null) {
                    str = StringCipher.decrypt(stored);
                } else {
                    str = null;
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e2) {
                e2.printStackTrace();
                str = null;
            }
            if (str != null) {
                boolean loaded = false;
                try {
                    // Expected shape: a data object whose categories are objects of items, each
                    // item holding name, bglink, bgthumblink and id. Remote items are appended
                    // after the asset items.
                    JSONObject data = new JSONObject(str).getJSONObject("data");
                    JSONArray names = data.names();
                    if (names != null) {
                        boolean complete = true;
                        for (int i2 = 0; i2 < names.length(); i2++) {
                            JSONObject category = data.getJSONObject(names.getString(i2));
                            JSONArray itemNames = category.names();
                            if (itemNames == null) {
                                complete = false;
                                break;
                            }
                            int i3 = 0;
                            // The bound stops one short, so the final name of each category in
                            // names() order is not read as an item: a category with 4 names yields
                            // 3 items.
                            while (i3 < itemNames.length() - 1) {
                                String name = category.getJSONObject(itemNames.getString(i3)).getString("name");
                                String bgLink = category.getJSONObject(itemNames.getString(i3)).getString("bglink");
                                String thumbLink = category.getJSONObject(itemNames.getString(i3)).getString("bgthumblink");
                                // The id is read only for its check, so an item without id throws
                                // and ends parsing.
                                category.getJSONObject(itemNames.getString(i3)).getString("id");
                                backgrounds.add(new BackgroundItem(name, bgLink, thumbLink));
                                i3++;
                            }
                        }
                        // Stays false if a category has no names or parsing throws partway; items
                        // added before that point stay in the list, and a download is then started
                        // when online.
                        loaded = complete;
                    }
                } catch (JSONException e3) {

                }
                if (!loaded && AppState.isOnline(this)) {
                    this.backgroundDownloader.download();
                }
            } else if (AppState.isOnline(this)) {
                this.backgroundDownloader.download();
            }
        }
        this.gridBackground.setHasFixedSize(true);
        // Horizontal, not reversed, so position 0 is the leftmost item in the strip.
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.gridBackground.setLayoutManager(this.layoutManager);
        // The adapter receives the static list object itself, so later additions to it appear
        // after a notifyDataSetChanged.
        this.backgroundAdapter = new BackgroundAdapter(this, backgrounds);
        this.gridBackground.setAdapter(this.backgroundAdapter);
        this.smoothScroller = new StickerSmoothScroller(this);
        this.dialogText = (TextView) findViewById(R.id.dialogText);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.mainLayout = (FrameLayout) findViewById(R.id.mainRL);
        this.flBlender = (FrameLayout) findViewById(R.id.savemainRL);
        this.back = (ImageView) findViewById(R.id.back);
        this.save = (TextView) findViewById(R.id.save);
        this.done = (ImageView) findViewById(R.id.done);
        this.flSticker = (FrameLayout) findViewById(R.id.flSticker);
        this.bgImageView = (ImageView) findViewById(R.id.background_image_view);
        this.picimage = (LinearLayout) findViewById(R.id.picimage);
        this.selectedstatus_tv = (TextView) findViewById(R.id.selectedstatus_tv);
        LinearLayout bottomOptions = (LinearLayout) findViewById(R.id.bottumoptions);
        this.blender = (LinearLayout) findViewById(R.id.blender);
        this.backimg = (LinearLayout) findViewById(R.id.backimg);
        this.picbg = (LinearLayout) findViewById(R.id.picbg);
        this.downButton = (ImageView) findViewById(R.id.downRL);
        try {
            // This shows the first asset background right away. It is the only thing that displays
            // it on start, since changeBackground(0) returns early.
            Glide.with(this).load("file:///android_asset/" + this.assetBackgrounds.get(0)).transition(DrawableTransitionOptions.withCrossFade()).into(this.bgImageView);
        } catch (NullPointerException e2) {

            Toast.makeText(this, "Something Wasn't Right !! Sorry ", Toast.LENGTH_LONG).show();
            finish();
        }
        this.progreebarLL = (LinearLayout) findViewById(R.id.progreebarLL);
        this.MainOptionLL = (LinearLayout) findViewById(R.id.MainOptionLL);
        this.MainOptionLL.setOnClickListener(new app.listeners.BlenderClickListener());
        this.imageAlphaLayout = (LinearLayout) findViewById(R.id.imageAlphaLayout);
        this.optionTV = (TextView) findViewById(R.id.optionTV);
        LinearLayout imageDuplicate = (LinearLayout) findViewById(R.id.imageDuplicate);
        this.imageDelete = (LinearLayout) findViewById(R.id.imageDelete);
        this.sideBlurBar = (SeekBar) findViewById(R.id.imageSideBlurBar);
        this.done.setOnClickListener(new ScrapbookMainClickListener(this, 0));
        this.save.setOnClickListener(new MultiActionClickListener(this, 0));
        this.back.setOnClickListener(new BackClickListener(this, 1));
        this.picimage.setOnClickListener(new ToolbarClickListener(this, 0));
        this.picbg.setOnClickListener(new PickerClickListener(this, 0));
        this.blender.setOnClickListener(new BlenderClickListener(this, 1));
        this.backimg.setOnClickListener(new ViewClickListener(this, 0));
        this.downButton.setOnClickListener(new AnimationClickListener(this, 0));
        this.imageAlphaBar = (SeekBar) findViewById(R.id.imageAlphaBar);
        this.imageAlphaBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
        this.sideBlurBar.setOnSeekBarChangeListener(new SideBlurSeekBarListener(this));
        imageDuplicate.setOnClickListener(new ActionClickListener(this, 0));
        this.imageDelete.setOnClickListener(new g7.DeleteClickListener(this, 2));
        // Without an input bitmap there is nothing to blend; after this message the scaling step
        // below fails inside its catch.
        if (AppConfig.sharedBitmap == null) {
            Toast.makeText(this, "Can Not Handle The Image Please Try Another One !!", Toast.LENGTH_LONG).show();
            finish();
        }

        try {
            // Scaling keeps the aspect ratio: with a limit of 1024, a 2048 by 1536 bitmap becomes
            // 1024 by 768. Any failure leaves the bitmap as it was.
            if (AppConfig.sharedBitmap.getWidth() > this.maxImageSize) {
                Bitmap bitmap = AppConfig.sharedBitmap;
                AppConfig.sharedBitmap = BitmapScaler.scale(bitmap, this.maxImageSize, (bitmap.getHeight() * this.maxImageSize) / AppConfig.sharedBitmap.getWidth());
            }
        } catch (Exception e) {

        }
        // The overlay view keeps its own reference, so the static field is cleared to drop the
        // shared one; System.gc is only a hint.
        addBitmapView(AppConfig.sharedBitmap);
        AppConfig.sharedBitmap = null;
        System.gc();
        changeBackground(0);

    }

    /**
     * The first onResume follows onCreate directly. Later ones come back from a screen opened by a
     * task, whose success path left the progress overlay visible, so it is hidden here.
     */
    public boolean firstResume = true;

    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else if (progreebarLL != null) {
            progreebarLL.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackgroundSelected(int gridID) {
        changeBackground(gridID);
    }

    /**
     * Its work happens in onPreExecute and onPostExecute; the background step only returns true,
     * so onPostExecute follows right after the capture.
     */
    public final class CaptureImageTask extends AsyncTask<String, String, Boolean> {

        public CaptureImageTask() {
        }

        @Override
        public final void onPreExecute() {
            progreebarLL.setVisibility(View.VISIBLE);
            dialogText.setText(getResources().getString(R.string.saving_image));
            // FLAG_NOT_TOUCHABLE blocks all touches while the layout is being
            // captured, and every path in onPostExecute clears it again.
            BlenderActivity.this.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
            // The views are drawn here, on the main thread, before the background step starts.
            try {
                try {
                    View view = mainLayout;
                    // The bitmap matches mainLayout's laid-out size; a zero width or height makes
                    // createBitmap throw, which the outer catch turns into a failed import.
                    Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(createBitmap));
                    AppConfig.sharedBitmap = createBitmap;
                    importFailed = false;
                } catch (OutOfMemoryError e) {
                    Toast.makeText(BlenderActivity.this, "Low Memory In Your Smart Phone Please Clear Catch Data !!", Toast.LENGTH_SHORT).show();
                    importFailed = true;
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
                importFailed = true;
            }
        }

        @Override
        public final Boolean doInBackground(String... strArr) {
            return true;
        }

        @Override
        public final void onProgressUpdate(String... strArr) {
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            if (importFailed) {
                progreebarLL.setVisibility(View.GONE);
                BlenderActivity.this.getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                Toast.makeText(BlenderActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_LONG).show();
                // A failed capture closes this screen too, after restoring touch and hiding the
                // overlay.
                finish();
                return;
            }
            // On success the captured bitmap is handed over through AppConfig.sharedBitmap, and
            // the editor screen is opened.
            FaceActivity.fromEditor = true;
            BlenderActivity.this.getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            openActivity(ProPhotoEditing.class);
        }
    }

    /**
     * Draws the layout on the main thread in onPreExecute, writes it as a PNG in the background,
     * and opens the save screen on success.
     */
    @SuppressLint("StaticFieldLeak")
    public final class SaveImageTask extends AsyncTask<String, String, Boolean> {
        /**
         * Starts true, so any path that does not reach the end of the write reports failure.
         */
        public boolean saveFailed = true;
        /** The layout as onPreExecute drew it on the main thread; null if that failed. */
        public Bitmap createBitmap;

        public SaveImageTask() {
        }

        @Override
        public final Boolean doInBackground(String... strArr) {
            BlenderActivity blenderActivity = BlenderActivity.this;
            try {
                // The name is Saved_ followed by the current time in milliseconds, so saves made
                // at different moments get different files.
                String str = "Saved_" + System.currentTimeMillis() + ".png";
                try {
                    File directory = StorageUtils.getSaveDir(blenderActivity);

                    // A missing folder that cannot be created counts as a failed save, and nothing
                    // is written.
                    if (!directory.exists() && !directory.mkdirs()) {
                        saveFailed = true;
                    } else {
                        // The path is stored before writing, so it holds the new file's path even
                        // when the write then fails.
                        AppConfig.savedImagePath = directory.getPath() + File.separator + str;
                        File file = new File(AppConfig.savedImagePath);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output. A failed capture (null) or write throws and counts as a
                            // failed save.
                            if (!createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) throw new IOException();
                            fileOutputStream.flush();
                        }

                        // Asks the media scanner to index the new file so other apps can find it.
                        blenderActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        saveFailed = false;
                    }
                } catch (Exception | OutOfMemoryError e) {
                    saveFailed = true;
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
                saveFailed = true;
            }
            // true means failure here; onPostExecute reads the saveFailed field rather than this
            // argument.
            return saveFailed;
        }

        @Override
        public final void onProgressUpdate(String... strArr) {
        }

        @Override
        public final void onPreExecute() {
            progreebarLL.setVisibility(View.VISIBLE);
            dialogText.setText(BlenderActivity.this.getResources().getString(R.string.saving_image));
            BlenderActivity.this.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
            try {
                View view = mainLayout;
                createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(createBitmap));
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            System.gc();
            // Touch is restored on both paths. On success the progress overlay stays up until
            // onResume hides it when this screen returns.
            BlenderActivity.this.getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            if (saveFailed) {
                progreebarLL.setVisibility(View.GONE);
                Toast.makeText(BlenderActivity.this, "Fail To Save Image!!", Toast.LENGTH_SHORT).show();
                return;
            }
            openActivity(SaveActivity.class);
        }
    }
}
