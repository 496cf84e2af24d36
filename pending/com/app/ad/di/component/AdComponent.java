/*
 * Dagger subcomponent whose single method injects the annotated members of an AdPresenter.
 */
package com.app.ad.di.component;

import com.app.ad.core.AdPresenter;

import dagger.Subcomponent;

@Subcomponent
public interface AdComponent {
    void inject(AdPresenter adPresenter);
}
