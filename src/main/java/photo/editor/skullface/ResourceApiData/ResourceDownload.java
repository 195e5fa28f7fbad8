/*
 * Fetches one text file from the server into the app's private files and shows its trimmed
 * contents in a single status text. DownloadHelper is built in onCreate only after statusText is
 * found, since start and both callbacks write to that view. start shows the downloading message
 * and hands the helper to the request as its listener, so either onDownloadComplete or onError
 * replaces that message.
 */
package photo.editor.skullface.ResourceApiData;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.listeners.ActionClickListener;
import app.listeners.AnimationClickListener;
import callback.DownloadListener;
import download.DownloadRequest;
import download.DownloadRequestBuilder;
import photo.editor.skull.face.photo.editor.pro.R;
import textio.TextFileReader;

/**
 * The resource download screen: Download fetches the list of resources from the content server
 * and shows it, Back goes back.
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

    /** Downloads the resource list (one name a line) into the app's files, then shows it. */
    public final class DownloadHelper implements DownloadListener {
        /**
         * getFilesDir runs when the helper is built in onCreate, and the target is split into its
         * folder and name for the request builder.
         */
        public final File file = new File(getFilesDir(), "resources.txt");

        public void start() {
            statusText.setText(R.string.download);
            // The path is appended as is, so the content_server string must end with a slash.
            String url = getString(R.string.content_server) + "ResourceApiData/resources.txt";
            new DownloadRequest(new DownloadRequestBuilder(url, file.getParent(), file.getName())).start(this);
        }

        @Override
        public void onDownloadComplete() {
            statusText.setText(TextFileReader.readTextFile(file.getPath()).trim());
        }

        @Override
        public void onError() {
            statusText.setText("Downloading Failed!!");
        }
    }
}
