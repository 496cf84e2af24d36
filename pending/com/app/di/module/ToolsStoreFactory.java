/*
 * Dagger factory for Decryptor<String>: each get() resolves the CipherCodec and passes it to
 * ToolsModule.provideStringStore, which returns that same codec typed as a Decryptor.
 */
package com.app.di.module;

import com.app.tools.crypto.CipherCodec;
import com.app.tools.crypto.Decryptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToolsStoreFactory implements Factory<Decryptor<String>> {
    private final ToolsModule module;
    private final Provider<CipherCodec<String, String>> cache;

    public ToolsStoreFactory(ToolsModule module, Provider<CipherCodec<String, String>> cache) {
        assert module != null;
        this.module = module;
        assert cache != null;
        this.cache = cache;
    }

    @Override
    public Decryptor<String> get() {
        return provideStringStore();
    }

    public Decryptor<String> provideStringStore() {
        // Pairs with StringStoreFactory: given the same scoped codec provider, both hand out one
        // object. A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideStringStore(cache.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Decryptor<String>> create(ToolsModule module, Provider<CipherCodec<String, String>> cache) {
        return new ToolsStoreFactory(module, cache);
    }
}
