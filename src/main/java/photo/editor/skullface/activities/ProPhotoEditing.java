/*
 * Lets the user edit one source bitmap with a chain of GPUImage filters, lay text and image
 * stickers over it, and save the composed frame as a PNG. onCreate sets up the downloader and then
 * runs setupLists, which loads the source image and builds the filter, light-leak and sticker-pack
 * lists from bundled assets, a cached encrypted JSON file or a remote fetch through dataUpdater.
 * Each editing panel keeps a live value and a saved copy: its done button commits the live value,
 * and close or back restores the saved one and renders again. applyFilters rebuilds the whole
 * filter group from the activity's fields on every change. The static lists and the adapters'
 * static selection indices are shared across instances; onDestroy resets only the selection
 * indices.
 */
package photo.editor.skullface.activities;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import adapters.EffectAdapter;
import adapters.FilterAdapter;
import adapters.StickerAdapter;
import adapters.StickerPackAdapter;

import archive.ZipExtractor;

import base.ActivityHost;

import callbacks.OnDataUpdatedListener;

import downloader.NoOpsDbHelper;

import core.AppState;
import core.StringCipher;

import app.listeners2.DialogDismissClickListener;
import app.listeners2.FeatherDialogClickListener;

import download.DownloadRequest;
import download.DownloadRequestBuilder;

import downloadhooks.EmptyPauseListener;

import callback.DownloadListener;

import downloader.DownloadQueue;
import downloader.DownloaderSettings;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import app.ui.handlers.AlphaSeekListener;
import app.ui.handlers.BitmapLoadCallback;
import handlers.ColorChangedListener;
import handlers.CropResultCallback;
import app.ui.handlers.EffectDownloadCallback;
import app.ui.handlers.EffectLoadCallback;
import handlers.HueSeekListener;
import handlers.LoadingEndRunnable;
import handlers.ProgressTextListener;
import app.ui.handlers.ScanCompletedListener;
import app.ui.handlers.TouchAlphaListener;

import http.HttpClientFactory;

import imaging.GlideCacheStrategy;

import imaging.BitmapScaler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import listeners.OnItemSelectedListener;

import model.EditorLayer;
import model.EffectItem;
import model.FilterItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.BestStickerArt.TextStickerview.TextActivity;
import jp.co.cyberagent.android.gpuimage.GPUImage;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

import helpers.PrefsHelper;

import views.AlphaProgressView;
import views.StickerInfo;

import sync.DataUpdater;

import textio.TextFileReader;

import textsticker.TextInfo;
import textsticker.TextStickerView;

import utils.AppConfig;
import utils.ImageLoader;
import utils.StorageUtils;

import uz.shift.colorpicker.LineColorPicker;

import editor.binding.PhotoEditingBinding;

public class ProPhotoEditing extends ActivityHost implements View.OnClickListener, OnItemSelectedListener, OnDataUpdatedListener {
    /**
     * The lists are static, so they outlive this activity. setupLists rebuilds them only when they
     * are null or shorter than its thresholds (33 filters, 33 effects, 7 packs), so a later launch
     * reuses entries that an earlier one built or fetched.
     */
    public static ArrayList<EditorLayer> stickerItems = new ArrayList<>();
    public static ArrayList<FilterItem> filterItems = new ArrayList<>();
    public static ArrayList<EffectItem> effectItems = new ArrayList<>();
    public PhotoEditingBinding binding;
    /**
     * The scaled image the GPU view renders. loadSourceImage sets it, the crop button hands it to
     * the crop screen through AppConfig.sharedBitmap, and onDestroy drops it.
     */
    public Bitmap sourceBitmap;
    /**
     * setupLists fills screenWidth and screenHeight. setupAdjustSeekBar derives centerX,
     * tickSpacing and thumbSize, and updateAdjustValue uses them to place the value label.
     * adjustMode picks the field the shared adjust bar edits: 1 exposure, 2 contrast, 3 sharpness,
     * 4 highlight, 5 shadow, 6 temperature, 7 vignette. It stays 0 until the adjust panel first
     * opens.
     */
    public int screenWidth, screenHeight, centerX, tickSpacing, thumbSize, adjustMode = 0;
    /**
     * Live adjust values, held as raw seek-bar progress. Exposure and temperature are neutral at 6
     * and show as progress minus 6; the others are neutral at 0. applyFilters adds no filter for a
     * value at its neutral point.
     */
    public int exposure = 6, contrast = 0, sharpness = 0, highlight = 0, shadow = 0, temperature = 6, vignette = 0;
    /**
     * Committed adjust values. doneadjust copies the live values here; closeadjust and back copy
     * them back and render again.
     */
    public int savedContrast = 0, savedExposure = 6, savedHighlight = 0, savedShadow = 0, savedSharpness = 0, savedTemperature = 6, savedVignette = 0;
    /**
     * filterIndex indexes filterItems, leakIndex indexes effectItems, and presetIndex picks a
     * preset (1 auto, 2 food, 3 landscape, 4 portrait). In all three, 0 means none. The saved*
     * twins hold the committed choice that close restores.
     */
    public int filterIndex = 0, savedFilterIndex = 0, presetIndex = 0, savedPresetIndex = 0, leakIndex = 0, savedLeakIndex = 0;
    /**
     * Lookup intensity, equal to filterSeekBar progress divided by 10, so progress 10 gives 1.0
     * and progress 4 gives 0.4.
     */
    public float filterStrengthValue = 1.0f, savedFilterStrength = 1.0f;
    /**
     * leakRotation cycles 1 to 4, mapped in applyFilters to NORMAL, 90, 180 and 270 degrees.
     * blendMode 0 to 3 picks the screen, lighten, add or overlay blend for the light-leak layer.
     */
    public int leakRotation = 1, savedLeakRotation = 1, blendMode = 0, savedBlendMode = 0;
    /**
     * loading rejects new filter or effect picks until applyFilters clears it. downloading blocks
     * pack and sticker taps. lightFxLoading stops a second fetchLightFx. suppressAutoScroll skips
     * list scrolling for one applyFilters call. pendingTextEdit makes the text result update the
     * top child instead of adding a view. textMode routes colour and alpha to the text (true) or
     * to its background.
     */
    public boolean flipHorizontal = false, flipVertical = false, loading = false, downloading = false, lightFxLoading, suppressAutoScroll = false, pendingTextEdit = false, textMode = true;
    /**
     * Loaded in onCreate after setupLists; showPanel starts it on whichever panel it shows.
     */
    public Animation slideUpAnimation;
    /**
     * Lookup and blend images for the chain. Each one is used only while its index is non-zero and
     * the bitmap is not null, so setting it to null drops that stage.
     */
    public Bitmap filterBitmap = null, presetBitmap, effectBitmap;
    /**
     * Reused for every auto-scroll of the filter, effect and pack lists; each use sets a new
     * target position before starting it.
     */
    public LinearSmoothScroller smoothScroller;
    public FilterAdapter filterAdapter;
    public StickerPackAdapter stickerPackAdapter;
    /**
     * Horizontal managers. The auto-scroll logic asks them for the first and last visible
     * positions to choose a scroll target.
     */
    public LinearLayoutManager filterLayoutManager, stickerLayoutManager, effectLayoutManager;
    public EffectAdapter effectAdapter;
    public DataUpdater dataUpdater;
    /**
     * All six are registered in onCreate. The activity result API needs registration before the
     * activity is started, so they cannot be created lazily on first click.
     */
    public ActivityResultLauncher<Intent> cropLauncher, buyLauncher, pickImageLauncher, changeImageLauncher, addStickerLauncher, textLauncher;
    public final ZipExtractor zipExtractor = new ZipExtractor();
    /**
     * Set by SaveImageTask.doInBackground from captureLayout and released in onPostExecute.
     */
    public Bitmap snapshot;
    /**
     * Holds one folder per downloaded pack, named after the pack, with the archive saved as ".zip"
     * and the file list in info.json.
     */
    public File stickersDir;
    /**
     * Passed to DownloadQueue.cancel when a sticker download is cancelled.
     */
    public int downloadId;
    /**
     * The text and sticker views that last received focus. deselectViews hides their borders but
     * keeps the references, so later colour and alpha changes still reach them.
     */
    public View selectedText, selectedSticker;
    /**
     * colorPicker and stickerColorPicker share the sticker colour area; onSelected shows one of
     * them according to the sticker type.
     */
    public LineColorPicker textColorPicker, colorPicker, stickerColorPicker;
    /**
     * Filled from the rainbow, rainbow2 and rainbow3 array resources in initColorPickers.
     */
    public int[] rainbowColors, rainbowColorsSecond, rainbowColorsThird;
    /**
     * Its stored FilterVersion, LightFXVersion and StickersVersion strings are compared with
     * AppState.versions to decide whether cached list data can be used.
     */
    public PrefsHelper prefs;

