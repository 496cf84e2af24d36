/*
 * Lists the possible outcomes of binding an email as singleton objects in a sealed hierarchy, so a
 * when over them can be exhaustive, and marks each Parcelize so it can travel in a Bundle or
 * Intent.
 */
package com.app.bind_email.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class EmailBindingResponse : Parcelable {

    @Parcelize
    object Success : EmailBindingResponse()

    @Parcelize
    object FailureInvalidEmail : EmailBindingResponse()

    @Parcelize
    object FailureInvalidPassword : EmailBindingResponse()

    @Parcelize
    object FailureAccessToken : EmailBindingResponse()

    @Parcelize
    object FailureVerificationChallenge : EmailBindingResponse()

    @Parcelize
    object FailureUserFromSocial : EmailBindingResponse()

    @Parcelize
    object FailureUnknown : EmailBindingResponse()

}
