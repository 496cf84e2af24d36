package com.app.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

/**
 * A ResultReceiver that hands every result to the one receiver set on it. It travels to the
 * download service in an Intent, and the service reports back through it.
 */
public class CommonResultReceiver extends ResultReceiver {

    public interface Receiver {
        void onResult(int resultCode, Bundle resultData);
    }

    @Nullable
    private Receiver receiver;

    /**
     * Results are delivered on the handler's thread.
     */
    public CommonResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Replaces the receiver set before.
     */
    public void setReceiver(@Nullable Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Drops the receiver; results that arrive later are ignored.
     */
    public void release() {
        receiver = null;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onResult(resultCode, resultData);
        }
    }
}
