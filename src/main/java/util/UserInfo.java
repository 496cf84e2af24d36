package util;

/**
 * The user's advertising identity: advertisingId stays null when it could not be read or the user
 * limits ad tracking; resolved tells whether the lookup has finished.
 */
public class UserInfo {
    public String advertisingId;
    public boolean resolved;
}
