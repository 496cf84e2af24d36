/*
 * Dagger factory for CipherCodec<String, String>: each get() resolves a CipherProvider and passes
 * it to ToolsModule.provideStringCache, which wraps it in a CipherProviderAdapter.
 */
package com.app.di.module;

import com.app.tools.crypto.CipherCodec;
import com.app.tools.crypto.CipherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToolsCacheFactory implements Factory<CipherCodec<String, String>> {
    private final ToolsModule module;
    private final Provider<CipherProvider> encoder;

    public ToolsCacheFactory(ToolsModule module, Provider<CipherProvider> encoder) {
        assert module != null;
        this.module = module;
        assert encoder != null;
        this.encoder = encoder;
    }

    @Override
    public CipherCodec<String, String> get() {
        return provideStringCache();
    }

    public CipherCodec<String, String> provideStringCache() {
        // Each call builds a new adapter; having one shared codec depends on the component caching
        // this factory for the @Singleton binding.
        return Preconditions.checkNotNull(module.provideStringCache(encoder.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CipherCodec<String, String>> create(ToolsModule module, Provider<CipherProvider> encoder) {
        return new ToolsCacheFactory(module, encoder);
    }
}
