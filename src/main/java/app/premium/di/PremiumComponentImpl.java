package app.premium.di;

import app.billing.BillingManager;
import app.premium.nopremium.NoPremiumPresenter;
import app.premium2.PremiumDurationPresenter;
import auth.AuthSession;
import com.app.premium.presentation.PremiumActivity;
import com.app.premium.presentation.already_used.PremiumAlreadyUsedFragment;
import com.app.premium.presentation.active.PremiumFragment;
import com.app.premium.presentation.no_premium.NoPremiumFragment;
import com.app.premium.presentation.not_authorized.NotAuthorizedFragment;
import gh.ActivePremiumPresenter;
import gh.AlreadyUsedPresenter;
import gh.PremiumPresenter;
import usecase.GetPremiumDurationUseCase;
import usecase.UpdateServerToServerCallbackUseCase;

/**
 * Every presenter it hands out works on the application's one billing manager.
 */
public final class PremiumComponentImpl implements PremiumComponent {
    private final BillingManager billingManager;
    private final AuthSession authSession;
    private final GetPremiumDurationUseCase getPremiumDurationUseCase;
    private final UpdateServerToServerCallbackUseCase updateServerToServerCallbackUseCase;

    public PremiumComponentImpl(BillingManager billingManager, AuthSession authSession,
            GetPremiumDurationUseCase getPremiumDurationUseCase,
            UpdateServerToServerCallbackUseCase updateServerToServerCallbackUseCase) {
        this.billingManager = billingManager;
        this.authSession = authSession;
        this.getPremiumDurationUseCase = getPremiumDurationUseCase;
        this.updateServerToServerCallbackUseCase = updateServerToServerCallbackUseCase;
    }

    @Override
    public void injectPremiumActivity(PremiumActivity activity) {
        activity.setPremiumPresenter(new PremiumPresenter(billingManager, authSession));
    }

    @Override
    public void injectPremiumFragment(PremiumFragment fragment) {
        fragment.setPremiumPresenter(new ActivePremiumPresenter(billingManager));
    }

    @Override
    public void inject(NotAuthorizedFragment fragment) {
        fragment.setPremiumPresenter(new PremiumDurationPresenter(getPremiumDurationUseCase));
    }

    @Override
    public void injectPremiumAlreadyUsedFragment(PremiumAlreadyUsedFragment fragment) {
        fragment.setPremiumPresenter(new AlreadyUsedPresenter());
    }

    @Override
    public void injectNoPremiumFragment(NoPremiumFragment fragment) {
        fragment.setPremiumPresenter(new NoPremiumPresenter(updateServerToServerCallbackUseCase,
                getPremiumDurationUseCase, kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(
                        kotlinx.coroutines.Dispatchers.getDefault().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)))));
    }
}
