/*
 * Stateless singleton ProductIdType whose only role is to be a distinct key.
 */
package app.billing

object TrialProductIdType : ProductIdType
