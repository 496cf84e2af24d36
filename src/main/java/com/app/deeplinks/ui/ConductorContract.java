/*
 * Contract between the deep-link presenter, which is bound with the launch intent and activity and
 * later unbound, and the view that receives the result.
 */
package com.app.deeplinks.ui;

import android.app.Activity;
import android.content.Intent;

import com.app.deeplinks.domain.action.DeepLinkResult;

public interface ConductorContract {
    interface Presenter {
        void bindView(View2 view, Intent intent, Activity activity);

        void unbindView();

    }

    interface View2 {
        void showResult(DeepLinkResult result);
    }
}
