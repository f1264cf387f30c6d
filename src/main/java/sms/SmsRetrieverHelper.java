/*
 * Asks Play services to start listening for one SMS. getInstance makes a new helper each time, so
 * it holds no shared state.
 */
package sms;

import android.content.Context;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * Starts the Play services SMS Retriever, which then delivers the next matching SMS to the
 * SMS_RETRIEVED broadcast that SmsBroadcastReceiver handles.
 */
public class SmsRetrieverHelper {

    private final Context context;

    private SmsRetrieverHelper(Context context) {
        this.context = context;
    }

    public static SmsRetrieverHelper getInstance(Context context) {
        return new SmsRetrieverHelper(context);
    }

    /**
     * The Task tells only whether listening started; the code itself arrives through the
     * broadcast.
     */
    public Task<Void> startSmsRetriever() {
        return SmsRetriever.getClient(context).startSmsRetriever();
    }
}
