/*
 * Billing callback for the buy screen's product details query. It reports only failure, through
 * BuyActivity.showMessage. A successful response with products does nothing here.
 */
package purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import photo.editor.skullface.activities.BuyActivity;

/**
 * Receives the pro product's details for the buy screen; with no product it says so.
 */
public final class ProductDetailsHandler implements ProductDetailsResponseListener {
    public final BuyActivity activity;

    public ProductDetailsHandler(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // The response code is tested first, so the list is checked for emptiness only after an
        // OK. Any other code, or an OK with no products, shows the unavailable message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
            activity.showMessage("ITEM_UNAVAILABLE!");
        }
    }
}
