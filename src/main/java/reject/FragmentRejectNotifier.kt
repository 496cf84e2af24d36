package reject

/**
 * The track lists' reject notifier under the name that the playlist screen uses; it is
 * [RejectNotifierImpl].
 */
typealias FragmentRejectNotifier = RejectNotifierImpl
