/*
 * Groups the view contracts for the premium flow: a top-level view that switches between premium,
 * login-needed, no-premium and already-used states, plus one nested view per state with only that
 * state's actions.
 */
package com.app.premium.presentation

import androidx.lifecycle.LifecycleOwner

interface PremiumContract {

    interface View : LifecycleOwner {

        fun showPremium()

        fun showNeedLogin()

        fun showNoPremium()

        fun showAlreadyUsed()

        fun close()
    }

    interface NotAuthorized {

        interface View : LifecycleOwner {

            fun setPremiumDurationInHours(hours: Int)

            fun navigateToLoginScreen()
        }
    }

    interface AlreadyUsed {

        interface View : LifecycleOwner {

            fun goToSubscription()
        }
    }

    interface NoVip {

        interface View : LifecycleOwner {

            fun setPremiumDurationInHours(hours: Int)

            fun showRewardedAd()
        }
    }

    interface Vip {

        interface View : LifecycleOwner {

            /**
             * Takes the remaining premium time in milliseconds.
             */
            fun setPremiumTimeLeftInMillis(millis: Long)

            fun close()
        }
    }

}
