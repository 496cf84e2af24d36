package di

import com.app.constraints.foregroundmodedialog.presentation.ForegroundModeDialogFragment
import foregroundmode.ForegroundModePresenter

/**
 * The component of the foreground-mode dialog: fills the dialog with its presenter, made on the
 * context of the [ContextModule].
 */
class ComponentBuilder private constructor(private val contextModule: ContextModule) {

    fun inject(fragment: ForegroundModeDialogFragment) {
        fragment.setPresenter(ForegroundModePresenter(contextModule.provideContext()))
    }

    class Builder {
        private var contextModule: ContextModule? = null

        fun contextModule(contextModule: ContextModule): Builder {
            this.contextModule = contextModule
            return this
        }

        fun build(): ComponentBuilder =
            ComponentBuilder(checkNotNull(contextModule) { "ContextModule must be set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
