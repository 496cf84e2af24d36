package fenvelia

import com.app.ad.presenter.AdvertisingContract.AdvertisingFenveliaAudioView

/**
 * Drives the audio ad screen between attach and detach.
 */
interface FenveliaPresenter {

    fun attach(view: AdvertisingFenveliaAudioView)

    fun detach()
}
