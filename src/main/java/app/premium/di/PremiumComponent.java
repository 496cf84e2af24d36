package app.premium.di;

import com.app.premium.presentation.PremiumActivity;
import com.app.premium.presentation.already_used.PremiumAlreadyUsedFragment;
import com.app.premium.presentation.active.PremiumFragment;
import com.app.premium.presentation.no_premium.NoPremiumFragment;
import com.app.premium.presentation.not_authorized.NotAuthorizedFragment;

/**
 * Fills the premium screen and its fragments.
 */
public interface PremiumComponent {

    void injectPremiumActivity(PremiumActivity activity);

    void injectPremiumFragment(PremiumFragment fragment);

    void inject(NotAuthorizedFragment fragment);

    void injectPremiumAlreadyUsedFragment(PremiumAlreadyUsedFragment fragment);

    void injectNoPremiumFragment(NoPremiumFragment fragment);
}
