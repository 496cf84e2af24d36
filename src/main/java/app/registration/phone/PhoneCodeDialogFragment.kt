/*
 * A dialog that lists country phone codes to pick from and shows loading and error states.
 * onCreate builds a PhoneCodePresenter. onViewCreated finds the views and then attaches the
 * presenter, which loads the codes and calls back the PhoneCodeView methods here. onDestroyView
 * detaches it. A tapped code goes to the parent fragment, and then the dialog closes.
 */
package app.registration.phone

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
import com.app.authorization.phone.model.PhoneCode
import com.p74.player.R
import provider.AppProvider
import api.ApiServiceProvider
import phone.registration.PhoneRegistrationDataSource

class PhoneCodeDialogFragment : DialogFragment(), PhoneCodePresenter.PhoneCodeView {

    private lateinit var countryCodesListView: RecyclerView
    private lateinit var adapter: PhoneCodeAdapter
    private lateinit var progress: ProgressBar
    private lateinit var label: View
    private lateinit var errorImage: ImageView
    private lateinit var errorMessage: TextView
    private lateinit var errorGroup: LinearLayout

    private lateinit var presenter: PhoneCodePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        // presenter is only assigned when a context is available. onViewCreated and onDestroyView
        // both read it and assume this step ran.
        context?.let {
            val dataSource = PhoneRegistrationDataSource(ApiServiceProvider.getPhoneDataSource())
            val connectionRepository = AppProvider.get(it).getNetworkConnectionRepository()
            presenter = PhoneCodePresenter(dataSource, connectionRepository)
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
        // Detaching drops the view reference and disposes the running fetch, so no callback
        // reaches views that are gone.
        presenter.detachView()
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window in onStart, where the dialog already exists: full width, with the
        // height following the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countryCodesListView = view.findViewById(R.id.countries_list)
        adapter = PhoneCodeAdapter(::onCodeSelected)
        countryCodesListView.adapter = adapter
        countryCodesListView.layoutManager = LinearLayoutManager(requireContext())
        progress = view.findViewById(R.id.progress)
        label = view.findViewById(R.id.label)
        label.setOnClickListener { dismissOnClick() }
        errorImage = view.findViewById(R.id.error_image)
        errorMessage = view.findViewById(R.id.error_message)
        errorGroup = view.findViewById(R.id.error_group)
        // The error area starts hidden and only the show*Error methods reveal it.
        errorGroup.visibility = View.GONE
        // Must come last: attaching subscribes at once, and its progress callback uses progress
        // and errorGroup, which must already be found.
        presenter.attachView(this)
    }

    private fun dismissOnClick() {
        dismiss()
    }

    /**
     * Hides any earlier error before showing the list, so a successful reload replaces an error
     * screen.
     */
    override fun showCountryCodes(countryCodes: List<PhoneCode>) {
        errorGroup.visibility = View.GONE
        countryCodesListView.visibility = View.VISIBLE
        adapter.submitList(countryCodes)
    }

    /**
     * Does not touch the progress bar; the presenter hides it separately through hideProgress.
     */
    override fun showUnknownError() {
        errorGroup.visibility = View.VISIBLE
        errorImage.setImageResource(R.drawable.image_unknown_error)
        errorMessage.setText(R.string.unknown_error_description)
    }

    override fun showNoInternet() {
        errorGroup.visibility = View.VISIBLE
        errorImage.setImageResource(R.drawable.no_internet_connection)
        errorMessage.setText(R.string.no_internet_connection)
    }

    override fun showProgress() {
        errorGroup.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun showServerUnavailable() {
        errorImage.setImageResource(R.drawable.no_server_connection)
        errorMessage.setText(R.string.service_unavailable_description)
        errorGroup.visibility = View.VISIBLE
    }

    /**
     * Throws if the dialog has no parent fragment or its parent does not implement
     * SelectCodeCountryListener.
     */
    private fun onCodeSelected(phoneCode: PhoneCode) {
        (parentFragment as SelectCodeCountryListener).onCountryCodeSelected(phoneCode)
        dismiss()
    }
}
