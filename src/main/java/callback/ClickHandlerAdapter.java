package callback;

import android.view.View;

/**
 * A view click listener for bindings: it hands each click on to the binding's
 * {@link Listener#onClick(int, View)} together with the source id the binding gave it, so one
 * binding can tell its clickable views apart.
 */
public final class ClickHandlerAdapter implements View.OnClickListener {

    private final Listener listener;
    private final int sourceId;

    public ClickHandlerAdapter(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    /**
     * Implemented by the binding that owns the clicked views.
     */
    public interface Listener {
        void onClick(int sourceId, View view);
    }
}
