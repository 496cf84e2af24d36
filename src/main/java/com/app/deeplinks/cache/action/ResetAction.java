/*
 * Action that resets its DeepLinkCache immediately when performed, with no delay.
 */
package com.app.deeplinks.cache.action;

import com.app.deeplinks.cache.DeepLinkCache;
import com.app.deeplinks.domain.action.ResetActionBase;

public class ResetAction extends ResetActionBase{
    private DeepLinkCache cache;

    public ResetAction(DeepLinkCache cache) {
        this.cache = cache;
    }

    @Override
    public void perform() {
        cache.reset();
    }
}
