/*
 * Shows a dialog listing phone country codes and hands the tapped code to the parent fragment. The
 * presenter is built in onCreate with a country codes repository and the network connection
 * repository taken from the application. It is attached in onViewCreated, once every view is
 * found, and detached in onDestroyView. While attached, it drives the screen through the view
 * callbacks for progress, the code list and three error states. A tap on a list row forwards that
 * PhoneCode and dismisses the dialog.
 */
package com.app.registration.phone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import d2.ApiFactory
import com.app.authorization.phone.model.PhoneCode
import com.p74.player.R
import extensions.app
import repository.CountryCodesRepository

class SelectCodeCountryDialog : DialogFragment(), SelectCodeCountryPresenter.SelectCodeCountryView {

    /**
     * Assigned in onCreate only when a context is present; onViewCreated and onDestroyView read it
     * afterwards.
     */
    private lateinit var presenter: SelectCodeCountryPresenter

    private lateinit var countryCodesListView: RecyclerView
    private lateinit var adapter: CountryCodesAdapter
    private lateinit var progress: ProgressBar
    private lateinit var label: View
    private lateinit var errorImage: ImageView
    private lateinit var errorMessage: TextView
    private lateinit var errorGroup: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, STYLE_NORMAL)

        context?.let { context ->
            val application = context.app
            this.presenter = SelectCodeCountryPresenter(
                    countryCodesRepository = CountryCodesRepository(
                            authApi = ApiFactory.authApi(),
                            tokenDataSource = application.tokenDataSource
                    ),
                    networkConnectionRepository = application.networkConnectionRepository
            )
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_phone_country, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so each created view is attached once and
        // detached once.
        presenter.detach()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; the dialog fills the screen
        // width and wraps its content in height.
        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        this.countryCodesListView = view.findViewById(R.id.countries_list)
        // The callback gets the tapped PhoneCode. The dialog must be shown as a child of a
        // fragment that implements CountryCodeListener, otherwise the cast throws.
        this.adapter = CountryCodesAdapter {
            (parentFragment as CountryCodeListener).onSelectCountryCode(it)
            dismiss()
        }

        countryCodesListView.adapter = adapter
        countryCodesListView.layoutManager = LinearLayoutManager(requireContext())

        this.progress = view.findViewById(R.id.progress)
        this.label = view.findViewById(R.id.label)
        this.label.setOnClickListener {
            dismiss()
        }

        this.errorImage = view.findViewById(R.id.error_image)
        this.errorMessage = view.findViewById(R.id.error_message)
        this.errorGroup = view.findViewById(R.id.error_group)
        // Stays hidden until one of the error callbacks shows it.
        this.errorGroup.visibility = View.GONE

        // Called last, so every view that the callbacks touch is already assigned.
        presenter.attachView(this)
    }

    override fun showProgress() {
        // Clears a previous error so a new load does not show an error and progress together.
        errorGroup.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun showCountryCodes(countryCodes: List<PhoneCode>) {
        errorGroup.visibility = View.GONE
        countryCodesListView.visibility = View.VISIBLE
        adapter.submitList(countryCodes)
    }

    /**
     * Each error callback sets its image and message and shows the group, but leaves progress
     * visibility alone; hideProgress handles that.
     */
    override fun showServiceUnavailable() {
        errorImage.setImageResource(R.drawable.no_server_connection)
        errorMessage.setText(R.string.service_unavailable_description)
        errorGroup.visibility = View.VISIBLE
    }

    override fun showNoInternetConnection() {
        errorGroup.visibility = View.VISIBLE
        errorImage.setImageResource(R.drawable.no_internet_connection)
        errorMessage.setText(R.string.no_internet_connection)
    }

    override fun showUnknownError() {
        errorGroup.visibility = View.VISIBLE
        errorImage.setImageResource(R.drawable.image_unknown_error)
        errorMessage.setText(R.string.unknown_error_description)
    }


}
