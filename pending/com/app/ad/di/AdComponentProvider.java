/*
 * Gives callers access to the AdComponent that is used to inject AdPresenter instances.
 */
package com.app.ad.di;

import com.app.ad.di.component.AdComponent;

public interface AdComponentProvider {
    AdComponent getComponent();
}
