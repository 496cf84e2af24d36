/*
 * Hands out the PlayerComponent to whatever needs player injection.
 */
package app.player.di

interface PlayerComponentProvider {
    fun getPlayerComponent(): PlayerComponent
}
