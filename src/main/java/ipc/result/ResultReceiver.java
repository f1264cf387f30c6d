/*
 * Makes a result receiver Parcelable by writing a binder for it and rebuilding a callback from
 * that binder on the reading side. The first write lazily creates a ReceiverStub, and results
 * arriving on it are either posted to handler or passed straight to onReceiveResult, which
 * subclasses override to act on them.
 */
package ipc.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Receives result callbacks, possibly from another process through a binder.
 */
public class ResultReceiver implements Parcelable {
    final boolean oneWay;
    final Handler handler;
    /**
     * Set from the parcel when unpacked, or created on the first write; writeToParcel guards it
     * with this object's lock.
     */
    ResultCallback receiver;

    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    protected void onReceiveResult(int resultCode, Bundle resultData) {

    }

    ResultReceiver(Parcel in) {
        oneWay = false;
        handler = null;
        // In the same process this resolves to the original stub; in another process it becomes a
        // proxy to it.
        this.receiver = ResultCallback.Stub.asInterface(in.readStrongBinder());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes share one stub, so every written copy carries the same
        // binder, and a receiver read from a parcel writes that same binder back out.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ReceiverStub();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            super();
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    class ReceiverStub extends ResultCallback.Stub {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            }
            else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }
}
