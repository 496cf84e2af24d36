package app.operation

/**
 * One operation of the list that RebuildRepository returns to rebuild the current user's state.
 */
interface RebuildOperation
