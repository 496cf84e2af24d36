/*
 * Generic factory that builds a T from an E, where create may throw the file and javax.crypto
 * exceptions declared, so callers must handle them.
 */
package app.download;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface ThrowingFactory<T, E> {
  @NonNull
  T create(@NonNull E args) throws FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException;
}
