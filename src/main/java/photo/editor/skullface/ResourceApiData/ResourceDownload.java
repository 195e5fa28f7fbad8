package photo.editor.skullface.ResourceApiData;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ActionClickListener;
import app.listeners.AnimationClickListener;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * The resource download screen: Download starts downloadHelper, Back goes back.
 */
public class ResourceDownload extends AppCompatActivity {
    public TextView statusText;
    public DownloadHelper downloadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_download);
        statusText = findViewById(R.id.resourceStatus);
        downloadHelper = new DownloadHelper();
        findViewById(R.id.resourceDownload).setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.resourceBack).setOnClickListener(new AnimationClickListener(this, 2));
    }

    /** Downloads the screen's resources. Which resources is not known yet; it only says so. */
    public final class DownloadHelper {
        public void start() {
            statusText.setText("No resources to download");
        }
    }
}
