/*
 * Dependency-injection component that injects the player screens and is built through its Factory.
 */
package app.player.di

interface PlayerComponent : PlayerViewInjector {

    interface Factory {
        fun create(): PlayerComponent
    }
}
