package app.access

/**
 * True for a guest access token: one the server gave the app itself, without a signed-in person.
 * A person's access token comes with a refresh token and has the form of a signed token, three
 * dot-separated parts (header.payload.signature); any other non-blank token is a guest token.
 * A blank string is no token at all, so it is not a guest token either.
 */
fun String.isGuestAccessToken(): Boolean {
    return isNotBlank() && split('.').size != 3
}
