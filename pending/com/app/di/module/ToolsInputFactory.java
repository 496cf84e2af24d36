/*
 * Dagger factory for the input-stream StreamWrapper: each get() resolves a Decryptor<String> and
 * passes it to ToolsModule.provideInputStreamCodec, which wraps it in a DecryptingStreamWrapper.
 * It is the read-side counterpart of WriterFactory.
 */
package com.app.di.module;

import com.app.tools.crypto.Decryptor;
import com.app.tools.crypto.StreamWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.InputStream;

import javax.inject.Provider;

public final class ToolsInputFactory implements Factory<StreamWrapper<InputStream, String>> {
    private final ToolsModule module;
    private final Provider<Decryptor<String>> reader;

    public ToolsInputFactory(ToolsModule module, Provider<Decryptor<String>> reader) {
        assert module != null;
        this.module = module;
        assert reader != null;
        this.reader = reader;
    }

    @Override
    public StreamWrapper<InputStream, String> get() {
        return provideInputStreamCodec();
    }

    public StreamWrapper<InputStream, String> provideInputStreamCodec() {
        // The reader is resolved on every call, and a null wrapper from the module throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideInputStreamCodec(reader.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StreamWrapper<InputStream, String>> create(ToolsModule module, Provider<Decryptor<String>> reader) {
        return new ToolsInputFactory(module, reader);
    }
}
