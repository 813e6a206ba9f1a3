/*
 * Collects device, locale, network, screen and advertising-id attributes once into a lazily
 * created singleton that event code reads through getters. The constructor runs an RxJava chain
 * that fills the fields in order. Steps up to the advertising-id lookup run synchronously on the
 * calling thread. The lookup, the carrier name and the completion signal run on a new thread. When
 * the chain finishes, BeMetrics.eventParamsInit receives true, so the gaid and carrierName getters
 * can return null before then. The static context, replaced on every getInstance call, is what the
 * connection, orientation and country lookups read.
 */
package com.obrinex.bemetrics;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.utils.Logger;
import com.obrinex.utils.Strings;
import com.obrinex.utils.info.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

@SuppressLint("CheckResult")
class GeneralEventsParameters {

    private String deviceName;
    private String deviceId;
    private String model;
    private String manufacture;
    private String locale;
    private String androidId;
    private String gaid;
    private float timezoneOffset;
    private String timezoneId;
    private String country;
    private String carrierName;
    private static final String ERR_ID = "00000000-0000-0000-0000-000000000000";
    /**
     * Set only by the Google advertising-id lookup; a null result from that API is stored as
     * false.
     */
    private boolean limitAdTrackingEnabled;
    /**
     * Shared by all static and instance lookups that read resources or system services after
     * construction.
     */
    private static Context context;
    private String osVersion;
    private int width;
    private int height;
    private String connectionType;
    private String bundle;

    final static String TAG = "bemetrics-di";

    private static volatile GeneralEventsParameters instance = null;

    public static GeneralEventsParameters getInstance(Context context) {
        // Overwritten on every call, even once the instance exists, so later lookups use the
        // context passed most recently.
        GeneralEventsParameters.context = context;
        // Double-checked locking on the volatile field makes sure the constructor, and so the
        // whole init chain, starts at most once.
        if (instance == null) {
            synchronized (GeneralEventsParameters.class) {
                if (instance == null) {
                    instance = new GeneralEventsParameters(context);
                }
            }
        }
        return instance;
    }

