package app.adapters

import app.ui.tracklist.TabsController

interface ListenerHost {
    /**
     * The parameter is nullable, so implementers may be asked to clear their listener.
     */
    fun setSearchListener(listener: TabsController.TabSelectionListener?)
}
