/*
 * Fetches a single music set, wrapped in a Resource, by its id or by its url.
 */
package musicset.source

import resource.Resource
import net.solnoto.feature.music_set.api.MusicSet

public interface MusicSetUrlIdSource {
    public suspend fun getMusicSetById(id: String): Resource<MusicSet>
    public suspend fun getMusicSetByUrl(url: String): Resource<MusicSet>
}
