/*
 * Builds a ConstraintRules value from a RulesSource by setting numbered flags on a builder and
 * then building it. When the source carries stream rules, flags 1 to 4 are copied from them.
 * Otherwise flags 1 and 2 come from the source's defaults and flags 3 and 4 are forced to true.
 * Flag 5 is set in both cases by comparing the source's possessor ids with a list read from the
 * app-wide search cache.
 */
package com.app.services;

import com.app.App;
import com.app.api.rules.model.RulesSource;
import com.app.api.rules.model.StreamRules;
import com.app.constraints.ConstraintRules;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ConstraintRulesFactory {
    public static ConstraintRules create(@Nonnull RulesSource source) {
        final ConstraintRules.Builder b;
        final StreamRules streamRules = source.getStreamRules();
        // isForeground is read only on this branch; the default-rules branch ignores it.
        if (streamRules != null) b = fromStreamRules(streamRules, source.isForeground());
        else b = fromDefaultRules(source);
        applyStreamingPossessors(source.getStreamingPossessors(), b);
        return b.build();
    }

    private static void applyStreamingPossessors(List<Long> allPossessors,
                                                 ConstraintRules.Builder builder) {
        builder.setFlag(5, isForegroundStreaming(allPossessors));
    }

    private static boolean isForegroundStreaming(List<Long> allPossessors) {
        // The cache is read on every call, so flag 5 reflects its contents when create runs.
        List<Long> foreground = App.instance.getSearchCache().getList(
                "foregroundStreamingPossessors");
        // Flag 5 is true only when the foreground list is at least as long as allPossessors and
        // holds every id in it. For example, all [1,2] with foreground [1,2,3] gives true, and all
        // [1,2] with foreground [2] fails the size check.
        boolean containsAllPossessors = !hasFewerPossessors(allPossessors, foreground) &&
                containsAllPossessors(allPossessors, foreground);
        return containsAllPossessors;
    }

    private static boolean hasFewerPossessors(List<Long> allPossessors, List<Long> streamingInForeground) {
        return streamingInForeground.size() < allPossessors.size();
    }

    private static boolean containsAllPossessors(List<Long> allPossessors,
                                                 List<Long> streamingInForeground) {
        List<Long> allPossessorsCopy = new ArrayList<>(allPossessors);
        // The copy keeps the caller's list unchanged. removeAll returns false when nothing was
        // removed, so an empty allPossessors yields false even though the copy ends up empty.
        boolean areAllInStreamingInForeground = allPossessorsCopy.removeAll(streamingInForeground);
        return areAllInStreamingInForeground && allPossessorsCopy.size() == 0;
    }

    private static ConstraintRules.Builder fromStreamRules(
            StreamRules streamRules,
            boolean isForeground) {
        ConstraintRules.Builder b = new ConstraintRules.Builder()
                .setFlag(1, streamRules.isMobileAllowed())
                .setFlag(2, streamRules.isWifiAllowed())
                .setFlag(3, streamRules.isRoamingAllowed())
                .setFlag(4,
                        streamRules.isBackgroundAllowed());
        // addFlag(1) runs after setFlag(1, ...), so foreground sources get it on top of the stream
        // rules' mobile setting.
        if (isForeground) b.addFlag(1);
        return b;
    }

    private static ConstraintRules.Builder fromDefaultRules(RulesSource source) {
        return new ConstraintRules.Builder()
                .setFlag(1, source.isMobileAllowedByDefault())
                .setFlag(2, source.isWifiAllowedByDefault())
                .setFlag(3, true)
                .setFlag(4, true);
    }
}
