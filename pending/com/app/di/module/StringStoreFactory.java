/*
 * Dagger factory for Encryptor<String>: each get() takes the CipherCodec from its provider and
 * passes it to ToolsModule.provideStringWriter, which returns that codec itself as the Encryptor.
 */
package com.app.di.module;

import com.app.tools.crypto.CipherCodec;
import com.app.tools.crypto.Encryptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StringStoreFactory implements Factory<Encryptor<String>> {
    private final ToolsModule module;
    private final Provider<CipherCodec<String, String>> cache;

    public StringStoreFactory(ToolsModule module, Provider<CipherCodec<String, String>> cache) {
        assert module != null;
        this.module = module;
        assert cache != null;
        this.cache = cache;
    }

    @Override
    public Encryptor<String> get() {
        return provideStringWriter();
    }

    public Encryptor<String> provideStringWriter() {
        // The codec provider is resolved per call; when it is the scoped codec binding, this
        // yields the same object as ToolsStoreFactory's Decryptor. A null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideStringWriter(cache.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Encryptor<String>> create(ToolsModule module, Provider<CipherCodec<String, String>> cache) {
        return new StringStoreFactory(module, cache);
    }
}
