/*
 * Dagger factory for TrackMatcher: each get() pulls a TrackPredicate and a Descriptor from their
 * providers and hands both to ConstraintsModule.provideConstraintsChecker. The factory keeps no
 * instance of its own, so any reuse depends on the providers and on how the component scopes this
 * binding.
 */
package com.app.di.module;

import com.app.constraints.filters.TrackMatcher;
import com.app.constraints.filters.TrackPredicate;
import com.app.constraints.notification.Descriptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConstraintsCheckerFactory implements Factory<TrackMatcher> {
    private final ConstraintsModule module;
    private final Provider<TrackPredicate> evaluator;
    private final Provider<Descriptor> delegate;

    public ConstraintsCheckerFactory(ConstraintsModule module, Provider<TrackPredicate> evaluator, Provider<Descriptor> delegate) {
        // These checks run only with assertions enabled; otherwise a null provider fails later, at
        // get().
        assert module != null;
        this.module = module;
        assert evaluator != null;
        this.evaluator = evaluator;
        assert delegate != null;
        this.delegate = delegate;
    }

    @Override
    public TrackMatcher get() {
        return provideChecker();
    }

    public TrackMatcher provideChecker() {
        // Both providers are resolved before the module call, and a null result is rejected with a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideConstraintsChecker(evaluator.get(), delegate.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TrackMatcher> create(ConstraintsModule module, Provider<TrackPredicate> evaluator,
                                               Provider<Descriptor> delegate) {
        return new ConstraintsCheckerFactory(module, evaluator, delegate);
    }
}
