/*
 * Plays the video whose uri is the launching intent's data in a VideoView, with the back control
 * wired through ActionClickListener with code 4.
 */
package photo.editor.skullface.WpStatusSaver;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ActionClickListener;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * Plays the video given as the intent's data; Back goes back.
 */
public class PlayVideoActivity extends AppCompatActivity {
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        videoView = findViewById(R.id.videoView);
        findViewById(R.id.videoBack).setOnClickListener(new ActionClickListener(this, 4));
        Uri uri = getIntent().getData();
        // With no data nothing is set or started, so the view stays empty.
        if (uri != null) {
            videoView.setVideoURI(uri);
            videoView.start();
        }
    }
}
