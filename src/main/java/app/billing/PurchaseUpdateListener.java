/*
 * Receives the billing library's purchase-update callback with its BillingResult and purchase
 * list.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
   @Override
   public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
   }
}
