package sections

/**
 * Sections that are not among the [MainSection] tabs: their positions follow the last tab.
 */
enum class ExtraSections(val position: Int) {
    DORVE_LIO(MainSection.values().size),
    WOMAN(MainSection.values().size + 1);

    companion object {
        fun dailyPlaylistSection() = DORVE_LIO

        fun womanSection() = WOMAN
    }
}
