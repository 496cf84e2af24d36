package sections

/**
 * The pages of the main screen's online mode, each at its tab position.
 */
enum class MainSection(val position: Int) {
    SECTION_POPULAR(0),
    SECTION_OBRELIO_LIST(1),
    SECTION_GENRES(2),
    SECTION_FRESH(3)
}
