package com.app.deeplinks.domain.action;

/**
 * Creates the actions that run after a deep link was handled.
 */
public interface ActionSource {

    Action createDelayedAction(long delay);

    ResetActionBase createResetAction();
}
