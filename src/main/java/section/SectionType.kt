package section

/**
 * A page of the main screen's online mode, by its tab position.
 */
interface SectionType {
    val position: Int
}
