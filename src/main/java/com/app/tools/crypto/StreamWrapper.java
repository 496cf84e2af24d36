package com.app.tools.crypto;

import androidx.annotation.NonNull;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Wraps a stream of a file in one that encodes or decodes what passes through it; the path names
 * the file the stream belongs to. Setting up the cipher may fail.
 */
public interface StreamWrapper<S, P> {

    @NonNull
    S wrap(@NonNull S stream, P path) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException;
}
