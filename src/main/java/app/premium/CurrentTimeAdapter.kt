/*
 * Exposes DateDataSource's current time, unchanged, through the CurrentTimeSource interface.
 */
package app.premium

import fh.CurrentTimeSource
import jd.DateDataSource

class CurrentTimeAdapter(
    private val dateDataSource: DateDataSource
) : CurrentTimeSource {

    override fun getCurrentTime(): Long = dateDataSource.currentTime()
}
