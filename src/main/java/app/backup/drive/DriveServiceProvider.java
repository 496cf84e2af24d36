/*
 * Dagger factory that makes a new ContentValuesFactory on each get(), with one shared provider
 * instance created lazily in a nested holder.
 */
package app.backup.drive;

import dagger.internal.Factory;

public final class DriveServiceProvider implements Factory<ContentValuesFactory> {
    public static DriveServiceProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static ContentValuesFactory create() {
        return new ContentValuesFactory();
    }

    @Override
    public ContentValuesFactory get() {
        return create();
    }

    private static final class Holder {
        static final DriveServiceProvider INSTANCE = new DriveServiceProvider();
    }
}
