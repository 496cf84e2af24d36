/*
 * A concrete ArrayList subclass of genre entries that can serve as a plain deserialization type.
 */
package genre.dto

class GenreItemList : ArrayList<GenreItemDto>()
