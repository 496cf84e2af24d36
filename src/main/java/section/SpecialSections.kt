package section

/**
 * The online pages that are not plain track lists: the daily playlist and the compilation for
 * women.
 */
class SpecialSections private constructor() {

    fun dailyPlaylist(): SectionType = SectionId.SECTION_DAILY_PLAYLIST

    fun womanCompilation(): SectionType = SectionId.SECTION_WOMAN_COMPILATION

    companion object {
        @JvmField
        val sections = SpecialSections()
    }
}
