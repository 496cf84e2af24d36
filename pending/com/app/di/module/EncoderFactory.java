/*
 * Dagger factory for CipherProvider with no dependencies: each get() calls
 * ToolsModule.provideEncoderBase and rejects a null result with a NullPointerException.
 */
package com.app.di.module;

import com.app.tools.crypto.CipherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EncoderFactory implements Factory<CipherProvider> {
    private final ToolsModule module;

    public EncoderFactory(ToolsModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public CipherProvider get() {
        return provideEncoderBase();
    }

    public CipherProvider provideEncoderBase() {
        // The binding is unscoped, so each call goes back to the module.
        return Preconditions.checkNotNull(module.provideEncoderBase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CipherProvider> create(ToolsModule module) {
        return new EncoderFactory(module);
    }
}
