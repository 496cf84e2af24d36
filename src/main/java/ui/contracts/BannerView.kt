/*
 * Lifecycle-owning view that shows a possibly null LoadedBanner or hides the banner.
 */
package ui.contracts

import androidx.lifecycle.LifecycleOwner
import banner.LoadedBanner

interface BannerView : LifecycleOwner {
    fun showBanner(banner: LoadedBanner?)
    fun hideBanner()
}
