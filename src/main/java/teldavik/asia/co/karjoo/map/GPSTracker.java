package teldavik.asia.co.karjoo.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location (GPS first, then network), read again on every getter call.
 * Without a fix, or without location permission, the values stay as they were (0 at first).
 */
public class GPSTracker {

    private final Context context;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.context = context.getApplicationContext();
        update();
    }

    private void update() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission yet, or no such provider on this device
        }
    }

    public double getLatitude() {
        update();
        return latitude;
    }

    public double getLongitude() {
        update();
        return longitude;
    }
}
