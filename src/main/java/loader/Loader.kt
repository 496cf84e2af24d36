package loader

/**
 * Loads the pages of tracks that a track list adapter shows.
 */
interface Loader
