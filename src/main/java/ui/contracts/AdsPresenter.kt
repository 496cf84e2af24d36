/*
 * Combines view-listener, native-ad list and interstitial control contracts into one presenter
 * type.
 */
package ui.contracts

interface AdsPresenter :
    AdsListenerContract,
    BillingSource,
    InterstitialAdController
