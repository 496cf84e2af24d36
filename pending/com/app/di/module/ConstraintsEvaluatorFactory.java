/*
 * Dagger factory for TrackPredicate: each get() resolves the SubscriptionState and StringPredicate
 * providers and passes them, in that order, to ConstraintsModule.provideTrackPredicate, returning
 * its non-null result.
 */
package com.app.di.module;

import com.app.constraints.filters.StringPredicate;
import com.app.constraints.filters.TrackPredicate;
import com.app.tools.billing.SubscriptionState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConstraintsEvaluatorFactory implements Factory<TrackPredicate> {
    private final ConstraintsModule module;
    private final Provider<SubscriptionState> manager;
    private final Provider<StringPredicate> group;

    public ConstraintsEvaluatorFactory(ConstraintsModule module, Provider<SubscriptionState> manager, Provider<StringPredicate> group) {
        assert module != null;
        this.module = module;
        assert manager != null;
        this.manager = manager;
        assert group != null;
        this.group = group;
    }

    @Override
    public TrackPredicate get() {
        return provideEvaluator();
    }

    public TrackPredicate provideEvaluator() {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideTrackPredicate(manager.get(), group.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The parameter names differ from the fields: my becomes the SubscriptionState provider and
     * their the StringPredicate provider.
     */
    public static Factory<TrackPredicate> create(ConstraintsModule module, Provider<SubscriptionState> my, 
                                                 Provider<StringPredicate> their) {
        return new ConstraintsEvaluatorFactory(module, my, their);
    }
}
