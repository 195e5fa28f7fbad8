/*
 * Lists the names of the files in the app's save directory as plain text rows, with a back button
 * and a select button wired to shared click listeners.
 */
package photo.editor.skullface.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import app.listeners.PickerClickListener;
import app.listeners.ToolbarClickListener;
import base.ActivityHost;
import photo.editor.skull.face.photo.editor.pro.R;
import utils.StorageUtils;

/**
 * The user's saved pictures. Edit returns RESULT_OK to the caller; Back goes back.
 */
public class MyCollection extends ActivityHost {
    public ListView collectionList;
    public final ArrayList<String> savedNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // listFiles returns null when the directory is missing or cannot be read, so the list then
        // stays empty instead of throwing.
        File[] files = StorageUtils.getSaveDir(this).listFiles();
        if (files != null) {
            for (File file : files) {
                savedNames.add(file.getName());
            }
        }
        collectionList = findViewById(R.id.collectionList);
        // The adapter is built on savedNames, so rows appear in the order listFiles returned them,
        // which is not sorted.
        collectionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, savedNames));
        findViewById(R.id.collectionBack).setOnClickListener(new ToolbarClickListener(this, 6));
        findViewById(R.id.collectionSelect).setOnClickListener(new PickerClickListener(this, 3));
    }
}
