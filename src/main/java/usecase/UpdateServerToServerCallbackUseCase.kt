package usecase

/**
 * Updates the server-to-server callback that credits the reward before a rewarded ad is shown.
 * Completes normally once the update went through and throws when it failed.
 */
fun interface UpdateServerToServerCallbackUseCase {

    suspend operator fun invoke()
}
