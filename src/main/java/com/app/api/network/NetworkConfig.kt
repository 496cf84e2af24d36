package com.app.api.network

import auth.AuthSession

/**
 * Where the live-set API is (the base URL of the app's API) and whose session its requests carry.
 */
class NetworkConfig(val baseUrl: String, val session: AuthSession)
