/*
 * Dagger module for string encryption: one CipherProvider is wrapped in a single
 * CipherProviderAdapter. That adapter is exposed as both Decryptor<String> and Encryptor<String>
 * and wrapped again for input and output streams.
 */
package com.app.di.module;

import com.app.tools.crypto.CipherCodec;
import com.app.tools.crypto.CipherProvider;
import com.app.tools.crypto.CipherProviderAdapter;
import com.app.tools.crypto.DecryptingStreamWrapper;
import com.app.tools.crypto.Decryptor;
import com.app.tools.crypto.EncryptingStreamWrapper;
import com.app.tools.crypto.Encryptor;
import com.app.tools.crypto.StreamWrapper;

import dagger.Module;
import dagger.Provides;

import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ToolsModule {

    @Provides
    CipherProvider provideEncoderBase() {
        // Unscoped, so each consumer triggers its own getInstance() call; within this module only
        // the singleton codec consumes it.
        return CipherProvider.getInstance();
    }

    @Provides
    @Singleton
    CipherCodec<String, String> provideStringCache(CipherProvider encoder) {
        return new CipherProviderAdapter(encoder);
    }

    @Provides
    @Named
    @Singleton
    StreamWrapper<OutputStream, String> provideOutputStreamCodec(Encryptor<String> writer) {
        return new EncryptingStreamWrapper(writer);
    }

    @Provides
    @Named
    @Singleton
    StreamWrapper<InputStream, String> provideInputStreamCodec(Decryptor<String> reader) {
        return new DecryptingStreamWrapper(reader);
    }

    @Provides
    @Singleton
    Decryptor<String> provideStringStore(CipherCodec<String, String> cache) {
        // Returns the codec unchanged, so decrypting and encrypting share one object and whatever
        // state it holds.
        return cache;
    }

    @Provides
    @Singleton
    Encryptor<String> provideStringWriter(CipherCodec<String, String> cache) {
        return cache;
    }
}
