package photo.editor.skullface.activities;

import android.os.Bundle;
import android.view.View;

import base.ActivityHost;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * The home screen: a button for each editing tool, the rating and more-apps buttons.
 */
public class MainActivity extends ActivityHost {
    public static boolean actionFlag;
    public static boolean sFirstLoad;

    public View toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbarLayout = findViewById(R.id.toolbarLayout);
    }
}
