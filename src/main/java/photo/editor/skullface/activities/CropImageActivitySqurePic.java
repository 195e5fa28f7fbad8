package photo.editor.skullface.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import base.ActivityHost;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.imageblur.BlurActivity;
import utils.AppConfig;
import views.CropView;

/**
 * The crop screen. It shows the hand-off bitmap (AppConfig.sharedBitmap) under a crop rectangle the
 * user moves and resizes (kept square when AppConfig.cropSquare is set); Done writes the crop back
 * to the same field, Cancel or back clears both. Opened for a result it returns RESULT_OK; opened
 * from the home screen it opens the screen that the chosen tool (AppConfig.mode, see MainActivity)
 * names.
 */
public class CropImageActivitySqurePic extends ActivityHost {
    public CropView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Bitmap bitmap = AppConfig.sharedBitmap;
        if (bitmap == null) {
            Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropImageView = findViewById(R.id.cropImageView);
        // The square flag is read once, when the crop is set up.
        cropImageView.setBitmap(bitmap, AppConfig.cropSquare);
        findViewById(R.id.cropCancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.cropDone).setOnClickListener(v -> onCropDone());
    }

    /** Closed without Done: the square flag and the bitmap handed in end with this screen. */
    @Override
    public void onBackPressed() {
        // Both are cleared so the next screen to open the crop starts unsquared and without a
        // stale bitmap.
        AppConfig.cropSquare = false;
        AppConfig.sharedBitmap = null;
        super.onBackPressed();
    }

    public void onCropDone() {
        AppConfig.cropSquare = false;
        // The crop goes back through the same static field the picture came in by.
        AppConfig.sharedBitmap = cropImageView.getCroppedBitmap();
        // A calling activity exists only when this screen was started for a result.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            launchActivity(0, this, new Intent(this, screenFor(AppConfig.mode)));
        }
        // The crop screen closes in both cases.
        finish();
    }

    /** The screen each home-screen tool opens after the crop (the mode table is in MainActivity). */
    public static Class<?> screenFor(int mode) {
        // Modes 1, 7 and 10, and any unknown mode, open ProPhotoEditing. The collage (4) never
        // reaches this screen.
        switch (mode) {
            case 9:
                return FaceActivity.class;
            case 5:
                return ScrapbookActivity.class;
            case 2:
                return SqurepicActivity.class;
            case 3:
                return BlurActivity.class;
            default:
                return ProPhotoEditing.class;
        }
    }
}
