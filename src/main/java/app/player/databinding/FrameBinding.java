/*
 * Holds the single FrameLayout at the root of its layout. A subclass finds that view and passes it
 * up, and this class only keeps it.
 */
package app.player.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class FrameBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final FrameLayout rootFrame;

    protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount
							  ,FrameLayout rootFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
    }

}
