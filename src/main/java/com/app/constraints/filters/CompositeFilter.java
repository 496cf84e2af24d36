package com.app.constraints.filters;

import com.app.constraints.ConstraintRules;

/**
 * All the track filters of the constraints module taken together: a track passes when every one
 * of them accepts its constraint rules.
 */
public interface CompositeFilter {

    boolean accepts(ConstraintRules rules);
}
