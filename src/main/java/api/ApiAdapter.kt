package api

/**
 * A list adapter filled from the API page by page; the list screen reads how many rows it holds to
 * ask for the next page when the user scrolls near the end.
 */
interface ApiAdapter {

    fun getItemCount(): Int
}
