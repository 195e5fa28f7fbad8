package app.ui.handlers;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.y9;
import com.google.android.gms.internal.play_billing.e4_2;

import java.util.ArrayList;
import java.util.HashSet;

import billing.BillingEventLogger;
import billing.BillingSetupListener;
import billing.ProductDetailsQuery;
import billing.ProductDetailsQueryTimeout;
import collect.ReadOnlyIterator;
import collect.SingleItemIterator;
import collect.SingleItemList;
import photo.editor.skullface.activities.BuyActivity;
import purchase.ProductDetailsHandler;

/**
 *
 * Callback which will be called after the {@link BuyActivity#billingClient}-Client has been
 * informed about a start-connection-attempt and if successful, queries the details
 * of the pro product.
 */
public final class BillingResultListener implements BillingSetupListener {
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
    public final void onBillingSetupFinished(@NonNull com.android.billingclient.api.c_2 billingResult) {

        // Only 0 starts the product query. The values 2, 3, 4 and 5 each show their own message,
        // and any other value shows nothing.
        if (billingResult.a == 0) {
            // The connection is checked again. If it is not connected, the user gets a generic
            // retry message instead of the query.
            final boolean isconnected = activity.billingClient.a();
            if (isconnected) {
                //Build the query for the pro product
                final com.android.billingclient.api.e_2.a_2 paramsBuilder = new com.android.billingclient.api.e_2.a_2();
                final com.android.billingclient.api.e_2.b_2.a_2 productBuilder = new com.android.billingclient.api.e_2.b_2.a_2();
                // A fixed product id with type "inapp" is the only item in the query.
                productBuilder.a = "skull.face.photo.editor.pro.rs108";
                productBuilder.b = "inapp";
                final com.android.billingclient.api.e_2.b_2 product = new com.android.billingclient.api.e_2.b_2(productBuilder);
                final SingleItemList products = new SingleItemList<>(product);
                // The query needs a non-empty list whose items all share one product type.
                if (products.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                } else {
                    final HashSet hashSet = new HashSet();
                    com.android.billingclient.api.e_2.b_2 product1;
                    final ReadOnlyIterator iterator = products.readOnlyIterator();
                    while (true) {
                        final SingleItemIterator singleIterator = (SingleItemIterator) iterator;
                        // The loop ends on the iterator's done flag rather than a hasNext() check.
                        if (singleIterator.done) {
                            break;
                        }
                        product1 = (com.android.billingclient.api.e_2.b_2) singleIterator.next();
                        // play_pass_subs items are not counted, so they never cause a mixed-type
                        // rejection.
                        if (!"play_pass_subs".equals(product1.b)) {
                            hashSet.add(product1.b);
                        }
                    }

                    // More than one distinct counted type rejects the whole query.
                    if (hashSet.size() > 1) {
                        throw new IllegalArgumentException("All products should be of the same product type.");
                    } else {
                        paramsBuilder.a = e4_2.k(products);
                        final com.android.billingclient.api.e_2 params = new com.android.billingclient.api.e_2(paramsBuilder);
                        //Here the details-fetch-process has started
                        final com.android.billingclient.api.a_2 client = activity.billingClient;
                        final ProductDetailsHandler handler = new ProductDetailsHandler(activity);
                        // Every failure branch calls the handler with an empty list, so the
                        // handler gets a result whether the client is not ready, unsupported or
                        // the query is unscheduled.
                        if (!client.a()) {
                            final BillingEventLogger logger = client.f;
                            final com.android.billingclient.api.c_2 notReadyResult = com.android.billingclient.api.f_2.j;
                            logger.log(y9.f(2, 7, notReadyResult));
                            handler.onProductDetailsResult(notReadyResult, new ArrayList<>());
                        } else if (!client.p) {
                            com.google.android.gms.internal.play_billing.w_2.e("BillingClient",
                                    "Querying product details is not supported.");
                            final BillingEventLogger logger = client.f;
                            final com.android.billingclient.api.c_2 unsupportedResult = com.android.billingclient.api.f_2.o;
                            logger.log(y9.f(20, 7, unsupportedResult));
                            handler.onProductDetailsResult(unsupportedResult, new ArrayList<>());
                        } else if (client.f(new ProductDetailsQuery(client, params, handler), 30000L,
                                new ProductDetailsQueryTimeout(client, handler), client.b()) == null) {
                            //The query could not be scheduled
                            final com.android.billingclient.api.c_2 failedResult = client.d();
                            client.f.log(y9.f(25, 7, failedResult));
                            handler.onProductDetailsResult(failedResult, new ArrayList<>());
                        }
                    }
                }

            } else {
                activity.showMessage("Something Went Wrong! Please Try After Sometime!");
            }
        }

        //Can't do the transactions due to this
        if (billingResult.a == 3) {
            activity.showMessage("BILLING_UNAVAILABLE!");
        }

        if (billingResult.a == 4) {
            activity.showMessage("ITEM_UNAVAILABLE!");
        }

        if (billingResult.a == 5) {
            activity.showMessage("DEVELOPER_ERROR!");
        }

        if (billingResult.a == 2) {
            activity.showMessage("SERVICE_UNAVAILABLE!");
        }
    }
}
