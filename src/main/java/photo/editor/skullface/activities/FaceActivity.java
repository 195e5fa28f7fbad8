/*
 * Runs the sticker editing screen. It takes the bitmap left in AppConfig.sharedBitmap, shows it
 * under draggable AlphaProgressView stickers, and saves the composed layout as a PNG or hands it
 * on to ProPhotoEditing. Sticker packs live in the static ProPhotoEditing.stickerItems list. The
 * first AppConfig.assetPackCount entries come from asset folders; entries past them are treated as
 * downloadable packs, fetched as a zip into a per-pack folder, unzipped and listed from their
 * info.json. The busy flag is shared by selection, download and unzip code, so the pack cannot
 * change while its files are being fetched or read. The hue and alpha bars, colour pickers and
 * clear button all act on selectedView, the sticker last added or tapped.
 */
package photo.editor.skullface.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import downloadhooks.EmptyPauseListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import textio.TextFileReader;

import views.AlphaProgressView;
import views.StickerInfo;

import model.EditorLayer;

import downloader.NoOpsDbHelper;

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

import app.listeners.ToolbarClickListener;
import app.listeners2.FeatherImageUpdateRunnable;
import handlers.ActivityResultHandler;
import app.listeners2.CancelDialogListener;
import handlers.ColorChangedListener;
import handlers.ExitListener;
import handlers.ImageLoadListener;
import handlers.LayoutListener;
import app.ui.handlers.ScanCompletedListener;
import handlers.ProgressTextListener;

import core.AppState;
import core.StringCipher;

import sync.DataUpdater;

import archive.ZipExtractor;

import helpers.Colors1Listener;
import helpers.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.editor.skull.face.photo.editor.pro.R;

import uz.shift.colorpicker.LineColorPicker;

import utils.AppConfig;
import utils.StorageUtils;

import downloader.DownloadQueue;
import downloader.DownloaderSettings;

import http.HttpClientFactory;

import download.DownloadRequest;
import download.DownloadRequestBuilder;

import callback.DownloadListener;

import base.ActivityHost;

import adapters.StickerAdapter;
import adapters.StickerPackAdapter;

import callbacks.OnDataUpdatedListener;

import listeners.OnItemSelectedListener;

import imaging.GlideCacheStrategy;

public class FaceActivity extends ActivityHost implements View.OnClickListener, OnDataUpdatedListener, OnItemSelectedListener {
    /**
     * Static, so it outlives this instance; it is set to true just before the composed layout is
     * passed to ProPhotoEditing from the ediMore button.
     */
    public static boolean fromEditor;
    public Animation slideUpAnimation;
    /**
     * True only until the first onResume, which then leaves progressLayout as it is; each later
     * onResume hides it, for example after returning from ProPhotoEditing, whose launch showed it.
     */
    public boolean skipResume = true;
    /**
     * Set while a pack is being downloaded, unzipped or read from info.json; while true, pack and
     * sticker taps only show a wait toast and the download button cancels instead of starting.
     */
    public boolean busy = false;
    /**
     * Index of the pack last chosen in onStickerPackSelected; onResume selects it again and copies
     * it back into the two static adapter selections.
     */
    public int selectedPack = 0;
    public RelativeLayout stickerEditLayout;
    public RelativeLayout stickerLayout;
    public LinearLayout mainFooter;
    public LineColorPicker colorPicker;
    public LineColorPicker colorPicker2;
    public LineColorPicker framePicker;
    public LinearLayout hueLayout;
    public RelativeLayout frameEditLayout;
    public TextView dialogText;
    public LinearLayout progressLayout;
    public RelativeLayout adLayout;
    public RecyclerView stickerRecycler;
    public StickerPackAdapter stickerListAdapter;
    /**
     * Holds every sticker view added by onStickerSelected; its current size decides where a new
     * sticker is centred.
     */
    public FrameLayout stickerViewContainer;
    /**
     * The frame rendered by captureLayout, both for saving and for handing the picture to
     * ProPhotoEditing.
     */
    public FrameLayout mainFrameLayout;
    public SeekBar hueBar;
    public SeekBar alphaBar;
    public StickerSmoothScroller smoothScroller;
    public ActivityResultLauncher<Intent> activityLauncher;
    public RecyclerView stickerListRecycler;
    public LinearLayoutManager stickerListLayoutManager;
    public LinearLayout downloadLayout;
    public TextView progressText;
    public TextView downloadButton;
    public TextView packInfoText;
    public File stickersDir;
    public ProgressBar packIconProgress;
    public ImageView packIcon;
    /**
     * Id returned by request.start in downloadPack and passed to DownloadQueue.cancel when the
     * button is pressed while busy.
     */
    public int downloadId;
    public DataUpdater dataUpdater;
    public TextView stickersCountText;
    /**
     * Sticker the hue bar, alpha bar, colour pickers and clear button act on; it is replaced when
     * a sticker is added or tapped and may be null before the first one.
     */
    public View selectedView;
    public PrefsHelper prefsHelper;
    public ImageView mainImage;
    /**
     * Colours of the rainbow array, used by colorPicker for STICKER2 stickers; entry 0 is the
     * colour the hue listener selects when a hue is set.
     */
    public int[] colors1;
    /**
     * Colours of the rainbow2 array, shared by colorPicker2 and framePicker; entry 0 plays the
     * same reset role for colorPicker2.
     */
    public int[] colors2;
    public ProgressBar loadingBar;
    /**
     * Shared by every unzipPack call, whether it follows a finished download or a sticker file
     * found missing.
     */
    public final ZipExtractor zipHelper = new ZipExtractor();

