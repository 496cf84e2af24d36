package app.update2;

final class AppUpdateOptionsImpl extends AppUpdateOptions {
    private final int appUpdateType;
    private final boolean allowAssetPackDeletion;

    // The third parameter only marks construction by the builder; it is always null.
    AppUpdateOptionsImpl(int appUpdateType, boolean allowAssetPackDeletion, AppUpdateOptionsBuilderImpl builder) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    @Override
    public final int appUpdateType() {
        return appUpdateType;
    }

    @Override
    public final boolean allowAssetPackDeletion() {
        return allowAssetPackDeletion;
    }
}
