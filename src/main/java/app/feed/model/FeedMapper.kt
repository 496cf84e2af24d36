/*
 * Converts a music-set feed DTO into the display model, choosing one image URL and converting the
 * tracks with the quality mapper.
 */
package app.feed.model

import app.track.TrackQualityMapper

fun MusicSetFeedDto.toMusicSetModel(): MusicSetModel {
    return MusicSetModel(
        id = this.id,
        name = this.name,
        tracksCount = this.tracksCount,
        imageOptimal = when {
            // Prefers imageUrlTop917, then imageUrlTop592, skipping null or blank values; imageUrl
            // is the fallback even when it is blank.
            !this.imageUrlTop917.isNullOrBlank() -> {
                this.imageUrlTop917
            }

            !this.imageUrlTop592.isNullOrBlank() -> {
                this.imageUrlTop592
            }

            else -> {
                this.imageUrl
            }
        },
        isNeedToVisibleTitle = false,
        tracks = TrackQualityMapper.toTracks(this.tracks)
    )
}
