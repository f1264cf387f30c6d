/*
 * Implements the billing library's connection-state callback and holds the config, billing client,
 * utilities object and connection holder it is built with. The three-argument constructor builds
 * its own BillingClientHolder and then delegates to the four-argument one, which stores all four
 * values.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.yandex.metrica.impl.ob.i_2;
import com.yandex.metrica.impl.ob.j_2;

import x5.k_2;

public final class BillingConnectionListener implements BillingClientStateListener {
   private final i_2 config;
   private final BillingClient billingClient;
   private final j_2 utilsProvider;
   private final BillingClientHolder connectionHolder;

   /**
    * Passes a null handler with mask 2, so the holder replaces it with a Handler on the main
    * looper; the null never reaches the holder's null check.
    */
   public BillingConnectionListener(i_2 config, BillingClient billingClient, j_2 utilsProvider) {
      this(config, billingClient, utilsProvider, new BillingClientHolder(billingClient, null, 2));
   }

   /**
    * Callers that already own a BillingClientHolder use this constructor to share it instead of
    * creating a new one.
    */
   public BillingConnectionListener(i_2 config, BillingClient billingClient, j_2 utilsProvider, BillingClientHolder billingLibraryConnectionHolder) {
      k_2.e(config, "config");
      k_2.e(billingClient, "billingClient");
      k_2.e(utilsProvider, "utilsProvider");
      k_2.e(billingLibraryConnectionHolder, "billingLibraryConnectionHolder");
      this.config = config;
      this.billingClient = billingClient;
      this.utilsProvider = utilsProvider;
      this.connectionHolder = billingLibraryConnectionHolder;
   }

   @Override
   public void onBillingSetupFinished(BillingResult billingResult) {
   }

   @Override
   public void onBillingServiceDisconnected() {
   }
}
