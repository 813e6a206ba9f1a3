/*
 * Reads the device's last known location on a background thread and extracts coordinates and
 * reverse-geocoded address fields from it. updateLocationData checks its arguments on the caller's
 * thread, throwing on null, then starts a named thread that verifies the provider is enabled,
 * fetches the cached fix and hands it to the Callback. Callers then pass that Location to the
 * static getters: the numeric ones read fields directly, while each string getter runs its own
 * geocoder lookup through getAddress, since nothing is cached between calls.
 */
package com.obrinex.utils.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.obrinex.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * With the lint check suppressed, callers must hold location permission themselves; without it
 * getLastKnownLocation throws a SecurityException, which the catch block hands to onErrorOccurred.
 */
@SuppressLint("MissingPermission")
public class GeoInfo {
    public static final String TAG = "utils-geo-info";

    /**
     * Both methods run on the background thread, not the main thread. Normally one of them fires
     * per request, but an exception thrown inside onLocationDataUpdated is caught and also sent to
     * onErrorOccurred.
     */
    public interface Callback{
        void onLocationDataUpdated(final Location location);
        void onErrorOccurred(final Exception ex);
    }

    public static void updateLocationData(final Context context, final Callback callback) throws Exception{
        // Defaults to the network provider.
        updateLocationData(context, callback, LocationManager.NETWORK_PROVIDER);
    }

    public static void updateLocationData(final Context context, final Callback callback, final String provider) throws Exception {
        // Validation failures are logged and thrown synchronously; no thread is started and the
        // callback is never called.
        if (context == null)
        {
            Exception exception = new Exception("Context must not be null");
            Logger.e(TAG, "", exception);
            throw exception;
        }
        if (callback == null)
        {
            Exception exception = new Exception("Callback must not be null");
            Logger.e(TAG, "", exception);
            throw exception;
        }
        if (provider == null){
            Exception exception = new Exception("Set the provider");
            Logger.e(TAG, "", exception);
            throw exception;
        }

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    boolean isProviderEnabled = false;
                    // Only the network and GPS providers are checked for being enabled; any other
                    // provider name goes straight to getLastKnownLocation, and whatever that
                    // throws is caught below.
                    if (provider.equals(LocationManager.NETWORK_PROVIDER)){
                        isProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        if (!isProviderEnabled){
                            throw new Exception("NETWORK_PROVIDER is disabled");
                        }
                    } else if (provider.equals(LocationManager.GPS_PROVIDER)){
                        isProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!isProviderEnabled){
                            throw new Exception("GPS_PROVIDER is disabled");
                        }
                    }

                    // Returns the cached fix without requesting a new one, so it may be old, or
                    // null if the provider has none.
                    Location location = locationManager.getLastKnownLocation(provider);
                    Logger.d(TAG, "Location = " + location);
                    if (location != null){
                        callback.onLocationDataUpdated(location);
                    } else {
                        // A null fix is turned into an error, so onLocationDataUpdated never
                        // receives null.
                        throw new Exception("Location successfully received, but it is null");
                    }
                } catch (Exception e){
                    Logger.e(TAG, "", e);
                    callback.onErrorOccurred(e);
                }
            }
        }, "GetLastLocationThread").start();
    }

    /**
     * A null Location yields 0 with a logged warning, which callers cannot tell apart from a real
     * latitude of 0; the bearing, altitude, longitude and accuracy getters follow the same
     * pattern.
     */
    public static double getLatitude(Location location){
        if (location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }
        double res = location.getLatitude();
        Logger.d(TAG, "Latitude = " + res);
        return res;
    }

    public static float getBearing(Location location){
        if (location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }
        float res = location.getBearing();
        Logger.d(TAG, "Bearing = " + res);
        return res;
    }

    public static double getAltitude(Location location){
        if (location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }
        double res = location.getAltitude();
        Logger.d(TAG, "Altitude = " + res);
        return res;
    }

    public static double getLongitude(Location location){
        if (location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }
        double res = location.getLongitude();
        Logger.d(TAG, "Longitude = " + res);
        return res;
    }

    public static float getAccuracy(Location location){
        if (location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }
        float res = location.getAccuracy();
        Logger.d(TAG, "Accuracy = " + res);
        return res;
    }

    /**
     * Locale.US fixes the language of returned names regardless of device settings. The lookup can
     * block on network I/O, so callers should stay off the main thread. No address for the location
     * throws IOException.
     */
    private static Address getAddress(Context context, Location location) throws IOException {
        Geocoder gcd = new Geocoder(context, Locale.US);
        // A result limit of 1 keeps the lookup to a single candidate, the one returned below.
        List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty())
            throw new IOException("No address for this location");
        return addresses.get(0);
    }

    /**
     * Null arguments return "" without calling the geocoder, and a null field also becomes "". An
     * IOException from getAddress, including the no-address case, reaches the caller. The country,
     * locality and postal code getters follow the same rules.
     */
    public static String getAdminArea(Context context, Location location) throws IOException{
        if (context == null || location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }
        Address address = getAddress(context, location);
        String res = address.getAdminArea();
        Logger.d(TAG, "Admin area = " + res);
        return res == null ? "" : res;
    }

    public static String getCountryCode(Context context, Location location) throws IOException{
        if (context == null || location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }
        Address address = getAddress(context, location);
        String res = address.getCountryCode();
        Logger.d(TAG, "Country code = " + res);
        return res == null ? "" : res;
    }

    public static String getCountryName(Context context, Location location) throws IOException{
        if (context == null || location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }
        Address address = getAddress(context, location);
        String res = address.getCountryName();
        Logger.d(TAG, "Country name = " + res);
        return res == null ? "" : res;
    }

    public static String getFullAddress(Context context, Location location) throws IOException {
        if (context == null || location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }
        Address address = getAddress(context, location);
        // Every line gets a trailing space, so lines "1 Main St" and "Springfield" give "1 Main St
        // Springfield ". With no lines the maximum index is -1, the loop is skipped and "" is
        // returned. Unlike the other string getters, there is no null-to-empty mapping here.
        StringBuilder res = new StringBuilder();
        // getMaxAddressLineIndex() is the index of the last line, so it is included
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++){
            res.append(address.getAddressLine(i)).append(" ");
        }
        Logger.d(TAG, "Full address = " + res.toString());
        return res.toString();
    }

    public static String getLocality(Context context, Location location) throws IOException{
        if (context == null || location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }
        Address address = getAddress(context, location);
        String res = address.getLocality();
        Logger.d(TAG, "Locality = " + res);
        return res == null ? "" : res;
    }

    /**
     * Each getter does its own geocoder lookup, so reading several fields of one Location costs
     * one lookup per field.
     */
    public static String getPostalCode(Context context, Location location) throws IOException{
        if (context == null || location == null){
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }
        Address address = getAddress(context, location);
        String res = address.getPostalCode();
        Logger.d(TAG, "PostalCode = " + res);
        return res == null ? "" : res;
    }

}
