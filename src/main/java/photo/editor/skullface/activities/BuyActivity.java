package photo.editor.skullface.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import app.ui.handlers.BillingResultListener;
import app.ui.handlers.BuyToastRunnable;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * The buy-pro screen. Buy connects to Play Billing (BillingResultListener) and queries the pro
 * product; the answers are shown as toasts. Nothing here sets the pro flag: the billing stand-in
 * always answers that billing is unavailable.
 */
public class BuyActivity extends AppCompatActivity {
    public BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        // Play Billing's builder requires pending purchases to be enabled before build.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().build();
        // Each tap starts a new connection. The listener receives the setup result.
        findViewById(R.id.buyButton).setOnClickListener(v -> billingClient.startConnection(new BillingResultListener(this)));
        findViewById(R.id.buyClose).setOnClickListener(v -> finish());
    }

    public void showMessage(String message) {
        // Billing callbacks may arrive off the main thread, and toasts are shown from the UI
        // thread.
        runOnUiThread(new BuyToastRunnable(this, message));
    }

    @Override
    protected void onDestroy() {
        // The connection is released with the screen.
        billingClient.endConnection();
        super.onDestroy();
    }
}
