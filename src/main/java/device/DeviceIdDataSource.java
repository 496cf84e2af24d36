package device;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import app.auth.model.DeviceInfo;

/**
 * The device identity sent with sign-in and registration: the Android id and the device model.
 */
public class DeviceIdDataSource {

    private final ContentResolver contentResolver;

    public DeviceIdDataSource(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @SuppressLint("HardwareIds")
    public DeviceInfo getDeviceId() {
        String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        return new DeviceInfo(androidId == null ? "" : androidId, Build.MANUFACTURER + " " + Build.MODEL);
    }
}