    /**
     * Builds the screen in order: result launcher, downloader settings, view lookups, the bitmap
     * taken from AppConfig.sharedBitmap, then the sticker lists and pickers. A missing bitmap
     * finishes the activity with a toast and returns; any exception during the view setup finishes
     * it too.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_face);
        } catch (Exception e) {
            // finish() only schedules the close; the rest of onCreate still runs.
            Toast.makeText(this, "Sorry! Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // so the launcher is created here; results go to ActivityResultHandler with this activity.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this));
        // Configure the sticker pack downloader.
        HttpClientFactory httpClient = new HttpClientFactory();
        // The singleton settings get the same 30000 value for read and connect timeouts, plus the
        // HTTP client and database helper, before DownloadQueue.initialize runs.
        DownloaderSettings settings = DownloaderSettings.INSTANCE;
        settings.readTimeout = 30000;
        settings.connectTimeout = 30000;
        settings.userAgent = "PRDownloader";
        settings.httpClient = httpClient;
        settings.database = new NoOpsDbHelper();
        DownloadQueue.initialize();
        // Passed this activity, which implements OnDataUpdatedListener; loadStickers calls its
        // fetchStickers when the pack list has to come from the network.
        dataUpdater = new DataUpdater(this);
        try {
            dialogText = (TextView) findViewById(R.id.dialogText);
            adLayout = (RelativeLayout) findViewById(R.id.AdRL);
            adLayout.setVisibility(View.GONE);
            progressLayout = (LinearLayout) findViewById(R.id.progreebarLL);
            loadingBar = (ProgressBar) findViewById(R.id.progressBar);
            // Shown while the screen loads; unzipPack hides it after a successful unzip.
            loadingBar.setVisibility(View.VISIBLE);
            // Runs FeatherImageUpdateRunnable with mode 1 one second after creation, through a
            // handler on the main thread's looper.
            new Handler().postDelayed(new FeatherImageUpdateRunnable(this, 1), 1000);
            Bitmap currentBitmap;
            try {
                currentBitmap = AppConfig.sharedBitmap;
            } catch (OutOfMemoryError out) {
                Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // A null bitmap means nothing was handed over, so the screen closes instead of showing
            // an empty editor.
            if (currentBitmap == null) {
                Toast.makeText(this, "Can not Handle This Image Please Choose Another One !!", Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                // The static field is cleared once the local reference is held, so the static no
                // longer keeps the bitmap alive; it stays reachable through currentBitmap and then
                // mainImage. System.gc is only a hint to the runtime.
                AppConfig.sharedBitmap = null;
                System.gc();
            }
            stickerViewContainer = (FrameLayout) findViewById(R.id.RL_stickerview);
            mainFrameLayout = findViewById(R.id.mainFramLayout);
            stickerRecycler = (RecyclerView) findViewById(R.id.stickerRecyclerview);
            stickerListRecycler = (RecyclerView) findViewById(R.id.stickerListRecyclerview);
            packIconProgress = (ProgressBar) findViewById(R.id.stickerpackiconProgressbar);
            packIcon = (ImageView) findViewById(R.id.stickerpackiconIV);
            downloadLayout = (LinearLayout) findViewById(R.id.downloadstickersLL);
            progressText = (TextView) findViewById(R.id.stickerProgressTextv);
            packInfoText = (TextView) findViewById(R.id.stickerinfoTextv);
            downloadButton = (TextView) findViewById(R.id.downloadstickers);
            downloadButton.setOnClickListener(this);
            ImageView backButton = (ImageView) findViewById(R.id.backedit);
            backButton.setOnClickListener(this);
            ImageView ediMore = (ImageView) findViewById(R.id.ediMore);
            ediMore.setOnClickListener(this);
            TextView saveButton = (TextView) findViewById(R.id.saveimage);
            saveButton.setOnClickListener(this);
            mainImage = findViewById(R.id.mainIV);
            mainImage.setImageBitmap(currentBitmap);
            ImageView frameImage = (ImageView) findViewById(R.id.frameIV);
            frameImage.setVisibility(View.GONE);
            ImageView cuteFramesButton = (ImageView) findViewById(R.id.Op_sticker_cuteframes);
            cuteFramesButton.setOnClickListener(this);
            LinearLayout crimeFramesButton = (LinearLayout) findViewById(R.id.Op_sticker_frames);
            crimeFramesButton.setOnClickListener(this);
            LinearLayout skullButton = findViewById(R.id.Op_sticker_face);
            skullButton.setOnClickListener(this);
            ImageView addmoreStickers = (ImageView) findViewById(R.id.addmorestickers);
            addmoreStickers.setOnClickListener(this);
            ImageView clearColorFilter = (ImageView) findViewById(R.id.clearColorFilter);
            clearColorFilter.setOnClickListener(this);
            ImageView closesickeradjust = (ImageView) findViewById(R.id.closesickeradjust);
            closesickeradjust.setOnClickListener(this);
            ImageView closesticker = (ImageView) findViewById(R.id.closesticker);
            closesticker.setOnClickListener(this);
            stickerEditLayout = (RelativeLayout) findViewById(R.id.edistickers);
            hueLayout = (LinearLayout) findViewById(R.id.hueLL);
            hueLayout.setVisibility(View.VISIBLE);
            stickerLayout = (RelativeLayout) findViewById(R.id.stickerLL);
            mainFooter = (LinearLayout) findViewById(R.id.mainfooter);
            hueBar = (SeekBar) findViewById(R.id.stickerHueBar);
            alphaBar = (SeekBar) findViewById(R.id.stickerAlphaBar);
            colorPicker = (LineColorPicker) findViewById(R.id.horizontalPicker);
            colorPicker2 = (LineColorPicker) findViewById(R.id.horizontalPicker2);
            framePicker = (LineColorPicker) findViewById(R.id.horizontalPicker3);
            frameEditLayout = (RelativeLayout) findViewById(R.id.frameeditingRL);
            ImageView closeframeediting = (ImageView) findViewById(R.id.closeframeediting);
            closeframeediting.setOnClickListener(this);
            // One scroller is reused by every onStickerPackSelected call, each time with a new
            // target.
            smoothScroller = new StickerSmoothScroller(this);
            slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            stickersCountText = (TextView) findViewById(R.id.stickerscount);
            // Pro users do not see the sticker count, though its click listener is still set.
            if (AppState.isPro)
                stickersCountText.setVisibility(View.INVISIBLE);
            stickersCountText.setOnClickListener(new ToolbarClickListener(this, 4));
            prefsHelper = new PrefsHelper(this);
            // Hidden .stickers folder under the save directory; each downloadable pack gets a
            // subfolder named after its pack name, holding the .zip, info.json and the extracted
            // sticker files.
            stickersDir = new File(StorageUtils.getSaveDir(this), ".stickers/");
            RecyclerView frameList = (RecyclerView) findViewById(R.id.framesRecyclerview);
            // loadStickers reads prefsHelper and uses hueBar, alphaBar and both recyclers, and
            // setupColorPickers uses the three pickers, so both run only after those fields are
            // set.
            loadStickers();
            setupColorPickers();
            // Starts with every panel hidden and the footer shown.
            showPanel(null);
            // The frame holding the photo and stickers fills its parent; this is the view
            // captureLayout later renders.
            mainFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The layout listener receives Gravity.CENTER and is added only while the observer is
            // alive, since adding to a dead ViewTreeObserver throws.
            ViewTreeObserver vto = mainImage.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new LayoutListener(this, Gravity.CENTER));
            }
        } catch (Exception e) {
            finish();
            Toast.makeText(this, "Something Went Wrong !! Sorry!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the highlight from the selected sticker, if there is one; selectedView stays set, so
     * the bars still act on it.
     */
    public final void hideBorder() {
        if (selectedView != null && selectedView instanceof AlphaProgressView) {
            ((AlphaProgressView) selectedView).setBorderVisibility(false);
        }
    }

