/*
 * Supplies a UUID identifier through a suspending call.
 */
package app.identity

import java.util.UUID

interface IdProvider {
    suspend fun getId(): UUID
}
