/*
 * Contract for sending an email and password binding request and mapping its outcome.
 */
package app.bindemail

import com.app.bind_email.domain.EmailBindingResponse

interface EmailBindingDataSource {

  suspend fun bindEmail(email: String, password: String): EmailBindingResponse
}
