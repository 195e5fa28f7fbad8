package photo.editor.skullface.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.listeners.ActionClickListener;
import app.listeners.AnimationClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.ScrapbookMainClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ViewClickListener;
import app.listeners2.SaveClickListener;
import app.ui.handlers.CameraCaptureClickListener;
import app.ui.handlers.CameraResultCallback;
import app.ui.handlers.DialogActionClickListener;
import app.ui.handlers.FeedbackClickListener;
import app.ui.handlers.GalleryPickClickListener;
import app.ui.handlers.HideToolbarRunnable;
import app.ui.handlers.ImagePickResultCallback;
import app.ui.handlers.MultiImagePickResultCallback;
import app.ui.handlers.StaticFlagClickListener;
import base.ActivityHost;
import core.AppState;
import helpers.RateHelper;
import photo.editor.skull.face.photo.editor.pro.R;
import utils.AppConfig;
import utils.ImageLoader;

/**
 * The home screen: a button for each editing tool, the rating and more-apps buttons.
 * <p>
 * Each tool button sets AppConfig.mode and posts a permission task, which opens the image-source
 * dialog (or, for the collage, the multi-picker). The picked photo goes to the crop screen, which
 * opens the screen for the mode (CropImageActivitySqurePic.screenFor):
 * <pre>
 * faceTool      9  ActionClickListener 5, PermissionCheckTaskE       -> FaceActivity
 * collageTool   4  MultiActionClickListener 3, PermissionCheckTaskM  -> multi-pick -> CollageMakerActivity
 * scrapbookTool 5  ScrapbookMainClickListener 2, PermissionCheckTaskO -> ScrapbookActivity
 * squareTool    2  SaveClickListener 3, PermissionCheckTaskK         -> SqurepicActivity
 * blurTool      3  PermissionCheckTaskE                              -> BlurActivity
 * eraserTool    7  PermissionCheckTaskE -> EraserActivity, no crop (then feather, then blender)
 * editorTool    1  PermissionCheckTaskE                              -> ProPhotoEditing
 * 10 keeps only the picked uri (no tool sets it); any other mode opens ProPhotoEditing.
 * </pre>
 */
