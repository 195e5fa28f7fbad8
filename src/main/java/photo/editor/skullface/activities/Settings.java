/*
 * Settings screen whose feedback entry opens a rating dialog and whose back entry acts as the
 * system back button. A new Dialog is built on every feedback tap, inflated from the rate layout
 * and wired to shared listener classes before it is shown.
 */
package photo.editor.skullface.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.listeners.ScrapbookMainClickListener;
import app.ui.handlers.DialogActionClickListener;
import base.ActivityHost;
import helpers.RateHelper;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * The settings screen: its feedback button opens the rating dialog, whose feedback button records
 * the rating and thanks the user.
 */
public class Settings extends ActivityHost {
    public RateHelper rateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        rateHelper = new RateHelper(this);
        findViewById(R.id.settingsFeedback).setOnClickListener(v -> showRateDialog());
        findViewById(R.id.settingsBack).setOnClickListener(v -> onBackPressed());
    }

    public void showRateDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate_app);
        // The rate-now button is hidden, so this dialog offers only the feedback and later
        // buttons.
        dialog.findViewById(R.id.rateNowButton).setVisibility(View.GONE);
        dialog.findViewById(R.id.feedbackButton).setOnClickListener(new DialogActionClickListener(this, dialog, 1));
        dialog.findViewById(R.id.laterButton).setOnClickListener(new ScrapbookMainClickListener(dialog, 3));
        dialog.show();
    }
}
