/*
 * Holds a person's profile; phone, name and avatar may be null.
 */
package app.auth.model

data class PersonInfoResponse(
	val id: Long,
	val login: String,
	val email: String,
	val seenRewarded: Boolean,
	val phone: String?,
	val name: String?,
	val avatar: String?
)
