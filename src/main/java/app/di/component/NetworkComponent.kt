package app.di.component

import app.network.ApiService

/**
 * The network services that screens take from the application component.
 */
interface NetworkComponent {

    /**
     * The service the search screen searches with; its requests carry the app session's tokens.
     */
    val searchApi: ApiService
}
