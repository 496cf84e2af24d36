/*
 * Two list-owner kinds, usable wherever a ListOwner is expected.
 */
package app.tracklist2

import owners.ListOwner

enum class ListOwnerType : ListOwner { USER, SUBSCRIPTION
}
