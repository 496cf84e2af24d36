/*
 * IOException that carries the OkHttp HTTP/2 ErrorCode, which also appears in its message.
 */
package app.http2

import okhttp3.internal.http2.ErrorCode
import java.io.IOException

class StreamResetException(@JvmField val errorCode: ErrorCode) : IOException("stream was reset: $errorCode")
