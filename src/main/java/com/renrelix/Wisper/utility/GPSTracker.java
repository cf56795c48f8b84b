/*
 * Looks for a position once, in the constructor. It tries the network provider before GPS and
 * keeps the first last-known fix it finds; the getters only return what the constructor stored.
 */
package com.renrelix.Wisper.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device position once, from the last fix of the network or GPS provider.
 * canGetLocation() is true while either provider is enabled.
 */
public class GPSTracker {
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service, every getter keeps its default: false, 0.0 and 0.0.
        if (manager == null)
            return;
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!manager.isProviderEnabled(provider))
                    continue;
                // This is set as soon as a provider is enabled, even if that provider has no
                // stored fix, so true can come with coordinates still at 0.0.
                canGetLocation = true;
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The loop stops at the first fix, so a network fix wins over a GPS one.
                    break;
                }
            }
        } catch (SecurityException e) {
            // Missing location permission ends the search, and the fields keep whatever was set
            // before it.
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
