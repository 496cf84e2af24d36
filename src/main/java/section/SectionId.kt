package section

/**
 * The pages of the main screen's online mode, each at its tab position; the pager shows one tab
 * for each.
 */
enum class SectionId(override val position: Int) : SectionType {
    SECTION_POPULAR(0),
    SECTION_OBRELIO_LIST(1),
    SECTION_GENRES(2),
    SECTION_FRESH(3),
    SECTION_DAILY_PLAYLIST(4),
    SECTION_WOMAN_COMPILATION(5)
}
