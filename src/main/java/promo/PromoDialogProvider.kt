package promo

import app.dialog.DialogProvider
import app.domain.interactors.BillingStatusChecker
import b4.BillingStartDialogItem
import b4.SubscriptionOfferInteractor

/**
 * The premium offer to users without a subscription, as the other main screen shows it at start.
 */
class PromoDialogProvider(promoRepository: BillingStatusChecker?, promoSettings: SubscriptionOfferInteractor) :
    DialogProvider by BillingStartDialogItem(promoRepository, promoSettings)
