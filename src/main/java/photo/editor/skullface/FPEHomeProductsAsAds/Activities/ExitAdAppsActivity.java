package photo.editor.skullface.FPEHomeProductsAsAds.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ActionClickListener;
import app.listeners.AnimationClickListener;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * The exit screen (in the original an ad surface; here plain): No goes back to the home screen,
 * Exit closes.
 */
public class ExitAdAppsActivity extends AppCompatActivity {
    /**
     * The numbers passed to the listeners pick the action; the same listener classes serve other
     * screens with other numbers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_ad_apps);
        findViewById(R.id.exitStay).setOnClickListener(new ActionClickListener(this, 1));
        // Exit uses a different listener class from No, with the same selector.
        findViewById(R.id.exitNow).setOnClickListener(new AnimationClickListener(this, 1));
    }
}
