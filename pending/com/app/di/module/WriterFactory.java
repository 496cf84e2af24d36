/*
 * Dagger factory for the output-stream StreamWrapper: each get() resolves an Encryptor<String> and
 * passes it to ToolsModule.provideOutputStreamCodec, which wraps it in an EncryptingStreamWrapper.
 * ToolsInputFactory is its read-side twin.
 */
package com.app.di.module;

import com.app.tools.crypto.Encryptor;
import com.app.tools.crypto.StreamWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.OutputStream;

import javax.inject.Provider;

public final class WriterFactory implements Factory<StreamWrapper<OutputStream, String>> {
    private final ToolsModule module;
    private final Provider<Encryptor<String>> writer;

    public WriterFactory(ToolsModule module, Provider<Encryptor<String>> writer) {
        assert module != null;
        this.module = module;
        assert writer != null;
        this.writer = writer;
    }

    @Override
    public StreamWrapper<OutputStream, String> get() {
        return provideOutputStreamCodec();
    }

    public StreamWrapper<OutputStream, String> provideOutputStreamCodec() {
        // The writer comes from its provider on every call; nothing is cached here, and a null
        // from the module throws NullPointerException.
        return Preconditions.checkNotNull(module.provideOutputStreamCodec(writer.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StreamWrapper<OutputStream, String>> create(ToolsModule module, Provider<Encryptor<String>> writer) {
        return new WriterFactory(module, writer);
    }
}
