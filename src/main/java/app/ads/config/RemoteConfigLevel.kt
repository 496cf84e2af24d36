/*
 * Fetches the options string from ApiService asynchronously through Retrofit. It turns that string
 * into java.util.Properties and delivers it as ConfigData stamped with timeRepository.now() at
 * arrival. Only a successful response with a non-null body reaches the listener; HTTP errors, a
 * null body and request failures end without any callback.
 */
package app.ads.config

import app.network.ApiService
import ei.ConfigData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.StringReader
import java.lang.ref.WeakReference
import java.util.Properties
import app.errors.NoNetworkException
import qa0.ServerException
import app.config.AppOptions
import time.TimeKeeper

class RemoteConfigLevel(
    private val solnotoApi: ApiService,
    val timeRepository: TimeKeeper
) : ConfigLevel {

    private var listenerRef: WeakReference<ConfigLevel.Listener>? = null

    override fun setResultListener(resultListener: ConfigLevel.Listener) {
        listenerRef = WeakReference(resultListener)
    }

    override fun load() {
        // enqueue returns at once and calls back later, so load() finishes before any data
        // arrives.
        solnotoApi.getOptions().enqueue(object : Callback<AppOptions> {
            override fun onResponse(call: Call<AppOptions>, response: Response<AppOptions>) {
                // listenerRef is read when the response arrives, so a listener set after load()
                // was called still receives this result.
                if (response.isSuccessful()) {
                    response.body()?.let { options ->
                        // Options come as ';'-separated "key=value" pairs
                        options.options
                            .replace(Regex("[;]"), "\n")
                            .toProperties()
                            .let { properties ->
                                listenerRef?.get()?.onDataLoaded(
                                    ConfigData(properties, timeRepository.now())
                                )
                            }
                    }
                }
            }

            override fun onFailure(call: Call<AppOptions>, t: Throwable) {
                when (t) {
                    is NoNetworkException -> t.message
                    is ServerException -> t.message
                    else -> null
                }
            }
        })
    }

    private fun String.toProperties(): Properties {
        return Properties().apply {
            // Properties.load reads one key=value per line, so after the ';' replacement
            // "a=1;b=true" gives a=1 and b=true; lines starting with '#' or '!' are dropped and
            // backslashes act as escapes.
            StringReader(this@toProperties).use { load(it) }
        }
    }

    companion object
}
