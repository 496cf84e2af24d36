/*
 * Implements the domain BindEmailRepository by handing every bind request straight to the data
 * source, with no mapping or caching added.
 */
package app.bindemail

import app.bindemail.domain.BindEmailRepository
import com.app.bind_email.domain.EmailBindingResponse

class EmailBindingRepositoryImpl(private val dataSource: EmailBindingDataSource) : BindEmailRepository {

  override suspend fun bindEmail(email: String, password: String): EmailBindingResponse =
    dataSource.bindEmail(email, password)
}
