/*
 * Screen that routes an incoming deep link. onCreate builds a deep-links component and injects the
 * presenter, onResume hands the view, the launch intent and itself to the presenter, and onStop
 * unbinds. When the presenter reports a result, the activity performs it and closes.
 */
package com.app.deeplinks.ui;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.app.Logger;
import com.app.deeplinks.cache.module.DeepLinksModule;
import com.app.deeplinks.di.DeepLinksComponent;
import com.app.deeplinks.domain.action.DeepLinkResult;

import javax.inject.Inject;

public class ConductorActivity extends AppCompatActivity implements ConductorContract.View2 {
    private static final String TAG = ConductorActivity.class.getCanonicalName();
    private ConductorContract.Presenter presenter;

    @Inject
    public void injectPresenter(ConductorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(TAG, "onCreate");
        // Must run here, before onResume, which dereferences presenter.
        initDependencies();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume");
        // Because binding happens on each resume, the intent is handled again whenever the
        // activity returns to the foreground, for example after the permission screen closes.
        presenter.bindView(this, getIntent(), this);
    }

    private void initDependencies() {
        DeepLinksComponent.builder()
                .module(new DeepLinksModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "onStop");
        presenter.unbindView();
    }

    @Override
    public void showResult(DeepLinkResult result) {
        result.perform();
        // Finishing right after perform() makes this screen a one-shot router.
        finish();
    }
}
