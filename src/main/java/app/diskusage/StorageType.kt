/*
 * Lists the storage areas, each paired with a short string tag.
 */
package app.diskusage

enum class StorageType(val tag: String) {
    INTERNAL_DATA("int_data"),

    EXTERNAL_DATA("ext_data"),

    SRC("src_data");
}
