/*
 * Generic listener told when an advertisement of type T arrives and when it is dismissed.
 */
package ui.contracts

interface AdvertisementListener<T> {
    fun onAdvertisement(advertisement: T)
    fun onDismissed()
}
