/*
 * Dagger members injector that fills five MainService dependencies through its setters, each from
 * its own provider. The decoder, logger, constraints and token dependencies are resolved eagerly
 * with get() at injection time. setPreferences receives the TrackDecoder and setNamedExecutor
 * receives the AnalyticsLogger. The Uri source is handed over as a Lazy, so its provider is not
 * called during injection.
 */
package com.app.services;

import android.net.Uri;

import com.app.analytics.AnalyticsLogger;
import com.app.api.token.TokenProvider;
import com.app.constraints.filters.CompositeFilter;
import com.app.services.playback.SourceFactory;
import com.app.tools.TrackDecoder;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainServiceMembersInjector implements MembersInjector<MainService> {
  private final Provider<TrackDecoder> decoderProvider;
  private final Provider<AnalyticsLogger> loggerProvider;
  private final Provider<SourceFactory<Uri>> uriSourceProvider;
  private final Provider<CompositeFilter> constraintsProvider;
  private final Provider<TokenProvider> tokenProvider;
  
  public MainServiceMembersInjector(
      Provider<TrackDecoder> decoderProvider, 
      Provider<AnalyticsLogger> loggerProvider, 
      Provider<SourceFactory<Uri>> uriSourceProvider,
      Provider<CompositeFilter> constraintsProvider,
      Provider<TokenProvider> tokenProvider) {  
    // These asserts check only when assertions are enabled. In a normal run, null providers are
    // stored and fail later inside injectMembers.
    assert decoderProvider != null;
    this.decoderProvider = decoderProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert uriSourceProvider != null;
    this.uriSourceProvider = uriSourceProvider;
    assert constraintsProvider != null;
    this.constraintsProvider = constraintsProvider;
      assert tokenProvider != null;
      this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<MainService> create(
          Provider<TrackDecoder> decoderProvider,
          Provider<AnalyticsLogger> loggerProvider,
          Provider<SourceFactory<Uri>> uriSourceProvider,
          Provider<CompositeFilter> constraints,
          Provider<TokenProvider> tokenProvider
      ) {
      // The argument order must match the constructor: decoder, logger, uri source, constraints,
      // token.
      return new MainServiceMembersInjector(decoderProvider, loggerProvider, uriSourceProvider,
              constraints, tokenProvider);
  }

  @Override
  public void injectMembers(MainService instance) {  
    // The null check precedes every setter, so a rejected call never leaves the service partly
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setPreferences(decoderProvider.get());
    instance.setNamedExecutor(loggerProvider.get());
    // DoubleCheck.lazy defers the provider call until the first get() on the Lazy. Later calls
    // return that same instance, guarded by double-checked locking.
    instance.setUriSource(DoubleCheck.lazy(uriSourceProvider));
    instance.setConstraintsProvider(constraintsProvider.get());
    instance.setTokenProvider(tokenProvider.get());
  }

  
}
