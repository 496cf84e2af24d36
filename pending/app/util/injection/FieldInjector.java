/*
 * Sets the interactor field of a RewardedVideoDialog directly, from outside the dialog.
 */
package app.util.injection;

public final class FieldInjector {
  public static void assignField(RewardedVideoDialog instance, CoroutineRewardedInteractor interactor) {
    instance.interactor = interactor;
  }
}
