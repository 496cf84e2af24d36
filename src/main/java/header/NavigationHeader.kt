package header

/**
 * The account row at the top of the navigation drawer.
 */
interface NavigationHeader {

    interface Callbacks {
        /**
         * A guest tapped the row.
         */
        fun onSignInClick()

        /**
         * A signed-in user tapped the row.
         */
        fun onUserInfoClick()
    }
}
