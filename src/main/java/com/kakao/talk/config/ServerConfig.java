/*
 * Holds process-wide network settings that all derive from one fixed environment stage and a debug
 * flag. Each host, port list and limit is picked when the class initializes, by comparing
 * environment against the Environment2 stages, and a chain gives null for any stage it does not
 * cover. Four timing values are mutable statics shared by all callers: the I/O timeout,
 * keep-alive, lazy reconnect and deep sleep. Their setters drop values outside a fixed range
 * without logging and log accepted ones through AppLogger. The remaining methods build a thumbnail
 * item host on each call and check domains against a suffix set.
 */
package com.kakao.talk.config;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class ServerConfig {
    /**
     * Every stage-dependent field below is computed from this value at class initialization, so
     * changing it switches all hosts, ports and limits together.
     */
    public static final  Environment2 environment = Environment2.Release;
    
    /**
     * Feeds logLevel and loggingEnabled only in Sandbox, and makes isAllowedDomain return true in
     * every stage while it is true.
     */
    public static final  boolean      debug       = true;

    /**
     * Sandbox gives 0 with debug on and 6 with it off, Release gives 6 and every other stage gives
     * 0. With Release set, the result is 6.
     */
    public static final int logLevel = environment == Environment2.Sandbox ? (debug ? 0 : 6) : environment == Environment2.Release ? 6 : 0;

    /**
     * 6 in Sandbox and Release, 4 otherwise, so currently 6.
     */
    public static final int pollCount = environment == Environment2.Sandbox || environment == Environment2.Release ? 6 : 4;

    /**
     * 20 in Sandbox and Release, 500 otherwise, so currently 20.
     */
    public static final int maxSize = environment == Environment2.Sandbox || environment == Environment2.Release ? 20 : 500;

    /**
     * Sandbox follows debug, Release gives false and every other stage gives true. With Release
     * set it is false, even though debug is true.
     */
    public static final boolean loggingEnabled = environment == Environment2.Sandbox ? debug : environment != Environment2.Release;

    public static final boolean secure = true;

    /**
     * Beta, PreRelease and Release share one host, and only Undefined yields null.
     */
    public static final String nsHost = environment == Environment2.Sandbox ? "sandbox-ns.msg.example:8000" : environment == Environment2.Alpha ? "alpha-ns.msg.example:8000" : environment == Environment2.Beta || environment == Environment2.PreRelease ? "ns.msg.example" :
            environment == Environment2.Release ? "ns.msg.example" : null;

	/**
	 * Unlike the host chains, the final fallback repeats the Release address, so Undefined still
	 * gets a broker. Alpha uses a name with a port instead of an address.
	 */
	private static final String brokerIpAddress = environment == Environment2.Sandbox ? "203.0.113.10:8000" : environment == Environment2.Alpha ? "alpha-ns.msg.example:8000" : environment == Environment2.Beta || environment == Environment2.PreRelease ? "203.0.113.20" : environment == Environment2.Release ? "203.0.113.20" : "203.0.113.20";

	public static final String brokerUrlFormat = "http://" + brokerIpAddress + "/android/brokers/%s.json";

    /**
     * Inclusive bounds in milliseconds for setLocoIOTimeout, 5 s to 300 s. The 20 s default lies
     * inside them.
     */
    private static int minLocoIOTimeout = 5000;
    private static int maxLocoIOTimeout = 300000;
    private static int locoIOTimeout = 20000;

	public static int getLocoIOTimeout() {
		return locoIOTimeout;
	}

	/**
	 * Input outside the bounds is dropped without logging and the previous value stays: 4000 is
	 * ignored, while 60000 is stored and logged.
	 */
	public static void setLocoIOTimeout(int locoIOTimeout) {
		if (locoIOTimeout < minLocoIOTimeout || locoIOTimeout > maxLocoIOTimeout) {
			return;
		}

		ServerConfig.locoIOTimeout = locoIOTimeout;
		AppLogger.dev("locoIOTimeout value: %s", locoIOTimeout);
	}

    /**
     * Default of 10 minutes (600000 ms), which is also the lowest value the setter accepts.
     */
    private static long keepAliveInterval = 10 * 60 * 1000;
    public static long getKeepAliveInterval() {
        return keepAliveInterval;
    }
    /**
     * Accepts 600000 to 1800000 ms inclusive (10 to 30 minutes). Anything else keeps the current
     * value and logs nothing.
     */
    public static void setKeepAliveInterval(long value) {
        if (value < 10 * 60 * 1000 || value > 30 * 60 * 1000) {
            return;
        }
        keepAliveInterval = value;
        AppLogger.dev("keepAliveInterval : %s", keepAliveInterval);
    }

    /**
     * Default of 35 minutes (2100000 ms). The setter accepts 600000 to 2400000 ms inclusive (10 to
     * 40 minutes) and ignores anything else.
     */
    private static  long lazyReconnectWaitTime = 35 * 60 * 1000 ;
	public static long getLazyReconnectWaitTime() {
		return lazyReconnectWaitTime;
	}
	public static void setLazyReconnectWaitTime(long value){
		if (value < 10 * 60 * 1000 || value > 40 * 60 * 1000) {
			return;
		}
		lazyReconnectWaitTime = value;
		AppLogger.dev("lazyReconnectWaitTime : %s", lazyReconnectWaitTime);
	}


    /**
     * Each host chain from here to billingHost gives Sandbox, Alpha and Beta their own names,
     * shares one name between PreRelease and Release, and gives Undefined null.
     */
    public static final String acHost                 = environment == Environment2.Sandbox ? "sandbox-ac-msg.example" : environment == Environment2.Alpha ? "alpha-ac-msg.example" : environment == Environment2.Beta ? "beta-ac-msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "ac-msg.example" : null;
    public static final String stHost                 = environment == Environment2.Sandbox ? "sandbox-st-msg.example" : environment == Environment2.Alpha ? "alpha-st-msg.example" : environment == Environment2.Beta ? "beta-st-msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "st-msg.example" : null;
    public static final String frHost                 = environment == Environment2.Sandbox ? "sandbox-fr-msg.example" : environment == Environment2.Alpha ? "alpha-fr-msg.example" : environment == Environment2.Beta ? "beta-fr-msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "fr-msg.example" : null;
    public static final String plusHost               = environment == Environment2.Sandbox ? "sandbox-plus-msg.example" : environment == Environment2.Alpha ? "alpha-plus-msg.example" : environment == Environment2.Beta ? "beta-plus-msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "plus-msg.example" : null;
    /** Host of the plus-friend web pages. */
    public static final String WEB_HOST = plusHost;
    /** Links of web pages that open screens of the app start with this. */
    public static final String APP_LINK_PREFIX = String.format("%s://%s", SecureStrings.APP_SCHEME, SecureStrings.APP_HOST);
    public static final String chHost                 = environment == Environment2.Sandbox ? "sandbox-ch-msg.example" : environment == Environment2.Alpha ? "alpha-ch-msg.example" : environment == Environment2.Beta ? "beta-ch-msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "ch-msg.example" : null;
    public static final String miHost                 = environment == Environment2.Sandbox ? "sandbox-mi-msg.example" : environment == Environment2.Alpha ? "alpha-mi-msg.example" : environment == Environment2.Beta ? "beta-mi-msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "mi-msg.example" : null;
    public static final String apiHost                = environment == Environment2.Sandbox ? "sandbox-api.msg.example" : environment == Environment2.Alpha ? "alpha-api.msg.example" : environment == Environment2.Beta ? "beta-api.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "api.msg.example" : null;
    public static final String upMHost                = environment == Environment2.Sandbox ? "sandbox-up-m.msg.example" : environment == Environment2.Alpha ? "alpha-up-m.msg.example" : environment == Environment2.Beta ? "beta-up-m.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "up-m.msg.example" : null;
    public static final String upAHost                = environment == Environment2.Sandbox ? "sandbox-up-a.msg.example" : environment == Environment2.Alpha ? "alpha-up-a.msg.example" : environment == Environment2.Beta ? "beta-up-a.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "up-a.msg.example" : null;
    public static final String upPHost                = environment == Environment2.Sandbox ? "sandbox-up-p.msg.example" : environment == Environment2.Alpha ? "alpha-up-p.msg.example" : environment == Environment2.Beta ? "beta-up-p.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "up-p.msg.example" : null;
    public static final String upVHost                = environment == Environment2.Sandbox ? "sandbox-up-v.msg.example" : environment == Environment2.Alpha ? "alpha-up-v.msg.example" : environment == Environment2.Beta ? "beta-up-v.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "up-v.msg.example" : null;
    public static final String upCHost                = environment == Environment2.Sandbox ? "sandbox-up-c.msg.example" : environment == Environment2.Alpha ? "alpha-up-c.msg.example" : environment == Environment2.Beta ? "beta-up-c.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "up-c.msg.example" : null;
    public static final String dnCHost                = environment == Environment2.Sandbox ? "sandbox-dn-c.msg.example" : environment == Environment2.Alpha ? "alpha-dn-c.msg.example" : environment == Environment2.Beta ? "beta-dn-c.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "dn-c.msg.example" : null;
    /**
     * Beta and the production name sit under the svc domain here, while Sandbox and Alpha use the
     * msg domain.
     */
    public static final String itemHost               = environment == Environment2.Sandbox ? "sandbox-item.msg.example" : environment == Environment2.Alpha ? "alpha-item.msg.example" : environment == Environment2.Beta ? "beta-item.svc.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "item.svc.example" : null;
    public static final String billingHost            = environment == Environment2.Sandbox ? "sandbox-billing-service.svc.example" : environment == Environment2.Alpha ? "alpha-billing-service.svc.example" : environment == Environment2.Beta
            ? "beta-billing-service.svc.example" : environment == Environment2.Release || environment == Environment2.PreRelease ? "billing-service.svc.example" : null;

    /**
     * Alpha and the production stages use literal addresses rather than names. This host is paired
     * with the ports from getLocoPorts.
     */
    public static final String locoHost = environment == Environment2.Sandbox ? "sandbox-loco.svc.example" : environment == Environment2.Alpha ? "192.168.77.33" : environment == Environment2.Beta ? "beta-loco.svc.example" :
		    environment == Environment2.Release || environment == Environment2.PreRelease ? "203.0.113.30" : null;

    /**
     * Both arrays are built once at class initialization. In Beta, PreRelease and Release they
     * hold the same ports, but locoPortsAlt moves 9282 to the front. Both are null for Undefined.
     */
    public static final int[] locoPorts = getLocoPorts(true);

    public static final int[] locoPortsAlt = getLocoPorts(false);

    public static final String authHost               = environment == Environment2.Sandbox ? "sandbox-auth.svc.example" : environment == Environment2.Alpha ? "alpha-auth.svc.example" : environment == Environment2.Beta ? "beta-auth.svc.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "auth.svc.example" : null;

    /**
     * Sandbox and Beta share the production host here, unlike the other chains. Only Alpha
     * differs, and Undefined is null.
     */
    public static final String storyHost      = (environment == Environment2.Sandbox || environment == Environment2.Release || environment == Environment2.Beta || environment == Environment2.PreRelease) ? "story.svc.example" : environment == Environment2.Alpha ? "alpha-profile.svc.example" : null;

    public static final String lHost                  = environment == Environment2.Sandbox ? "sandbox-l.svc.example" : environment == Environment2.Alpha ? "alpha-l.svc.example" : environment == Environment2.Beta ? "beta-l.svc.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "l.svc.example" : null;
    /**
     * Beta has no host of its own here and shares the production name.
     */
    public static final String appcenterHost          = environment == Environment2.Sandbox ? "sandbox-appcenter.svc.example" : environment == Environment2.Alpha ? "alpha-appcenter.svc.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease || environment == Environment2.Beta ? "appcenter.svc.example" : null;
    public static final String uploadHost             = environment == Environment2.Sandbox ? "sandbox-up.msg.example" : environment == Environment2.Alpha ? "alpha-up.msg.example" : environment == Environment2.Beta ? "beta-up.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "up.msg.example" : null;
    public static final String statusHost             = environment == Environment2.Sandbox ? "sandbox-status.msg.example" : environment == Environment2.Alpha ? "alpha-status.msg.example" : environment == Environment2.Beta ? "beta-status.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "status.msg.example" : null;
    public static final String serviceHost            = environment == Environment2.Sandbox ? "sandbox-service.msg.example" : environment == Environment2.Alpha ? "alpha-service.msg.example" : environment == Environment2.Beta ? "beta-service.msg.example" :
            environment == Environment2.Release || environment == Environment2.PreRelease ? "service.msg.example" : null;

    /**
     * Default of 20 minutes (1200000 ms). setDeepSleepInterval accepts 10 to 30 minutes inclusive
     * and ignores other values.
     */
    public static long deepSleepInterval = 20 * 60 * 1000;
    public static long getDeepSleepInterval() {
    	return deepSleepInterval;
    }
    public static void setDeepSleepInterval(long value) {
    	if (value < 10 * 60 * 1000 || value > 30 * 60 * 1000) {
    		return;
    	}
    	deepSleepInterval = value;
    	AppLogger.dev("deepSleepInterval : %s", deepSleepInterval);
    }

    /**
     * Returns a new array on each call. Sandbox and Alpha get a single port whichever order is
     * asked for, and Undefined falls through to null.
     */
    private static int[] getLocoPorts(boolean primary) {
        if (environment == Environment2.Sandbox) {
            return new int[]{9290};
        } else if (environment == Environment2.Alpha) {
            return new int[]{5555};
        } else if (environment == Environment2.Beta) {
            // The primary order starts with 80. The alternate order tries 9282 first and keeps the
            // other ports in the same sequence.
            return primary ? new int[]{80, 8080, 5223, 5242, 9282, 10009} : new int[]{9282, 80, 8080, 5223, 5242, 10009};
        } else if (environment == Environment2.PreRelease) {
            return primary ? new int[]{80, 8080, 5223, 5242, 9282, 10009} : new int[]{9282, 80, 8080, 5223, 5242, 10009};
        } else if (environment == Environment2.Release) {
            if (primary)
                return new int[]{80, 8080, 5223, 5242, 9282, 10009};
            else
                return new int[]{9282, 80, 8080, 5223, 5242, 10009};
        }
        
        return null;
    }

    /**
     * Only PreRelease and Release use the argument, formatting it into the host name: "7" gives
     * item-7.msg-kr.example. The other named stages return a fixed name and ignore the argument,
     * and Undefined returns null.
     */
    public static String getThumbItemHost(String iconUrl) {

        String itemHost = null;

        if (environment == Environment2.Sandbox) {
            itemHost = "sandbox-th-item.msg.example";
        } else if (environment == Environment2.Alpha) {
            itemHost = "alpha-th-item.msg.example";
        } else if (environment == Environment2.Beta) {
            itemHost = "beta-th-item.svc.example";
        } else if (environment == Environment2.PreRelease) {
            itemHost = String.format("item-%s.msg-kr.example", iconUrl);
        } else if (environment == Environment2.Release) {
            itemHost = String.format("item-%s.msg-kr.example", iconUrl);
        }

        return itemHost;
    }

    /**
     * This chain has no null branch: Release, PreRelease and Undefined all get the last URL, and
     * every value already carries the https scheme.
     */
    public static final String giftUrl = environment == Environment2.Sandbox ? "https://sandbox-gift-msg.example" : environment == Environment2.Alpha ? "https://alpha-gift-msg.example" :
            environment == Environment2.Beta ? "https://beta-gift-msg.example" :
                    "https://gift-msg.example";

    // Only sandbox non-debug builds restrict domains to the registered suffixes.
    public static boolean isAllowedDomain(String domain) {
        // An empty set means no restriction. The set starts empty, so until suffixes are added
        // this returns true before reaching the stage check.
        if (debug || allowedDomains == null || allowedDomains.isEmpty()) {
            return true;
        }

        if (environment == Environment2.Sandbox) {
            // Null or empty domains are rejected here, before endsWith could be called on them.
            if (StringUtils.isEmpty(domain)) {
                return false;
            }
            // Suffix match with early return: "a.b.example" passes when the set holds "b.example".
            for (String allowedDomain : allowedDomains) {
                if (domain.endsWith(allowedDomain)) {
                    return true;
                }
            }
            return false;
        }

        // Stages other than Sandbox accept every domain, even when the set has entries.
        return true;
    }

    /**
     * Suffixes checked by isAllowedDomain. It starts as an empty set.
     */
    private static Set<String> allowedDomains = new HashSet<String>();
}
