/*
 * Gathers device facts for the app: OS and build strings, screen size in pixels, and a device
 * identifier. getDeviceId takes the first usable source among Wi-Fi MAC, IMEI and SIM serial, and
 * falls back to a random UUID that getUUID keeps in Hawk storage, so the fallback id stays the
 * same across calls and restarts.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.dorleren.baseandroiddevlibrary.BaseAppliciation;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 获取设备信息 工具
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * 获取机器信息 包含操作系统,SDK版本,手机品牌,型号,设备id 的Map
     *
     * @return 机器信息 包含操作系统,SDK版本,手机品牌,型号,设备id 的Map
     */
    public static Map<String, Object> getDeviceInfo() {

        // SDK is the API level as a string, for example "29".
        String sdk = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String model = Build.MODEL;

        Context context = BaseAppliciation.getAppliciationContext();
        String deviceId = getDeviceId(context); // 设备id

        Map<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("sdk", sdk);
        map.put("release", release);
        map.put("brand", brand);
        map.put("model", model);
        map.put("deviceId", deviceId);

        Log.e(TAG, "deviceId>>>>>>>>         " + deviceId);

        return map;
    }


    /**
     * 获取设备宽度（px）
     *
     * @return 宽度(px)
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) BaseAppliciation.getAppliciationContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取设备高度（px）
     *
     * @return 高度(px)
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) BaseAppliciation.getAppliciationContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    // 获取设备ID(  缓存过前后台切换可以获取相同的设备号)
    public static String getDeviceId(Context context) {
        // Ids built in this StringBuilder start with a_, then a source tag and value, e.g. MAC
        // aa:bb:cc:dd:ee:ff gives a_wifimacaa:bb:cc:dd:ee:ff.
        StringBuilder deviceId = new StringBuilder();
        // 渠道标志
        deviceId.append("a_");
        try {

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddress = wifi.getConnectionInfo().getMacAddress();
            // An empty MAC or one containing 00:00:00 is skipped and the next source is tried.
            if (!TextUtils.isEmpty(macAddress) && !macAddress.contains("00:00:00")) {
                deviceId.append("wifimac");
                deviceId.append(macAddress);
                Log.d("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the IMEI and SIM serial cannot be read, so the stored UUID
            // is returned directly.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 没有读取手机状态权限时使用缓存的UUID
                return getUUID();
            }
            String imei = tm.getDeviceId();
            // Sources are tried in order IMEI, SIM serial, then UUID; each returns as soon as its
            // value is non-empty.
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei_");
                deviceId.append(imei);
                Log.d("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }
            String simSerialNumber = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(simSerialNumber)) {
                deviceId.append("sn_");
                deviceId.append(simSerialNumber);
                Log.d("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }

            // getUUID returns a non-empty value, generating one when none is stored, so this
            // branch is the one that returns.
            String uuid = getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("id_");
                deviceId.append(uuid);
                Log.d("getDeviceId : ", deviceId.toString());
                return deviceId.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId.append("id_").append(getUUID());
        }

        // Reached only after the catch block.
        Log.d("getDeviceId : ", deviceId.toString());
        return deviceId.toString();
    }

    public static String getUUID() {
        // The UUID is stored under DEVICED_ID, so the first call generates it and later calls,
        // even after restarts, read the same value.
        String uuid = Hawk.get("DEVICED_ID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Hawk.put("DEVICED_ID", uuid);
        }
        return uuid;
    }
}
