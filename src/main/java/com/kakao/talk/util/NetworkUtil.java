/*
 * Reports the device's IPv4 address and the current Wi-Fi BSSID and SSID. getIpAddress2 reads the
 * address from the Wi-Fi connection info while Wi-Fi is connected, and otherwise scans the network
 * interfaces through getLocalIpAddress. If the chosen branch yields an empty result, defaultIp is
 * returned instead.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.kakao.talk.log.AppLogger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * network util.
 */
public final class NetworkUtil {

	public static String defaultIp = "0.0.0.0";

	/**
	 * get ip adress2.
	 * @param context
	 * @return string
	 */
	public static String getIpAddress2(final Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		String ip = null;
		try {
			if (mWifi.isConnected()) {
				WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();

				// The int holds the first octet in its lowest byte, so the octets are read from
				// low to high; for example, 0x0100A8C0 gives 192.168.0.1.
				ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
						+ (ipAddress >> 24 & 0xFF);
			} else {
				ip = getLocalIpAddress();
			}

			if (StringUtils.isEmpty(ip))
				ip = defaultIp;
		} catch (Exception e) {
			// On an exception, ip is returned as it stood, which may still be null.
			AppLogger.error(e);
		}

		return ip;
	}

	/**
	 * get Bssid.
	 * @param context
	 * @return string
	 */
	public static String getBssid(final Context context) {
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getBSSID();
	}

	/**
	 * get Ssid.
	 * @param context
	 * @return string
	 */
	public static String getSsid(final Context context) {
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getSSID();
	}

	/**
	 * get Local IpAddress.
	 * @return string
	 */
	private static String getLocalIpAddress() {
		String ip = null;
		try {
			// NetworkInterface.getNetworkInterfaces may return null when no interfaces are found,
			// hence the null check before iterating.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Loopback, link-local and IPv6 addresses are skipped. ip is overwritten on
					// each match, so the last qualifying IPv4 address across all interfaces is the
					// one returned.
					if (inetAddress != null && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() &&
							inetAddress instanceof Inet4Address) {
						ip = inetAddress.getHostAddress().toString();
					}

				}
			}
		} catch (Exception e) {
			AppLogger.error(e);
		}

		return ip;
	}
}
