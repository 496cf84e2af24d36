/*
 * Builder for AppUpdateOptions that needs both the update type and the asset-pack-deletion flag
 * before build(). Each setter records its field as one bit of initBits, and build() checks that
 * mask.
 */
package app.update2;

final class AppUpdateOptionsBuilderImpl extends AppUpdateOptions.Builder {
    private int appUpdateType;
    private boolean allowAssetPackDeletion;
    // Bit 1: appUpdateType set, bit 2: allowAssetPackDeletion set
    private byte initBits;

    @Override
    public final AppUpdateOptions build() {
        // A value of 3 means both bits are set; any other value falls through to the error below.
        if (this.initBits == 3) {
            return new AppUpdateOptionsImpl(this.appUpdateType, this.allowAssetPackDeletion, null);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if ((this.initBits & 1) == 0) {
            stringBuilder.append(" appUpdateType");
        }
        if ((this.initBits & 2) == 0) {
            stringBuilder.append(" allowAssetPackDeletion");
        }
        // The message lists each unset property. For example, with only setAppUpdateType called,
        // initBits is 1 and the message ends with " allowAssetPackDeletion".
        throw new IllegalStateException("Missing required properties:".concat(stringBuilder.toString()));
    }

    @Override
    public final AppUpdateOptions.Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion) {
        this.allowAssetPackDeletion = allowAssetPackDeletion;
        this.initBits = (byte) (this.initBits | 2);
        return this;
    }

    public final AppUpdateOptions.Builder setAppUpdateType(int appUpdateType) {
        this.appUpdateType = appUpdateType;
        this.initBits = (byte) (this.initBits | 1);
        return this;
    }
}
