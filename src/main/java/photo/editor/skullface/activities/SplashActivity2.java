package photo.editor.skullface.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ViewClickListener;
import app.ui.handlers.DialogDismissListener;
import base.ActivityHost;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * A splash screen: a welcome dialog whose Continue button goes on to the home screen, and a
 * button to the app's store page.
 */
public class SplashActivity2 extends AppCompatActivity {
    public Dialog startDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        findViewById(R.id.splashRate).setOnClickListener(new ViewClickListener(this, 4));
        startDialog = new Dialog(this);
        startDialog.setContentView(R.layout.dialog_splash_start);
        // Back and outside taps cannot dismiss it, so Continue is the only way on.
        startDialog.setCancelable(false);
        startDialog.findViewById(R.id.splashContinue).setOnClickListener(new DialogDismissListener(this, startDialog));
        startDialog.show();
    }

    /** Goes on to the home screen. */
    public void proceed() {
        ActivityHost.launchActivity(0, this, new Intent(this, MainActivity.class));
        // Finishing keeps Back on the home screen from returning to the splash.
        finish();
    }
}
