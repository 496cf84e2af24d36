/*
 * Entry point that injects dependencies into a DownloadService.
 */
package app.download2

import com.app.download.DownloadService

interface DownloadServiceInjector {
    fun inject(service: DownloadService)
}
