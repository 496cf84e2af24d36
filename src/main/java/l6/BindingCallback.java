package l6;

import android.view.View;

/**
 * The click listener a binding sets on its views: each click goes to the binding's
 * [Listener._internalCallbackOnClick] with the id the binding gave this callback, so one binding
 * can tell its clickable views apart.
 */
public final class BindingCallback implements View.OnClickListener {

    private final Listener mListener;
    private final int mSourceId;

    public BindingCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
