/*
 * Chooses once, at class load, whether the reader is reached over a serial port or over BLE, and
 * keeps the host baud rate that getSerialPortAddress appends to the fixed serial device path.
 * getProperty reads Android system properties through reflection and returns the default on any
 * failure.
 */
package com.honeywell.rfidservice;

import android.os.Build;

import java.lang.reflect.Method;

public class Common {

    public static final String ACTION_PREFIX = "HON_RFID_";

    public static final String ACTION_DEVICE_CONNECTED = ACTION_PREFIX + "DEV_CONNECTED";
    public static final String ACTION_DEVICE_DISCONNECTED = ACTION_PREFIX + "DEV_DISCONNECTED";
    public static final String ACTION_RECV_AUTH_DATA = ACTION_PREFIX + "RECV_AUTH_DATA";

    public static final String ACTION_TRIGGER_KEY = "com.honeywell.intent.action.RFID_SCAN_BUTTON";

    public static final boolean DEVICE_AUTHENTICATION = false;

    public static int regionId = 0;
    public static final int DEVICE_TYPE_SILION_BLE = 1;
	public static final int DEVICE_TYPE_SILION_SERIAL = 2;
	/**
	 * Set only by the static initializer; isSerialDevice compares against it.
	 */
	public static int devType;
    private static final String SERIAL_PORT_ADDRESS = "/dev/ttyMSM1";
    /**
     * Stays 0 until setHostBaudRate accepts a rate, because only 115200 and 230400 are ever
     * stored.
     */
    private static int hostBaudRate;
    static {
         String model = Build.DEVICE;
         // Build.DEVICE is uppercased before the model test, and the system property is read only
         // when neither model name matches.
         if(model.toUpperCase().equals("EDA51K-0R") || model.toUpperCase().equals("EDA51K-1R") || "yes".equals(Common.getProperty("ro.vendor.hon.rfid", "no")))
         {
             devType = DEVICE_TYPE_SILION_SERIAL;
         } else {
             devType = DEVICE_TYPE_SILION_BLE;
         }

    }

	public static String getSerialPortAddress() {
		if (hostBaudRate == 0) {
			return SERIAL_PORT_ADDRESS;
		} else {
			// After setHostBaudRate(230400) this returns /dev/ttyMSM1:230400.
			return SERIAL_PORT_ADDRESS + ":" + hostBaudRate;
		}
	}
	public static String getProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            value = (String)(get.invoke(c, property, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
            value = defaultValue;
        } catch (Throwable t) {
            value = defaultValue;
        }
        return value;
    }
    public static boolean isSerialDevice() {
		return devType == DEVICE_TYPE_SILION_SERIAL;
	}

    /**
     * Any rate other than 115200 or 230400 leaves the stored rate unchanged and returns false.
     */
    public static boolean setHostBaudRate(int baudRate) {
        switch (baudRate) {
            case 115200:
            case 230400:
                hostBaudRate = baudRate;
                return true;
        }
        return false;
    }

    
}
