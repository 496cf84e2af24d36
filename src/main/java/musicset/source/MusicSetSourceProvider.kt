/*
 * Exposes the paged and the id-or-url music set sources together.
 */
package musicset.source

public interface MusicSetSourceProvider {
    public val musicSetPagedSource: MusicSetPagedSource
    public val musicSetUrlSource: MusicSetUrlIdSource
}
