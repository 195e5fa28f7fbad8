package com.nguyenhoanglam.imagepicker.ui.camera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ImagePicker library's camera screen (not served by any registry). The app
 * never opens it (its Config asks for the gallery); opened, it closes with no result.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
