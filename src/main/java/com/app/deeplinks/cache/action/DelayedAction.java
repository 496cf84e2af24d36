/*
 * Action that, when performed, asks its cache to reset after the delay passed to the Action
 * superclass.
 */
package com.app.deeplinks.cache.action;

import com.app.deeplinks.cache.DeepLinkCache;
import com.app.deeplinks.domain.action.Action;

public class DelayedAction extends Action {
    private DeepLinkCache target;

    public DelayedAction(DeepLinkCache cache, long delay) {
        super(delay);
        this.target = cache;
    }

    @Override
    public void perform() {
        target.resetAfter(delay);
    }
}
