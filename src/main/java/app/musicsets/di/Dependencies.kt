/*
 * Host-supplied inputs the music-sets component builds on: Retrofit and TrackMapper.
 */
package app.musicsets.di

import retrofit2.Retrofit
import app.common.TrackMapper

interface Dependencies {
    val retrofit: Retrofit
    val trackMapper: TrackMapper
}
