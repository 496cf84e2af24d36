package com.app.deeplinks.di;

import com.app.deeplinks.cache.module.DeepLinksModule;
import com.app.deeplinks.ui.ConductorActivity;
import com.app.deeplinks.ui.ConductorActivityMembersInjector;

/**
 * Fills the link screen from its module, in the style of Dagger's generated components: a new
 * presenter for each injection.
 */
public interface DeepLinksComponent {

    void inject(ConductorActivity activity);

    static Builder builder() {
        return new Builder();
    }

    final class Builder {
        private DeepLinksModule module;

        public Builder module(DeepLinksModule module) {
            this.module = module;
            return this;
        }

        public DeepLinksComponent build() {
            final DeepLinksModule module = this.module;
            return activity -> ConductorActivityMembersInjector
                    .create(() -> module.providePresenter(module.provideDeepLinkHandler()))
                    .injectMembers(activity);
        }
    }
}
