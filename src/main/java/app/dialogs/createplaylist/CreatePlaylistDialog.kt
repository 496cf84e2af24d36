/*
 * Shows a dialog where the user types a playlist name, may tick an option to download the added
 * track, and taps create or cancel. onCreateDialog inflates the layout, then injects dependencies,
 * binds the views, attaches itself to the presenter and passes it the Track from the arguments.
 * Injection has to come first because presenter stays null until then. Clicks and text edits then
 * go to the presenter, which calls back through CreatePlaylistView to show errors or toasts, post
 * a fragment result and close. onDestroyView detaches the dialog, so later presenter callbacks
 * find no view.
 */
package app.dialogs.createplaylist

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import app.common.NetworkUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.p74.player.R
import app.di.component.AppComponentProvider
import net.solnoto.core.model.Track

/**
 * View of selection create playlist dialog.
 */

class CreatePlaylistDialog : DialogFragment(), CreatePlaylistView {

    companion object {

        /**
         * Stores the track in the fragment arguments under TRACK_ARGUMENT, so it is kept when the
         * fragment is recreated and is read back in onCreateDialog.
         */
        fun newInstance(track: Track): DialogFragment {
            val fragment = CreatePlaylistDialog()
            val args = Bundle()
            args.putParcelable(TRACK_ARGUMENT, track)
            fragment.arguments = args
            return fragment
        }

        var tag = "CREATE_PLAYLIST"

        /**
         * Key of the result posted by notifyPlaylistCreated, whose bundle holds "isCreated" =
         * true.
         */
        const val RESULT_TAG = "CreatePlaylist"

        private const val TRACK_ARGUMENT = "track"

    }

    /**
     * Not assigned anywhere in this class; every use goes through ?. so calls made while it is
     * null do nothing.
     */
    var presenter: CreatePlaylistPresenterContract? = null

    private var nameContainer: TextInputLayout? = null

    private var nameEditText: TextInputEditText? = null

    private var downloadAddedTrackCheckBox: AppCompatCheckBox? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = activity?.layoutInflater

        val dialogView = inflater?.inflate(R.layout.dialog_create_playlist, null)

        injectDependencies()

        dialogView?.let { view -> bindViews(view) }

        presenter?.attachView(this)

        val track = arguments?.getParcelable<Track>(TRACK_ARGUMENT)

        presenter?.setTrack(track)

        val builder = AlertDialog.Builder(requireActivity())

        builder.setView(dialogView)

        val dialog = builder.create()

        nameEditText?.requestFocus()

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        return dialog

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }


    /**
     * The field is cleared first because setText fires the text watcher, which makes the presenter
     * call hideNameError; enabling the error afterwards keeps it visible.
     */
    override fun showNameError() {
        nameEditText?.setText("")
        nameContainer?.isErrorEnabled = true
        nameContainer?.error = getString(R.string.playlist_dialog_playlist_name_error)

    }

    override fun hideNameError() {
        nameContainer?.isErrorEnabled = false
    }

    /**
     * dismissAllowingStateLoss does not throw when the host's state is already saved, which can
     * happen when the presenter closes the dialog after asynchronous work.
     */
    override fun close() {
        NetworkUtils.hideKeyboard(nameEditText)
        dismissAllowingStateLoss()
    }

    override fun showCreateFailure() {
        Toast.makeText(context, getString(R.string.playlist_dialog_create_playlist_failure), Toast.LENGTH_SHORT).show()
    }

    override fun showCreateSuccess(playlistName: String) {
        Toast.makeText(context, getString(R.string.playlist_dialog_create_playlist_success, NetworkUtils.formatName(playlistName)), Toast.LENGTH_SHORT).show()
    }

    /**
     * Both names are ignored; the message is fixed.
     */
    override fun showAddTrackFailure(trackName: String?, playlistName: String?) {
        Toast.makeText(context, getString(R.string.playlist_dialog_add_track_failure), Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows nothing when playlistName is null.
     */
    override fun showAddTrackSuccess(trackName: String?, playlistName: String?) {
        playlistName?.let {
            Toast.makeText(context, "$trackName ${getString(R.string.track_added_in_playlist)} ${NetworkUtils.formatName(it)}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun notifyPlaylistCreated() {
        parentFragmentManager.setFragmentResult(RESULT_TAG, Bundle().apply { putBoolean("isCreated", true) })
    }

    private fun bindViews(view: View) {

        nameContainer = view.findViewById(R.id.et_playlist_name_container)

        nameEditText = view.findViewById<TextInputEditText>(R.id.et_playlist_name)

        // Every change, including the clear in showNameError, makes the presenter hide the name
        // error.
        nameEditText?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable) {
                presenter?.onNameChanged()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        val createButton = view.findViewById<Button>(R.id.bt_create)

        val cancelButton = view.findViewById<Button>(R.id.bt_cancel)

        downloadAddedTrackCheckBox = view.findViewById(R.id.choice_download_added_track)

        // The download option starts unchecked each time the dialog is built.
        downloadAddedTrackCheckBox?.isChecked = false

        createButton.setOnClickListener { onCreateClick(this, it) }

        cancelButton.setOnClickListener { onCancelClick(this, it) }

    }

    private fun onCreateClick(dialog: CreatePlaylistDialog, it: View?) {
        // If the checkbox was never bound, the click is ignored.
        val isDownloadAddedTrack = downloadAddedTrackCheckBox?.isChecked ?: return
        val presenter = dialog.presenter
        presenter?.onCreatePlaylistClicked(nameEditText?.text.toString(), isDownloadAddedTrack)
    }

    private fun onCancelClick(dialog: CreatePlaylistDialog, it: View?) {
        dialog.presenter?.closeView()
    }

    private fun injectDependencies() {
        // The application context must implement AppComponentProvider, or the cast throws; each
        // call builds a new component from the factory before injecting.
        val context = requireContext().applicationContext
        (context as AppComponentProvider).applicationComponent().createPlaylistComponentFactory().create().inject(this)
    }

}
