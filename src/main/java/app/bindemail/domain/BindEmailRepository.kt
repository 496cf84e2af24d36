package app.bindemail.domain

import com.app.bind_email.domain.EmailBindingResponse

/**
 * Binds an email to the signed-in person: the server mails the address a link that confirms it.
 */
interface BindEmailRepository {

    suspend fun bindEmail(email: String, password: String): EmailBindingResponse
}
