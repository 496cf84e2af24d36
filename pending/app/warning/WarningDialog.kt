/*
 * Base for modal warning dialogs whose subclasses supply the tag, title, icon, message and button
 * texts. The constructor inflates one layout, binds the title, message and buttons, makes the
 * dialog non-cancelable, and injects the presenter through a component whose settings module is
 * keyed by the subclass tag. The inflated view becomes the content in onCreate, and the presenter
 * is attached in onStart and detached in onStop. The don't-show-again checkbox stays private and
 * is exposed only through the methods that set and clear its listener.
 */
package app.warning

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.app.custom.WarningMessageCompoundViewGroup
import com.p74.player.R
import app.ads.config.AppComponent
import javax.inject.Inject
import app.settings2.SettingsModule
import warningpresenter.Controller
import warningpresenter.WarningContract

abstract class WarningDialog(context: Context) : AppCompatDialog(context), WarningContract {

    protected abstract val tag: String
    protected abstract val title: Int
    protected abstract val icon: Int
    protected abstract val message: Int
    protected abstract val confirmText: String?
    protected abstract val cancelText: String?

    @Inject
    lateinit var presenter: Controller
    private val view: View
    private val checkBox: CheckBox
    protected var confirmButton: TextView? = null
    protected val resources: Resources = context.resources

    init {
        view = LayoutInflater.from(context).inflate(R.layout.warning_dialog, null)
        val titleTextView: TextView = view.findViewById(R.id.warning_title)
        val messageView: WarningMessageCompoundViewGroup = view.findViewById(R.id.warning_message_view)
        checkBox = view.findViewById(R.id.dont_show_again_checkbox)
        // Only the confirm button is kept so subclasses can reach it; a null confirm text leaves
        // this field null.
        confirmButton = bindButton(confirmText, R.id.confirm_button)
        bindButton(cancelText, R.id.cancel_button)
        titleTextView.setText(title)
        messageView.setIcon(icon).setMessage(message)
        // Back presses and outside taps do not cancel the dialog.
        setCancelable(false)
        AppComponent.builder()
            .settingsModule(SettingsModule(context, tag))
            .build()
            .inject(this)
    }

    /**
     * Returns null without touching the view when the text is null; otherwise it sets the text,
     * makes a click dismiss the dialog, shows the button and returns it.
     */
    private fun bindButton(buttonText: String?, buttonId: Int): TextView? {
        return if (buttonText != null) {
            val button: TextView = view.findViewById(buttonId)
            button.text = buttonText
            button.setOnClickListener { dismiss() }
            button.visibility = View.VISIBLE
            button
        } else {
            null
        }
    }

    override fun setCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        checkBox.setOnCheckedChangeListener(listener)
    }

    override fun clearCheckedChangeListener() {
        checkBox.setOnCheckedChangeListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
    }

    override fun onStart() {
        super.onStart()
        presenter.attach(this)
    }

    public override fun onStop() {
        super.onStop()
        presenter.detach()
    }
}
