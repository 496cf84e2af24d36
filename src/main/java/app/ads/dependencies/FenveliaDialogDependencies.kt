package app.ads.dependencies

import okhttp3.OkHttpClient

/**
 * What the ads graph takes from the app: the HTTP client its ad server requests go through.
 */
interface FenveliaDialogDependencies {
    val httpClient: OkHttpClient
}
