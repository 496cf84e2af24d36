/*
 * Lifecycle contract that additionally receives the AdsDialogView it works with.
 */
package ui.contracts

interface AdsPresenterContract : Lifecycle {
    fun attachView(view: AdsDialogView)
}