    /**
     * Dispatches every click by view id. Panel openers deselect stickers, hide the sticker overlay
     * and call showPanel. Done buttons copy the live values into the saved fields. Close buttons
     * restore the saved values and render again. Reset rows in the effect-info panel zero both the
     * live and saved value and update the row's text.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Op_text:
                deselectViews();
                Intent textIntent = new Intent(this, TextActivity.class);
                Bundle textBundle = new Bundle();
                // A new text starts as a 200dp square centred in the container. With a container
                // 1080 px wide and density 3, X = 540 - 300 = 240.
                textBundle.putInt("X", binding.stickerContainer.getWidth() / 2 - dpToPx(this, 100));
                textBundle.putInt("Y", binding.stickerContainer.getHeight() / 2 - dpToPx(this, 100));
                textBundle.putInt("wi", dpToPx(this, 200));
                textBundle.putInt("he", dpToPx(this, 200));
                textBundle.putString("text", "");
                textBundle.putString("fontName", "");
                textBundle.putInt("tColor", Color.WHITE);
                textBundle.putInt("tAlpha", 100);
                textBundle.putInt("shadowColor", Color.BLACK);
                textBundle.putInt("shadowProg", 5);
                textBundle.putString("bgDrawable", "0");
                textBundle.putInt("bgColor", Color.BLACK);
                textBundle.putInt("bgAlpha", 0);
                textBundle.putFloat("rotation", 0);
                textBundle.putString("view", "mosaic");
                textIntent.putExtras(textBundle);
                // The result comes back through textLauncher, which reads the same keys back into
                // a TextInfo.
                textLauncher.launch(textIntent);
                break;
            case R.id.Op_adjust:
                deselectViews();
                // The overlay is hidden while a panel that changes the GPU image is open, and made
                // visible again by that panel's done or close action.
                binding.stickerContainer.setVisibility(View.INVISIBLE);
                binding.adjustTitle.setText(getString(R.string.exposer));
                showPanel(binding.adjustPanel);
                // Exposure is the first slider shown. updateAdjustValue moves the bar; if the
                // progress changes, the bar's listener writes it back into exposure and renders
                // again.
                adjustMode = 1;
                highlightAdjustIcon(binding.exposureIcon);
                updateAdjustValue(exposure);
                binding.exposureOption.setFocusable(true);
                break;
            case R.id.saveImage:
                // onPreExecute runs on the UI thread before doInBackground, so the filtered
                // preview is in place before the frame is captured.
                new SaveImageTask().execute();
                break;
            case R.id.Op_lightfx:
                deselectViews();
                binding.stickerContainer.setVisibility(View.INVISIBLE);
                // While the list still has only the 45 bundled entries and the device is online,
                // the remote effects are fetched again. onEffectsUpdated clears the flag.
                if (!lightFxLoading && effectItems != null && effectItems.size() == 45 && AppState.isOnline(this)) {
                    lightFxLoading = true;
                    dataUpdater.fetchLightFx();
                }
                showPanel(binding.lightFxPanel);
                break;
            case R.id.Op_beautify:
                binding.stickerContainer.setVisibility(View.INVISIBLE);
                deselectViews();
                showPanel(binding.beautifyPanel);
                break;
            case R.id.backedit:
                onBackPressed();
                break;
            case R.id.Op_filter:
                binding.stickerContainer.setVisibility(View.INVISIBLE);
                deselectViews();
                // The strength bar is only useful once a lookup filter is active, so it stays
                // hidden for index 0.
                if (filterIndex == 0) {
                    binding.filterSeekBar.setVisibility(View.INVISIBLE);
                } else {
                    binding.filterSeekBar.setVisibility(View.VISIBLE);
                }
                showPanel(binding.filterPanel);
                break;
            case R.id.Op_changeimage:
                deselectViews();
                Intent changeIntent = new Intent();
                changeIntent.setType("image/*");
                changeIntent.setAction("android.intent.action.PICK");
                changeIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                changeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Falls back to a GET_CONTENT chooser when no app handles PICK for images. Both
                // paths set AppState.pickingImage, and changeImageLauncher clears it once a URI
                // comes back.
                if (changeIntent.resolveActivity(getPackageManager()) != null) {
                    changeImageLauncher.launch(changeIntent);
                    AppState.pickingImage = true;
                } else {
                    changeIntent = new Intent("android.intent.action.GET_CONTENT").setType("image/*");
                    changeImageLauncher.launch(changeIntent);
                    AppState.pickingImage = true;
                }
                break;
            case R.id.infoexposerReset:
                // Exposure is neutral at progress 6, which the info panel shows as 0.
                if (exposure == 6) {
                    Toast.makeText(this, "0 Is The Default Value For Exposer !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                exposure = 6;
                savedExposure = 6;
                applyFilters();
                binding.exposureValue.setText("0");
                break;
            case R.id.infocontrastReset:
                if (contrast == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Contrast !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                contrast = 0;
                savedContrast = 0;
                applyFilters();
                binding.contrastValue.setText("0");
                break;
            case R.id.donebeautify:
                showPanel(null);
                savedPresetIndex = presetIndex;
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.closebeautify:
                // presetBitmap holds only the current preset, so restoring the committed index
                // also means decoding its lookup image again before applyFilters.
                presetIndex = savedPresetIndex;
                applyPresetBitmap(presetIndex);
                showPanel(null);
                binding.stickerContainer.setVisibility(View.VISIBLE);
                applyFilters();
                break;
            case R.id.OP_auto:
                // The lookup image is decoded only when the preset changes. On failure the method
                // returns before presetIndex is set, so the index keeps its old value.
                if (presetIndex != 1) {
                    if (!applyPresetBitmap(1)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                presetIndex = 1;
                applyFilters();
                break;
            case R.id.OP_none:
                if (presetIndex != 0) {
                    // Choosing none drops the lookup image. applyFilters then skips the preset
                    // stage because presetIndex is 0.
                    presetBitmap = null;
                }
                System.gc();
                presetIndex = 0;
                applyFilters();
                highlightTab(binding.noneTab);
                break;
            case R.id.OP_portrait:
                if (presetIndex != 4) {
                    if (!applyPresetBitmap(4)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                presetIndex = 4;
                applyFilters();
                break;
            case R.id.OP_landscape:
                if (presetIndex != 3) {
                    if (!applyPresetBitmap(3)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                presetIndex = 3;
                applyFilters();
                break;
            case R.id.OP_food:
                if (presetIndex != 2) {
                    if (!applyPresetBitmap(2)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                presetIndex = 2;
                applyFilters();
                break;
            case R.id.closefilter:
                showPanel(null);
                binding.filterSeekBar.setVisibility(View.INVISIBLE);
                filterIndex = savedFilterIndex;
                filterStrengthValue = savedFilterStrength;
                // The bar stores strength times 10, so a committed strength of 0.7 puts the bar at
                // 7.
                binding.filterSeekBar.setProgress((int) (filterStrengthValue * 10));
                // The adapter reads this static index to mark the selected row, so it is set
                // before the refresh.
                FilterAdapter.selectedIndex = filterIndex;
                filterAdapter.notifyDataSetChanged();
                // Decodes or downloads the committed filter again, because filterBitmap may still
                // hold the one the user was trying out.
                loadFilter(filterIndex);
                binding.panelHint.setVisibility(View.GONE);
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.donefilter:
                binding.filterSeekBar.setVisibility(View.INVISIBLE);
                showPanel(null);
                savedFilterIndex = filterIndex;
                savedFilterStrength = filterStrengthValue;
                binding.panelHint.setVisibility(View.GONE);
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.infofilterReset:
                if (filterIndex == 0) {
                    Toast.makeText(this, "Nothing To Reset !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                filterIndex = 0;
                savedFilterIndex = 0;
                filterStrengthValue = 1.0f;
                savedFilterStrength = 1.0f;
                applyFilters();
                binding.filterValue.setText("None");
                FilterAdapter.selectedIndex = 0;
                filterAdapter.notifyDataSetChanged();
                break;
            case R.id.closelightleaks:
                leakIndex = savedLeakIndex;
                leakRotation = savedLeakRotation;
                blendMode = savedBlendMode;
                EffectAdapter.selectedIndex = leakIndex;
                effectAdapter.notifyDataSetChanged();
                // The trial light-leak image is dropped so loadEffect decodes the committed one.
                // For index 0 it stays null.
                effectBitmap = null;
                System.gc();
                loadEffect(leakIndex);
                showPanel(null);
                binding.panelHint.setVisibility(View.GONE);
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.fliphorizontal:
                suppressAutoScroll = true;
                // The flip flags reach only the light-leak blend filter's setRotation, so they
                // have a visible effect only while a leak is applied.
                flipHorizontal = !flipHorizontal;
                applyFilters();
                break;
            case R.id.flipvertical:
                suppressAutoScroll = true;
                flipVertical = !flipVertical;
                applyFilters();
                break;
            case R.id.blendertype:
                suppressAutoScroll = true;
                // Cycles 0 to 1 to 2 to 3 and back to 0, which applyFilters maps to screen,
                // lighten, add and overlay blends.
                if (blendMode == 0) {
                    blendMode = 1;
                } else if (blendMode == 1) {
                    blendMode = 2;
                } else if (blendMode == 2) {
                    blendMode = 3;
                } else if (blendMode == 3) {
                    blendMode = 0;
                }
                applyFilters();
                break;
            case R.id.rotateLeaks:
                suppressAutoScroll = true;
                // Steps through four quarter turns; after 4 (270 degrees) it returns to 1 (no
                // rotation).
                if (leakRotation == 1) {
                    leakRotation = 2;
                } else if (leakRotation == 2) {
                    leakRotation = 3;
                } else if (leakRotation == 3) {
                    leakRotation = 4;
                } else if (leakRotation == 4) {
                    leakRotation = 1;
                }
                applyFilters();
                break;
            case R.id.effectinfo:
                deselectViews();
                binding.titleText.setText(getString(R.string.effects_info));
                // Fills the effect-info panel from the live values. Preset indices 0 to 4 map to
                // none, auto, food, landscape and portrait.
                if (presetIndex == 0) {
                    binding.presetValue.setText(getResources().getString(R.string.none));
                } else if (presetIndex == 1) {
                    binding.presetValue.setText(getResources().getString(R.string.auto));
                } else if (presetIndex == 2) {
                    binding.presetValue.setText(getResources().getString(R.string.food));
                } else if (presetIndex == 3) {
                    binding.presetValue.setText(getResources().getString(R.string.landscape));
                } else if (presetIndex == 4) {
                    binding.presetValue.setText(getResources().getString(R.string.portrait));
                }
                if (filterIndex == 0) {
                    binding.filterValue.setText("None");
                } else {
                    binding.filterValue.setText(filterItems.get(filterIndex).name);
                }
                if (leakIndex == 0) {
                    binding.lightFxValue.setText("None");
                } else {
                    binding.lightFxValue.setText(effectItems.get(leakIndex).name);
                }
                if (exposure == 6) {
                    binding.exposureValue.setText("0");
                } else {
                    // Shown relative to neutral: progress 9 appears as 3 and progress 2 as -4.
                    binding.exposureValue.setText("" + (exposure - 6));
                }
                // Contrast, sharpness, highlight, shadow and vignette are neutral at 0, so their
                // raw progress is shown.
                binding.contrastValue.setText("" + contrast);
                binding.sharpnessValue.setText("" + sharpness);
                if (temperature == 6) {
                    binding.temperatureValue.setText("0");
                } else {
                    binding.temperatureValue.setText("" + (temperature - 6));
                }
                binding.highlightValue.setText("" + highlight);
                binding.shadowValue.setText("" + shadow);
                binding.vignetteValue.setText("" + vignette);
                binding.effectInfoPanel.setVisibility(View.VISIBLE);
                binding.stickerPanel.setVisibility(View.GONE);
                binding.effectInfoPanel.startAnimation(slideUpAnimation);
                binding.stickerAdjustPanel.setVisibility(View.GONE);
                break;
            case R.id.closeeffectinfo:
                binding.titleText.setText(getString(R.string.photo_editor));
                showPanel(null);
                deselectViews();
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.infoflightfxReset:
                if (leakIndex == 0) {
                    Toast.makeText(this, "Nothing To Reset !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                leakIndex = 0;
                savedLeakIndex = 0;
                leakRotation = 1;
                savedLeakRotation = 1;
                savedBlendMode = 0;
                blendMode = 0;
                effectBitmap = null;
                System.gc();
                applyFilters();
                binding.lightFxValue.setText("None");
                EffectAdapter.selectedIndex = 0;
                effectAdapter.notifyDataSetChanged();
                break;
            case R.id.donelightleaks:
                showPanel(null);
                savedBlendMode = blendMode;
                savedLeakIndex = leakIndex;
                savedLeakRotation = leakRotation;
                binding.panelHint.setVisibility(View.GONE);
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.addmorestickers:
            case R.id.Op_sticker:
                binding.titleText.setText(getString(R.string.pro_stickers));
                deselectViews();
                binding.stickerAdjustPanel.setVisibility(View.GONE);
                binding.textEditPanel.setVisibility(View.GONE);
                binding.stickerPanel.setVisibility(View.VISIBLE);
                binding.effectInfoPanel.setVisibility(View.GONE);
                binding.stickerPanel.startAnimation(slideUpAnimation);
                binding.mainToolbar.setVisibility(View.INVISIBLE);
                break;
            case R.id.infosharpnessReset:
                if (sharpness == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Sharpness !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                sharpness = 0;
                savedSharpness = 0;
                applyFilters();
                binding.sharpnessValue.setText("0");
                break;
            case R.id.infohighReset:
                if (highlight == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Highlight !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                highlight = 0;
                savedHighlight = 0;
                applyFilters();
                binding.highlightValue.setText("0");
                break;
            case R.id.infoshadowReset:
                if (shadow == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Shadow !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                binding.shadowValue.setText("0");
                shadow = 0;
                savedShadow = 0;
                applyFilters();
                break;
            case R.id.infotempReset:
                if (temperature == 6) {
                    Toast.makeText(this, "0 Is The Default Value For Temperature !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                temperature = 6;
                savedTemperature = 6;
                applyFilters();
                binding.temperatureValue.setText("0");
                break;
            case R.id.infobeautyReset:
                if (presetIndex == 0) {
                    Toast.makeText(this, "Nothing To Reset !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                presetIndex = 0;
                savedPresetIndex = 0;
                binding.presetValue.setText(getResources().getString(R.string.none));
                highlightTab(binding.noneTab);
                applyFilters();
                break;
            case R.id.infovignetteReset:
                if (vignette == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Vignette !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                vignette = 0;
                savedVignette = 0;
                applyFilters();
                binding.vignetteValue.setText("0");
                break;
            case R.id.stickerscount:
                Intent buyIntent = new Intent(this, BuyActivity.class);
                // On RESULT_OK, buyLauncher hides the pro badge if AppState.isPro is set.
                buyLauncher.launch(buyIntent);
                break;
            case R.id.clearColorFilter:
                // Image stickers, STICKER2 from packs and STICKER3 from the gallery, use
                // colorPicker; any other type uses stickerColorPicker, the same split onSelected
                // makes. Either way colour 0 at position 0 is selected and passed to
                // applyStickerColor.
                if (((AlphaProgressView) selectedSticker).getComponentInfo().type.equals("STICKER2") || ((AlphaProgressView) selectedSticker).getComponentInfo().type.equals("STICKER3")) {
                    colorPicker.setSelectedColor(0);
                    colorPicker.setSelectedColorPosition(0);
                    applyStickerColor(0);
                } else {
                    stickerColorPicker.setSelectedColor(0);
                    stickerColorPicker.setSelectedColorPosition(0);
                    applyStickerColor(0);
                }
                break;
            case R.id.Op_crop:
                deselectViews();
                AppConfig.cropSquare = true;
                // The crop screen receives the current source through the static
                // AppConfig.sharedBitmap with square cropping on; CropResultCallback handles the
                // result.
                AppConfig.sharedBitmap = sourceBitmap;
                Intent intent = new Intent(this, CropImageActivitySqurePic.class);
                cropLauncher.launch(intent);
                break;
            case R.id.closetextediting:
                deselectViews();
                showPanel(null);
                break;
            case R.id.closesickeradjust:
            case R.id.closesticker:
                binding.titleText.setText(getString(R.string.photo_editor));
                showPanel(null);
                deselectViews();
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.closeadjust:
                showPanel(null);
                contrast = savedContrast;
                exposure = savedExposure;
                highlight = savedHighlight;
                shadow = savedShadow;
                sharpness = savedSharpness;
                temperature = savedTemperature;
                vignette = savedVignette;
                applyFilters();
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.doneadjust:
                showPanel(null);
                savedContrast = contrast;
                savedExposure = exposure;
                savedHighlight = highlight;
                savedShadow = shadow;
                savedSharpness = sharpness;
                savedTemperature = temperature;
                savedVignette = vignette;
                binding.stickerContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.ivchangecontrastLL:
                adjustMode = 2;
                highlightAdjustIcon(binding.contrastIcon);
                updateAdjustValue(contrast);
                binding.adjustTitle.setText(getString(R.string.contrast));
                break;
            case R.id.ivchangeexposureLL:
                adjustMode = 1;
                highlightAdjustIcon(binding.exposureIcon);
                updateAdjustValue(exposure);
                binding.adjustTitle.setText(getString(R.string.exposer));
                break;
            case R.id.ivchangehighlightLL:
                adjustMode = 4;
                highlightAdjustIcon(binding.highlightIcon);
                updateAdjustValue(highlight);
                binding.adjustTitle.setText(getString(R.string.highlight));
                break;
            case R.id.iveditshadowLL:
                adjustMode = 5;
                highlightAdjustIcon(binding.shadowIcon);
                updateAdjustValue(shadow);
                binding.adjustTitle.setText(getString(R.string.shadow));
                break;
            case R.id.ivchangesharpenLL:
                adjustMode = 3;
                highlightAdjustIcon(binding.sharpnessIcon);
                updateAdjustValue(sharpness);
                binding.adjustTitle.setText(getString(R.string.sharpness));
                break;
            case R.id.ivchangetemperatureLL:
                adjustMode = 6;
                highlightAdjustIcon(binding.temperatureIcon);
                updateAdjustValue(temperature);
                binding.adjustTitle.setText(getString(R.string.temperature));
                break;
            case R.id.ivchangevignetteLL:
                highlightAdjustIcon(binding.vignetteIcon);
                adjustMode = 7;
                updateAdjustValue(vignette);
                binding.adjustTitle.setText(getString(R.string.vignette));
                break;
            case R.id.downloadstickers:
                // A tap while downloading passes downloadId to DownloadQueue.cancel and puts the button back to
                // its download state.
                if (downloading) {
                    DownloadQueue.cancel(downloadId);
                    downloading = false;
                    binding.downloadButton.setBackgroundResource(R.drawable.gradientbg1);
                    binding.downloadButton.setText("Download");
                    binding.downloadStatusText.setText(R.string._02);
                    return;
                }
                // The button switches to its cancel state only if downloadStickerPack returns
                // without throwing.
                downloading = true;
                try {
                    downloadStickerPack();
                    binding.downloadButton.setBackgroundResource(R.drawable.gradientbg4);
                    binding.downloadButton.setText("Cancel");
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.Op_addimage:
                deselectViews();
                Intent addIntent = new Intent();
                addIntent.setType("image/*");
                addIntent.setAction("android.intent.action.PICK");
                addIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                addIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (addIntent.resolveActivity(getPackageManager()) != null) {
                    pickImageLauncher.launch(addIntent);
                    AppState.pickingImage = true;
                } else {
                    addIntent = new Intent("android.intent.action.GET_CONTENT").setType("image/*");
                    pickImageLauncher.launch(addIntent);
                    AppState.pickingImage = true;
                }
                break;
            case R.id.texteditorTV:
                switchTextMode(true);
                break;
            case R.id.textBGeditorTV:
                switchTextMode(false);
                break;
            case R.id.cleartextColorFilter:
                // Selects the first colour of the text palette at position 0.
                textColorPicker.setSelectedColor(rainbowColorsThird[0]);
                textColorPicker.setSelectedColorPosition(0);
                break;
            default:
                return;
        }
    }

    /**
     * Connects the seven adjust option rows to onClick and installs the listeners for the
     * filter-strength and text-alpha bars.
     */
    public final void setupListeners() {
        binding.contrastOption.setOnClickListener(this);
        binding.exposureOption.setOnClickListener(this);
        binding.highlightOption.setOnClickListener(this);
        binding.shadowOption.setOnClickListener(this);
        binding.sharpnessOption.setOnClickListener(this);
        binding.temperatureOption.setOnClickListener(this);
        binding.vignetteOption.setOnClickListener(this);
        binding.filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onFilterSelected sets loading and then resets the bar to 10. This check keeps
                // that reset from rendering with the previous lookup image before loadFilter
                // finishes.
                if (!loading) {
                    filterStrengthValue = ((float) progress) / 10.0f;
                    // A strength change keeps the same filter, so the filter list is not scrolled.
                    suppressAutoScroll = true;
                    applyFilters();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.textAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same bar sets either the text alpha or the background alpha, chosen by
                // textMode from switchTextMode.
                if (selectedText != null && selectedText instanceof TextStickerView) {
                    if (textMode) {
                        ((TextStickerView) selectedText).setTextAlpha(progress);
                    } else {
                        ((TextStickerView) selectedText).setBgAlpha(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The capture frame first fills its parent. After the image view's first layout, the frame and
     * the sticker container are resized to the view's measured pixels, so stickers sit over the
     * image alone. captureLayout sizes its bitmap from these explicit pixel params.
     */
    public final void fitImageView() {
        binding.captureFrame.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        ViewTreeObserver vto = binding.imageView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the resize runs once, for the first layout
                    // after setup.
                    binding.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int finalHeight = binding.imageView.getHeight();
                    int finalWidth = binding.imageView.getWidth();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finalWidth, finalHeight, Gravity.CENTER);
                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                    binding.captureFrame.setLayoutParams(rlParams);
                    binding.stickerContainer.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Takes the bitmap handed over in AppConfig.sharedBitmap and, when it is wider than the
     * screen, scales it to the screen width with the same aspect ratio. For example, 4000x3000 on
     * a 1080 px screen becomes 1080x810. The result goes to the GPU view and, unfiltered, to
     * previewImage.
     */
    public final void loadSourceImage() {
        try {
            Bitmap incoming = AppConfig.sharedBitmap;
            if (incoming != null) {
                sourceBitmap = incoming;
            } else {
                Toast.makeText(this, "Can Not Handle This Image. There is Something Wrong !", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Your Device Has Low Memory Please Clear The Catch Data !!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            if (sourceBitmap == null) {
                Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            if (sourceBitmap.getWidth() > screenWidth) {
                // The height keeps the aspect ratio in integer arithmetic, height * screenWidth /
                // width, so 3000 * 1080 / 4000 = 810.
                sourceBitmap = BitmapScaler.scale(sourceBitmap, screenWidth, (sourceBitmap.getHeight() * screenWidth) / sourceBitmap.getWidth());
                AppConfig.sharedBitmap = sourceBitmap;
            }
        } catch (Exception e2) {
            Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_LONG).show();
            finish();
        }
        // The static hand-off slot is cleared so it no longer refers to the bitmap once this
        // activity owns it.
        AppConfig.sharedBitmap = null;
        System.gc();
        if (sourceBitmap == null || binding.imageView == null) {
            Toast.makeText(this, "Can't Handle This Image !!", Toast.LENGTH_SHORT).show();
            finish();
        }
        try {
            // Sets the width-to-height ratio before the image, so 1080x810 gives a ratio of about
            // 1.333.
            binding.imageView.setRatio((float) sourceBitmap.getWidth() / sourceBitmap.getHeight());
            binding.imageView.setImage(sourceBitmap);
        } catch (NullPointerException e5) {
            Toast.makeText(this, "Can Not Handle This Image !!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // previewImage gets the unfiltered source. SaveImageTask temporarily puts the filtered
        // render there, and onPostExecute loads the source again.
        com.bumptech.glide.Glide.with(this).load(sourceBitmap).into(binding.previewImage);
    }

    /**
     * Shows the progress layout and sets loading so that selections are ignored. LoadingEndRunnable is
     * posted to run one second later.
     */
    public final void showLoading() {
        binding.progressLayout.setVisibility(View.VISIBLE);
        try {
            loading = true;
            new Handler().postDelayed(new LoadingEndRunnable(this), 1000L);
        } catch (Exception e) {
        }
        // The sticker area starts on the sticker grid rather than the download layout.
        binding.downloadLayout.setVisibility(View.GONE);
        binding.stickerRecycler.setVisibility(View.VISIBLE);
        if (AppState.isPro) {
            binding.proBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Downloads the selected pack's archive into stickersDir/<name> under the file name ".zip",
     * which is the path onStickerPackSelected and onDownloadComplete look for.
     * ProgressTextListener writes progress into downloadStatusText. The returned id is kept so the
     * download button can cancel.
     */
    public final void downloadStickerPack() {
        String link = stickerItems.get(StickerAdapter.selectedPosition).downloadUrl;
        String path = stickersDir.getPath() + "/" + stickerItems.get(StickerAdapter.selectedPosition).name;
        DownloadRequestBuilder builder = new DownloadRequestBuilder(link, path, ".zip");
        DownloadRequest request = new DownloadRequest(builder);
        request.onStartOrResumeListener = new EmptyPauseListener();
        request.onPauseListener = new EmptyPauseListener();
        request.onCancelListener = new EmptyPauseListener();
        request.onProgressListener = new ProgressTextListener(binding.downloadStatusText);
        downloadId = request.start(new DownloadListener() {
            @Override
            public void onError() {
                // Clears the flag so pack and sticker taps work again after a failed download.
                downloading = false;
                Toast.makeText(ProPhotoEditing.this, "Downloading Failed!!", Toast.LENGTH_SHORT).show();
                binding.downloadStatusText.setText(getResources().getString(R.string._02));
            }

            @Override
            public void onDownloadComplete() {
                try {
                    // StickerAdapter.selectedPosition is read again on completion, so it must still
                    // name this pack. Pack changes are refused while downloading is true.
                    unzipPack(new File(stickersDir, stickerItems.get(StickerAdapter.selectedPosition).name + "/.zip"), new File(stickersDir, stickerItems.get(StickerAdapter.selectedPosition).name));
                } catch (Exception e) {
                    e.printStackTrace();
                    downloading = false;
                    Toast.makeText(ProPhotoEditing.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                    binding.downloadStatusText.setText(getResources().getString(R.string._02));
                }
            }
        });
    }

    /**
     * Reads screen size and loads the source image, then builds the three content lists and their
     * recyclers. For each list, when AppState.versions has entries and the stored version differs,
     * a short list is rebuilt from assets and refreshed online, ignoring the cache. Otherwise the
     * cached encrypted JSON file adds the remote entries, and a fetch runs only if that file is
     * missing, unreadable or unparsable.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupLists() {
        screenWidth = ImageLoader.getScreenWidth(this);
        screenHeight = ImageLoader.getScreenHeight(this);
        loadSourceImage();
        binding.compareButton.setOnTouchListener(new TouchAlphaListener(this));
        prefs = new PrefsHelper(this);
        if (AppState.versions.size() != 0 && !AppState.versions.get(0).version.equals(prefs.prefs.getString("FilterVersion", "1"))) {
            // loadFilter treats indices 0 to 32 as bundled assets and higher ones as remote, so a
            // list with fewer than 33 entries is rebuilt from the asset folders.
            if (filterItems == null || filterItems.size() < 33) {
                filterItems = new ArrayList<>();
                filterItems = buildFilterList();
                if (AppState.isOnline(this)) {
                    dataUpdater.fetchFilters();
                }
            }
        } else if (filterItems == null || filterItems.size() < 33) {
            filterItems = new ArrayList<>();
            filterItems = buildFilterList();
            String str = null;
            try {
                // A missing file gives null, and any cipher failure also leaves str null; both
                // lead to the online fetch below.
                String encrypted = TextFileReader.readFile(this, AppState.filterDataFile);
                if (encrypted != null) {
                    str = StringCipher.decrypt(encrypted);
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
                e.printStackTrace();
                str = null;
            }
            if (str != null) {
                boolean foundData = false;
                try {
                    JSONObject data = new JSONObject(str).getJSONObject("data");
                    JSONArray array = data.names();
                    if (array != null) {
                        foundData = true;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = data.getJSONObject(array.getString(i));
                            JSONArray names = object.names();
                            // a group without entries marks the cached data as unusable
                            if (names == null) {
                                foundData = false;
                                break;
                            }
                            // The bound is names.length() - 1, so the last key of each group is
                            // not turned into an item.
                            for (int j = 0; j < names.length() - 1; j++) {
                                String name = object.getJSONObject(names.getString(j)).getString("name");
                                String link = object.getJSONObject(names.getString(j)).getString("filterlink");
                                String thumb = object.getJSONObject(names.getString(j)).getString("thumblink");
                                // The id is read and discarded. A missing id throws JSONException,
                                // which marks the cached data as unusable.
                                object.getJSONObject(names.getString(j)).getString("id");
                                filterItems.add(new FilterItem(name, link, thumb));
                            }
                        }
                    }
                } catch (JSONException e2) {
                    foundData = false;
                }
                // Entries parsed before a failure stay in filterItems; the fetch runs only when
                // foundData ended false.
                if (!foundData && AppState.isOnline(this)) {
                    dataUpdater.fetchFilters();
                }
            } else if (AppState.isOnline(this)) {
                dataUpdater.fetchFilters();
            }
        }
        binding.filterRecycler.setHasFixedSize(true);
        filterLayoutManager = new LinearLayoutManager(this, 0, false);
        binding.filterRecycler.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(this, filterItems);
        binding.filterRecycler.setAdapter(filterAdapter);
        // smoothScroller is replaced by another StickerSmoothScroller below. The last one assigned is
        // shared by the filter, effect and sticker lists.
        smoothScroller = new StickerSmoothScroller(this);
        // Index 1 of AppState.versions is compared with the stored light-leak version, in the same
        // way index 0 is for filters.
        if (AppState.versions.size() != 0 && !AppState.versions.get(1).version.equals(prefs.prefs.getString("LightFXVersion", "1"))) {
            if (effectItems == null || effectItems.size() < 33) {
                effectItems = new ArrayList<>();
                effectItems = buildEffectList();
                if (AppState.isOnline(this)) {
                    lightFxLoading = true;
                    dataUpdater.fetchLightFx();
                }
            }
        } else if (effectItems == null || effectItems.size() < 33) {
            effectItems = new ArrayList<>();
            effectItems = buildEffectList();
            String lightFxJson = null;
            try {
                String encrypted = TextFileReader.readFile(this, AppState.lightFxDataFile);
                if (encrypted != null) {
                    lightFxJson = StringCipher.decrypt(encrypted);
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e3) {
                e3.printStackTrace();
                lightFxJson = null;
            }
            if (lightFxJson != null) {
                boolean foundData2 = false;
                try {
                    JSONObject data2 = new JSONObject(lightFxJson).getJSONObject("data");
                    JSONArray array2 = data2.names();
                    if (array2 != null) {
                        foundData2 = true;
                        for (int i2 = 0; i2 < array2.length(); i2++) {
                            JSONObject object2 = data2.getJSONObject(array2.getString(i2));
                            JSONArray names2 = object2.names();
                            // a group without entries marks the cached data as unusable
                            if (names2 == null) {
                                foundData2 = false;
                                break;
                            }
                            // Same bound as the filter loop: the last key of each group is
                            // skipped.
                            for (int j2 = 0; j2 < names2.length() - 1; j2++) {
                                String name = object2.getJSONObject(names2.getString(j2)).getString("name");
                                String link = object2.getJSONObject(names2.getString(j2)).getString("effectlink");
                                String thumb = object2.getJSONObject(names2.getString(j2)).getString("thumblink");
                                // Each remote effect carries its own blend type; onEffectSelected
                                // copies it into blendMode.
                                int blendType = object2.getJSONObject(names2.getString(j2)).getInt("blendertype");
                                object2.getJSONObject(names2.getString(j2)).getString("id");
                                effectItems.add(new EffectItem(blendType, name, link, thumb));
                            }
                        }
                    }
                } catch (JSONException e4) {
                    foundData2 = false;
                }
                if (!foundData2 && AppState.isOnline(this)) {
                    lightFxLoading = true;
                    dataUpdater.fetchLightFx();
                }
            } else if (AppState.isOnline(this)) {
                lightFxLoading = true;
                dataUpdater.fetchLightFx();
            }
        }
        binding.effectRecycler.setHasFixedSize(true);
        effectLayoutManager = new LinearLayoutManager(this, 0, false);
        binding.effectRecycler.setLayoutManager(effectLayoutManager);
        effectAdapter = new EffectAdapter(this, effectItems);
        binding.effectRecycler.setAdapter(effectAdapter);
        smoothScroller = new StickerSmoothScroller(this);
        // Index 2 of AppState.versions is the sticker version, compared with StickersVersion.
        if (AppState.versions.size() != 0 && !AppState.versions.get(2).version.equals(prefs.prefs.getString("StickersVersion", "1"))) {
            if (stickerItems == null || stickerItems.size() < 7) {
                stickerItems = new ArrayList<>();
                ArrayList<String> assetDirs = listAssetFiles("stickers2");
                // The number of bundled pack folders. Positions below this count are asset packs
                // in onStickerPackSelected and onStickerSelected; later positions are downloadable
                // packs.
                AppConfig.assetPackCount = assetDirs.size();
                for (int i3 = 0; i3 < assetDirs.size(); i3++) {
                    ArrayList<ArrayList<String>> names3 = new ArrayList<>();
                    names3.add(listAssetFiles(assetDirs.get(i3)));
                    // One entry per asset folder, named by its asset path, with the folder's file
                    // list. This branch passes null where the cached branch passes the first file.
                    stickerItems.add(new EditorLayer(assetDirs.get(i3), null, names3.get(0).get(0), names3.get(0)));
                }
                if (AppState.isOnline(this)) {
                    dataUpdater.fetchStickers();
                }
            }
        } else if (stickerItems == null || stickerItems.size() < 7) {
            stickerItems = new ArrayList<>();
            ArrayList<String> assetDirs2 = listAssetFiles("stickers2");
            AppConfig.assetPackCount = assetDirs2.size();
            for (int i4 = 0; i4 < assetDirs2.size(); i4++) {
                ArrayList<ArrayList<String>> names4 = new ArrayList<>();
                names4.add(listAssetFiles(assetDirs2.get(i4)));
                stickerItems.add(new EditorLayer(assetDirs2.get(i4), names4.get(0).get(0), names4.get(0).get(0), names4.get(0)));
            }
            String stickerJson = null;
            try {
                String encrypted = TextFileReader.readFile(this, AppState.stickerDataFile);
                if (encrypted != null) {
                    stickerJson = StringCipher.decrypt(encrypted);
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e5) {
                e5.printStackTrace();
                stickerJson = null;
            }
            if (stickerJson != null) {
                boolean parsed = false;
                try {
                    JSONObject jsonObject = new JSONObject(stickerJson).getJSONObject("data").getJSONObject("main");
                    JSONArray names5 = jsonObject.names();
                    if (names5 != null) {
                        for (int i5 = 0; i5 < names5.length(); i5++) {
                            String stickerName = jsonObject.getJSONObject(names5.getString(i5)).getString("name");
                            String folderName = jsonObject.getJSONObject(names5.getString(i5)).getString("foldername");
                            String jsonName = jsonObject.getJSONObject(names5.getString(i5)).getString("jsonlink");
                            String coverPath = jsonObject.getJSONObject(names5.getString(i5)).getString("icon");
                            ArrayList<String> pathList = new ArrayList<>();
                            // A pack's file names come from a JSON array in assets at
                            // stickers2/<jsonlink>, each prefixed with its folder. For example,
                            // "a.png" in folder "x" becomes "stickers2/x/a.png".
                            String b = TextFileReader.readAsset(this, "stickers2/" + jsonName);
                            JSONArray array3 = new JSONArray(b);
                            for (int j3 = 0; j3 < array3.length(); j3++) {
                                pathList.add("stickers2/" + folderName + "/" + array3.get(j3).toString());
                            }
                            stickerItems.add(new EditorLayer(stickerName, "stickers2/" + folderName + "/" + coverPath, jsonName, pathList));
                        }
                        // parsed is set only after every pack parses. A JSONException leaves it
                        // false and starts a fetch, though the packs added before the failure stay
                        // in the list.
                        parsed = true;
                    }
                } catch (JSONException e6) {
                    e6.printStackTrace();
                }
                if (!parsed && AppState.isOnline(this)) {
                    dataUpdater.fetchStickers();
                }
            } else if (AppState.isOnline(this)) {
                dataUpdater.fetchStickers();
            }
        }
        // Both static selections are reset before the adapters are built, so the first pack is
        // marked and shown.
        StickerPackAdapter.selectedIndex = 0;
        StickerAdapter.selectedPosition = 0;
        binding.stickerPackRecycler.setHasFixedSize(true);
        stickerLayoutManager = new LinearLayoutManager(this, 0, false);
        binding.stickerPackRecycler.setLayoutManager(stickerLayoutManager);
        stickerPackAdapter = new StickerPackAdapter(this, stickerItems);
        binding.stickerPackRecycler.setAdapter(stickerPackAdapter);
        binding.stickerRecycler.setHasFixedSize(true);
        // A three-column vertical grid; the arguments are span count 3, orientation 1 (vertical)
        // and no reverse layout.
        binding.stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        binding.stickerRecycler.setAdapter(new StickerAdapter(this, 0, stickerItems));
        binding.hueSeekBar.setOnSeekBarChangeListener(new HueSeekListener(this));
        binding.alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
    }

    /**
     * Scales the slider thumb to 30dp and lays 13 small dots under the adjust bar, tickSpacing
     * apart, matching the 12 intervals updateAdjustValue uses to position its label. With a 1080
     * px screen at density 3: thumb 90 px, spacing (1080 - 180) / 12 = 75 px, dot size 30 px, dot
     * row at y = 120.
     */
    public final void setupAdjustSeekBar() {
        Bitmap thumbBase = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall);
        // dp to px with round-to-nearest: 30 * 2.625 + 0.5 = 79.25, which truncates to 79.
        thumbSize = (int) ((getResources().getDisplayMetrics().density * 30.0f) + 0.5f);
        binding.adjustSeekBar.setThumb(new BitmapDrawable(getResources(), BitmapScaler.scale(thumbBase, thumbSize, thumbSize)));
        int thumbSide = thumbSize;
        int lineY = (thumbSide / 3) + thumbSide;
        centerX = screenWidth / 2;
        tickSpacing = (screenWidth - (thumbSide * 2)) / 12;
        // The first dot is centred on x = thumbSide. With a 90 px thumb the dot is 30 px wide and
        // starts at 90 - 15 = 75.
        int dotLeft = thumbSide - ((thumbSide / 3) / 2);
        for (int i = 0; i < 13; i++) {
            RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(thumbSide / 3, thumbSide / 3);
            lineLp.setMargins(dotLeft, lineY, 0, 0);
            ImageView dot = new ImageView(this);
            dot.setLayoutParams(lineLp);
            dot.setImageBitmap(thumbBase);
            binding.tickContainer.addView(dot);
            dotLeft += tickSpacing;
        }
        binding.adjustSeekBar.bringToFront();
        binding.adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress goes into whichever field adjustMode selects. Mode 0 writes
                // nothing, but the filters are still applied.
                if (adjustMode == 1) {
                    exposure = seekBar.getProgress();
                } else if (adjustMode == 2) {
                    contrast = seekBar.getProgress();
                } else if (adjustMode == 3) {
                    sharpness = seekBar.getProgress();
                } else if (adjustMode == 4) {
                    highlight = seekBar.getProgress();
                } else if (adjustMode == 5) {
                    shadow = seekBar.getProgress();
                } else if (adjustMode == 6) {
                    temperature = seekBar.getProgress();
                } else if (adjustMode == 7) {
                    vignette = seekBar.getProgress();
                }
                // Called with the bar's own current value. setProgress with an unchanged value
                // does not notify the listener, so this does not recurse; it only refreshes the
                // label text and position.
                updateAdjustValue(seekBar.getProgress());
                try {
                    // applyFilters rebuilds the whole chain on every progress step.
                    applyFilters();
                } catch (Exception e) {
                    System.gc();
                }
                if (fromUser) {
                    updateAdjustValue(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Moves the bar and writes the label, showing exposure and temperature relative to 6. The
     * label's left margin is centerX - thumbSize + (progress - 6) * tickSpacing. With centerX 540,
     * thumb 90 and spacing 75, progress 9 gives 540 - 90 + 225 = 675 px, and progress 0 gives 0.
     */
    public final void updateAdjustValue(int progress) {
        try {
            binding.adjustSeekBar.setProgress(progress);
            if (adjustMode == 1) {
                binding.adjustValueText.setText(String.valueOf(progress - 6));
            } else if (adjustMode == 2) {
                binding.adjustValueText.setText(String.valueOf(progress));
            } else if (adjustMode == 3) {
                binding.adjustValueText.setText(String.valueOf(progress));
            } else if (adjustMode == 4) {
                binding.adjustValueText.setText(String.valueOf(progress));
            } else if (adjustMode == 5) {
                binding.adjustValueText.setText(String.valueOf(progress));
            } else if (adjustMode == 6) {
                binding.adjustValueText.setText(String.valueOf(progress - 6));
            } else if (adjustMode == 7) {
                binding.adjustValueText.setText(String.valueOf(progress));
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.adjustValueText.getLayoutParams();
            int leftMargin = (centerX - thumbSize) + ((progress - 6) * tickSpacing);
            // The top margin is 5dp rounded to the nearest pixel.
            lp.setMargins(leftMargin, (int) ((getResources().getDisplayMetrics().density * 5.0f) + 0.5f), 0, 0);
            binding.adjustValueText.setLayoutParams(lp);
        } catch (Exception e) {
            System.gc();
            Toast.makeText(this, "Low Memory Detected Please Clear Catch Data !!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All seven adjust icons are reset to the neutral tint before the chosen one gets the accent
     * colour, so exactly one stays highlighted.
     */
    public final void highlightAdjustIcon(ImageView selected) {
        binding.contrastIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.exposureIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.highlightIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.shadowIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.sharpnessIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.temperatureIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.vignetteIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        selected.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Resets the five preset tabs to the neutral colour and accents the one passed in. A view that
     * matches none of them leaves all five neutral.
     */
    public final void highlightTab(LinearLayout tab) {
        binding.noneIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.noneText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.autoIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.autoText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.foodIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.foodText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.landscapeIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.landscapeText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.portraitIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.portraitText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        if (tab == binding.noneTab) {
            binding.noneIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.noneText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (tab == binding.autoTab) {
            binding.autoIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.autoText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (tab == binding.foodTab) {
            binding.foodIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.foodText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (tab == binding.landscapeTab) {
            binding.landscapeIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.landscapeText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (tab == binding.portraitTab) {
            binding.portraitIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.portraitText.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Scrolls the pack list around the tapped pack and shows its stickers. Packs below
     * assetPackCount come from assets. Others need both info.json and .zip under
     * stickersDir/<name>; otherwise the download layout is shown with the pack's preview.
     */
    @Override
    public void onStickerPackSelected(int position) {
        if (downloading) {
            Toast.makeText(this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Scroll target: a tapped pack at or next to the left edge scrolls back one or two
            // places (clamped at 0), and one at or next to the right edge scrolls ahead one or
            // two, so its neighbours come into view. For example, with first visible 5, tapping 6
            // targets 4.
            if (stickerLayoutManager.findFirstVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (stickerLayoutManager.findFirstVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    smoothScroller.setTargetPosition(position - 2);
                }
            } else if (stickerLayoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (stickerLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    smoothScroller.setTargetPosition(position - 2);
                }
            } else if (stickerLayoutManager.findLastVisibleItemPosition() + 1 == position) {
                smoothScroller.setTargetPosition(position + 1);
            } else if (stickerLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == position) {
                smoothScroller.setTargetPosition(position + 2);
            } else if (stickerLayoutManager.findLastVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);
            } else if (stickerLayoutManager.findLastCompletelyVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);
            }
            try {
                stickerLayoutManager.startSmoothScroll(smoothScroller);
            } catch (Exception e) {
            }
        } catch (NumberFormatException e2) {
            Toast.makeText(this, "Null Pointer!", Toast.LENGTH_SHORT).show();
        }
        // Asset packs already have their file lists, so the grid is swapped straight to the tapped
        // pack.
        if (position <= AppConfig.assetPackCount - 1) {
            StickerAdapter.selectedPosition = position;
            binding.downloadLayout.setVisibility(View.GONE);
            binding.stickerRecycler.setVisibility(View.VISIBLE);
            binding.stickerRecycler.setAdapter(new StickerAdapter(this, position, stickerItems));
            StickerPackAdapter.selectedIndex = position;
            stickerPackAdapter.notifyDataSetChanged();
            return;
        }
        binding.stickerLoadingView.setVisibility(View.VISIBLE);
        StickerPackAdapter.selectedIndex = position;
        stickerPackAdapter.notifyDataSetChanged();
        StickerAdapter.selectedPosition = position;
        StickerPackAdapter.selectedIndex = position;
        // A downloaded pack counts as present only when both info.json and the archive exist.
        File file = new File(stickersDir, stickerItems.get(StickerAdapter.selectedPosition).name + "/info.json");
        File zipFile = new File(stickersDir, stickerItems.get(StickerAdapter.selectedPosition).name + "/.zip");
        if (file.exists() && zipFile.exists()) {
            downloading = true;
            binding.downloadLayout.setVisibility(View.GONE);
            binding.stickerRecycler.setVisibility(View.VISIBLE);
            // StickerAdapter.selectedPosition was set to position above, so the prefixes
            // readStickerPaths adds name this pack.
            ArrayList<String> listsSticker = readStickerPaths(file.getPath());
            if (listsSticker.size() >= 1) {
                stickerItems.get(position).stickers = listsSticker;
                binding.stickerRecycler.setAdapter(new StickerAdapter(this, position, stickerItems));
            } else {
                Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
            }
            binding.downloadStatusText.setText(getResources().getString(R.string._02));
            downloading = false;
        } else {
            binding.downloadStatusText.setVisibility(View.VISIBLE);
            binding.downloadLayout.setVisibility(View.VISIBLE);
            binding.stickerRecycler.setVisibility(View.GONE);
            int selected = StickerAdapter.selectedPosition;
            binding.stickerPackTitle.setText(stickerItems.get(selected).name);
            binding.downloadButton.setBackgroundResource(R.drawable.gradientbg1);
            binding.downloadButton.setText(getResources().getString(R.string.download));
            // Makes sure the pack folder exists before the preview file inside it is checked.
            new File(stickersDir.getPath(), stickerItems.get(selected).name).mkdir();
            File file2 = new File(stickersDir.getPath() + "/" + stickerItems.get(selected).name + "/a (1).png");
            if (file2.exists()) {
                com.bumptech.glide.Glide.with(this).load(file2.getPath()).apply(GlideCacheStrategy.create()).into(binding.stickerPackPreview);
                // Only the local-preview branch hides the loading view here; the remote branch
                // hands the target file to BitmapLoadCallback.
                binding.stickerLoadingView.setVisibility(View.GONE);
            } else {
                com.bumptech.glide.Glide.with(this).asBitmap().load(stickerItems.get(selected).iconUrl).listener(new BitmapLoadCallback(this, file2)).into(binding.stickerPackPreview);
            }
        }
    }

    /**
     * Extracts the archive, then reads info.json to build the pack's absolute sticker paths and
     * shows them in the grid. An extraction error or an empty list clears downloading and resets
     * the status text, so the user can try again.
     */
    public final void unzipPack(File zipFile, File outputDir) {
        boolean success = true;
        try {
            String zipPath = zipFile.getPath();
            String dirPath = outputDir.getPath();
            ZipExtractor.unzip(zipPath, dirPath);
        } catch (IOException e) {
            e.printStackTrace();
            downloading = false;
            Toast.makeText(this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            binding.downloadStatusText.setText(getResources().getString(R.string._02));
            success = false;
        }
        if (success) {
            // The path is built from StickerAdapter.selectedPosition, not from outputDir, so the
            // selection must still name this pack.
            ArrayList<String> stickerDataList = readStickerPaths(stickersDir.getPath() + "/" + stickerItems.get(StickerAdapter.selectedPosition).name + "/info.json");
            if (stickerDataList.size() >= 1) {
                stickerItems.get(StickerAdapter.selectedPosition).stickers = stickerDataList;
                binding.stickerRecycler.setAdapter(new StickerAdapter(this, StickerAdapter.selectedPosition, stickerItems));
                binding.downloadLayout.setVisibility(View.GONE);
                binding.stickerRecycler.setVisibility(View.VISIBLE);
                // Hides the progress layout along with the download layout once the pack is ready.
                binding.progressLayout.setVisibility(View.GONE);
                downloading = false;
                binding.downloadStatusText.setText(getResources().getString(R.string._02));
                return;
            }
            downloading = false;
            Toast.makeText(this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            binding.downloadStatusText.setText(getResources().getString(R.string._02));
        }
    }

    /**
     * Parses a JSON array of file names and prefixes each with stickersDir/<selected pack name>/,
     * so "1.png" becomes ".../.stickers/<name>/1.png". The prefix comes from
     * StickerAdapter.selectedPosition, not from jsonFilePath. Unparsable JSON gives an empty list.
     */
    public final ArrayList<String> readStickerPaths(String jsonFilePath) {
        ArrayList<String> result = new ArrayList<>();
        String jsonContent = TextFileReader.readTextFile(jsonFilePath);
        try {
            JSONArray jsonArray = new JSONArray(jsonContent);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(stickersDir.getPath() + "/" + stickerItems.get(StickerAdapter.selectedPosition).name + "/" + jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads three palettes from resources, one per picker: colorPicker for images and pack
     * stickers, stickerColorPicker for "STICKER" types, and textColorPicker for text. Each
     * TypedArray is recycled after copying. Each palette needs at least one colour, since index 0
     * is selected.
     */
    public final void initColorPickers() {
        TypedArray rainbow = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[rainbow.length()];
        for (int j = 0; j < rainbow.length(); j++) {
            rainbowColors[j] = rainbow.getColor(j, 0);
        }
        rainbow.recycle();
        TypedArray rainbowSecond = getApplication().getResources().obtainTypedArray(R.array.rainbow2);
        rainbowColorsSecond = new int[rainbowSecond.length()];
        for (int k = 0; k < rainbowSecond.length(); k++) {
            rainbowColorsSecond[k] = rainbowSecond.getColor(k, 0);
        }
        rainbowSecond.recycle();
        TypedArray rainbowThird = getApplication().getResources().obtainTypedArray(R.array.rainbow3);
        rainbowColorsThird = new int[rainbowThird.length()];
        for (int l = 0; l < rainbowThird.length(); l++) {
            rainbowColorsThird[l] = rainbowThird.getColor(l, 0);
        }
        rainbowThird.recycle();
        colorPicker = findViewById(R.id.horizontalPicker);
        stickerColorPicker = findViewById(R.id.horizontalPicker2);
        textColorPicker = findViewById(R.id.horizontalPicker_text);
        colorPicker.setColors(rainbowColors);
        colorPicker.setSelectedColor(rainbowColors[0]);
        // Both sticker pickers get a ColorChangedListener built with 1; the text picker's is built
        // with 2.
        colorPicker.setOnColorChangedListener(new ColorChangedListener(this, 1));
        stickerColorPicker.setColors(rainbowColorsSecond);
        stickerColorPicker.setSelectedColor(rainbowColorsSecond[0]);
        stickerColorPicker.setOnColorChangedListener(new ColorChangedListener(this, 1));
        textColorPicker.setColors(rainbowColorsThird);
        textColorPicker.setSelectedColor(rainbowColorsThird[0]);
        textColorPicker.setOnColorChangedListener(new ColorChangedListener(this, 2));
    }

    /**
     * Uses the system display density and ignores the context argument. The result truncates:
     * 200dp at density 2.75 is 550 px, and 100dp at 1.5 is 150.
     */
    public final int dpToPx(Context context, int i) {
        return (int) (((float) i) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Decodes the lookup image for presets 1 to 4 into presetBitmap and highlights the matching
     * tab. It returns false when decoding or highlighting throws, including OutOfMemoryError, or
     * when position is outside 0 to 4. It does not call applyFilters.
     */
    public final boolean applyPresetBitmap(int position) {
        // Cleared before decoding, so a failed decode leaves no preset image and applyFilters then
        // renders without a preset stage.
        presetBitmap = null;
        System.gc();
        // Preset 0 needs no image; only the tab changes.
        if (position == 0) {
            try {
                highlightTab(binding.noneTab);
                return true;
            } catch (Exception | OutOfMemoryError ex) {
                return false;
            }
        } else if (position == 1) {
            try {
                presetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_auto);
                highlightTab(binding.autoTab);
                return true;
            } catch (Exception | OutOfMemoryError ex2) {
                return false;
            }
        } else if (position == 2) {
            try {
                presetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_food);
                highlightTab(binding.foodTab);
                return true;
            } catch (Exception | OutOfMemoryError ex3) {
                return false;
            }
        } else if (position == 3) {
            try {
                presetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_scene);
                highlightTab(binding.landscapeTab);
                return true;
            } catch (Exception | OutOfMemoryError ex4) {
                return false;
            }
        } else if (position != 4) {
            return false;
        } else {
            try {
                presetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_portrait);
                highlightTab(binding.portraitTab);
                return true;
            } catch (Exception | OutOfMemoryError ex5) {
                return false;
            }
        }
    }

    /**
     * Switches the text panel between editing the text and its background. It loads the selected
     * text's current colour and alpha into the controls, so the colour picker and alpha bar then
     * act on that part, and swaps the two tabs' backgrounds and text colours.
     */
    public final void switchTextMode(boolean textColorMode) {
        if (textColorMode) {
            textMode = true;
            if (selectedText != null && selectedText instanceof TextStickerView) {
                try {
                    applyTextColor(((TextStickerView) selectedText).getTextColor());
                    binding.textAlphaSeekBar.setProgress(((TextStickerView) selectedText).getTextAlpha());
                } catch (Exception e) {
                }
            }
            binding.textTab.setBackgroundResource(R.drawable.ripple_effect_text);
            binding.backgroundTab.setBackgroundResource(R.drawable.ripple_effect_text_bg_accent);
            try {
                binding.textTab.setTextColor(getResources().getColor(R.color.black));
                binding.backgroundTab.setTextColor(getResources().getColor(R.color.colorAccent));
            } catch (Exception e2) {
            }
        } else {
            textMode = false;
            if (selectedText != null) {
                try {
                    if (selectedText instanceof TextStickerView) {
                        applyTextColor(((TextStickerView) selectedText).getBgColor());
                        binding.textAlphaSeekBar.setProgress(((TextStickerView) selectedText).getBgAlpha());
                    }
                } catch (Exception e3) {
                }
            }
            binding.backgroundTab.setBackgroundResource(R.drawable.ripple_effect_text);
            binding.textTab.setBackgroundResource(R.drawable.ripple_effect_text_bg_accent);
            try {
                binding.backgroundTab.setTextColor(getResources().getColor(R.color.black));
                binding.textTab.setTextColor(getResources().getColor(R.color.colorAccent));
            } catch (Exception e4) {
            }
        }
    }

    /**
     * Sends a colour to the selected text view, either as its text colour or its background colour
     * according to textMode; it does nothing when no text view is selected.
     */
    public final void applyTextColor(int color) {
        try {
            if (selectedText != null && selectedText instanceof TextStickerView) {
                if (textMode) {
                    ((TextStickerView) selectedText).setTextColor(color);
                } else {
                    ((TextStickerView) selectedText).setBgColor(color);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new filter group on every call in a fixed order: preset lookup, filter lookup,
     * gamma, contrast, sharpen, highlight-shadow, white balance, vignette, light-leak blend. Each
     * stage reads the previous stage's output, so moving one changes the result. With no active
     * stage a plain GPUImageFilter passes the image through. It also clears loading and
     * suppressAutoScroll and hides the progress layout.
     */
    public final void applyFilters() {
        boolean filterCondition = false;
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        if (presetIndex != 0 && presetBitmap != null) {
            // The preset lookup keeps the default intensity; only the user filter takes
            // filterStrengthValue.
            GPUImageTwoInputFilter presetFilter = new GPUImageLookupFilter();
            presetFilter.setBitmap(presetBitmap);
            filterGroup.addFilter(presetFilter);
            filterCondition = true;
        }
        if (filterIndex != 0 && filterBitmap != null) {
            GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
            lookupFilter.setBitmap(filterBitmap);
            lookupFilter.setIntensity(filterStrengthValue);
            filterGroup.addFilter(lookupFilter);
            filterCondition = true;
            // Auto-scroll happens only while the filter panel is visible and the change was not a
            // strength, flip or blend tweak.
            if (!suppressAutoScroll && binding.filterPanel.getVisibility() == View.VISIBLE) {
                try {
                    if (filterLayoutManager.findFirstVisibleItemPosition() == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        }
                    } else if (filterLayoutManager.findFirstVisibleItemPosition() + 1 == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 2) {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 2);
                        }
                    } else if (filterLayoutManager.findFirstCompletelyVisibleItemPosition() == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        }
                    } else if (filterLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 2) {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 2);
                        }
                    } else if (filterLayoutManager.findLastVisibleItemPosition() + 1 == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 1);
                    } else if (filterLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 2);
                    } else if (filterLayoutManager.findLastVisibleItemPosition() == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 1);
                    } else if (filterLayoutManager.findLastCompletelyVisibleItemPosition() == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 1);
                    }
                    try {
                        filterLayoutManager.startSmoothScroll(smoothScroller);
                    } catch (Exception ex) {
                    }
                } catch (NumberFormatException ex2) {
                }
            }
        }
        if (exposure != 6) {
            // Gamma = 1 - (exposure - 6) * 0.1. Exposure 9 gives 0.7, which brightens; exposure 3
            // gives 1.3, which darkens.
            float exposureValue = 2.0f - (((float) (exposure - 6)) * 0.1f + 1.0f);
            GPUImageGammaFilter exposureFilter = new GPUImageGammaFilter();
            exposureFilter.setGamma(exposureValue);
            filterGroup.addFilter(exposureFilter);
            filterCondition = true;
        }
        if (contrast != 0) {
            // Contrast 5 gives 1.5, and contrast 0 would give 1.0; 0 never gets here because of
            // the check above.
            float contrastValue = ((float) contrast) * 0.1f + 1.0f;
            GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
            contrastFilter.setContrast(contrastValue);
            filterGroup.addFilter(contrastFilter);
            filterCondition = true;
        }
        if (sharpness != 0) {
            // Sharpness 4 gives 0.4.
            float sharpnessValue = ((float) sharpness) * 0.1f;
            GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
            sharpenFilter.setSharpness(sharpnessValue);
            filterGroup.addFilter(sharpenFilter);
            filterCondition = true;
        }
        if (highlight != 0 || shadow != 0) {
            // Both values share one filter, which is added when either is non-zero. Highlight 5
            // gives 1 - 0.4 = 0.6 and shadow 5 gives 0.4; at 0 each takes its neutral value (1 and
            // 0).
            float highlightValue = 1.0f - (((float) highlight) * 0.08f);
            float shadowValue = ((float) shadow) * 0.08f;
            GPUImageHighlightShadowFilter highlightShadowFilter = new GPUImageHighlightShadowFilter();
            highlightShadowFilter.setHighlights(highlightValue);
            highlightShadowFilter.setShadows(shadowValue);
            filterGroup.addFilter(highlightShadowFilter);
            filterCondition = true;
        }
        if (temperature != 6) {
            // Temperature is a colour temperature around 5000, with 200 per step below neutral and
            // 400 per step above. Progress 3 gives 5000 - 600 = 4400, and progress 9 gives 5000 +
            // 1200 = 6200.
            float tempValue = ((float) (temperature - 6)) * (temperature < 6 ? 200 : 400) + 5000.0f;
            GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
            whiteBalanceFilter.setTemperature(tempValue);
            filterGroup.addFilter(whiteBalanceFilter);
            filterCondition = true;
        }
        if (vignette != 0) {
            PointF pointF = new PointF();
            pointF.x = 0.5f;
            pointF.y = 0.5f;
            // A black vignette centred at (0.5, 0.5), starting at 0.3 and ending at 1 - vignette *
            // 0.01. Vignette 20 gives an end of 0.8.
            filterGroup.addFilter(new GPUImageVignetteFilter(pointF, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 1.0f - (((float) vignette) * 0.01f)));
            filterCondition = true;
        }
        if (leakIndex != 0 && effectBitmap != null) {
            Rotation rotation270 = Rotation.ROTATION_270;
            Rotation rotation180 = Rotation.ROTATION_180;
            Rotation rotation90 = Rotation.ROTATION_90;
            Rotation normal = Rotation.NORMAL;
            GPUImageTwoInputFilter blendFilter;
            if (blendMode == 0) {
                blendFilter = new GPUImageScreenBlendFilter();
                blendFilter.setBitmap(effectBitmap);
                // Rotation and both flip flags apply to the leak texture only; the photo itself is
                // never rotated here.
                if (leakRotation == 1) {
                    blendFilter.setRotation(normal, flipHorizontal, flipVertical);
                } else if (leakRotation == 2) {
                    blendFilter.setRotation(rotation90, flipHorizontal, flipVertical);
                } else if (leakRotation == 3) {
                    blendFilter.setRotation(rotation180, flipHorizontal, flipVertical);
                } else if (leakRotation == 4) {
                    blendFilter.setRotation(rotation270, flipHorizontal, flipVertical);
                }
            } else if (blendMode == 1) {
                blendFilter = new GPUImageLightenBlendFilter();
                blendFilter.setBitmap(effectBitmap);
                if (leakRotation == 1) {
                    blendFilter.setRotation(normal, flipHorizontal, flipVertical);
                } else if (leakRotation == 2) {
                    blendFilter.setRotation(rotation90, flipHorizontal, flipVertical);
                } else if (leakRotation == 3) {
                    blendFilter.setRotation(rotation180, flipHorizontal, flipVertical);
                } else if (leakRotation == 4) {
                    blendFilter.setRotation(rotation270, flipHorizontal, flipVertical);
                }
            } else if (blendMode == 2) {
                blendFilter = new GPUImageAddBlendFilter();
                blendFilter.setBitmap(effectBitmap);
                if (leakRotation == 1) {
                    blendFilter.setRotation(normal, flipHorizontal, flipVertical);
                } else if (leakRotation == 2) {
                    blendFilter.setRotation(rotation90, flipHorizontal, flipVertical);
                } else if (leakRotation == 3) {
                    blendFilter.setRotation(rotation180, flipHorizontal, flipVertical);
                } else if (leakRotation == 4) {
                    blendFilter.setRotation(rotation270, flipHorizontal, flipVertical);
                }
            } else if (blendMode == 3) {
                blendFilter = new GPUImageOverlayBlendFilter();
                blendFilter.setBitmap(effectBitmap);
                if (leakRotation == 1) {
                    blendFilter.setRotation(normal, flipHorizontal, flipVertical);
                } else if (leakRotation == 2) {
                    blendFilter.setRotation(rotation90, flipHorizontal, flipVertical);
                } else if (leakRotation == 3) {
                    blendFilter.setRotation(rotation180, flipHorizontal, flipVertical);
                } else if (leakRotation == 4) {
                    blendFilter.setRotation(rotation270, flipHorizontal, flipVertical);
                }
            } else {
                blendFilter = null;
            }
            filterGroup.addFilter(blendFilter);
            filterCondition = true;
            // Scrolls the effect list the same way the filter list is scrolled, while the
            // light-effects panel is visible.
            if (!suppressAutoScroll && binding.lightFxPanel.getVisibility() == View.VISIBLE) {
                try {
                    if (effectLayoutManager.findFirstVisibleItemPosition() == leakIndex) {
                        if (leakIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (leakIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(leakIndex - 1);
                        }
                    } else if (effectLayoutManager.findFirstVisibleItemPosition() + 1 == leakIndex) {
                        if (leakIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (leakIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (leakIndex == 2) {
                            smoothScroller.setTargetPosition(leakIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(leakIndex - 2);
                        }
                    } else if (effectLayoutManager.findFirstCompletelyVisibleItemPosition() == leakIndex) {
                        if (leakIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (leakIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(leakIndex - 1);
                        }
                    } else if (effectLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == leakIndex) {
                        if (leakIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (leakIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (leakIndex == 2) {
                            smoothScroller.setTargetPosition(leakIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(leakIndex - 2);
                        }
                    } else if (effectLayoutManager.findLastVisibleItemPosition() + 1 == leakIndex) {
                        smoothScroller.setTargetPosition(leakIndex + 1);
                    } else if (effectLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == leakIndex) {
                        smoothScroller.setTargetPosition(leakIndex + 2);
                    } else if (effectLayoutManager.findLastVisibleItemPosition() == leakIndex) {
                        smoothScroller.setTargetPosition(leakIndex + 1);
                    } else if (effectLayoutManager.findLastCompletelyVisibleItemPosition() == leakIndex) {
                        smoothScroller.setTargetPosition(leakIndex + 1);
                    }
                    try {
                        effectLayoutManager.startSmoothScroll(smoothScroller);
                    } catch (Exception ex4) {
                    }
                } catch (NumberFormatException ex5) {
                }
            }
        }
        if (filterCondition) {
            // Handing a new group to the view replaces the previous chain.
            binding.imageView.setFilter(filterGroup);
        } else {
            binding.imageView.setFilter(new GPUImageFilter());
        }
        // This reset is what ends the loading state set by onFilterSelected and onEffectSelected,
        // after their image loads.
        loading = false;
        suppressAutoScroll = false;
        binding.progressLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Indices above 32 are remote filters cached as <save dir>/.filters/<name>: a cached file is
     * decoded, a missing one is downloaded when online, with EffectDownloadCallback given the
     * folder and file name. Indices 1 to 32 are decoded from assets, and 0 clears the lookup
     * image. The asset and cached-file paths end in applyFilters.
     */
    public final void loadFilter(int position) {
        if (position > 32) {
            String fileName = filterItems.get(position).name;
            File directory = new File(StorageUtils.getSaveDir(this), ".filters/");
            directory.mkdirs();
            File outputFile = new File(directory, fileName);
            if (outputFile.exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    filterBitmap = BitmapFactory.decodeFile(outputFile.getPath(), options);
                    applyFilters();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error On Filter Loading!!", Toast.LENGTH_SHORT).show();
                }
            } else if (AppState.isOnline(this)) {
                // The link is taken from filterIndex; every caller passes filterIndex as position,
                // so both name the same entry.
                String link = filterItems.get(filterIndex).path;
                String path = directory.getPath();
                DownloadRequestBuilder builder = new DownloadRequestBuilder(link, path, fileName);
                DownloadRequest request = new DownloadRequest(builder);
                request.onStartOrResumeListener = new EmptyPauseListener();
                request.onPauseListener = new EmptyPauseListener();
                request.onCancelListener = new EmptyPauseListener();
                request.onProgressListener = new EmptyPauseListener();
                request.start(new EffectDownloadCallback(this, directory, fileName));
            } else {
                // With no connection nothing will call applyFilters, so loading and the progress
                // layout are cleared here.
                loading = false;
                binding.progressLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "NO Internet Connection!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Bitmap decoded = null;
            if (position != 0) {
                String assetPath = filterItems.get(position).path;
                AssetManager assetManager = getAssets();
                try {
                    InputStream is = assetManager.open(assetPath);
                    try {
                        System.gc();
                        try {
                            decoded = BitmapFactory.decodeStream(is);
                        } catch (OutOfMemoryError oom_err) {
                            System.gc();
                        }
                    } catch (OutOfMemoryError oom_err2) {
                        System.gc();
                    }
                    is.close();
                } catch (IOException ok_err) {
                }
                // An OutOfMemoryError during decode leaves decoded null, so the lookup stage is
                // dropped instead of showing the previous filter.
                filterBitmap = decoded;
            } else {
                filterBitmap = null;
                System.gc();
            }
            applyFilters();
        }
    }

    /**
     * Works like loadFilter for light effects: indices above 44 are remote and cached under
     * .leaks, completed by EffectLoadCallback; lower indices come from assets, and 0 clears
     * effectBitmap.
     */
    public final void loadEffect(int position) {
        if (position > 44) {
            String fileName = effectItems.get(position).name;
            File directory = new File(StorageUtils.getSaveDir(this), ".leaks/");
            directory.mkdirs();
            File outputFile = new File(directory, fileName);
            if (outputFile.exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    effectBitmap = BitmapFactory.decodeFile(outputFile.getPath(), options);
                    applyFilters();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error On Effect Loading!!", Toast.LENGTH_SHORT).show();
                }
            } else if (AppState.isOnline(this)) {
                // Reads leakIndex for the link; callers pass leakIndex as position.
                String link = effectItems.get(leakIndex).path;
                String path = directory.getPath();
                DownloadRequestBuilder builder = new DownloadRequestBuilder(link, path, fileName);
                DownloadRequest request = new DownloadRequest(builder);
                request.onStartOrResumeListener = new EmptyPauseListener();
                request.onPauseListener = new EmptyPauseListener();
                request.onCancelListener = new EmptyPauseListener();
                request.onProgressListener = new EmptyPauseListener();
                request.start(new EffectLoadCallback(this, directory, fileName));
            } else {
                loading = false;
                binding.progressLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "NO Internet Connection!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Bitmap decoded = null;
            if (position != 0) {
                String assetPath = effectItems.get(position).path;
                AssetManager assetManager = getAssets();
                try {
                    InputStream is = assetManager.open(assetPath);
                    try {
                        System.gc();
                        try {
                            decoded = BitmapFactory.decodeStream(is);
                        } catch (OutOfMemoryError oom_err) {
                            System.gc();
                        }
                    } catch (OutOfMemoryError oom_err2) {
                        System.gc();
                    }
                    is.close();
                } catch (IOException ok_err) {
                }
                effectBitmap = decoded;
            } else {
                effectBitmap = null;
                System.gc();
            }
            applyFilters();
        }
    }

    /**
     * Returns "path/name" for each entry under an asset folder, ready for AssetManager.open or
     * listing again. An IOException shows a toast and returns whatever was collected, possibly an
     * empty list.
     */
    public final ArrayList<String> listAssetFiles(String path) {
        ArrayList<String> fileNames = new ArrayList<>();
        try {
            String[] list = getAssets().list(path);
            if (list != null) {
                for (String file : list) {
                    fileNames.add(path + File.separator + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something Went Wrong Sorry !!", Toast.LENGTH_SHORT).show();
        }
        return fileNames;
    }

    /**
     * Pairs filters/<i> with filterthumbs2/<i> by list position and names them FL-1, FL-2 and so
     * on. The two folders must list the same number of files in matching order; a count mismatch
     * returns null.
     */
    public final ArrayList<FilterItem> buildFilterList() {
        ArrayList<String> thumbList = listAssetFiles("filterthumbs2");
        ArrayList<String> imageList = listAssetFiles("filters");
        if (imageList.size() != thumbList.size()) {
            Toast.makeText(this, "Error On Filter Loading!!", Toast.LENGTH_SHORT).show();
            return null;
        }
        ArrayList<FilterItem> filterItemList = new ArrayList<>();
        for (int j = 0; j < imageList.size(); j++) {
            filterItemList.add(new FilterItem("FL-" + (j + 1), imageList.get(j), thumbList.get(j)));
        }
        return filterItemList;
    }

    /**
     * Builds one entry per asset in leaks, named Leak-1, Leak-2 and so on, with blend type 1
     * (lighten) and no thumbnail link. An empty folder returns null.
     */
    public final ArrayList<EffectItem> buildEffectList() {
        ArrayList<String> leakList = listAssetFiles("leaks");
        if (leakList.size() <= 0) {
            Toast.makeText(this, "Error On Effect Loading!!", Toast.LENGTH_SHORT).show();
            return null;
        }
        ArrayList<EffectItem> effectItemList = new ArrayList<>();
        for (int j = 0; j < leakList.size(); j++) {
            effectItemList.add(new EffectItem(1, "Leak-" + (j + 1), leakList.get(j), null));
        }
        return effectItemList;
    }

    @Override
    public void onFilterSelected(int position) {
        // A tap while loading, or on the filter already shown, is ignored.
        if (!loading && filterIndex != position) {
            loading = true;
            if (position == 0) {
                binding.filterSeekBar.setVisibility(View.INVISIBLE);
            } else {
                binding.filterSeekBar.setVisibility(View.VISIBLE);
            }
            binding.progressLayout.setVisibility(View.VISIBLE);
            // The strength resets to full for each new filter. The seek-bar listener ignores this
            // setProgress because loading is already true.
            filterStrengthValue = 1.0f;
            binding.filterSeekBar.setProgress(10);
            filterIndex = position;
            filterAdapter.notifyDataSetChanged();
            loadFilter(filterIndex);
        }
    }

    @Override
    public void onEffectSelected(int position) {
        if (!loading && leakIndex != position) {
            loading = true;
            binding.progressLayout.setVisibility(View.VISIBLE);
            // Each effect brings its own blend mode, replacing any mode chosen with the blend
            // button; the rotation and flips are kept.
            blendMode = effectItems.get(position).blendType;
            leakIndex = position;
            effectAdapter.notifyDataSetChanged();
            loadEffect(leakIndex);
        }
    }

    /**
     * Writes a lossless PNG to file and asks the media scanner to index it. Any failure shows a
     * toast and is rethrown as an IOException.
     */
    public final void saveBitmap(Bitmap imageToSave, File file) throws IOException {
        try (FileOutputStream strm = new FileOutputStream(file)) {
            // compress answers false when the write fails.
            if (!imageToSave.compress(Bitmap.CompressFormat.PNG, 100, strm))
                throw new IOException();
            strm.flush();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new ScanCompletedListener());
        } catch (Exception e) {
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
            throw new IOException();
        }
    }

    /**
     * Resets the selected sticker's hue, both in the view and on the hue bar, before applying the
     * colour filter, so the new colour is not combined with an old hue shift.
     */
    public final void applyStickerColor(int colorInt) {
        try {
            if (selectedSticker != null && (selectedSticker instanceof AlphaProgressView)) {
                ((AlphaProgressView) selectedSticker).setHueProg(0);
                binding.hueSeekBar.setProgress(0);
                ((AlphaProgressView) selectedSticker).setStickerColorFiter(colorInt);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Allocates an ARGB_8888 bitmap the size of the frame's layout params, which must be pixel
     * sizes rather than MATCH_PARENT (fitImageView sets them). It then lays the frame out at its
     * current bounds and draws its view tree onto the bitmap.
     */
    public static Bitmap captureLayout(FrameLayout frameLayout) {
        Bitmap bmp = Bitmap.createBitmap(frameLayout.getLayoutParams().width, frameLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        frameLayout.layout(frameLayout.getLeft(), frameLayout.getTop(), frameLayout.getRight(), frameLayout.getBottom());
        frameLayout.draw(c);
        return bmp;
    }

    @Override
    public void onBackPressed() {
        // Closes the topmost open panel in a fixed priority order, restoring saved values just as
        // that panel's close button does. With no panel open it asks before leaving; a
        // BadTokenException from a window that is gone is swallowed.
        if (binding.effectInfoPanel.getVisibility() == View.VISIBLE) {
            showPanel(null);
        } else if (binding.stickerPanel.getVisibility() == View.VISIBLE || binding.stickerAdjustPanel.getVisibility() == View.VISIBLE) {
            deselectViews();
            showPanel(null);
        } else if (binding.adjustPanel.getVisibility() == View.VISIBLE) {
            showPanel(null);
            contrast = savedContrast;
            exposure = savedExposure;
            highlight = savedHighlight;
            shadow = savedShadow;
            sharpness = savedSharpness;
            temperature = savedTemperature;
            vignette = savedVignette;
            applyFilters();
            binding.stickerContainer.setVisibility(View.VISIBLE);
        } else if (binding.textEditPanel.getVisibility() == View.VISIBLE) {
            showPanel(null);
            deselectViews();
        } else if (binding.filterPanel.getVisibility() == View.VISIBLE) {
            showPanel(null);
            binding.filterSeekBar.setVisibility(View.INVISIBLE);
            filterIndex = savedFilterIndex;
            filterStrengthValue = savedFilterStrength;
            binding.filterSeekBar.setProgress((int) (filterStrengthValue * 10));
            FilterAdapter.selectedIndex = filterIndex;
            filterAdapter.notifyDataSetChanged();
            loadFilter(filterIndex);
            binding.panelHint.setVisibility(View.GONE);
            binding.stickerContainer.setVisibility(View.VISIBLE);
        } else if (binding.lightFxPanel.getVisibility() == View.VISIBLE) {
            showPanel(null);
            leakIndex = savedLeakIndex;
            leakRotation = savedLeakRotation;
            blendMode = savedBlendMode;
            EffectAdapter.selectedIndex = leakIndex;
            effectAdapter.notifyDataSetChanged();
            effectBitmap = null;
            System.gc();
            loadEffect(leakIndex);
            binding.panelHint.setVisibility(View.GONE);
            binding.stickerContainer.setVisibility(View.VISIBLE);
        } else if (binding.beautifyPanel.getVisibility() == View.VISIBLE) {
            // Like closebeautify: restores the committed preset and decodes its lookup image
            // before rendering again.
            presetIndex = savedPresetIndex;
            applyPresetBitmap(presetIndex);
            showPanel(null);
            binding.stickerContainer.setVisibility(View.VISIBLE);
            applyFilters();
            binding.stickerContainer.setVisibility(View.VISIBLE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("HoldUp! Are You Sure ?");
            builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
            builder.setPositiveButton("I'm Sure", new FeatherDialogClickListener(this, 1));
            builder.setNegativeButton("Cancel", new DialogDismissClickListener(1));
            try {
                builder.show();
            } catch (WindowManager.BadTokenException ex) {
            }
        }
    }

    /**
     * Saves the edit. onPreExecute renders the filtered image, shows it in previewImage in place
     * of the GPU view and blocks touches. doInBackground captures captureFrame and writes a PNG.
     * onPostExecute restores the views and opens the save screen or shows a failure toast.
     */
    @SuppressLint("StaticFieldLeak")
    public final class SaveImageTask extends AsyncTask<String, String, Boolean> {
        /**
         * Starts true; only a complete write clears it, so any path that ends early reports
         * failure.
         */
        public boolean saveFailed;

        public SaveImageTask() {
            this.saveFailed = true;
        }

        @Override
        public void onPreExecute() {
            deselectViews();
            binding.compareButton.setVisibility(View.GONE);
            binding.filterSeekBar.setVisibility(View.INVISIBLE);
            GPUImage gpuImage = binding.imageView.getGPUImage();
            // getBitmapWithFilterApplied renders the current image through the filter offscreen.
            // The on-screen renderer is told to delete its image and then to notify on the
            // filter's monitor. Its synchronized wait blocks until that notify arrives, so
            // the render thread has finished with the shared filter before the offscreen renderer
            // takes it over.
            // The offscreen renderer takes the same filter, the on-screen flip flags and the scale
            // type, with rotation forced to NORMAL, so the preview render matches what the editor
            // shows.
            // The offscreen buffer uses the bitmap's own pixel size, not the view's. A 1080x810
            // source gives a 1080x810 buffer whatever size the view has on screen.
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
            binding.imageView.setVisibility(View.GONE);
            binding.savingText.setText(getResources().getString(R.string.saving_image));
            binding.savingLayout.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the window ignore touches
            // while the save runs. onPostExecute clears the same flag.
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
            try {
                binding.previewImage.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
        }

        @Override
        public Boolean doInBackground(String... strArr) {
            try {
                snapshot = captureLayout(binding.captureFrame);
                // A millisecond timestamp in the name, such as Saved_1234567890123.png, keeps
                // successive saves from overwriting each other.
                String imageName = "Saved_" + System.currentTimeMillis() + ".png";
                try {
                    File file = StorageUtils.getSaveDir(ProPhotoEditing.this);
                    if (!file.exists() && !file.mkdirs()) {
                        saveFailed = true;
                    } else {
                        // The full path is stored in AppConfig.savedImagePath before the file is
                        // written.
                        AppConfig.savedImagePath = file.getPath() + File.separator + imageName;
                        File file2 = new File(AppConfig.savedImagePath);
                        if (!file2.exists()) {
                            file2.createNewFile();
                        }
                        try (FileOutputStream outputStream = new FileOutputStream(file2)) {
                            if (!snapshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream))
                                throw new IOException();
                            outputStream.flush();
                        }
                        // The scan broadcast makes the new file visible to gallery apps.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file2)));
                        saveFailed = false;
                    }
                } catch (Exception | OutOfMemoryError e) {
                    saveFailed = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                saveFailed = true;
            }
            // Returns the failure flag; onPostExecute reads the field, which holds the same value.
            return saveFailed;
        }

        @Override
        public void onProgressUpdate(String... progressValues) {
        }

        @Override
        public void onPostExecute(Boolean failed) {
            binding.imageView.setVisibility(View.VISIBLE);
            binding.compareButton.setVisibility(View.VISIBLE);
            // Puts the unfiltered source back into previewImage, replacing the filtered render set
            // in onPreExecute.
            com.bumptech.glide.Glide.with(ProPhotoEditing.this).load(sourceBitmap).into(binding.previewImage);
            snapshot = null;
            System.gc();
            getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            if (!saveFailed) {
                launchActivity(0, ProPhotoEditing.this, new Intent(ProPhotoEditing.this, SaveActivity.class));
            } else {
                Toast.makeText(ProPhotoEditing.this, "Fail To Save Image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides the editing panels and shows the bottom bar for an on-canvas item. Type 0 (a sticker
     * was selected) hides the text panel; any other type (a text result) hides the sticker adjust
     * panel.
     */
    public final void showToolRow(int type) {
        binding.effectInfoPanel.setVisibility(View.GONE);
        binding.mainToolbar.setVisibility(View.INVISIBLE);
        binding.bottomBar.setVisibility(View.VISIBLE);
        binding.adjustPanel.setVisibility(View.GONE);
        binding.filterPanel.setVisibility(View.GONE);
        binding.lightFxPanel.setVisibility(View.GONE);
        if (type == 0) {
            binding.textEditPanel.setVisibility(View.GONE);
        } else {
            binding.stickerAdjustPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every panel, toolbar and bar, then either shows the main toolbar and bottom bar (null)
     * or slides up the one panel given, so at most one panel is visible afterwards.
     */
    public final void showPanel(LinearLayout panel) {
        binding.mainToolbar.setVisibility(View.GONE);
        binding.beautifyPanel.setVisibility(View.GONE);
        binding.textEditPanel.setVisibility(View.GONE);
        binding.stickerAdjustPanel.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.GONE);
        binding.stickerPanel.setVisibility(View.GONE);
        binding.effectInfoPanel.setVisibility(View.GONE);
        binding.adjustPanel.setVisibility(View.GONE);
        binding.filterPanel.setVisibility(View.GONE);
        binding.optionsPanel.setVisibility(View.GONE);
        binding.colorPanel.setVisibility(View.GONE);
        binding.lightFxPanel.setVisibility(View.GONE);
        if (panel == null) {
            binding.mainToolbar.setVisibility(View.VISIBLE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.mainToolbar.startAnimation(slideUpAnimation);
            return;
        }
        panel.startAnimation(slideUpAnimation);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides selection borders on the last text and sticker views but keeps the references, so the
     * controls still act on them.
     */
    public final void deselectViews() {
        if (selectedText != null && selectedText instanceof TextStickerView) {
            ((TextStickerView) selectedText).setBorderVisibility(false);
        }
        if (selectedSticker != null && selectedSticker instanceof AlphaProgressView) {
            ((AlphaProgressView) selectedSticker).setBorderVisibility(false);
        }
    }

    /**
     * Copies the selected sticker's alpha and hue into the two bars so they start from its current
     * state.
     */
    public final void syncSeekBarsWithSticker() {
        if (selectedSticker instanceof AlphaProgressView) {
            binding.alphaSeekBar.setProgress(((AlphaProgressView) selectedSticker).getAlphaProg());
            binding.hueSeekBar.setProgress(((AlphaProgressView) selectedSticker).getHueProg());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.currentScreen = 2;
        // Hides the saving overlay that SaveImageTask left visible when the save screen opened.
        binding.savingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Order matters below: the launchers are registered during creation, the downloader
        // settings are set before initialize, setupLists fills screenWidth before
        // setupAdjustSeekBar uses it, and slideUpAnimation is loaded before showPanel starts it.
        super.onCreate(bundle);
        try {
            binding = PhotoEditingBinding.inflate(getLayoutInflater());
            setContentView(binding.root);
            cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CropResultCallback(this));
            registerLaunchers();
        } catch (Exception e) {
            Toast.makeText(this, "Sorry! Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        HttpClientFactory httpClient = new HttpClientFactory();
        DownloaderSettings settings = DownloaderSettings.INSTANCE;
        // Timeouts are in milliseconds, 30 s each. The settings are filled in before
        // DownloadQueue.initialize() reads them.
        settings.readTimeout = 30000;
        settings.connectTimeout = 30000;
        settings.userAgent = "PRDownloader";
        settings.httpClient = httpClient;
        settings.database = new NoOpsDbHelper();
        DownloadQueue.initialize();
        try {
            showLoading();
            setupListeners();
            dataUpdater = new DataUpdater(this);
            setupLists();
            setupAdjustSeekBar();
            slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            fitImageView();
            showPanel(null);
            stickersDir = new File(StorageUtils.getSaveDir(this), ".stickers");
            stickersDir.mkdirs();
            initColorPickers();
            highlightTab(this.binding.noneTab);
            // The static flag is consumed here. When set, the add-image, change-image and crop
            // options are hidden for this session.
            if (FaceActivity.fromEditor) {
                FaceActivity.fromEditor = false;
                this.binding.addImageOption.setVisibility(View.GONE);
                this.binding.changeImageOption.setVisibility(View.GONE);
                this.binding.cropOption.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something Went Wrong!! Sorry!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        sourceBitmap = null;
        System.gc();
        // The static selection indices are reset so the next editor starts at index 0. The static
        // lists themselves are kept.
        FilterAdapter.selectedIndex = 0;
        EffectAdapter.selectedIndex = 0;
        StickerPackAdapter.selectedIndex = 0;
        StickerAdapter.selectedPosition = 0;
        super.onDestroy();
    }

    /**
     * Registers the buy, gallery, crop-to-sticker, change-image and text launchers. Gallery images
     * are decoded to fit the screen size and passed to the crop screen through
     * AppConfig.sharedBitmap; a cropped add-image result becomes a sticker through
     * onStickerSelected(-2), and a change-image crop goes to cropLauncher.
     */
    public final void registerLaunchers() {
        buyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK && AppState.isPro) {
                    binding.proBadge.setVisibility(View.INVISIBLE);
                }
            }
        });
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getData() != null) {
                        AppState.pickingImage = false;
                        AppConfig.imageUriString = data.getData().toString();
                        try {
                            // The picked image is decoded to fit the screen dimensions; an
                            // IOException leaves sharedBitmap as it was and is reported only by
                            // the null check below.
                            AppConfig.sharedBitmap = ImageLoader.decodeScaled(ProPhotoEditing.this, Uri.parse(AppConfig.imageUriString), screenWidth, screenHeight);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (AppConfig.sharedBitmap != null) {
                            AppConfig.cropSquare = true;
                            addStickerLauncher.launch(new Intent(ProPhotoEditing.this, CropImageActivitySqurePic.class));
                            return;
                        }
                        Toast.makeText(ProPhotoEditing.this, "Fail to add image Sorry!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        addStickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    if (AppConfig.sharedBitmap != null) {
                        // Position -2 makes onStickerSelected build an image sticker from
                        // AppConfig.sharedBitmap.
                        onStickerSelected(-2);
                    } else {
                        Toast.makeText(ProPhotoEditing.this, "Failed To Add Image!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        changeImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getData() != null) {
                        AppState.pickingImage = false;
                        AppConfig.imageUri = data.getData();
                        if (AppConfig.imageUri != null) {
                            try {
                                AppConfig.sharedBitmap = ImageLoader.decodeScaled(ProPhotoEditing.this, AppConfig.imageUri, screenWidth, screenHeight);
                                if (AppConfig.sharedBitmap == null) {
                                    Toast.makeText(ProPhotoEditing.this, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(ProPhotoEditing.this, "Image Not Found Please Select Another One !!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            AppConfig.cropSquare = true;
                            Intent cropIntent = new Intent(ProPhotoEditing.this, CropImageActivitySqurePic.class);
                            cropLauncher.launch(cropIntent);
                        }
                    }
                }
            }
        });
        textLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Bundle textBundle = data.getExtras();
                        TextInfo textInfo = new TextInfo();
                        // Each field falls back to its default only when the editor left that key
                        // out of the result extras.
                        textInfo.x = textBundle.getInt("X", 0);
                        textInfo.y = textBundle.getInt("Y", 0);
                        textInfo.width = textBundle.getInt("wi", dpToPx(ProPhotoEditing.this, 200));
                        textInfo.height = textBundle.getInt("he", dpToPx(ProPhotoEditing.this, 200));
                        textInfo.text = textBundle.getString("text", "");
                        textInfo.fontName = textBundle.getString("fontName", "");
                        textInfo.textColor = textBundle.getInt("tColor", Color.parseColor("#4149b6"));
                        textInfo.textAlpha = textBundle.getInt("tAlpha", 100);
                        textInfo.shadowColor = textBundle.getInt("shadowColor", Color.parseColor("#7641b6"));
                        textInfo.shadowProgress = textBundle.getInt("shadowProg", 5);
                        textInfo.bgColor = textBundle.getInt("bgColor", 0);
                        textInfo.bgDrawable = textBundle.getString("bgDrawable", "0");
                        textInfo.bgAlpha = textBundle.getInt("bgAlpha", 255);
                        textInfo.rotation = textBundle.getFloat("rotation", 0);
                        textInfo.fontPosition = textBundle.getInt("fontPosition", 0);
                        TextStickerView textSticker = new TextStickerView(ProPhotoEditing.this);
                        // When editing an existing text, the top child of the container must be
                        // that TextStickerView; its info is replaced in place instead of a new
                        // view being added.
                        if (pendingTextEdit) {
                            pendingTextEdit = false;
                            ViewGroup container = binding.stickerContainer;
                            ((TextStickerView) container.getChildAt(container.getChildCount() - 1)).setTextInfo(textInfo);
                        } else {
                            deselectViews();
                            binding.stickerContainer.addView(textSticker);
                            textSticker.setTextInfo(textInfo);
                            // The new text gets its touch listener and becomes the selection with
                            // a visible border.
                            textSticker.touchListener = new TextStickerListener(ProPhotoEditing.this, textSticker);
                            selectedText = textSticker;
                            textSticker.setBorderVisibility(true);
                        }
                        showToolRow(1);
                        binding.textEditPanel.setVisibility(View.VISIBLE);
                        switchTextMode(true);
                    }
                } else {
                    // A cancelled or failed edit clears the pending flag, so the next result adds
                    // a new text.
                    pendingTextEdit = false;
                    deselectViews();
                }
            }
        });
    }

    @Override
    public void onStickerSelected(int position) {
        try {
            deselectViews();
            File stickerFile = null;
            // The main toolbar is restored before the downloading check, so the sticker panel
            // closes even when the tap is refused.
            showPanel(null);
            if (downloading) {
                Toast.makeText(this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
                return;
            }
            StickerInfo cInfo = new StickerInfo();
            if (position == -2) {
                AlphaProgressView.stickerMode = 1;
                cInfo.posX = (binding.stickerContainer.getWidth() / 2) - dpToPx(this, 100);
                cInfo.posY = (binding.stickerContainer.getHeight() / 2) - dpToPx(this, 100);
                cInfo.width = dpToPx(this, 200);
                cInfo.height = dpToPx(this, 200);
                cInfo.rotation = 0.0f;
                cInfo.bitmap = AppConfig.sharedBitmap;
                cInfo.type = "STICKER3";
                // The bitmap now belongs to the sticker, so the static hand-off slot is cleared.
                AppConfig.sharedBitmap = null;
                System.gc();
            } else {
                AlphaProgressView.stickerMode = 0;
                cInfo.posX = (binding.stickerContainer.getWidth() / 2) - dpToPx(this, 70);
                cInfo.posY = (binding.stickerContainer.getHeight() / 2) - dpToPx(this, 70);
                // With a 1080x1080 container at density 3, the sticker is 420 px square at (330,
                // 330).
                cInfo.width = dpToPx(this, 140);
                cInfo.height = dpToPx(this, 140);
                cInfo.rotation = 0.0f;
                if (StickerAdapter.selectedPosition <= AppConfig.assetPackCount - 1) {
                    cInfo.path = "file:///android_asset/" + stickerItems.get(StickerAdapter.selectedPosition).stickers.get(position);
                } else {
                    try {
                        stickerFile = new File(stickerItems.get(StickerAdapter.selectedPosition).stickers.get(position));
                    } catch (Exception e) {
                    }
                    if (stickerFile != null && stickerFile.exists()) {
                        cInfo.path = stickerFile.getPath();
                    } else {
                        File zipFile = new File(stickersDir, stickerItems.get(StickerAdapter.selectedPosition).name + "/.zip");
                        File outputDir = new File(stickersDir, stickerItems.get(StickerAdapter.selectedPosition).name);
                        if (!zipFile.exists()) {
                            binding.downloadLayout.setVisibility(View.VISIBLE);
                            binding.stickerRecycler.setVisibility(View.GONE);
                            return;
                        }
                        // After extraction the file at stickerFile's path exists if the archive
                        // held it, so the same path is used.
                        unzipPack(zipFile, outputDir);
                        if (stickerFile != null) {
                            cInfo.path = stickerFile.getPath();
                        }
                    }
                }
                cInfo.type = "STICKER2";
            }
            AlphaProgressView stickerView = new AlphaProgressView(this);
            stickerView.setComponentInfo(cInfo);
            binding.stickerContainer.addView(stickerView);
            // onMove hides the adjust panel while the sticker is dragged, and onRelease shows it
            // again. onSelected moves the selection and the picker choice to the touched sticker.
            // onDelete returns to the main toolbar.
            stickerView.stickerListener = new AlphaProgressView.StickerListener() {
                @Override
                public void onRelease() {
                    if (binding.stickerAdjustPanel.getVisibility() != View.VISIBLE) {
                        binding.stickerAdjustPanel.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSelected(View view) {
                    if (selectedSticker != view) {
                        deselectViews();
                        selectedSticker = view;
                        stickerView.setBorderVisibility(true);
                        syncSeekBarsWithSticker();
                        // Only the type "STICKER" uses stickerColorPicker alone; every other type,
                        // including STICKER2 and STICKER3 made here, shows the colour layout with
                        // colorPicker.
                        if (((AlphaProgressView) selectedSticker).getComponentInfo().type.equals("STICKER")) {
                            binding.stickerColorLayout.setVisibility(View.GONE);
                            colorPicker.setVisibility(View.GONE);
                            stickerColorPicker.setVisibility(View.VISIBLE);
                        } else {
                            binding.stickerColorLayout.setVisibility(View.VISIBLE);
                            colorPicker.setVisibility(View.VISIBLE);
                            stickerColorPicker.setVisibility(View.GONE);
                        }
                    }
                    if (binding.stickerAdjustPanel.getVisibility() == View.GONE) {
                        showToolRow(0);
                        if (selectedText != null && selectedText instanceof TextStickerView) {
                            ((TextStickerView) selectedText).setBorderVisibility(false);
                        }
                    }
                }

                @Override
                public void onMove() {
                    if (binding.stickerAdjustPanel.getVisibility() == View.VISIBLE) {
                        binding.stickerAdjustPanel.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onDelete() {
                    showPanel(null);
                }

                @Override
                public void onEdit() {
                }
            };
            // The new sticker becomes the selection at once, with its border, synced bars and the
            // adjust panel shown.
            selectedSticker = stickerView;
            stickerView.setBorderVisibility(true);
            syncSeekBarsWithSticker();
            if (binding.stickerAdjustPanel.getVisibility() == View.GONE) {
                showToolRow(0);
                binding.stickerAdjustPanel.setVisibility(View.VISIBLE);
            }
            if (((AlphaProgressView) selectedSticker).getComponentInfo().type.equals("STICKER")) {
                binding.stickerColorLayout.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                stickerColorPicker.setVisibility(View.VISIBLE);
            } else {
                binding.stickerColorLayout.setVisibility(View.VISIBLE);
                colorPicker.setVisibility(View.VISIBLE);
                stickerColorPicker.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFiltersUpdated(boolean listRefreshed) {
        // DataUpdater reports whether the list changed; only then are the rows redrawn.
        if (listRefreshed) {
            this.filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListUpdateStarted(boolean started) {
    }

    @Override
    public void onStickersUpdated(boolean listRefreshed) {
        if (listRefreshed) {
            this.stickerPackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEffectsUpdated(boolean listRefreshed) {
        if (listRefreshed) {
            this.effectAdapter.notifyDataSetChanged();
        }
        // Cleared whether or not the list changed, so opening the light-effects panel can start a
        // new fetch.
        this.lightFxLoading = false;
    }

    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onListUpdateFinished(boolean finished) {
    }
}
