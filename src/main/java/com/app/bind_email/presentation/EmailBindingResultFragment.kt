/*
 * Shows the outcome of an email binding attempt as an image and a message. Both are chosen from
 * the EmailBindingResponse that newInstance stores in the arguments. The OK button closes the
 * whole host activity with a custom transition rather than returning to the form.
 */
package com.app.bind_email.presentation

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.bind_email.domain.EmailBindingResponse
import com.bumptech.glide.Glide
import com.p74.player.R

class EmailBindingResultFragment : Fragment() {

    private var resultImage: ImageView? = null
    private var messageView: TextView? = null

    /**
     * Glide loads the drawable resource into the image view. Both views are null only before
     * onCreateView binds them, and then the call does nothing.
     */
    private fun showResult(
        resourceIdDrawable: Int,
        resourceIdString: Int
    ) {
        resultImage?.let { imageView ->
            Glide.with(requireContext())
                .load(resourceIdDrawable)
                .into(imageView)
        }

        messageView?.let { textView ->
            textView.text = requireContext().getString(resourceIdString)
        }
    }

    /**
     * Finishes the host activity instead of popping this fragment. Calling
     * overridePendingTransition here applies the success animations to the closing transition.
     */
    private fun close() {
        requireActivity().apply {
            overridePendingTransition(
                R.anim.from_success_enter_animation,
                R.anim.success_exit_animation
            )
            finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_email_binding_result, container, false)

        val resultMessage = run {
            // API 33 (TIRAMISU) added the type-checked getParcelable overload, and older releases
            // use the untyped one. Missing arguments or a missing key give null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(RESULT_KEY, EmailBindingResponse::class.java)
            } else {
                arguments?.getParcelable<EmailBindingResponse>(RESULT_KEY)
            }
        }

        resultImage = v.findViewById<ImageView>(R.id.result_iv)
        messageView = v.findViewById<TextView>(R.id.message_tv)

        v.findViewById<Button>(R.id.ok_btn).setOnClickListener {
            close()
        }

        when {
            // Compared with ==, so a null or unlisted response falls through to else and shows the
            // unknown failure message.
            resultMessage == EmailBindingResponse.FailureAccessToken -> {
                showResult(
                    R.drawable.image_unknown_error,
                    R.string.bind_email_failure_access_token
                )
            }
            resultMessage == EmailBindingResponse.FailureUserFromSocial -> {
                showResult(
                    R.drawable.image_unknown_error,
                    R.string.bind_email_failure_user_from_social
                )
            }
            resultMessage == EmailBindingResponse.FailureVerificationChallenge -> {
                showResult(
                    R.drawable.image_unknown_error,
                    R.string.bind_email_failure_verification_challenge
                )
            }
            // Only Success uses its own image; every failure branch shares image_unknown_error.
            resultMessage == EmailBindingResponse.Success -> {
                showResult(
                    R.drawable.check_email_img,
                    R.string.bind_email_success
                )
            }
            else -> {
                showResult(
                    R.drawable.image_unknown_error,
                    R.string.bind_email_failure_unknown
                )
            }
        }

        return v
    }

    companion object {
        private val TAG: String = EmailBindingResultFragment::class.java.simpleName
        /**
         * Shared by newInstance, which writes the response, and onCreateView, which reads it back.
         */
        private const val RESULT_KEY = "RESULT_KEY"

        /**
         * Passing the response through arguments keeps it across recreation, since the fragment
         * manager restores the arguments bundle with the fragment.
         */
        fun newInstance(emailBindingResponse: EmailBindingResponse): EmailBindingResultFragment =
            EmailBindingResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(RESULT_KEY, emailBindingResponse)
                }
            }

        fun getTag() = TAG
    }
}