    /**
     * Writes bitmap as PNG to out and asks the media scanner to index it. A failed createNewFile
     * is only logged, since FileOutputStream creates the file anyway; any later failure, including
     * compress returning false, shows a toast and is rethrown as a new IOException without a
     * message.
     */
    public final void saveBitmap(final Bitmap bitmap, File out) throws IOException {
        try {
            //noinspection ResultOfMethodCallIgnored
            out.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileOutputStream outputStream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 is ignored. compress answers false when
            // the write fails.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream))
                throw new IOException();
            outputStream.flush();
            // The scan runs asynchronously, and ScanCompletedListener receives its result.
            MediaScannerConnection.scanFile(this, new String[]{out.getAbsolutePath()}, null, new ScanCompletedListener());
        } catch (Exception e) {
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
            throw new IOException();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * An open panel is closed first; only with all three panels hidden does back ask for
     * confirmation, and ExitListener handles the positive answer.
     */
    @Override
    public final void onBackPressed() {
        if (stickerEditLayout.getVisibility() == View.VISIBLE || stickerLayout.getVisibility() == View.VISIBLE ||
                frameEditLayout.getVisibility() == View.VISIBLE) {
            showPanel(null);
        } else {
            AlertDialog.Builder alertDialogBuilder;
            alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("HoldUp! Are You Sure ?");
            alertDialogBuilder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
            alertDialogBuilder.setPositiveButton("I'm Sure", new ExitListener(this));
            alertDialogBuilder.setNegativeButton("Cancel", new CancelDialogListener());
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show throws BadTokenException when the window token is no longer valid, such as
            // while the activity is finishing; the dialog is then skipped.
            try {
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the static pack list if it is missing or holds fewer than 7 entries, then wires both
     * recyclers and the hue and alpha bars. A list that already has 7 or more entries is reused as
     * it stands, since it is static and survives this activity.
     */
    public final void loadStickers() {
        String data = null;
        // If the config holds a sticker version different from the stored "StickersVersion"
        // (default "1"), only the bundled asset folders are listed and the pack list is fetched
        // online. The encrypted sticker data asset is read only when the versions match or
        // AppState.versions is empty. A non-empty versions list must have at least three entries.
        if (AppState.versions.size() != 0 && !AppState.versions.get(2).version.equals(prefsHelper.prefs.getString("StickersVersion", "1"))) {
            if (ProPhotoEditing.stickerItems == null || ProPhotoEditing.stickerItems.size() < 7) {
                ProPhotoEditing.stickerItems = new ArrayList<>();
                // Each subfolder of the stickers2 asset folder becomes one pack whose stickers are
                // the folder's file paths; for folders x and y, files holds stickers2/x and
                // stickers2/y and assetPackCount becomes 2. An empty folder makes the get(0)
                // lookup throw.
                ArrayList<String> files = listAssetFiles("stickers2");
                for (int i = 0; i < files.size(); i++) {
                    ArrayList<ArrayList<String>> stickers = new ArrayList<>();
                    stickers.add(listAssetFiles(files.get(i)));
                    ProPhotoEditing.stickerItems.add(new EditorLayer(files.get(i), null, stickers.get(0).get(0), stickers.get(0)));
                }
                // Entries before this index are asset packs; any index at or past it is treated as
                // a downloadable pack by onStickerPackSelected and onStickerSelected.
                AppConfig.assetPackCount = files.size();
                if (AppState.isOnline(this)) {
                    dataUpdater.fetchStickers();
                }
            }
        } else {
            if (ProPhotoEditing.stickerItems == null || ProPhotoEditing.stickerItems.size() < 7) {
                ProPhotoEditing.stickerItems = new ArrayList<>();
                // Same asset scan as in the other branch, done before the encrypted list is read
                // so asset packs come first.
                ArrayList<String> files = listAssetFiles("stickers2");
                for (int i = 0; i < files.size(); i++) {
                    ArrayList<ArrayList<String>> stickers = new ArrayList<>();
                    stickers.add(listAssetFiles(files.get(i)));
                    ProPhotoEditing.stickerItems.add(new EditorLayer(files.get(i), null, stickers.get(0).get(0), stickers.get(0)));
                }
                AppConfig.assetPackCount = files.size();
                boolean stickerListLoaded = false;
                try {
                    // A null file or any cipher exception leaves data null, so parsing is skipped
                    // and the list is fetched online.
                    String stickerPack = TextFileReader.readFile(this, AppState.stickerDataFile);
                    if (stickerPack != null)
                        data = StringCipher.decrypt(stickerPack);
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    // Any broken pack aborts parsing, so the list is fetched again.
                    try {
                        JSONObject jObject = new JSONObject(data);
                        // Expects data.main to be an object keyed by pack ids, each entry holding
                        // name, foldername, jsonlink and icon; names() returns null when main is
                        // empty, which also leads to an online fetch.
                        JSONObject mainObj = jObject.getJSONObject("data").getJSONObject("main");
                        JSONArray packlist = mainObj.names();
                        if (packlist != null) {
                            for (int i = 0; i < packlist.length(); i++) {
                                String name = mainObj.getJSONObject(packlist.getString(i)).getString("name");
                                String folder = mainObj.getJSONObject(packlist.getString(i)).getString("foldername");
                                String jsonlink = mainObj.getJSONObject(packlist.getString(i)).getString("jsonlink");
                                String icon = mainObj.getJSONObject(packlist.getString(i)).getString("icon");
                                ArrayList<String> packfiles = new ArrayList<>();
                                // jsonlink names an asset JSON array of file names; with
                                // foldername cats and entry 1.png the sticker path becomes
                                // stickers2/cats/1.png, and the icon path is built the same way.
                                String stickerPack = TextFileReader.readAsset(this, "stickers2/" + jsonlink);
                                JSONArray jsonfiles = new JSONArray(stickerPack);
                                for (int j = 0; j < jsonfiles.length(); j++) {
                                    packfiles.add("stickers2/" + folder + "/" + jsonfiles.get(j).toString());
                                }
                                // Packs appended before a parse failure stay in the list, while
                                // stickerListLoaded stays false.
                                ProPhotoEditing.stickerItems.add(new EditorLayer(name, "stickers2/" + folder + "/" + icon, jsonlink, packfiles));
                            }
                            stickerListLoaded = true;
                        }
                    } catch (JSONException err) {
                        err.printStackTrace();
                    }
                }
                // When offline, no fetch is started and the list keeps only the packs built so
                // far.
                if (!stickerListLoaded && AppState.isOnline(this)) {
                    dataUpdater.fetchStickers();
                }
            }
        }

        // Both adapters wrap the same static stickerItems list. onStickersUpdated only has to
        // notify the pack list once a fetch adds entries.
        stickerListRecycler.setHasFixedSize(true);
        // Horizontal strip of pack icons; onStickerPackSelected scrolls it through this manager.
        stickerListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerListRecycler.setLayoutManager(stickerListLayoutManager);
        stickerListAdapter = new StickerPackAdapter(FaceActivity.this, ProPhotoEditing.stickerItems);

        stickerListRecycler.setAdapter(stickerListAdapter);
        stickerRecycler.setHasFixedSize(true);
        // Grid of three columns showing the stickers of pack 0 until another pack is chosen.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        StickerAdapter mAdapter = new StickerAdapter(FaceActivity.this, 0, ProPhotoEditing.stickerItems);
        stickerRecycler.setAdapter(mAdapter);

        // Fires also for programmatic setProgress calls, such as the sync in onSelected and the
        // reset in applyColorFilter, because fromUser is not checked. A nonzero hue moves the
        // matching picker back to its entry 0, colors1 for STICKER2 stickers and colors2 for
        // others; errors are swallowed.
        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (selectedView != null) {
                        if (selectedView instanceof AlphaProgressView) {
                            ((AlphaProgressView) selectedView).setHueProg(progress);
                            if (progress != 0) {
                                if (((AlphaProgressView) selectedView).getComponentInfo().type.equals("STICKER2")) {
                                    colorPicker.setSelectedColor(colors1[0]);
                                } else
                                    colorPicker2.setSelectedColor(colors2[0]);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Passes the bar value straight to the selected sticker's alpha; other view types and
        // errors are ignored.
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (selectedView != null) {
                        if (selectedView instanceof AlphaProgressView) {
                            ((AlphaProgressView) selectedView).setAlphaProg(progress);
                        }
                    }
                } catch (Exception e) {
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
     * Only the pack strip is refreshed, since fetched packs appear there; the sticker grid keeps
     * showing the current pack.
     */
    @Override
    public final void onStickersUpdated(boolean done) {
        if (done) {
            stickerListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFiltersUpdated(boolean done) {

    }

    /**
     * Scrolls the pack strip, marks the pack as selected, then shows an asset pack, an already
     * unzipped downloadable pack read from info.json, or the download panel with the pack's name
     * and icon. While busy it only shows a wait toast.
     */
    @Override
    public final void onStickerPackSelected(final int position) {
        if (!busy) {
            // Scroll the pack list so the chosen pack and its neighbours stay in view.
            try {
                // The branches are tried in order and aim the scroll so one or two packs before a
                // pick near the start, or after a pick near the end, come into view: with first
                // visible 4 and position 5 the target is 3; with last visible 6 and position 7 it
                // is 8. When no branch matches, setTargetPosition is not called before the scroll
                // starts.
                if (stickerListLayoutManager.findFirstVisibleItemPosition() == position) {
                    if (position == 0)
                        smoothScroller.setTargetPosition(0);
                    else if (position == 1)
                        smoothScroller.setTargetPosition(0);
                    else
                        smoothScroller.setTargetPosition(position - 1);
                } else if (stickerListLayoutManager.findFirstVisibleItemPosition() + 1 == position) {
                    if (position == 0)
                        smoothScroller.setTargetPosition(0);
                    else if (position == 1)
                        smoothScroller.setTargetPosition(0);
                    else if (position == 2)
                        smoothScroller.setTargetPosition(position - 1);
                    else
                        smoothScroller.setTargetPosition(position - 2);
                } else if (stickerListLayoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                    if (position == 0)
                        smoothScroller.setTargetPosition(0);
                    else if (position == 1)
                        smoothScroller.setTargetPosition(0);
                    else
                        smoothScroller.setTargetPosition(position - 1);
                } else if (stickerListLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position) {
                    if (position == 0)
                        smoothScroller.setTargetPosition(0);
                    else if (position == 1)
                        smoothScroller.setTargetPosition(0);
                    else if (position == 2)
                        smoothScroller.setTargetPosition(position - 1);
                    else
                        smoothScroller.setTargetPosition(position - 2);
                } else if (stickerListLayoutManager.findLastVisibleItemPosition() + 1 == position) {
                    smoothScroller.setTargetPosition(position + 1);
                } else if (stickerListLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == position) {
                    smoothScroller.setTargetPosition(position + 2);
                } else if (stickerListLayoutManager.findLastVisibleItemPosition() == position) {
                    smoothScroller.setTargetPosition(position + 1);
                } else if (stickerListLayoutManager.findLastCompletelyVisibleItemPosition() == position) {
                    smoothScroller.setTargetPosition(position + 1);
                }
                try {
                    // Errors from starting the scroll are ignored, so the selection below still
                    // goes on.
                    stickerListLayoutManager.startSmoothScroll(smoothScroller);
                } catch (Exception e) {
                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Null Pointer!", Toast.LENGTH_SHORT).show();
            }
            // Asset packs need no files on disk, so the grid is rebuilt for the pack at once.
            if (position <= AppConfig.assetPackCount - 1) {
                StickerAdapter.selectedPosition = position;
                downloadLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.VISIBLE);
                // A new adapter is built for the chosen pack index rather than updating the old
                // one.
                StickerAdapter stickerGridAdapter = new StickerAdapter(FaceActivity.this, position, ProPhotoEditing.stickerItems);
                stickerRecycler.setAdapter(stickerGridAdapter);
                StickerPackAdapter.selectedIndex = position;
                selectedPack = position;
                // Redraws the strip so its highlight follows selectedIndex.
                stickerListAdapter.notifyDataSetChanged();
            } else {
                // The selection is set before the file checks, because the paths below and a later
                // download read the pack through StickerAdapter.selectedPosition.
                StickerAdapter.selectedPosition = position;
                packIconProgress.setVisibility(View.VISIBLE);
                StickerPackAdapter.selectedIndex = position;
                selectedPack = position;
                stickerListAdapter.notifyDataSetChanged();
                // Both files present means the pack was downloaded and unzipped before; its
                // sticker paths are read again from info.json.
                File infoJsonFile = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name + "/info.json");
                File zipFile = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name + "/.zip");
                if (infoJsonFile.exists() && zipFile.exists()) {
                    busy = true;
                    downloadLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.VISIBLE);
                    ArrayList<String> stickerlist = readStickerList(infoJsonFile.getPath());
                    // An empty or unreadable info.json leaves the pack's old sticker list and the
                    // grid as they were, with a toast.
                    if (stickerlist.size() >= 1) {
                        ProPhotoEditing.stickerItems.get(position).stickers = stickerlist;
                        StickerAdapter mAdapter = new StickerAdapter(this, position, ProPhotoEditing.stickerItems);
                        stickerRecycler.setAdapter(mAdapter);
                    } else {
                        Toast.makeText(FaceActivity.this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                    }
                    // Writes back the same string resource that every reset path in this class
                    // restores.
                    progressText.setText(getResources().getString(R.string._02));
                    busy = false;
                } else {
                    // Pack not yet on disk: the grid is swapped for the download panel, showing
                    // the pack name and a Download button in its idle style.
                    progressText.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    stickerRecycler.setVisibility(View.GONE);
                    packInfoText.setText(ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name);
                    downloadButton.setBackgroundResource(R.drawable.gradientbg1);
                    downloadButton.setText(getResources().getString(R.string.download));
                    // The pack folder is created up front; its a (1).png file, if present, is used
                    // as the icon instead of a network load.
                    File packDir = new File(stickersDir.getPath(), ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name);
                    //noinspection ResultOfMethodCallIgnored
                    packDir.mkdirs();
                    File iconFile = new File(stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name + "/a (1).png");
                    if (iconFile.exists()) {
                        com.bumptech.glide.Glide.with(this).load(iconFile.getPath()).apply(GlideCacheStrategy.create()).into(packIcon);
                        packIconProgress.setVisibility(View.GONE);
                    } else {
                        // Otherwise the icon is loaded from iconUrl as a bitmap, and
                        // ImageLoadListener receives the target icon file.
                        com.bumptech.glide.Glide.with(this).asBitmap().load(ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).iconUrl).listener(new ImageLoadListener(this, iconFile)).into(packIcon);
                    }
                }
            }
        } else
            Toast.makeText(FaceActivity.this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFilterSelected(int position) {

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both static selections drop to 0 while paused. onResume puts them back from
        // selectedPack, also while a download runs, so it completes into its own pack.
        StickerPackAdapter.selectedIndex = 0;
        StickerAdapter.selectedPosition = 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppConfig.currentScreen = 1;
        if (!skipResume) {
            if (progressLayout != null)
                progressLayout.setVisibility(View.GONE);
        } else
            skipResume = false;
        // Selecting the pack again re-scrolls the strip and, for an unzipped downloadable pack,
        // rereads its info.json; when busy it only shows the wait toast.
        onStickerPackSelected(selectedPack);
        StickerPackAdapter.selectedIndex = selectedPack;
        StickerAdapter.selectedPosition = selectedPack;
        if (AppState.isPro) {
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a new 140 dp square sticker from the selected pack, centred in the sticker container,
     * and makes it the selection. Any open panel is closed first, even when busy turns the tap
     * away.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public final void onStickerSelected(int position) {
        hideBorder();
        showPanel(null);
        if (!busy) {
            StickerInfo stickerInfo = new StickerInfo();
            // Static mode shared by all AlphaProgressView instances, set to 0 before each new
            // sticker.
            AlphaProgressView.stickerMode = 0;
            // Centres the square: with a 1080 by 1920 container at density 3, 70 dp is 210 px,
            // giving posX 330, posY 750 and a 420 px side.
            stickerInfo.posX = stickerViewContainer.getWidth() / 2 - dpToPx(this, 70);
            stickerInfo.posY = stickerViewContainer.getHeight() / 2 - dpToPx(this, 70);
            stickerInfo.width = dpToPx(this, 140);
            stickerInfo.height = dpToPx(this, 140);
            stickerInfo.rotation = 0;
            if (StickerAdapter.selectedPosition <= AppConfig.assetPackCount - 1) {
                try {
                    stickerInfo.path = "file:///android_asset/" + ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).stickers.get(position);
                } catch (Exception e) {
                    Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                File srcFile = null;
                try {
                    srcFile = new File(ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).stickers.get(position));
                } catch (Exception e) {
                }
                // The sticker file must exist on disk; otherwise the pack's zip decides what
                // happens below.
                if (srcFile != null && srcFile.exists()) {
                    stickerInfo.path = srcFile.getPath();
                } else {
                    File zipFile = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name + "/.zip");
                    File folderFile = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name);
                    // If the sticker file is missing but the zip is still there, the pack is
                    // extracted again and the same path is used. If the position lookup failed,
                    // path stays unset.
                    if (!zipFile.exists()) {
                        downloadLayout.setVisibility(View.VISIBLE);
                        stickerRecycler.setVisibility(View.GONE);
                        return;
                    } else {
                        unzipPack(zipFile, folderFile);
                        if (srcFile != null)
                            stickerInfo.path = srcFile.getPath();
                    }
                }
            }
            // Every sticker added here gets type STICKER2, which the code below and the hue
            // listener use to pick colorPicker and show the hue controls.
            stickerInfo.type = "STICKER2";
            AlphaProgressView stickerView = new AlphaProgressView(this);
            stickerView.setComponentInfo(stickerInfo);
            stickerViewContainer.addView(stickerView);
            // Tapping a sticker later routes here: the old highlight goes, the bars are set from
            // the tapped sticker, which also fires their listeners, and the edit panel opens if
            // closed. The other callbacks do nothing.
            stickerView.stickerListener = new AlphaProgressView.StickerListener() {
                @Override
                public void onEdit() {

                }

                @Override
                public void onSelected(View view) {
                    hideBorder();
                    selectedView = view;
                    if (view instanceof AlphaProgressView) {
                        alphaBar.setProgress(((AlphaProgressView) view).getAlphaProg());
                        hueBar.setProgress(((AlphaProgressView) selectedView).getHueProg());
                    }
                    if (stickerEditLayout.getVisibility() == View.GONE)
                        showPanel(stickerEditLayout);
                    // STICKER-type views use colorPicker2 and have no hue row; every other type
                    // gets the hue row and colorPicker.
                    if (((AlphaProgressView) selectedView).getComponentInfo().type.equals("STICKER")) {
                        hueLayout.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.GONE);
                        colorPicker2.setVisibility(View.VISIBLE);
                    } else {
                        hueLayout.setVisibility(View.VISIBLE);
                        colorPicker.setVisibility(View.VISIBLE);
                        colorPicker2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onDelete() {

                }

                @Override
                public void onRelease() {

                }

                @Override
                public void onMove() {

                }
            };
            // The new sticker becomes the selection directly, not through stickerListener.onSelected, so
            // the alpha and hue bars are not synced to it here.
            selectedView = stickerView;
            ((AlphaProgressView) selectedView).setBorderVisibility(true);
            if (stickerEditLayout.getVisibility() == View.GONE)
                showPanel(stickerEditLayout);
            if (((AlphaProgressView) selectedView).getComponentInfo().type.equals("STICKER")) {
                hueLayout.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                colorPicker2.setVisibility(View.VISIBLE);
            } else {
                hueLayout.setVisibility(View.VISIBLE);
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker2.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(FaceActivity.this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches the buttons registered in onCreate by view id.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Op_sticker_face:
            case R.id.addmorestickers:
                // The edit panel is hidden before the sticker list opens, though showPanel hides
                // it too.
                stickerEditLayout.setVisibility(View.GONE);
                showPanel(stickerLayout);
                break;
            // Both frame buttons open the same frame panel; only the plain frames button shows
            // framePicker, and INVISIBLE keeps its space so the panel layout stays the same.
            case R.id.Op_sticker_cuteframes:
                framePicker.setVisibility(View.INVISIBLE);
                showPanel(frameEditLayout);
                break;
            case R.id.Op_sticker_frames:
                framePicker.setVisibility(View.VISIBLE);
                showPanel(frameEditLayout);
                break;
            case R.id.closesticker:
                hideBorder();
                showPanel(null);
                break;
            case R.id.backedit:
                onBackPressed();
                break;
            case R.id.ediMore:
                hideBorder();
                showPanel(null);
                // The progress overlay stays up until a later onResume hides it.
                progressLayout.setVisibility(View.VISIBLE);
                // The composed layout is handed to ProPhotoEditing through the static
                // AppConfig.sharedBitmap, the same field onCreate reads and clears.
                AppConfig.sharedBitmap = ProPhotoEditing.captureLayout(mainFrameLayout);
                fromEditor = true;
                launchActivity(0, this, new Intent(this, ProPhotoEditing.class));
                break;
            case R.id.saveimage:
                // A fresh task is needed on each press, because an AsyncTask instance can execute
                // only once.
                SaveImageTask executeTask = new SaveImageTask();
                executeTask.execute(new String[0]);
                break;
            case R.id.downloadstickers:
                // While busy, a press passes downloadId to DownloadQueue.cancel and returns the button to its idle
                // Download state.
                if (busy) {
                    DownloadQueue.cancel(downloadId);
                    busy = false;
                    downloadButton.setBackgroundResource(R.drawable.gradientbg1);
                    downloadButton.setText("Download");
                    progressText.setText(R.string._02);
                } else {
                    // busy is set before the download starts, so onStickerPackSelected and onStickerSelected
                    // turn the user away until it ends.
                    busy = true;
                    try {
                        downloadPack();
                        // Reached only if downloadPack did not throw; the button then turns into
                        // Cancel.
                        downloadButton.setBackgroundResource(R.drawable.gradientbg4);
                        downloadButton.setText("Cancel");
                    } catch (Exception e) {
                        Toast.makeText(FaceActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.closeframeediting:
            case R.id.closesickeradjust:
                hideBorder();
                showPanel(null);
                break;
            // Puts the picker matching the selected sticker's type back to colour 0 at position 0,
            // then applyColorFilter(0) clears both the hue and the tint.
            case R.id.clearColorFilter:
                if (((AlphaProgressView) selectedView).getComponentInfo().type.equals("STICKER2")) {
                    colorPicker.setSelectedColor(0);
                    colorPicker.setSelectedColorPosition(0);
                } else {
                    colorPicker2.setSelectedColor(0);
                    colorPicker2.setSelectedColorPosition(0);
                }
                applyColorFilter(0);
                break;
        }
    }

    /**
     * Shows at most one of the three panels. Passing null closes them and brings the footer back,
     * animating it only when it was hidden, so repeated calls do not replay the slide. Passing a
     * panel slides it up and makes the footer INVISIBLE, which keeps its space.
     */
    public final void showPanel(View panel) {
        stickerEditLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        frameEditLayout.setVisibility(View.GONE);

        if (panel == null) {
            if (mainFooter.getVisibility() != View.VISIBLE) {
                mainFooter.setVisibility(View.VISIBLE);
                mainFooter.startAnimation(slideUpAnimation);
            }
        } else {
            panel.setVisibility(View.VISIBLE);
            panel.startAnimation(slideUpAnimation);
            mainFooter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the rainbow and rainbow2 colour arrays into colors1 and colors2 and hands them to the
     * three pickers, each starting on entry 0. Undefined entries read as 0, and an empty array
     * makes the entry 0 lookups throw.
     */
    public final void setupColorPickers() {
        TypedArray ta = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        int[] colors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            int color = ta.getColor(i, 0);
            colors[i] = color;
        }
        colors1 = colors;
        // Each TypedArray is recycled once read, as the framework requires, and must not be used
        // afterwards.
        ta.recycle();
        TypedArray ta2 = getApplication().getResources().obtainTypedArray(R.array.rainbow2);
        colors = new int[ta2.length()];
        for (int i = 0; i < ta2.length(); i++) {
            int color = ta2.getColor(i, 0);
            colors[i] = color;
        }
        colors2 = colors;
        ta2.recycle();
        colorPicker.setColors(colors1);
        colorPicker.setSelectedColor(colors1[0]);
        // colorPicker and colorPicker2 share one listener type; framePicker gets
        // ColorChangedListener with mode 0.
        colorPicker.setOnColorChangedListener(new Colors1Listener(this));
        colorPicker2.setColors(colors2);
        colorPicker2.setSelectedColor(colors2[0]);
        colorPicker2.setOnColorChangedListener(new Colors1Listener(this));
        framePicker.setColors(colors2);
        framePicker.setSelectedColor(colors2[0]);
        framePicker.setOnColorChangedListener(new ColorChangedListener(this, 0));
    }

    @Override
    public final void onEffectsUpdated(boolean listRefreshed) {

    }

    @Override
    public final void onListUpdateStarted(boolean started) {

    }

    @Override
    public final void onListUpdateFinished(boolean finished) {

    }

    @Override
    public final void onItemClicked(int position) {

    }

    @Override
    public final void onEffectSelected(int position) {

    }

    /**
     * The URL and target folder come from the pack selected when the call is made. The file is
     * named ".zip", the name onStickerPackSelected and onStickerSelected check for.
     */
    public final void downloadPack() {
        // The pack index is read at call time; the completion callback reads
        // StickerAdapter.selectedPosition again when it fires.
        String url = ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).downloadUrl;
        String dirPath = stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name;
        String fileName = ".zip";
        DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(url, dirPath, fileName);
        DownloadRequest request = new DownloadRequest(requestBuilder);
        // Start, pause and cancel events get EmptyPauseListener; progress is shown through
        // ProgressTextListener writing into progressText.
        request.onStartOrResumeListener = new EmptyPauseListener();
        request.onPauseListener = new EmptyPauseListener();
        request.onCancelListener = new EmptyPauseListener();
        request.onProgressListener = new ProgressTextListener(progressText);
        // The returned id is kept for the cancel path in onClick.
        downloadId = request.start(new DownloadListener() {
            @Override
            public void onError() {
                busy = false;
                Toast.makeText(FaceActivity.this, "Downloading Failed!!", Toast.LENGTH_SHORT).show();
                progressText.setText(getResources().getString(R.string._02));
            }

            @Override
            public void onDownloadComplete() {
                // unzipPack reports its own IO failures; this catch covers other errors, such as a
                // failed pack lookup, with the same reset of busy and progress text.
                try {
                    unzipPack(new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name + "/.zip"), new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name));
                } catch (Exception e) {
                    e.printStackTrace();
                    busy = false;
                    Toast.makeText(FaceActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                    progressText.setText(getResources().getString(R.string._02));
                }
            }
        });
    }

    /**
     * Extracts the pack zip with zipHelper, then reads info.json from the selected pack's folder
     * and shows its stickers in the grid. An IOException, or an info.json with no entries, shows a
     * toast; every branch shown sets busy back to false and restores the progress text.
     */
    public final void unzipPack(File packZipFile, File packFolderFile) {
        boolean error = false;
        try {
            zipHelper.unzip(packZipFile.getPath(), packFolderFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            error = true;
            // Clears busy so taps and a new download are accepted again.
            busy = false;
            Toast.makeText(FaceActivity.this, "Something Went Wrong!! Unzipping Failed", Toast.LENGTH_SHORT).show();
            progressText.setText(getResources().getString(R.string._02));
        }
        if (!error) {
            // The info.json path is built from StickerAdapter.selectedPosition rather than from
            // packFolderFile; both callers pass that same pack's folder.
            ArrayList<String> stickerlist = readStickerList(stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name + "/info.json");
            if (stickerlist.size() >= 1) {
                ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).stickers = stickerlist;
                StickerAdapter mAdapter = new StickerAdapter(FaceActivity.this, StickerAdapter.selectedPosition, ProPhotoEditing.stickerItems);
                stickerRecycler.setAdapter(mAdapter);
                downloadLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.VISIBLE);
                // Also hides the loading bar shown since onCreate.
                loadingBar.setVisibility(View.GONE);
                busy = false;
                progressText.setText(getResources().getString(R.string._02));
            } else {
                busy = false;
                Toast.makeText(FaceActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                progressText.setText(getResources().getString(R.string._02));
            }
        }
    }

    /**
     * Lists the entries of one asset folder as paths joined with File.separator: path stickers2
     * and entry cats give stickers2/cats. A failed listing shows a toast and returns an empty
     * list.
     */
    public final ArrayList<String> listAssetFiles(String path) {
        ArrayList<String> paths = new ArrayList<>();
        String[] list;
        try {
            list = getAssets().list(path);
            if (list != null)
                for (String file : list) {
                    paths.add(path + File.separator + file);
                }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something Went Wrong Sorry !!", Toast.LENGTH_SHORT).show();
        }
        return paths;
    }

    /**
     * Converts with the system display density and truncates toward zero: 140 dp at density 2.625
     * is 367.5, which the int cast turns into 367.
     */
    public final int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Reads info.json as a JSON array of file names and prefixes each with the selected pack's
     * folder: entry 1.png in pack Cats gives stickersDir/Cats/1.png. Malformed JSON is logged and
     * yields the entries read so far, and callers treat an empty list as failure.
     */
    public final ArrayList<String> readStickerList(String infoJsonFile) {
        String data = TextFileReader.readTextFile(infoJsonFile);
        ArrayList<String> stickerlist = new ArrayList<>();
        try {
            JSONArray jsonfiles = new JSONArray(data);
            for (int i = 0; i < jsonfiles.length(); i++) {
                stickerlist.add(stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerAdapter.selectedPosition).name + "/" + jsonfiles.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stickerlist;
    }

    /**
     * Resets hue before tinting, so only the colour filter shows. Setting hueBar to 0 fires its
     * listener with 0, which skips the picker reset, so the picker chosen by the caller keeps its
     * selection. Errors are swallowed.
     */
    public final void applyColorFilter(final int color) {
        try {
            if (selectedView != null) {
                if (selectedView instanceof AlphaProgressView) {
                    ((AlphaProgressView) selectedView).setHueProg(0);
                    hueBar.setProgress(0);
                    ((AlphaProgressView) selectedView).setStickerColorFiter(color);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves the composed layout: onPreExecute captures it on the main thread and blocks touches,
     * doInBackground writes a PNG, and onPostExecute cleans up and opens SaveActivity on success.
     * The error field, not the passed result, decides the outcome; both hold the same value.
     */
    @SuppressLint("StaticFieldLeak")
    public final class SaveImageTask extends AsyncTask<String, String, Boolean> {
        public Bitmap mBitmap;
        /**
         * Starts true, so any path that skips the write reports failure.
         */
        public boolean error = true;

        @Override
        public final Boolean doInBackground(String[] params) {
            try {
                try {
                    // The same save directory that holds the .stickers folder; it must exist or be
                    // created, or the save fails.
                    File dst = StorageUtils.getSaveDir(FaceActivity.this);
                    if (dst.exists() || dst.mkdirs()) {
                        // Names the file Baby_ plus the current time in milliseconds; the path is
                        // stored in AppConfig.savedImagePath before the write and stays there even
                        // if the write fails.
                        AppConfig.savedImagePath = dst.getPath() + File.separator + "Baby" + "_" + System.currentTimeMillis() + ".png";
                        File file = new File(AppConfig.savedImagePath);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            if (!mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                                throw new IOException();
                            out.flush();
                            // The scan broadcast asks the media store to index the new file.
                            FaceActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            error = false;
                        } catch (Exception | OutOfMemoryError e) {
                            error = true;

                        }
                    } else {
                        error = true;
                    }
                } catch (Exception | OutOfMemoryError e) {
                    error = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                error = true;
            }
            return error;
        }

        @Override
        public final void onProgressUpdate(String[] values) {
        }

        @Override
        public final void onPreExecute() {
            // The selection border is removed first so it is not drawn into the capture.
            hideBorder();
            showPanel(null);
            progressLayout.setVisibility(View.VISIBLE);
            dialogText.setText(getResources().getString(R.string.saving_image));
            // FLAG_NOT_TOUCHABLE blocks touches while
            // saving, and onPostExecute clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The views are drawn here, on the main thread; a failed capture leaves mBitmap null,
            // and doInBackground then reports the save as failed.
            try {
                mBitmap = ProPhotoEditing.captureLayout(mainFrameLayout);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onPostExecute(Boolean result) {
            // Drops the task's reference to the captured bitmap before switching screens.
            mBitmap = null;
            System.gc();
            progressLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (!error) {
                launchActivity(0, FaceActivity.this, new Intent(FaceActivity.this, SaveActivity.class));
            } else {
                Toast.makeText(FaceActivity.this, "Fail To Save Image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
