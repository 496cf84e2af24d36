/*
 * Callback that receives a ConstraintRules value together with an action type string.
 */
package com.app.services;

import com.app.constraints.ConstraintRules;

public interface ConstraintRulesListener {
    void onConstraintRules(String actionType, ConstraintRules permission);
}
