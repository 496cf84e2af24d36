package com.app.livesets.model

/**
 * Whether the removal of a set's tracks also deletes their files.
 */
class RemoveOptions(private var checked: Boolean) {
    fun isChecked(): Boolean = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
