package com.app.services.config.di

/**
 * The name a player reports itself under ("ls-preview" for the live set's preview).
 */
class ServiceNameModule(private val serviceName: String) {
    fun provideServiceName(): String = serviceName
}
