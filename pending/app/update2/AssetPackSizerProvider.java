/*
 * zza builds a new AssetPackSizer on each call from the delegate's context. The delegate must be a
 * ContextSupplier, or the cast throws ClassCastException.
 */
package app.update2;

import android.content.Context;

import qo.f_2;

public final class AssetPackSizerProvider implements f_2 {
    private final f_2 delegate;

    public AssetPackSizerProvider(f_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object zza() {
        Context context = ((ContextSupplier) delegate).getContext();
        return new AssetPackSizer(context);
    }
}
