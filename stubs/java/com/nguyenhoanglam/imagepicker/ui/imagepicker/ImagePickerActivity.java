/*
 * Lists the images as bare file paths in a plain text list with no thumbnails, unlike the
 * library's gallery, which shows a grid of image previews.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

/**
 * Stand-in for the ImagePicker library's gallery screen (not served by any registry): it lists the
 * device's images by path and returns the chosen ones (at most Config.o, one unless Config.k) as
 * the "ImagePickerImages" extra.
 */
public class ImagePickerActivity extends Activity {
    public ListView listView;
    public final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config config = getIntent().getParcelableExtra("ImagePickerConfig");
        boolean multiple = config != null && config.k;
        int max = config == null || config.o <= 0 ? 1 : config.o;
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(config != null && config.p != null ? config.p : "Done");
        listView = new ListView(this);
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, paths));
        root.addView(done);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        done.setOnClickListener(v -> {
            ArrayList<Image> images = new ArrayList<>();
            for (int i = 0; i < paths.size() && images.size() < max; i++) {
                if (listView.isItemChecked(i)) {
                    images.add(new Image(paths.get(i)));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
            finish();
        });
    }
}
