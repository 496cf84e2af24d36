package app.update2;

/**
 * Options of one update flow: the update type and whether asset packs may be deleted to make room.
 */
public abstract class AppUpdateOptions {

    public abstract int appUpdateType();

    public abstract boolean allowAssetPackDeletion();

    public abstract static class Builder {

        public abstract AppUpdateOptions build();

        public abstract Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion);

        public abstract Builder setAppUpdateType(int appUpdateType);
    }
}
