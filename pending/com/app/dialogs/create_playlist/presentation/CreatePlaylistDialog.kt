/*
 * Builds a dialog where the user names a new playlist and, optionally, marks an incoming track for
 * download. It works as the view half of a presenter pair: onCreateDialog injects the presenter,
 * wires the views, attaches itself and hands over the optional track from its arguments. After
 * that, edits, Create and Cancel become presenter calls, and the presenter answers through the
 * IView callbacks below. Those callbacks show toasts, toggle the name error, post a fragment
 * result or close the dialog. The presenter stays attached from onCreateDialog until
 * onDestroyView.
 */
package com.app.dialogs.create_playlist.presentation

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import javax.inject.Inject
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import com.app.Track
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.p74.player.R
import g0.KeyboardUtils
import di.DependencyComponent
import presenters.CreatePlaylistPresenter
import modules.ContextModule
import playlist.PlaylistModule

class CreatePlaylistDialog : DialogFragment(), ICreatePlaylistContract.IView {
    private var choiceDownloadAddedTrack: AppCompatCheckBox? = null
    private var editTextPlaylistName: TextInputEditText? = null
    private var editTextPlaylistNameContainer: TextInputLayout? = null
    /**
     * The annotation targets the setter, so component.inject(this) fills the property through it;
     * it stays null until injectDependency runs, which is why every use is a safe call.
     */
    @set:Inject
    var presenter: CreatePlaylistPresenter? = null

    private fun injectDependency(){
        // ContextModule takes the nullable context, while requireContext() throws if the fragment
        // is not attached to a context yet.
        val component = DependencyComponent.builder().contextModule(ContextModule(context)).playlistModule(PlaylistModule(requireContext())).build()
        component.inject(this)

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(this.activity)
        val view = inflater.inflate(R.layout.dialog_create_playlist, null)
        // Injection has to come before initViews and attachView, because the listeners and the
        // attach call all go through the presenter.
        injectDependency()
        initViews(view)
        presenter?.attachView(this)
        val args = arguments
        // The track stays null when the dialog was built without newInstance or the arguments hold
        // nothing under the key, and the presenter then receives null.
        var track: Track? = null
        if (args != null) {
            track = (args.getParcelable(ARGUMENT_TRACK));
        }
        presenter?.setTrack(track)
        val alertDialog = AlertDialog.Builder(requireActivity())
                .setView(view).create()
        // Requesting focus together with SOFT_INPUT_STATE_VISIBLE makes the keyboard open as soon
        // as the dialog appears.
        editTextPlaylistName?.requestFocus()
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return alertDialog
    }

    override fun onDestroyView(){
        super.onDestroyView()
        // This pairs with attachView in onCreateDialog, so the presenter holds no view after the
        // dialog's view is gone.
        presenter?.detachView()
    }

    private fun initViews(view: View) {
        editTextPlaylistNameContainer = view.findViewById(R.id.et_playlist_name_container)
        editTextPlaylistName = view.findViewById(R.id.et_playlist_name)
        // Every change to the text reports to the presenter, including the clearing done by
        // showPlaylistNameError.
        editTextPlaylistName?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                presenter?.onPlaylistNameChanged()
            }
        })
        val bt_create = view.findViewById<Button>(R.id.bt_create)
        val bt_cancel = view.findViewById<Button>(R.id.bt_cancel)
        choiceDownloadAddedTrack= view.findViewById(R.id.choice_download_added_track)
        // The download choice starts unchecked each time the dialog is built.
        choiceDownloadAddedTrack?.isChecked=false;
        bt_create.setOnClickListener {
            // run only executes when the checkbox was found, so without it Create sends nothing to
            // the presenter.
            choiceDownloadAddedTrack?.run {
                val isChecked = this.isChecked
                presenter?.createPlaylist(editTextPlaylistName?.text.toString(),
                    isChecked
                )}

        }

        bt_cancel.setOnClickListener { presenter?.cancel() }
    }

    override fun close() {
        // The keyboard is hidden first, while the field still exists; dismissAllowingStateLoss
        // closes the dialog even if the host state has already been saved.
        KeyboardUtils.hideKeyboard(editTextPlaylistName)
        dismissAllowingStateLoss()
    }

    override fun showSuccessAdded(trackName: String?, playlistName: String?) {
        // No toast is shown when the playlist name is null.
        playlistName?.let { title ->
            val addedIn = getString(R.string.track_added_in_playlist)
            // For example, a track named "Song" gives "Song", the track_added_in_playlist text and
            // the formatted playlist title, joined by single spaces.
            val message = trackName + " " + addedIn+" "+ KeyboardUtils.formatName(title)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

    }

    override fun showPlaylistSuccessCreated(name: String) {
        Toast.makeText(context,
                getString(R.string.playlist_dialog_create_playlist_success, KeyboardUtils.formatName(name)),
                Toast.LENGTH_SHORT).show()
    }

    override fun showFailureMessage(trackName: String?, playlistName: String?) {
        Toast.makeText(
            context, getString(R.string.playlist_dialog_add_track_failure),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showPlaylistCreateError() {
        Toast.makeText(context, getString(R.string.playlist_dialog_create_playlist_failure), Toast.LENGTH_SHORT).show()
    }

    /**
     * Clearing the field also fires the text watcher, so the presenter hears a name change before
     * the error text is set.
     */
    override fun showPlaylistNameError() {
        editTextPlaylistName?.setText("")
        editTextPlaylistNameContainer?.isErrorEnabled = true
        editTextPlaylistNameContainer?.error = getString(R.string.playlist_dialog_playlist_name_error)
    }

    override fun hidePlaylistNameError() {
        editTextPlaylistNameContainer?.isErrorEnabled = false
    }

    /**
     * The result goes to the parent fragment manager under the request key "CreatePlaylist" with
     * isCreated set to true; only a listener registered for that key receives it.
     */
    override fun sendResponseToParentsFragment() {
        val bundle = Bundle()
        bundle.putBoolean("isCreated", true)
        parentFragmentManager.setFragmentResult("CreatePlaylist", bundle)
    }

    companion object {
        private var TAG = "CREATE_PLAYLIST"
        private const val ARGUMENT_TRACK = "track"
        var tag: String
            get() = TAG
            private set(tag) {
                TAG = tag
            }

        /**
         * This is the path that stores the track under ARGUMENT_TRACK, which onCreateDialog reads
         * back.
         */
        fun newInstance(track: Track): DialogFragment {
            val fragment: DialogFragment = CreatePlaylistDialog()
            val args = Bundle()
            args.putParcelable(ARGUMENT_TRACK, track)
            fragment.arguments = args
            return fragment
        }
    }
}
