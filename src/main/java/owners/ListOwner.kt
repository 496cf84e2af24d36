package owners

/**
 * Marks who a track list belongs to (the user, a subscription, ...).
 */
interface ListOwner
