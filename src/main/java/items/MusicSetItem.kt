package items

import com.app.feed.model.MusicSetBean

/**
 * A music set row; its type is 1, which is how adapters tell it from a load-more row.
 */
class MusicSetItem(val musicSet: MusicSetBean) : ListItem {
    override val type: Int
        get() = 1
}
