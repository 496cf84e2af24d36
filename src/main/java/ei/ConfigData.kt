package ei

import java.util.Properties

/**
 * Config values as loaded, with the time they were loaded at.
 */
class ConfigData(val properties: Properties, val time: Long)
