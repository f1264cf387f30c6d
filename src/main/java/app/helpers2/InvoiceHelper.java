/*
 * Reads the invoice stored in AppPreferences to report its payment state, maps status strings to
 * localized labels, slides views up out of sight, and gates a caller's flow on payment.
 * finishIfInvoicePaid asks isInvoicePaid and then either reports true to the callback at once or
 * opens InvoiceDetailFragment through showPaymentDialog. Every method catches exceptions and falls
 * back to a fixed answer instead of throwing.
 */
package app.helpers2;

import preferences.AppPreferences;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.wallet.dialog.InvoiceDetailFragment;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.InvoiceResponseResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;

public abstract class InvoiceHelper {


    /**
     * Returns null when reading the stored invoice throws, so callers must null-check the result.
     */
    public static InvoiceResponseResult getInvoice(Context context){
        try {
           return new AppPreferences(context).getInvoice();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * The status is lowercased before comparison, so "PAID" and "Paid" both map to the paid label;
     * a null status throws and is caught, which yields the not_known label.
     */
    public static String getStatusText(Context context, String status) {
        try {

            if (status.toLowerCase().contentEquals("waiting")) {
                return context.getString(R.string.order_status_waiting_payment);
            } else if (status.toLowerCase().contentEquals("failed")) {
                return context.getString(R.string.order_status_payment_error);
            } else if (status.toLowerCase().contentEquals("paid")) {
                return context.getString(R.string.order_status_paid);
            }

            return context.getString(R.string.not_known);
        }catch (Exception e){
            return context.getString(R.string.not_known);
        }
    }





    public static void slideOutAndHideFrame(FrameLayout view) {
        try {

            // Moves the view from its place up by its own height, so a 120 px frame ends 120 px
            // higher; a view not yet laid out has height 0, does not move, and is still hidden
            // after 500 ms.
            Animation animation = new TranslateAnimation(0, 0, 0, -view.getHeight());
            animation.setDuration(500);  // Animation duration in milliseconds
            // With fillAfter off, the view returns to its layout position when the animation ends,
            // so hiding it in onAnimationEnd keeps it from showing again there.
            animation.setFillAfter(false);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }catch (Exception ignored){}
    }
    /**
     * Same slide-up and hide as slideOutAndHideFrame, for a CardView.
     */
    public static void slideOutAndHideCard(CardView view) {
        try {

            Animation animation = new TranslateAnimation(0, 0, 0, -view.getHeight());
            animation.setDuration(500);  // Animation duration in milliseconds
            animation.setFillAfter(false);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }catch (Exception ignored){}
    }



    public static boolean hasFailedInvoice(Context context) {
        try {
            // A null stored invoice throws NullPointerException here, so no invoice reads as no
            // failed invoice.
            return new AppPreferences(context).getInvoice().isInvoiceFailed();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The activity serves as the Context for isInvoicePaid and as the source of the fragment
     * manager for the dialog. An exception reports true, so the caller is not held up.
     */
    public static void finishIfInvoicePaid(FragmentActivity supportFragmentManager, OnFinishResultDialog resultDialog) {
        try {
            if (!InvoiceHelper.isInvoicePaid(supportFragmentManager)) {
                showPaymentDialog(supportFragmentManager, resultDialog);

            } else {

                resultDialog.onDialogResult(true);
            }
        } catch (Exception e) {

            resultDialog.onDialogResult(true);
        }
    }

    public static void showPaymentDialog(FragmentActivity supportFragmentManager, OnFinishResultDialog resultDialog) {

        try{

            // The empty tag passed to show means the dialog cannot be looked up by tag later.
            InvoiceDetailFragment invoiceDetailFragment = InvoiceDetailFragment.newInstance();

            // The fragment is dismissed before the result is forwarded to the caller.
            invoiceDetailFragment.setResultListener(aBoolean -> {
                invoiceDetailFragment.dismiss();
                resultDialog.onDialogResult(aBoolean);
            });
            invoiceDetailFragment.show(supportFragmentManager.getSupportFragmentManager(), "");



        }catch (Exception ignored){}



    }


    /**
     * Three outcomes: a stored invoice gives its own paid flag, no invoice counts as paid, and an
     * exception counts as unpaid.
     */
    public static boolean isInvoicePaid(Context context) {

        try {
            InvoiceResponseResult invoiceResponseResult = new AppPreferences(context).getInvoice();
            if (invoiceResponseResult != null) {
                return invoiceResponseResult.isPaidInvoice();
            }

            //if null we assume invoice paid will be true
            return true;

        } catch (Exception e) {
            // An exception therefore makes finishIfInvoicePaid open the payment dialog; with no
            // stored invoice, it calls onDialogResult(true) and opens no dialog.
            return false;
        }
    }
}
