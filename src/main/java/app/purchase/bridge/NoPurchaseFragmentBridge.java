package app.purchase.bridge;

import com.app.billing.ui.no_purchase.NoPurchaseScreenFragment;

public final class NoPurchaseFragmentBridge {

    /**
     * Assigns the given {@link SubscriptionPresenter} as {@code presenter} on the fragment.
     *
     * @param fragment  the target {@link NoPurchaseScreenFragment}
     * @param presenter the {@link SubscriptionPresenter} to set
     */
    public static void setFragmentState(
            NoPurchaseScreenFragment fragment,
            SubscriptionPresenter presenter) {
        // Writes the field directly, so presenter must stay accessible from this package. No
        // setter or lifecycle call is involved.
        fragment.presenter = presenter;
    }
}
