/*
 * Declares setters for timing, ad display, counters, limits and type priorities; nothing here
 * reads them back, but AppSettings combines this interface with readers. Some take Int values and
 * others take Long millisecond values, so callers must match each setter's unit and type.
 */
package app.settings3

interface TimingSettings {

    fun setTimeoutMillis(timeInMilliseconds: Long)

    fun setTimeInterval(timeInterval: Int)

    fun setInterval(interval: Int)

    fun setPeriodMillis(timeInMilliseconds: Long)

    fun setShowBanner(show: Boolean)

    fun setShowInterstitial(show: Boolean)

    fun setShowing(isShowing: Boolean)

    fun setEnabled(enabled: Boolean)

    fun setTime(time: Long)

    fun setIntervalMillis(intervalInMillis: Long)

    fun setFlagEnabled(enabled: Boolean)

    fun setSiteId(siteId: Int)

    fun setOptionEnabled(enabled: Boolean)

    fun setRetryInterval(interval: Int)

    fun setLimit(limit: Int)

    fun setPeriod(period: Long)

    fun setInitialValue(initial: Int)

    fun setSeconds(seconds: Int)

    fun setCounter(counter: Long)

    fun setIntervalCount(interval: Int)

    /**
     * Both the type and its priority are passed as strings.
     */
    fun setTypePriority(type: String, priority: String)
}