    private GeneralEventsParameters(Context context) {
        // just emits at subscribe time on the calling thread, so every step before the flatMap has
        // run by the time the constructor returns.
        Observable.just(context)
                .map(ctx -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // If the setting is null, RxJava's map throws, and the onErrorReturn below
                        // substitutes the system-property device name.
                        return Settings.Global.getString(context.getContentResolver(), "device_name");
                    } else {
                        return getDeviceName();
                    }
                })
                .onErrorReturn(throwable -> getDeviceName())
                .doOnNext(deviceName -> GeneralEventsParameters.this.deviceName = deviceName)
                .doOnNext(deviceId -> GeneralEventsParameters.this.deviceId = getAndroidId(context))
                .doOnNext(model -> GeneralEventsParameters.this.model = Build.MODEL)
                .doOnNext(manufacture -> GeneralEventsParameters.this.manufacture = Build.MANUFACTURER)
                .doOnNext(osVersion -> GeneralEventsParameters.this.osVersion = Build.VERSION.RELEASE)
                .doOnNext(locale -> GeneralEventsParameters.this.locale = Locale.getDefault().getLanguage())
                .doOnNext(timezoneOffset -> GeneralEventsParameters.this.timezoneOffset = getDeviceTimeZoneOffset())
                .doOnNext(timezoneId -> GeneralEventsParameters.this.timezoneId = getDeviceTimeZoneId())
                .doOnNext(country -> GeneralEventsParameters.this.country = getDeviceLocale())
                .doOnNext(connectionType -> GeneralEventsParameters.this.connectionType = getConnectionType())
                .doOnNext(screenWidth -> GeneralEventsParameters.this.width = Resources.getSystem().getDisplayMetrics().widthPixels)
                .doOnNext(screenHeight -> GeneralEventsParameters.this.height = Resources.getSystem().getDisplayMetrics().heightPixels)
                .doOnNext(bundle -> GeneralEventsParameters.this.bundle = context.getPackageName())
                .doOnNext(androidId -> GeneralEventsParameters.this.androidId = DeviceInfo.getAndroidId(context))
                .flatMap(s -> GeneralEventsParameters.this.getAdvertIdObservable(context))
                .doOnNext(gaidId -> GeneralEventsParameters.this.gaid = gaidId)
                .map(s -> (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .doOnNext(telephonyManager -> GeneralEventsParameters.this.carrierName = telephonyManager.getNetworkOperatorName())
                .subscribe(GeneralEventsParameters.this::notifyParamsInit,
                        throwable -> Logger.e(TAG, "error", throwable));
    }

    public static long getSystemTimeInSeconds() {
        // Integer division truncates, so 12999 ms gives 12.
        return System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS;
    }

    public static String getSystemTimeInSecondsString() {
        return String.valueOf(getSystemTimeInSeconds());
    }

    public static long getSystemTimeInMilliSeconds() {
        return System.currentTimeMillis();
    }

    public static String getSystemTimeInMilliSecondsString() {
        return String.valueOf(getSystemTimeInMilliSeconds());
    }

    public static String getConnectionType() {
        // The -1 sentinel covers every failure. With no active network, getActiveNetworkInfo
        // returns null and getType throws. The exception is caught, -1 remains, and the switch
        // yields no_connection.
        int networkType = -1;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            networkType = networkInfo.getType();
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }

        ConnectionType connectionType;
        switch (networkType) {
            case -1:
                connectionType = ConnectionType.no_connection;
                break;

            case ConnectivityManager.TYPE_WIFI:
                connectionType = ConnectionType.wifi;
                break;

            case ConnectivityManager.TYPE_MOBILE:
                connectionType = ConnectionType.mobile;
                break;

            case ConnectivityManager.TYPE_ETHERNET:
                connectionType = ConnectionType.ethernet;
                break;

            // Any other network type, such as Bluetooth or VPN, maps to unknown.
            default:
                connectionType = ConnectionType.unknown;
                break;
        }

        return connectionType.toString();
    }

    // Reads the ro.product.device system property through the hidden SystemProperties API.
    public String getDeviceName() {
        String deviceName = "";

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object property = new Object();
            // SystemProperties.get is static, so the receiver object passed to invoke is ignored.
            property = get.invoke(property, "ro.product.device");
            if (property == null) {
                property = "";
            }
            deviceName = (String) property;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return deviceName;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getGaidId() {
        return gaid;
    }

    public String getModel() {
        return model;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getOS() {
        return "android";
    }

    public String getOSVersion() {
        return osVersion;
    }

    public String getLocale() {
        return locale;
    }

    public float getTimezoneOffset() {
        return timezoneOffset;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCarrierName() {
        return this.carrierName;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getOrientation() {
        // Read live on each call, unlike width and height, which are captured once at
        // construction.
        int orientation = context.getResources().getConfiguration().orientation;
        Orientation orientationValue = Orientation.undefined;

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientationValue = Orientation.portrait;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                orientationValue = Orientation.landscape;
                break;

            case Configuration.ORIENTATION_SQUARE:
                orientationValue = Orientation.square;
                break;

            case Configuration.ORIENTATION_UNDEFINED:
            default:
                orientationValue = Orientation.undefined;
                break;
        }

        return orientationValue.toString();
    }

    private String getAndroidId(Context context) {
        String androidId = PreferenceStorage.getString(context, "data_preference", "device_id_key");

        // A missing or empty stored id gets a new random UUID, which is saved. Later calls then
        // return the same value until that preference is removed.
        if (Strings.isStringEmptyOrNull(androidId)) {
            UUID uuid = UUID.randomUUID();
            androidId = uuid.toString();

            PreferenceStorage.putString(context, "data_preference", "device_id_key", androidId);
        }

        return androidId;
    }

    private Observable<String> getAdvertIdObservable(Context context) {
        // observeOn moves the map onto a fresh thread, because the Google advertising-id call may
        // block and must not run on the main thread.
        return Observable.just("").observeOn(Schedulers.newThread())
                .map(q -> {

                    return getAdvertId(context);
                })
                .doOnNext(gaidId -> gaid = gaidId);
    }


    private String getAdvertId(Context context) {
        // The match is exact and case-sensitive; every other manufacturer goes to the Google
        // lookup.
        return "Amazon".equals(getManufacture()) ? getAmazonAdvertId(context) : getGoogleAdvertId(context);
    }

    private String getAmazonAdvertId(Context context) {
        // Stays ERR_ID only when reading the secure settings throws.
        String advertId = ERR_ID;
        try {
            ContentResolver cr = context.getContentResolver();
            Settings.Secure.getInt(cr, "limit_ad_tracking", 0);
            advertId = Settings.Secure.getString(cr, "advertising_id");
        } catch (Exception exp) {
        }
        return advertId;
    }

    private String getGoogleAdvertId(Context context) {
        String advertId = "";
        try {

            // Reflection avoids a compile-time dependency on Play services. Without that library,
            // ClassNotFoundException leaves the result as the empty string.
            Class<?> advertClientClazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

            Method getAdvertInfoMethod = advertClientClazz.getMethod("getAdvertisingIdInfo", Context.class);
            // getAdvertisingIdInfo is static, hence the null receiver.
            Object advertIdInfo = getAdvertInfoMethod.invoke(null, context);

            Method isLimitAdTrackingEnabledMethod = advertIdInfo.getClass().getMethod("isLimitAdTrackingEnabled");
            Boolean limitAdTrackingEnabled = (Boolean) isLimitAdTrackingEnabledMethod.invoke(advertIdInfo);
            this.limitAdTrackingEnabled = limitAdTrackingEnabled == null ? false : limitAdTrackingEnabled;

            Method getAdvertIdMethod = advertIdInfo.getClass().getMethod("getId");
            advertId = (String) getAdvertIdMethod.invoke(advertIdInfo);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Only these four reflective exceptions are caught. Any other exception propagates
            // into the init chain and ends it through the error consumer.
            e.printStackTrace();
        }

        return advertId;
    }

    private float getDeviceTimeZoneOffset() {
        // Converts the current UTC offset in milliseconds to hours. For example, 19800000 ms /
        // 3600 / 1000 gives 5.5 for a UTC+5:30 zone.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / 3600f / 1000;
    }

    private String getDeviceTimeZoneId() {
        String tzId = null;

        TimeZone timeZone = TimeZone.getDefault();
        // If there is no default zone, the result is null.
        if (null != timeZone) {
            tzId = timeZone.getID();
        }

        return tzId;
    }

    private String getDeviceLocale() {
        String countryCode = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later, the first entry of the locale list is the primary locale.
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }

        return countryCode;
    }

    public int getScreenWidth() {
        // System display metrics captured at construction, so the value does not follow later
        // rotation.
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public String getBundle() {
        return this.bundle;
    }

    private void notifyParamsInit(TelephonyManager telephonyManager) {
        // The TelephonyManager argument only comes from the chain's last step and is unused; the
        // signal carries just true.
        BeMetrics.eventParamsInit.onNext(true);
    }

    /**
     * Constant names double as the strings returned by getOrientation.
     */
    private enum Orientation {
        portrait,
        landscape,
        square,
        undefined
    }

    private enum ConnectionType {
        wifi("wifi"),
        mobile("wwan"),
        ethernet("ethernet"),
        no_connection("no_connection"),
        unknown("unknown");

        String name = "";

        ConnectionType(String name) {
            this.name = name;
        }
    }
}
