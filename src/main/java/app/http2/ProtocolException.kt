/*
 * IOException subtype with no message, which callers can catch on its own.
 */
package app.http2

import java.io.IOException

class ProtocolException : IOException()
