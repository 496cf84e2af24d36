/*
 * Lets the player component inject dependencies into the full player activity and the mini player
 * view.
 */
package app.player.di

import com.app.ui.activity.PlayerActivity
import net.solnoto.mobile.ui.player.MiniPlayerView

interface PlayerViewInjector {

    fun injectPlayerActivity(playerActivity: PlayerActivity)

    fun injectMiniPlayerView(miniPlayerView: MiniPlayerView)

}
