/*
 * Joins the phone code and digits, with no separator, into one string.
 */
package auth.credentials

import com.app.authorization.phone.model.Phone

fun Phone.toFullNumber(): String {
    return phoneCode.code + digits
}
