/*
 * Turns SMS Retriever broadcasts into calls on an optional SmsCodeListener. A successful retrieval
 * passes on a code cut from the message text, and a timeout calls onSmsTimeout. setListener has to
 * run before the broadcast arrives, or the event goes nowhere. Any exception while reading extras
 * or cutting the text is caught and ignored.
 */
package ftc.com.findtaxisystem.baseapp.opt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import sms.SmsCodeListener;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Null until setListener runs, and both callback paths check it before use.
     */
    SmsCodeListener listener = null;

    public SmsBroadcastReceiver() {
    }



    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {


                Bundle extras = intent.getExtras();

                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Status codes other than SUCCESS and TIMEOUT match no case, so the listener is
                // not called.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        if (listener != null) {
                            // the code sits between the first ':' and the last line break
                            String _code = message.substring(message.indexOf(":") +1, message.lastIndexOf("\n"));
                            // Example: "Code: 1234\nABC" has ':' at index 4 and its last newline
                            // at 10, so substring(5, 10) yields " 1234" with the leading space
                            // kept. A message with no newline makes substring throw, and the catch
                            // below ignores it.
                            listener.onSmsCodeReceived(_code);
                        }
                        break;

                    case CommonStatusCodes.TIMEOUT:
                        if (listener != null)
                            listener.onSmsTimeout();
                        break;
                }
            }
        }
        catch (Exception er){

        }
    }
}
