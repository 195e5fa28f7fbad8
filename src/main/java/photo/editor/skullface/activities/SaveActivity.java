/*
 * Shows the last saved image, read from AppConfig.savedImagePath and decoded at the screen's width
 * and height, and lets the user share it through a FileProvider content URI. onCreate sets
 * savedFile, which shareImage checks before passing it to the static share helper. The rate panel
 * is shown only while RateHelper reports no rating.
 */
package photo.editor.skullface.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.listeners.ActionClickListener;
import base.ActivityHost;
import helpers.RateHelper;
import photo.editor.skull.face.photo.editor.pro.R;
import utils.AppConfig;
import utils.ImageLoader;

/**
 * The save screen: shows the file the last save wrote (AppConfig.savedImagePath), shares it, and
 * asks for a rating until the user has rated.
 */
public class SaveActivity extends ActivityHost {
    public ImageView savedImageView;
    public View rateLayout;
    public RateHelper rateHelper;
    public File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        savedImageView = findViewById(R.id.savedImageView);
        rateLayout = findViewById(R.id.rateLayout);
        rateHelper = new RateHelper(this);
        // Rating state is read only here, when the screen is created.
        rateLayout.setVisibility(rateHelper.isRated() ? View.GONE : View.VISIBLE);
        findViewById(R.id.rateButton).setOnClickListener(new ActionClickListener(this, 6));
        findViewById(R.id.shareButton).setOnClickListener(v -> shareImage());
        // With no saved path, savedFile stays null and the share button only shows the error
        // toast.
        if (AppConfig.savedImagePath != null) {
            savedFile = new File(AppConfig.savedImagePath);
            try {
                savedImageView.setImageBitmap(ImageLoader.decodeScaled(this, Uri.fromFile(savedFile),
                        ImageLoader.getScreenWidth(this), ImageLoader.getScreenHeight(this)));
            } catch (IOException e) {
                // A failed decode leaves the view empty but savedFile set, so sharing can still be
                // tried.
                Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void shareImage() {
        // Existence is checked at click time, because the file can be removed after the screen
        // opened.
        if (savedFile == null || !savedFile.exists()) {
            Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT).show();
            return;
        }
        share(this, savedFile);
    }

    /** Sends the share chooser for an image file under the FileProvider's paths. */
    public static void share(Context context, File file) {
        // The authority is the package name plus ".provider" and must match the provider declared
        // for the app. The file must lie under one of its configured paths, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI; without it that app could not
        // open the stream.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wrapping the intent in a chooser makes the system show the app picker each time rather
        // than go straight to a default handler.
        launchActivity(0, context, Intent.createChooser(send, context.getString(R.string.save_share)));
    }
}
