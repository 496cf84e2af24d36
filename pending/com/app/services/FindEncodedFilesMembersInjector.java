/*
 * Dagger members injector that gives FindEncodedFilesIntentService a TrackDecoder through
 * setStorage, taking a value from the provider on each injectMembers call.
 */
package com.app.services;

import com.app.tools.TrackDecoder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindEncodedFilesMembersInjector implements MembersInjector<FindEncodedFilesIntentService> {
  private final Provider<TrackDecoder> decoderProvider;

  public FindEncodedFilesMembersInjector(Provider<TrackDecoder> decoderProvider) {  
    // The assert runs only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at injection time.
    assert decoderProvider != null;
    this.decoderProvider = decoderProvider;
  }

  public static MembersInjector<FindEncodedFilesIntentService> create(Provider<TrackDecoder> decoderProvider) {  
      return new FindEncodedFilesMembersInjector(decoderProvider);
  }

  @Override
  public void injectMembers(FindEncodedFilesIntentService instance) {  
    // A null instance is rejected before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setStorage(decoderProvider.get());
  }

}
