package app.ui.handlers;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

import photo.editor.skullface.activities.BuyActivity;
import purchase.ProductDetailsHandler;

/**
 *
 * Callback which will be called after the {@link BuyActivity#billingClient}-Client has been
 * informed about a start-connection-attempt and if successful, queries the details
 * of the pro product.
 */
public final class BillingResultListener implements BillingClientStateListener {
    public final BuyActivity activity;

    public BillingResultListener(BuyActivity activity){
        this.activity = activity;
    }

    /**
     * Listener to the result of a Billing setup process.
     *
     * <p>On success the product details of the pro product are queried,
     * otherwise the error is shown to the user.
     *
     * @param billingResult A {@code BillingResult} indicating the success of the billing setup
     */
    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {

        // Only 0 starts the product query. The values 2, 3, 4 and 5 each show their own message,
        // and any other value shows nothing.
        if (billingResult.getResponseCode() == 0) {
            // The connection is checked again. If it is not connected, the user gets a generic
            // retry message instead of the query.
            final boolean isconnected = activity.billingClient.isReady();
            if (isconnected) {
                //Build the query for the pro product
                final QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                final QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                // A fixed product id with type "inapp" is the only item in the query.
                productBuilder.setProductId("skull.face.photo.editor.pro.rs108");
                productBuilder.setProductType("inapp");
                final QueryProductDetailsParams.Product product = productBuilder.build();
                final List<QueryProductDetailsParams.Product> products = Collections.singletonList(product);
                // The query needs a non-empty list whose items all share one product type.
                paramsBuilder.setProductList(products);
                final QueryProductDetailsParams params = paramsBuilder.build();
                //Here the details-fetch-process has started
                final BillingClient client = activity.billingClient;
                final ProductDetailsHandler handler = new ProductDetailsHandler(activity);
                // The client answers the handler in every case, with an empty list when it is not
                // ready or the query fails.
                client.queryProductDetailsAsync(params, handler);

            } else {
                activity.showMessage("Something Went Wrong! Please Try After Sometime!");
            }
        }

        //Can't do the transactions due to this
        if (billingResult.getResponseCode() == 3) {
            activity.showMessage("BILLING_UNAVAILABLE!");
        }

        if (billingResult.getResponseCode() == 4) {
            activity.showMessage("ITEM_UNAVAILABLE!");
        }

        if (billingResult.getResponseCode() == 5) {
            activity.showMessage("DEVELOPER_ERROR!");
        }

        if (billingResult.getResponseCode() == 2) {
            activity.showMessage("SERVICE_UNAVAILABLE!");
        }
    }
}
