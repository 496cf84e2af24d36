/*
 * Exposes six objects, each through its own getter. Callers receive them by the returned interface
 * types, such as AdsController from getPlayerController.
 */
package ui.contracts

import app.settings3.AppSettings
import app.settings3.IntervalConfigurable
import player.PlayerButtonHandler

interface AdsComponent {
    fun getAdsRepository(): IntervalConfigurable
    fun getAdsViewModel(): AppSettings
    fun getBillingTracker(): PlayerButtonHandler
    fun getResourceProvider(): UserIdSetter
    fun getAuthRepository(): AdsPresenter
    fun getPlayerController(): AdsController
}
