package app.remote.upgrade.view;

/**
 * The firmware page of a remote all-scene device (part app writes its members; here the type that the all-scene
 * upgrade actions hand on).
 */
public interface RemoteDeviceFirmwareView {
}
