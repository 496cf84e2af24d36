/*
 * Exposes a BufferedReader's lines lazily as a sequence, reading one line ahead in hasNext and
 * handing it out in next.
 */
package app.io

import java.io.BufferedReader

internal class LineSequence(
    private val reader: BufferedReader
) : Sequence<String> {

    override fun iterator(): Iterator<String> = object : Iterator<String> {

        private var line: String? = null
        // Once readLine returns null, done stops any further reads even if hasNext is called
        // again.
        private var done = false

        override fun hasNext(): Boolean {
            if (line == null && !done) {
                line = reader.readLine()
                if (line == null) done = true
            }
            return line != null
        }

        override fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            val result = line!!
            line = null
            return result
        }
    }
}