public class MainActivity extends ActivityHost {
    public View toolbarLayout;
    /** The bounds a picked photo is decoded within: the screen size. */
    public int maxWidth;
    public int maxHeight;
    /** The file the camera writes to, set by createImageFile. */
    public String photoPath;
    public RateHelper rateHelper;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> multiPickLauncher;
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        // Picked photos are decoded no larger than the screen.
        maxWidth = ImageLoader.getScreenWidth(this);
        maxHeight = ImageLoader.getScreenHeight(this);
        rateHelper = new RateHelper(this);
        // Launchers must be registered before the activity starts, which is why this happens in
        // onCreate.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickResultCallback(this));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CameraResultCallback(this));
        multiPickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiImagePickResultCallback(this));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            // If the user refuses, the tap ends here with no message.
            if (granted) {
                pickImage();
            }
        });
        // The numbers pick the listener's action. The table in the class comment gives each tool's
        // mode.
        findViewById(R.id.faceTool).setOnClickListener(new ActionClickListener(this, 5));
        findViewById(R.id.collageTool).setOnClickListener(new MultiActionClickListener(this, 3));
        findViewById(R.id.scrapbookTool).setOnClickListener(new ScrapbookMainClickListener(this, 2));
        findViewById(R.id.squareTool).setOnClickListener(new SaveClickListener(this, 3));
        findViewById(R.id.blurTool).setOnClickListener(v -> startTool(3));
        findViewById(R.id.eraserTool).setOnClickListener(v -> startTool(7));
        findViewById(R.id.editorTool).setOnClickListener(v -> startTool(1));
        findViewById(R.id.rateApp).setOnClickListener(new ViewClickListener(this, 3));
        findViewById(R.id.rateStar).setOnClickListener(new AnimationClickListener(this, 3));
        findViewById(R.id.moreApps).setOnClickListener(new ToolbarClickListener(this, 5));
        // The overlay takes clicks itself, so nothing under it reacts while it shows.
        toolbarLayout.setOnClickListener(new StaticFlagClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than run inline, so it runs after onResume has returned.
        new Handler().post(new HideToolbarRunnable(this));
    }

    /** Asks for a rating on the way out until the user has rated or given feedback. */
    @Override
    public void onBackPressed() {
        // Once rated, back leaves without asking.
        if (rateHelper.isRated()) {
            super.onBackPressed();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate_app);
        dialog.findViewById(R.id.rateNowButton).setOnClickListener(new DialogActionClickListener(this, dialog, 0));
        dialog.findViewById(R.id.feedbackButton).setOnClickListener(new FeedbackClickListener(this, dialog));
        dialog.findViewById(R.id.laterButton).setOnClickListener(new ScrapbookMainClickListener(dialog, 3));
        // Cancelling the dialog with back or an outside tap closes the home screen.
        dialog.setOnCancelListener(d -> finish());
        dialog.show();
    }

    /** The tools without a listener of their own: eraser, blur and the photo editor. */
    public void startTool(int mode) {
        // The mode is set before the delayed task, which reads it later through pickImage.
        AppConfig.mode = mode;
        // The permission check runs 300 ms after the tap, on the main thread.
        new Handler().postDelayed(new PermissionCheckTaskE(this), 300L);
    }

    /** Goes on to the picker once the app may read images, asking for the permission first. */
    public void checkPermissionAndPick() {
        // From API 33 images need READ_MEDIA_IMAGES. Below it, READ_EXTERNAL_STORAGE covers them.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        } else {
            permissionLauncher.launch(permission);
        }
    }

    /** The collage (mode 4) picks several photos; every other tool picks one. */
    public void pickImage() {
        if (AppConfig.mode == 4) {
            openMultiPicker();
        } else {
            showImageSourceDialog();
        }
    }

    public void showImageSourceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_pick_source);
        dialog.findViewById(R.id.galleryButton).setOnClickListener(new GalleryPickClickListener(this, dialog));
        dialog.findViewById(R.id.cameraButton).setOnClickListener(new CameraCaptureClickListener(this, dialog));
        dialog.findViewById(R.id.closeButton).setOnClickListener(new MultiActionClickListener(dialog, 4));
        dialog.show();
    }

    /** The system photo picker on API 33 and up, the ImagePicker screen below; up to 9 photos. */
    public void openMultiPicker() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 33) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            // The maximum must not exceed the system picker's own limit.
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 9);
        } else {
            Config config = new Config();
            config.k = true;
            config.o = 9;
            intent = new Intent(this, ImagePickerActivity.class);
            intent.putExtra("ImagePickerConfig", config);
        }
        multiPickLauncher.launch(intent);
        AppState.pickingImage = true;
    }

    /** A new file for the camera's photo; its path is kept in photoPath. */
    public File createImageFile() throws IOException {
        // The app's own pictures folder needs no storage permission. createTempFile adds a unique
        // part to the name.
        File image = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        photoPath = image.getAbsolutePath();
        return image;
    }

    /** Copies a picked image into the cache, since picker uris have no file path, and returns the copy's path. */
    public String getPathFromUri(Uri uri) throws IOException {
        // nanoTime keeps each pick's copy under its own name.
        File file = new File(getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    /** Opens a screen; the overlay blocks touches until this screen shows again. */
    public void openActivity(Class<?> cls) {
        // The overlay shows and the window stops taking touches, so taps during the launch reach
        // nothing.
        toolbarLayout.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        launchActivity(0, this, new Intent(this, cls));
    }

    public void openPlayStoreRating() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            launchActivity(0, this, new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posted by the face tool (and the eraser, blur and photo-editor tools): checks the permission, then picks as
     * AppConfig.mode says. The other tools post the same task under their own names.
     */
    public static class PermissionCheckTaskE implements Runnable {
        public final MainActivity activity;

        public PermissionCheckTaskE(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.checkPermissionAndPick();
        }
    }

    /** Posted by the collage tool. */
    public static final class PermissionCheckTaskM extends PermissionCheckTaskE {
        /**
         * Adds nothing. It runs the same check as PermissionCheckTaskE.
         */
        public PermissionCheckTaskM(MainActivity activity) {
            super(activity);
        }
    }

    /** Posted by the scrapbook tool. */
    public static final class PermissionCheckTaskO extends PermissionCheckTaskE {
        public PermissionCheckTaskO(MainActivity activity) {
            super(activity);
        }
    }

    /** Posted by the square-pic tool. */
    public static final class PermissionCheckTaskK extends PermissionCheckTaskE {
        public PermissionCheckTaskK(MainActivity activity) {
            super(activity);
        }
    }
}
