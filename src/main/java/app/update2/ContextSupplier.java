package app.update2;

import android.content.Context;

import qo.f_2;

/**
 * Supplies the application context.
 */
public final class ContextSupplier implements f_2 {
    private final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public final Object zza() {
        return getContext();
    }
}
