/*
 * Dagger module that assembles the track-constraint filters: preference-backed stores,
 * subscription-based rule predicates, and the combiners that join them into TrackMatcher,
 * ValuePredicate<Track> and CompositeFilter. Most bindings are @Singleton, so each is built once
 * per component and shared by every dependent. Several providers return their argument unchanged
 * to expose one object under another interface, which keeps those views on the same instance.
 * Qualifiers split same-typed bindings: the simple and advanced rule predicates, and the raw
 * preference values versus their cached wrapper.
 */
package com.app.di.module;

import android.content.SharedPreferences;

import com.app.Track;
import com.app.constraints.ConstraintRules;
import com.app.constraints.Foregroundable;
import com.app.constraints.cache.CachedRuleValues;
import com.app.constraints.cache.InMemoryRuleCounter;
import com.app.constraints.cache.PreferenceRuleStore;
import com.app.constraints.cache.PreferenceRuleValues;
import com.app.constraints.cache.RuleCounter;
import com.app.constraints.cache.RuleGate;
import com.app.constraints.cache.RuleStore;
import com.app.constraints.cache.RuleValues;
import com.app.constraints.filters.AdvancedRulesFilter;
import com.app.constraints.filters.BooleanListener;
import com.app.constraints.filters.CombinedTrackFilter;
import com.app.constraints.filters.CompositeFilter;
import com.app.constraints.filters.FilterAggregator;
import com.app.constraints.filters.MeteredRulesFilter;
import com.app.constraints.filters.RulesFilter;
import com.app.constraints.filters.RulesPredicate;
import com.app.constraints.filters.StringFilter;
import com.app.constraints.filters.StringPredicate;
import com.app.constraints.filters.TrackConstraintFilter;
import com.app.constraints.filters.TrackFilterCombiner;
import com.app.constraints.filters.TrackMatcher;
import com.app.constraints.filters.TrackPredicate;
import com.app.constraints.filters.ValuePredicate;
import com.app.constraints.notification.Descriptor;
import com.app.constraints.notification.DescriptorStore;
import com.app.constraints.notification.data.PreferenceDescriptorStore;
import com.app.constraints.notification.PreferenceStore;
import com.app.tools.billing.SubscriptionState;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ConstraintsModule {

    @Provides
    @Singleton
    TrackMatcher provideConstraintsChecker(TrackPredicate evaluator,
                                           Descriptor delegate) {
        // Combines the evaluator with the preference-backed Descriptor; both come from
        // singleton-backed bindings, so the matcher shares them with the other filters here.
        return new CombinedTrackFilter(evaluator, delegate);
    }


    @Provides
    @Singleton
    RuleGate provideRuleGate(RuleStore store) {
        // RuleGate is the RuleStore singleton seen through another type, not a second store, so
        // state changed through one is seen through the other.
        return store;
    }

    @Provides
    @Singleton
    RuleStore provideRuleStore(SharedPreferences preferences) {
        return new PreferenceRuleStore(preferences);
    }

    @Provides
    Descriptor provideDescriptor(DescriptorStore source) {
        // Unscoped, but it returns the singleton DescriptorStore, so every injection still gets
        // the same object.
        return source;
    }

    @Provides
    @Singleton
    DescriptorStore provideDescriptorStore(SharedPreferences preferenceStore) {
        return new PreferenceDescriptorStore(preferenceStore);
    }

    @Provides
    PreferenceStore providePreferenceStore(DescriptorStore source) {
        // Like provideDescriptor, another view of the one DescriptorStore.
        return source;
    }

    @Provides
    @Singleton
    TrackPredicate provideTrackPredicate(SubscriptionState stats,
                                         StringPredicate group) {
        // Shared by provideConstraintsChecker and provideConstraintsManager, which therefore
        // evaluate with the same instance.
        return new TrackConstraintFilter(stats, group);
    }

    @Provides
    @Singleton
    CompositeFilter provideConstraintsManager(SubscriptionState stats,
                                              RulesPredicate order,
                                              @Named ValuePredicate<Track> trackRules,
                                              StringPredicate group,
                                              TrackPredicate evaluator,
                                              TrackMatcher checker) {
        // Also takes the checker, which wraps the same evaluator, so the aggregator reaches that
        // predicate both directly and through the matcher.
        return new FilterAggregator(stats, order, trackRules, group, evaluator, checker);
    }

    @Provides
    @Singleton
    RulesPredicate provideConstraintsOrder(SubscriptionState stats) {
        return new MeteredRulesFilter(stats);
    }

    @Provides
    @Singleton
    StringPredicate provideConstraintsGroup(SubscriptionState stats) {
        return new StringFilter(stats);
    }

    @Provides
    @Named
    @Singleton
    ValuePredicate<Track> provideTrackContraints(@Named("simple") ValuePredicate<ConstraintRules> simpleRules,
                                                 @Named("advanced") ValuePredicate<ConstraintRules> advancedRules,
                                                 StringPredicate group,
                                                 RuleGate source) {
        // Joins both rule predicates, the group filter and the RuleGate; the qualifiers select
        // RulesFilter as the simple one and AdvancedRulesFilter as the advanced one.
        return new TrackFilterCombiner(simpleRules, advancedRules, group, source);
    }

    @Provides
    @Named("simple")
    @Singleton
    ValuePredicate<ConstraintRules> provideNamedRules(SubscriptionState stats) {
        return new RulesFilter(stats);
    }

    @Provides
    @Singleton
    BooleanListener provideRuleSource(RuleStore store) {
        // Third view of the RuleStore singleton, alongside RuleGate.
        return store;
    }

    @Provides
    @Named("advanced")
    @Singleton
    ValuePredicate<ConstraintRules> provideKeyStore(SubscriptionState stats, Foregroundable foreground) {
        return new AdvancedRulesFilter(stats, foreground);
    }

    @Provides
    @Named("preference")
    @Singleton
    RuleValues<String> provideStringStore(SharedPreferences preferenceStore) {
        // The "preference" qualifier keeps this raw store apart from the cached RuleValues<String>
        // binding of the same type, which consumes it.
        return new PreferenceRuleValues(preferenceStore);
    }

    @Provides
    @Singleton
    RuleCounter provideKeyReader() {
        // One in-memory counter per component, held by the cached values below.
        return new InMemoryRuleCounter();
    }

    @Provides
    @Named
    @Singleton
    RuleValues<String> provideCachedRuleValues(@Named("preference") RuleValues<String> store, RuleCounter counter) {
        // Wraps the preference store with the counter; dependents asking for the qualified
        // RuleValues<String> get this wrapper, not the raw store.
        return new CachedRuleValues(store, counter);
    }
}
