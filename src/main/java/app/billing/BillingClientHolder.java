/*
 * Wraps a BillingClient with a Handler and an insertion-ordered listener set. The second
 * constructor picks the handler from a bit mask and then delegates to the first, which checks both
 * arguments.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * The BillingClient and Handler are fixed at construction; listeners starts empty in a
 * LinkedHashSet, which keeps insertion order and drops duplicates.
 */
public final class BillingClientHolder {
   private final BillingClient billingClient;
   private final Set listeners;
   private final Handler mainHandler;

   /**
    * Intrinsics.checkNotNullParameter throws when either argument is null, so a null handler is
    * only accepted through the mask constructor with bit value 2 set.
    */
   public BillingClientHolder(BillingClient billingClient, Handler mainHandler) {
      Intrinsics.checkNotNullParameter(billingClient, "billingClient");
      Intrinsics.checkNotNullParameter(mainHandler, "mainHandler");
      this.billingClient = billingClient;
      this.mainHandler = mainHandler;
      this.listeners = new LinkedHashSet<>();
   }

   // Bit 2 of the mask replaces the given handler with one on the main looper.
   public BillingClientHolder(BillingClient billingClient, Handler mainHandler, int mask) {
      // With mask 2 a null handler is fine because it is replaced before delegation. With mask 0
      // the given handler passes through unchanged and must be non-null.
      this(billingClient, (mask & 2) != 0 ? new Handler(Looper.getMainLooper()) : mainHandler);
   }
}
