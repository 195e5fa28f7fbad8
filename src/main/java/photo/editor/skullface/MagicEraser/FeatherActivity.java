package photo.editor.skullface.MagicEraser;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.listeners.ToolbarClickListener;
import app.listeners2.DialogDismissClickListener;
import app.listeners2.FeatherBFlagClickListener;
import app.listeners2.FeatherCFlagClickListener;
import app.listeners2.FeatherDFlagClickListener;
import app.listeners2.FeatherDialogClickListener;
import app.listeners2.FeatherImageUpdateRunnable;
import app.listeners2.FeatherStrengthSeekBarListener;
import base.ActivityHost;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.Blender.BlenderActivity;
import shared.SharedImages;
import utils.AppConfig;
import utils.BitmapUtils;

/**
 * The feather screen: softens the edges of the eraser's cut-out, with the strength bar or with
 * the presets of the enhance mode, then hands it on to the blender.
 */
public class FeatherActivity extends ActivityHost implements View.OnClickListener {
    /** The preset's strength in pixels of the cut-out. */
    public int featherValue;
    /** The preview's strength (in its own pixels) and how much of it applies (0..100). */
    public int featherStrength;
    /**
     * 100 means the whole strength applies.
     */
    public int featherAmount = 100;
    /** Set while the soft, medium or strong preset dialog is open. */
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    /**
     * True while the presets panel replaces the main layout.
     */
    public boolean enhancing;

    public ImageView previewView;
    public ImageView resultView;
    /** The preview-sized copy, the cut-out as it came and the feathered result. */
    public Bitmap sourceBitmap;
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public View mainLayout;
    public View enhanceLayout;
    public View bottomBar;
    public TextView titleText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feather);
        previewView = findViewById(R.id.feather_preview);
        resultView = findViewById(R.id.feather_result);
        mainLayout = findViewById(R.id.feather_main);
        enhanceLayout = findViewById(R.id.feather_enhance);
        bottomBar = findViewById(R.id.feather_bottom);
        titleText = findViewById(R.id.feather_title);
        // The eraser's cut-out. Without it there is nothing to feather, so the screen closes.
        originalBitmap = SharedImages.resultBitmap;
        if (originalBitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.import_error), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The preview fits in 320 by 320. Strengths meant for the cut-out are scaled down before
        // they are used on it.
        sourceBitmap = BitmapUtils.scaleToFit(originalBitmap, 320, 320);
        // Until a preset runs, Next hands on the cut-out unchanged.
        resultBitmap = originalBitmap;
        resultView.setImageBitmap(resultBitmap);
        previewView.setImageBitmap(sourceBitmap);
        ((SeekBar) findViewById(R.id.feather_strength)).setOnSeekBarChangeListener(new FeatherStrengthSeekBarListener(this));
        findViewById(R.id.feather_back).setOnClickListener(new ToolbarClickListener(this, 1));
        findViewById(R.id.feather_next).setOnClickListener(this);
        findViewById(R.id.feather_presets).setOnClickListener(this);
        findViewById(R.id.feather_soft).setOnClickListener(this);
        findViewById(R.id.feather_medium).setOnClickListener(this);
        findViewById(R.id.feather_strong).setOnClickListener(this);
    }

    /** The bitmap with its edges faded over strength pixels. */
    public Bitmap featherBitmap(Bitmap bitmap, int strength) {
        return BitmapUtils.feather(this, bitmap, strength, 100);
    }

    /** A null class closes this screen. */
    public final void openScreen(Class<?> cls) {
        if (cls == null) {
            finish();
        } else {
            launchActivity(0, this, new Intent(this, cls));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feather_next:
                // The blender takes the hand-off bitmap as its first layer.
                AppConfig.sharedBitmap = resultBitmap;
                openScreen(BlenderActivity.class);
                return;
            case R.id.feather_presets:
                enhancing = true;
                mainLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                enhanceLayout.setVisibility(View.VISIBLE);
                titleText.setText("Edge Presets");
                return;
            case R.id.feather_soft:
                showPreset(0, "Apply Soft Edges");
                return;
            case R.id.feather_medium:
                showPreset(1, "Apply Medium Edges");
                return;
            case R.id.feather_strong:
                showPreset(2, "Apply Strong Edges");
                return;
            default:
        }
    }

    /**
     * A dialog whose one button applies preset 0 (soft), 1 (medium) or 2 (strong): the fade grows
     * with the picture's size, but never below a few pixels.
     */
    private void showPreset(int preset, String text) {
        // The longer side sets the fade. A 1200 px side gives 10, 20 or 40 for soft, medium or
        // strong.
        int size = Math.max(originalBitmap.getWidth(), originalBitmap.getHeight());
        Dialog dialog = new Dialog(this);
        TextView apply = new TextView(this);
        apply.setText(text);
        apply.setPadding(48, 48, 48, 48);
        if (preset == 0) {
            // The flag is set as the dialog opens, before any button is pressed.
            flagB = true;
            apply.setOnClickListener(new FeatherBFlagClickListener(this, dialog, size / 120, 4));
        } else if (preset == 1) {
            flagC = true;
            apply.setOnClickListener(new FeatherCFlagClickListener(this, dialog, size / 60, 8));
        } else {
            flagD = true;
            apply.setOnClickListener(new FeatherDFlagClickListener(this, dialog, size / 30, 16));
        }
        dialog.setContentView(apply);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("HoldUp! Are You Sure ?");
        builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
        // Leaving asks first, since the feathered result is not saved anywhere.
        builder.setPositiveButton("I'm Sure", new FeatherDialogClickListener(this, 0));
        builder.setNegativeButton("Cancel", new DialogDismissClickListener(0));
        builder.show();
    }

    /** Feathers the cut-out with featherValue, then shows the result and its preview. */
    public final class FeatherTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... args) {
            // The preset strength is scaled to the preview width. With 20 on a 1280 px cut-out and
            // a 320 px preview, that gives 5.
            featherStrength = Math.round(featherValue * sourceBitmap.getWidth() / (float) originalBitmap.getWidth());
            // Feathering the full-size cut-out runs on the background thread.
            resultBitmap = featherBitmap(originalBitmap, featherValue);
            // The views may be changed only on the UI thread.
            runOnUiThread(new FeatherImageUpdateRunnable(FeatherActivity.this, 0));
            return null;
        }
    }
}
