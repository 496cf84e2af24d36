/*
 * Creates a new ShareHandler on each call to create.
 */
package app.screens

import share.ShareHandler

class ViewModelFactory {
    fun create(): ShareHandler {
        return ShareHandler()
    }
}
