/*
 * Declares an application identifier and an integer version code that implementers must supply.
 */
package app.common

interface AppInfo {

    val applicationId: String

    val versionCode: Int

}
