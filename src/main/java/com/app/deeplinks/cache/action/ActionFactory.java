/*
 * Creates deep-link cache actions, each bound to the one DeepLinkCache given at construction: a
 * delayed action that resets the cache after a delay, and an immediate reset.
 */
package com.app.deeplinks.cache.action;

import com.app.deeplinks.cache.DeepLinkCache;
import com.app.deeplinks.domain.action.Action;
import com.app.deeplinks.domain.action.ActionSource;
import com.app.deeplinks.domain.action.ResetActionBase;

public class ActionFactory implements ActionSource {
    private DeepLinkCache cache;

    public ActionFactory(DeepLinkCache cache) {
        this.cache = cache;
    }

    @Override
    public Action createDelayedAction(long delay) {
        return new DelayedAction(cache, delay);
    }

    @Override
    public ResetActionBase createResetAction() {
        return new ResetAction(cache);
    }
}
