/*
 * Builds the endpoint URLs the client calls, each as a String made from a host in ServerConfig and
 * path pieces in SecureStrings. Public builders hand a path to one of several private host
 * helpers. Most of these helpers funnel into buildUrl, while androidUrl, plainUrl and staticUrl
 * format their own prefix. Most paths come from formatPath, formatDirPath or formatIdPath, which
 * append the shared SecureStrings.fileExtension. The only mutable state is regionCode, which
 * regionalDownloadUrl fills on first use and reuses afterwards. All members are static, and the
 * private constructor blocks instantiation from outside the class.
 */
package com.kakao.talk.network;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;

import com.kakao.talk.util.LocaleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ServerUrls {
    /**
     * Read from ServerConfig.miHost once, when the class initializes, and used only by plainUrl;
     * androidUrl reads ServerConfig.miHost directly on every call instead.
     */
    private static final String host = ServerConfig.miHost;
    /**
     * Set lazily by regionalDownloadUrl to kr, jp, us, eu or gl, with null meaning not yet
     * computed. Nothing in this class resets it, so the first value computed stays for the life of
     * the loaded class.
     */
    private static String regionCode = null;

    // Always builds an HTTPS URL on the standard port, whether or not the caller forces it.
    private static String buildUrl(String host, String path, boolean useAndroid, boolean forceSecure) {
        String protocol = "https";
        String port = "443";
        // useAndroid only inserts the android segment between the port and the path; host and
        // scheme are unaffected.
        if (useAndroid) {
            return String.format("%s://%s:%s/android/%s", protocol, host, port, path);
        }
        return String.format("%s://%s:%s/%s", protocol, host, port, path);
    }

    /**
     * Uses acHost with the android segment; it backs the account, friend, profile, map/news/search
     * and open chat builders, plus the raw-path customUrl and openLinkUrl.
     */
    private static String secureServerUrl(String path) {
        return buildUrl(ServerConfig.acHost, path, true, true);
    }

    /**
     * Uses stHost with the android segment; push, page, FAQ, notice list, contact and the HTML
     * terms and privacy pages go here.
     */
    private static String secureApiUrl(String path) {
        return buildUrl(ServerConfig.stHost, path, true, false);
    }

    /**
     * Uses frHost with the android segment; the asset builders rooted at storeDir use it.
     */
    private static String secureCdnUrl(String path) {
        return buildUrl(ServerConfig.frHost, path, true, false);
    }

    /**
     * Uses plusHost; the paths built for it in this class start with SecureStrings.channel, except
     * rawMediaUrl, which passes the caller's path through unchanged.
     */
    private static String secureMediaUrl(String path) {
        return buildUrl(ServerConfig.plusHost, path, true, false);
    }

    /**
     * Uses chHost with the android segment; every fileDir builder goes through here.
     */
    private static String secureFileUrl(String path) {
        return buildUrl(ServerConfig.chHost, path, true, false);
    }

    /**
     * Uses apiHost with the android segment, for webViewUrl, deviceSupportUrl and ebookUrl.
     */
    private static String secureWebUrl(String path) {
        return buildUrl(ServerConfig.apiHost, path, true, false);
    }

    /**
     * Plain http with no port, under /android/ on ServerConfig.miHost; the path may carry its own
     * query string, as noticeUrl and helpUrl do.
     */
    private static String androidUrl(String path) {
        return String.format("http://%s/android/%s", ServerConfig.miHost, path);
    }

    private static String plainUrl(String path) {
        return String.format("http://%s/%s", host, path);
    }

    /**
     * No scheme or host is added, so both come from whatever ServerConfig.giftUrl holds. An empty
     * path, as in staticRootUrl, yields giftUrl followed by a single slash.
     */
    private static String staticUrl(String path) {
        return String.format("%s/%s", ServerConfig.giftUrl, path);
    }

    /**
     * Passing null for the email makes accountLoginUrl leave the &email= pair out entirely.
     */
    public static String accountLoginUrlByClient(String clientId, String accessToken, String serverId) {
        return accountLoginUrl(clientId, null, accessToken, serverId);
    }

    /**
     * Builds the query on authHost without the android segment, in a fixed order: client_id,
     * country_iso, lang, the optional email pair, then os filled with accessToken and v filled
     * with serverId. Only the email is URL-encoded; every other value is inserted as given.
     */
    public static String accountLoginUrl(String clientId, String email, String accessToken, String serverId) {
        String lang = LocaleUtils.getLanguageCode();
        String countryCode = AppPreferences.getInstance().getCountryIso();
        // The one-argument URLEncoder.encode uses the platform default charset. A null email
        // yields an empty string, so the query runs straight from lang to &os.
        String emailParam = email != null ? String.format("&email=%s", URLEncoder.encode(email)) : "";
        String path = String.format("accounts/main.htm?client_id=%s&country_iso=%s&lang=%s%s&os=%s&v=%s",
                clientId, countryCode, lang, emailParam, accessToken, serverId);
        return buildUrl(ServerConfig.authHost, path, false, true);
    }

    /**
     * Uses storyHost without the android segment, backing imageUrl and photoUrl.
     */
    private static String serviceUrl(String path) {
        return buildUrl(ServerConfig.storyHost, path, false, false);
    }

    /**
     * The format adds the dot before SecureStrings.fileExtension: dir d and file f give d/f.<ext>.
     */
    private static String formatPath(String dir, String file) {
        return String.format("%s/%s.%s", dir, file, SecureStrings.fileExtension);
    }
    /**
     * Three-level variant: base b, dir d and file f give b/d/f.<ext>.
     */
    private static String formatDirPath(String base, String dir, String file) {
        return String.format("%s/%s/%s.%s", base, dir, file, SecureStrings.fileExtension);
    }

    /**
     * %s prints the long id in decimal, so prefix p, dir d and id 42 give p/d/42.<ext>; a negative
     * id keeps its minus sign.
     */
    private static String formatIdPath(String prefix, String dir, long id) {
        return String.format("%s/%s/%s.%s", prefix, dir, id, SecureStrings.fileExtension);
    }

    /**
     * The host is a literal with no port, independent of ServerConfig; only the path comes from
     * SecureStrings.reportPath.
     */
    public static String reportUrl() {
        return String.format("https://%s/%s", "report.chatapp.example", SecureStrings.reportPath);
    }

    /**
     * commonDir/<name>.<ext> on acHost; profileUrl, friendsUrl, settingsUrl, supportUrl and
     * loginUrl differ only in the file name.
     */
    public static String profileUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.profile));
    }
    public static String friendsUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.friends));
    }
    public static String settingsUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.settings));
    }
    public static String supportUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.support));
    }
    public static String loginUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.login));
    }
    /**
     * Same commonDir layout as the builders above, but on stHost.
     */
    public static String pushUrl() {
        return secureApiUrl(formatPath(SecureStrings.commonDir, SecureStrings.push));
    }
    public static String pageUrl() {
        return secureApiUrl(formatPath(SecureStrings.commonDir, SecureStrings.page));
    }

    public static String noticeUrl() {
        // Language and version name are read on every call and inserted unencoded into the query,
        // so a locale change shows up in the next URL built.
        return androidUrl(String.format("notice?lang=%s&version=%s", LocaleUtils.getLanguageCode(), GlobalApplication.getInstance().getVersionName()));
    }

    public static String helpUrl() {
        return androidUrl(String.format("help?lang=%s", LocaleUtils.getLanguageCode()));
    }

    public static String termsTextUrl(String locale) {
        return plainUrl(String.format("%s/terms.txt", locale));
    }
    /**
     * The HTML variants go through stHost over https and pass the locale as a query parameter. The
     * text and short variants instead put it in the path on the plain host.
     */
    public static String termsHtmlUrl(String locale) {
        return secureApiUrl(String.format("%s/terms.html?locale=%s", SecureStrings.commonDir, locale));
    }

    public static String shortTermsUrl(String locale) {
        return plainUrl(String.format("%s/shorten_terms.html", locale));
    }

    public static String privacyTextUrl(String locale) {
        return plainUrl(String.format("%s/privacy.txt", locale));
    }
    public static String privacyHtmlUrl(String locale) {
        return secureApiUrl(String.format("%s/privacy.html?locale=%s", SecureStrings.commonDir, locale));
    }
    public static String shortPrivacyUrl(String locale) {
        return plainUrl(String.format("%s/shorten_privacy.html", locale));
    }
    public static String paymentTextUrl(String locale) {
        return plainUrl(String.format("%s/payment.txt", locale));
    }

    public static String shortPaymentUrl(String locale) {
        return plainUrl(String.format("%s/shorten_payment.html", locale));
    }

    /**
     * FAQ, notice list and contact share the commonDir layout on stHost.
     */
    public static String faqUrl() {
        return secureApiUrl(formatPath(SecureStrings.commonDir, SecureStrings.faq));
    }

    public static String noticeListUrl() {
        return secureApiUrl(formatPath(SecureStrings.commonDir, SecureStrings.noticeList));
    }

    public static String contactUrl() {
        return secureApiUrl(formatPath(SecureStrings.commonDir, SecureStrings.contact));
    }

    /**
     * Store assets are storeDir/<name>.<ext> on frHost; the pack variants add one more directory
     * level, as in storeDir/<pack>/<index>.<ext>.
     */
    public static String emoticonUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.emoticon));
    }

    public static String emoticonPackUrl() {
        return secureCdnUrl(formatDirPath(SecureStrings.storeDir, SecureStrings.pack, SecureStrings.index));
    }

    public static String themeUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.theme));
    }

    public static String stickerUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.sticker));
    }

    /**
     * Puts the stickerList file inside the pack directory, while stickerListUrl below names the
     * same file directly under storeDir.
     */
    public static String stickerPackUrl() {
        return secureCdnUrl(formatDirPath(SecureStrings.storeDir, SecureStrings.pack, SecureStrings.stickerList));
    }
    public static String stickerListUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.stickerList));
    }

    /**
     * Per-id asset path: storeDir/<media>/<id>.<ext>, with the id in decimal; thumbnailUrl follows
     * the same pattern.
     */
    public static String mediaUrl(long id) {
        return secureCdnUrl(formatIdPath(SecureStrings.storeDir, SecureStrings.media, id));
    }

    public static String chatBgUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.chatBackground));
    }

    public static String emoticonShopUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.shop));
    }

    public static String thumbnailUrl(long id) {
        return secureCdnUrl(formatIdPath(SecureStrings.storeDir, SecureStrings.thumbnail, id));
    }

    public static String profileImageUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.profileImage));
    }

    public static String bannerUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.banner));
    }

    public static String galleryUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.gallery));
    }

    public static String couponUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.coupon));
    }

    public static String channelUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.channel));
    }

    /**
     * Starts at SecureStrings.channel on plusHost rather than at storeDir on frHost. Example: id 9
     * gives <channel>/<chatImage>/9.<ext>.
     */
    public static String chatImageUrl(long id) {
        return secureMediaUrl(formatIdPath(SecureStrings.channel, SecureStrings.chatImage, id));
    }

    public static String channelImageUrl() {
        return secureMediaUrl(formatPath(SecureStrings.channel, SecureStrings.channelImage));
    }

    public static String attachmentUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.attachment));
    }

    public static String videoUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.video));
    }

    public static String fileDownloadUrl() {
        return secureFileUrl(formatPath(SecureStrings.fileDir, SecureStrings.fileDownload));
    }

    public static String fileListUrl() {
        return secureFileUrl(formatPath(SecureStrings.fileDir, SecureStrings.fileList));
    }
    /**
     * Builds the id path by hand, giving fileDir/<id>.<ext> with no middle directory, unlike
     * fileInfoUrl, which adds the fileInfo segment through formatIdPath.
     */
    public static String fileDownloadByIdUrl(long id) {
        return secureFileUrl(String.format("%s/%s.%s", SecureStrings.fileDir, id, SecureStrings.fileExtension));
    }
    public static String fileUploadUrl() {
        return secureFileUrl(formatPath(SecureStrings.fileDir, SecureStrings.fileUpload));
    }

    public static String fileInfoUrl(long id) {
        return secureFileUrl(formatIdPath(SecureStrings.fileDir, SecureStrings.fileInfo, id));
    }

    public static String fileThumbUrl() {
        return secureFileUrl(formatPath(SecureStrings.fileDir, SecureStrings.fileThumb));
    }

    public static String fileEditUrl() {
        return secureFileUrl(formatPath(SecureStrings.fileDir, SecureStrings.fileEdit));
    }

    /**
     * Reuses the SecureStrings.page file name, so the file part matches pageUrl but sits under
     * fileDir on chHost.
     */
    public static String fileNoticeUrl() {
        return secureFileUrl(formatPath(SecureStrings.fileDir, SecureStrings.page));
    }

    public static String fileShareUrl() {
        return secureFileUrl(formatPath(SecureStrings.fileDir, SecureStrings.fileShare));
    }

    /**
     * Returns giftUrl with a trailing slash, because staticUrl always inserts the separator.
     */
    public static String staticRootUrl() {
        return staticUrl("");
    }
    public static String staticKeyUrl() {
        return staticUrl(SecureStrings.staticKey);
    }
    /**
     * The argument becomes the entire query string after isp?, exactly as given.
     */
    public static String staticEventUrl(String user) {
        return staticUrl(String.format("isp?%s", user));
    }
    /**
     * With no argument, SecureStrings.shop becomes the path, the same file name emoticonShopUrl
     * uses under storeDir.
     */
    public static String staticEventUrl() {
        return staticUrl(SecureStrings.shop);
    }
    public static String staticBannerUrl() {
        return staticUrl(SecureStrings.staticBanner);
    }
    public static String staticPopupUrl() {
        return staticUrl(SecureStrings.staticPopup);
    }

    public static String staticAccountUrl() {
        return staticUrl(SecureStrings.staticAccount);
    }

    /**
     * The upload builders differ only in host; each sends SecureStrings.uploadPath with no
     * extension and no android segment.
     */
    public static String uploadPUrl() {
        String path = SecureStrings.uploadPath;
        return buildUrl(ServerConfig.upPHost, path, false, false);
    }

    public static String uploadVUrl() {
        String path = SecureStrings.uploadPath;
        return buildUrl(ServerConfig.upVHost, path, false, false);
    }

    public static String uploadCUrl() {
        String path = SecureStrings.uploadPath;
        return buildUrl(ServerConfig.upCHost, path, false, false);
    }

    public static String uploadAUrl() {
        String path = SecureStrings.uploadPath;
        return buildUrl(ServerConfig.upAHost, path, false, false);
    }

    public static String uploadUrl() {
        String path = SecureStrings.uploadPath;
        return buildUrl(ServerConfig.uploadHost, path, false, false);
    }

    /**
     * Unlike the upload builders, this one adds the android segment, on dnCHost, with a signupDir
     * path.
     */
    public static String signupUrl() {
        String path = formatPath(SecureStrings.signupDir, SecureStrings.signup);
        return buildUrl(ServerConfig.dnCHost, path, true, false);
    }

    /**
     * SecureStrings.webView is the whole path here, with no extension added.
     */
    public static String webViewUrl() {
        return secureWebUrl(SecureStrings.webView);
    }
    public static String mapUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.map));
    }
    public static String weatherUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.weather));
    }
    public static String newsUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.news));
    }

    public static String searchUrl() {
        return secureServerUrl(formatPath(SecureStrings.commonDir, SecureStrings.search));
    }

    /**
     * The open chat builders use openChatDir in place of commonDir, on the same acHost.
     */
    public static String openChatUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openChat));
    }
    public static String openChatJoinUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openChatJoin));
    }
    public static String openChatListUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openChatList));
    }
    public static String openChatNoticeUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openChatNotice));
    }
    public static String openChatMemberUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openChatMember));
    }
    public static String openChatSettingUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openChatSetting));
    }
    /**
     * The caller's string becomes the full path after /android/ on acHost; nothing is added or
     * encoded.
     */
    public static String openLinkUrl(String nextStep) {
        return secureServerUrl(nextStep);
    }
    public static String openProfileUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openProfile));
    }
    public static String openChatInfoUrl() {
        return secureServerUrl(formatPath(SecureStrings.openChatDir, SecureStrings.openChatInfo));
    }
    /**
     * Uses authHost without the android segment, like accountLoginUrl.
     */
    public static String accountWebUrl() {
        String path = formatPath(SecureStrings.accountWebDir, SecureStrings.accountWeb);
        return buildUrl(ServerConfig.authHost, path, false, true);
    }

    /**
     * Uses a literal .html suffix and %d instead of SecureStrings.fileExtension, so id 7 gives
     * <channel>/<mediaRoot>/7.html.
     */
    public static String mediaRootUrl(long id) {
        return secureMediaUrl(String.format("%s/%s/%d.html", SecureStrings.channel, SecureStrings.mediaRoot, id));
    }
    /**
     * The two-argument URLEncoder.encode declares UnsupportedEncodingException, which is why this
     * method declares it. The whole response is encoded into one path segment, so spaces become +
     * and slashes become %2F.
     */
    public static String mediaStatusUrl(String response) throws UnsupportedEncodingException {
        return secureMediaUrl(String.format("%s/%s/%s", SecureStrings.channel, SecureStrings.mediaStatus, URLEncoder.encode(response, "UTF-8")));
    }
    public static String rawMediaUrl(String path) {
        return secureMediaUrl(path);
    }
    /**
     * Path is <channel>/<index> with no extension, unlike the formatPath builders.
     */
    public static String emoticonTrendUrl() {
        return secureMediaUrl(String.format("%s/%s", SecureStrings.channel, SecureStrings.index));
    }
    public static String deviceSupportUrl() {
        return secureWebUrl(formatPath(SecureStrings.channel, SecureStrings.deviceSupport));
    }
    public static String storeItemUrl() {
        return secureCdnUrl(formatPath(SecureStrings.storeDir, SecureStrings.storeItem));
    }
    /**
     * No extension and no android segment, on statusHost.
     */
    public static String apiStatusUrl() {
        String path = String.format("%s/%s", SecureStrings.apiStatusDir, SecureStrings.apiStatus);
        return buildUrl(ServerConfig.statusHost, path, false, true);
    }

    /**
     * Uses serviceHost without the android segment. With forceSecure false, buildUrl still yields
     * https on port 443.
     */
    private static String httpUrl(String path) {
        return buildUrl(ServerConfig.serviceHost, path, false, false);
    }

    /**
     * Same host and layout as httpUrl; passing true produces an identical URL.
     */
    private static String httpsOnlyUrl(String path) {
        return buildUrl(ServerConfig.serviceHost, path, false, true);
    }

    public static String appConfigUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.appConfig));
    }
    /**
     * The query is appended after the built URL, giving
     * .../<regionConfigDir>/<regionConfig>.<ext>?os=android&country=..&lang=... Country and
     * language are read on each call and inserted unencoded.
     */
    public static String regionConfigUrl() {
        return String.format("%s?os=android&country=%s&lang=%s", httpUrl(formatPath(SecureStrings.regionConfigDir, SecureStrings.regionConfig)),
                AppPreferences.getInstance().getCountryCode(), DeviceInfo.getInstance().getLanguage2());
    }
    public static String pollingUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.polling));
    }
    public static String sessionUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.session));
    }
    public static String heartbeatUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.heartbeat));
    }
    public static String syncUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.sync));
    }
    public static String presenceUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.presence));
    }
    public static String contactSyncUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.contactSync));
    }
    /**
     * Uses SecureStrings.banner as the file name, so the path ends like bannerUrl's but sits under
     * configDir on serviceHost.
     */
    public static String logUrl() {
        return httpUrl(formatPath(SecureStrings.configDir, SecureStrings.banner));
    }
    /**
     * The chat builders are secureChatDir/<name>.<ext> on serviceHost, with no android segment.
     */
    public static String httpsChatUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chat));
    }
    public static String httpsMessageUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chatMessage));
    }
    public static String httpsRoomUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chatRoom));
    }
    public static String httpsMemberUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chatMember));
    }
    public static String httpsSearchUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chatSearch));
    }
    public static String httpsUploadUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chatUpload));
    }
    public static String httpsDownloadUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chatDownload));
    }
    public static String httpsSyncUrl() {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, SecureStrings.chatSync));
    }

    // Region code is derived once from the stored country and cached.
    public static String regionalDownloadUrl(String adult) {
        // The lookup runs only while regionCode is null. After that the cached value is reused, so
        // a country changed later in AppPreferences does not change the host. Concurrent first
        // calls may each run the lookup and write the field, and the last write stands.
        if (regionCode == null) {
            String country = AppPreferences.getInstance().getCountryCode();
            // A missing country falls back to kr, and that fallback is cached like any other
            // result.
            if (country != null) {
                // All comparisons ignore case, so a stored br matches BR in the list below and
                // yields us.
                if (country.equalsIgnoreCase("KR")) {
                    regionCode = "kr";
                } else if (country.equalsIgnoreCase("JP")) {
                    regionCode = "jp";
                } else if (country.equalsIgnoreCase("GT") || country.equalsIgnoreCase("PY") ||
                        country.equalsIgnoreCase("EC") || country.equalsIgnoreCase("PA") ||
                        country.equalsIgnoreCase("CR") || country.equalsIgnoreCase("NI") ||
                        country.equalsIgnoreCase("HN") || country.equalsIgnoreCase("TT") ||
                        country.equalsIgnoreCase("BB") || country.equalsIgnoreCase("US") ||
                        country.equalsIgnoreCase("CA") || country.equalsIgnoreCase("MX") ||
                        country.equalsIgnoreCase("AR") || country.equalsIgnoreCase("CL") ||
                        country.equalsIgnoreCase("BR") || country.equalsIgnoreCase("PE") ||
                        country.equalsIgnoreCase("CO") || country.equalsIgnoreCase("VE") ||
                        country.equalsIgnoreCase("PR") || country.equalsIgnoreCase("GP") ||
                        country.equalsIgnoreCase("GF") || country.equalsIgnoreCase("HT") ||
                        country.equalsIgnoreCase("MQ") || country.equalsIgnoreCase("BO") ||
                        country.equalsIgnoreCase("BZ") || country.equalsIgnoreCase("SV") ||
                        country.equalsIgnoreCase("BS") || country.equalsIgnoreCase("DO") ||
                        country.equalsIgnoreCase("JM") || country.equalsIgnoreCase("GY") ||
                        country.equalsIgnoreCase("CU") || country.equalsIgnoreCase("LC") ||
                        country.equalsIgnoreCase("VC") || country.equalsIgnoreCase("TC")) {
                    // Each country in the long list above maps to us.
                    regionCode = "us";
                } else if (country.equalsIgnoreCase("NO") || country.equalsIgnoreCase("FI") ||
                        country.equalsIgnoreCase("MA") || country.equalsIgnoreCase("BE") ||
                        country.equalsIgnoreCase("GR") || country.equalsIgnoreCase("CZ") ||
                        country.equalsIgnoreCase("BG") || country.equalsIgnoreCase("SK") ||
                        country.equalsIgnoreCase("NG") || country.equalsIgnoreCase("HR") ||
                        country.equalsIgnoreCase("UA") || country.equalsIgnoreCase("DK") ||
                        country.equalsIgnoreCase("HU") || country.equalsIgnoreCase("PT") ||
                        country.equalsIgnoreCase("GH") || country.equalsIgnoreCase("DZ") ||
                        country.equalsIgnoreCase("LT") || country.equalsIgnoreCase("RS") ||
                        country.equalsIgnoreCase("MT") || country.equalsIgnoreCase("SI") ||
                        country.equalsIgnoreCase("ES") || country.equalsIgnoreCase("GB") ||
                        country.equalsIgnoreCase("DE") || country.equalsIgnoreCase("FR") ||
                        country.equalsIgnoreCase("NL") || country.equalsIgnoreCase("TR") ||
                        country.equalsIgnoreCase("CH") || country.equalsIgnoreCase("PL") ||
                        country.equalsIgnoreCase("VA") || country.equalsIgnoreCase("SE") ||
                        country.equalsIgnoreCase("AT") || country.equalsIgnoreCase("IE") ||
                        country.equalsIgnoreCase("ZA") || country.equalsIgnoreCase("IT") ||
                        country.equalsIgnoreCase("AO") || country.equalsIgnoreCase("CY") ||
                        country.equalsIgnoreCase("LU") || country.equalsIgnoreCase("BA") ||
                        country.equalsIgnoreCase("LY") || country.equalsIgnoreCase("TN") ||
                        country.equalsIgnoreCase("MC") || country.equalsIgnoreCase("SN") ||
                        country.equalsIgnoreCase("IS") || country.equalsIgnoreCase("NA") ||
                        country.equalsIgnoreCase("SM") || country.equalsIgnoreCase("LV") ||
                        country.equalsIgnoreCase("AL")) {
                    // Each country in the preceding list maps to eu; for example DE lands here.
                    regionCode = "eu";
                } else {
                    // Any non-null code absent from the kr, jp, us and eu checks lands here, so an
                    // unlisted code such as XX yields gl.
                    regionCode = "gl";
                }
            } else {
                regionCode = "kr";
            }
        }
        return String.format("http://%s/dw/%s", ServerConfig.getThumbItemHost(regionCode), adult);
    }

    /**
     * Gives imageDir/<image>/<id>.<ext> on storyHost.
     */
    public static String imageUrl(long id) {
        return serviceUrl(formatIdPath(SecureStrings.imageDir, SecureStrings.image, id));
    }

    public static String photoUrl() {
        // Built by concatenation: imageDir/<photo>?<key>=<value>&<langKey>=<two-letter language>,
        // with the language read on every call.
        return serviceUrl(SecureStrings.imageDir + "/" + SecureStrings.photo + "?" + SecureStrings.photoParamKey + "=" + SecureStrings.photoParamValue + "&" + SecureStrings.langParamKey + "=" + DeviceInfo.getInstance().getLanguage2());
    }

    public static String ispUrl(String url) {
        String path = String.format("%s/%s/%s", url, SecureStrings.index, SecureStrings.isp);
        return buildUrl(ServerConfig.lHost, path, true, false);
    }

    /*
     * API paths below are built from the same SecureStrings directory pieces as the URLs above,
     * each endpoint's file name being the builder's name without "Url".
     * Registration and account calls go to acHost under commonDir.
     */
    private static String accountApiUrl(String name) {
        return secureServerUrl(formatPath(SecureStrings.commonDir, name));
    }

    // Friend calls: commonDir/friends/<name>.<ext> on acHost.
    private static String friendApiUrl(String name) {
        return secureServerUrl(formatDirPath(SecureStrings.commonDir, SecureStrings.friends, name));
    }

    // Profile and e-mail account calls: commonDir/profile/<name>.<ext> on acHost.
    private static String profileApiUrl(String name) {
        return secureServerUrl(formatDirPath(SecureStrings.commonDir, SecureStrings.profile, name));
    }

    // Config sync and log calls: configDir/<name>.<ext> on serviceHost.
    private static String configApiUrl(String name) {
        return httpUrl(formatPath(SecureStrings.configDir, name));
    }

    // Chat calls (HTTP fallback of the messaging socket): secureChatDir/<name>.<ext> on serviceHost.
    private static String chatApiUrl(String name) {
        return httpsOnlyUrl(formatPath(SecureStrings.secureChatDir, name));
    }

    /**
     * Id overload: secureChatDir/<name>/<id>.<ext>, used by per-chat builders such as
     * unreadCountUrl.
     */
    private static String chatApiUrl(String name, long id) {
        return httpsOnlyUrl(formatIdPath(SecureStrings.secureChatDir, name, id));
    }

    // Item store calls: storeDir/<name>.<ext> on itemHost.
    private static String storeApiUrl(String name) {
        // Uses itemHost with the android segment; the false flag again leaves the scheme at https.
        return buildUrl(ServerConfig.itemHost, formatPath(SecureStrings.storeDir, name), true, false);
    }

    public static String deviceRegistrationUrl() {
        return accountApiUrl("deviceRegistration");
    }
    public static String flaggedRequestUrl() {
        return accountApiUrl("flaggedRequest");
    }
    public static String textRequestUrl() {
        return accountApiUrl("textRequest");
    }
    public static String pairRequestUrl() {
        return accountApiUrl("pairRequest");
    }
    public static String accountInfoUrl() {
        return accountApiUrl("accountInfo");
    }
    public static String profileUpdateUrl() {
        return accountApiUrl("profileUpdate");
    }
    public static String tokenRequestUrl() {
        return accountApiUrl("tokenRequest");
    }
    public static String pairUpdateUrl() {
        return accountApiUrl("pairUpdate");
    }
    public static String termsAgreementUrl() {
        return accountApiUrl("termsAgreement");
    }
    public static String voiceCallUrl() {
        return accountApiUrl("voiceCall");
    }
    /**
     * Like openLinkUrl, the caller's path goes after /android/ on acHost unchanged.
     */
    public static String customUrl(String path) {
        return secureServerUrl(path);
    }

    public static String clientInfoUrl() {
        return configApiUrl("clientInfo");
    }
    public static String contactSettingsUrl() {
        return configApiUrl("contactSettings");
    }
    public static String syncTimelineUrl() {
        return configApiUrl("syncTimeline");
    }
    public static String clearHistoryUrl() {
        return configApiUrl("clearHistory");
    }
    public static String refreshUrl() {
        return configApiUrl("refresh");
    }
    public static String modeRequestUrl() {
        return configApiUrl("modeRequest");
    }
    public static String notifyUrl() {
        return configApiUrl("notify");
    }
    public static String chatUpdateMapUrl() {
        return configApiUrl("chatUpdateMap");
    }
    public static String fullChatRecordUrl() {
        return configApiUrl("fullChatRecord");
    }
    public static String typedUpdateUrl() {
        return configApiUrl("typedUpdate");
    }
    public static String intValueUrl() {
        return configApiUrl("intValue");
    }
    public static String arrayUpdateUrl() {
        return configApiUrl("arrayUpdate");
    }
    public static String chatInfoUrl() {
        return configApiUrl("chatInfo");
    }
    /** Partner apps listed in the more tab. */
    public static String appsUrl() {
        return configApiUrl("apps");
    }

    public static String moreUrl() {
        return friendApiUrl("more");
    }
    public static String settingUrl() {
        return friendApiUrl("setting");
    }
    public static String friendUpdateUrl() {
        return friendApiUrl("friendUpdate");
    }
    public static String friendByIdUrl() {
        return friendApiUrl("friendById");
    }
    public static String friendRemoveUrl() {
        return friendApiUrl("friendRemove");
    }
    public static String blockUrl() {
        return friendApiUrl("block");
    }
    /**
     * Bypasses friendApiUrl, so the path starts at SecureStrings.friends with no commonDir in
     * front. Example: id 5 gives <friends>/unblock/5.<ext> on acHost.
     */
    public static String unblockUrl(long userId) {
        return secureServerUrl(formatIdPath(SecureStrings.friends, "unblock", userId));
    }
    public static String unblockUsersUrl() {
        return friendApiUrl("unblockUsers");
    }
    public static String hideChatUrl() {
        return friendApiUrl("hideChat");
    }
    public static String arrayRequestUrl() {
        return friendApiUrl("arrayRequest");
    }
    public static String userNameUrl() {
        return friendApiUrl("userName");
    }

    public static String profileSettingsUrl() {
        return profileApiUrl("profileSettings");
    }
    public static String chatTitleUrl() {
        return profileApiUrl("chatTitle");
    }
    public static String chatTagUrl() {
        return profileApiUrl("chatTag");
    }
    public static String chatTagWithTypeUrl() {
        return profileApiUrl("chatTagWithType");
    }
    public static String chatNameAndNoteUrl() {
        return profileApiUrl("chatNameAndNote");
    }
    public static String chatAliasUrl() {
        return profileApiUrl("chatAlias");
    }
    public static String chatNoteUrl() {
        return profileApiUrl("chatNote");
    }
    public static String chatStatusUpdateUrl() {
        return profileApiUrl("chatStatusUpdate");
    }
    public static String chatCommandUrl() {
        return profileApiUrl("chatCommand");
    }
    public static String chatMetaUrl() {
        return profileApiUrl("chatMeta");
    }
    public static String chatMetaUpdateUrl() {
        return profileApiUrl("chatMetaUpdate");
    }
    public static String chatMembershipUrl() {
        return profileApiUrl("chatMembership");
    }

    /**
     * Terms pages fetched as text; the account key is the "<language>_<country>" locale key.
     */
    public static String chatRoomInfoUrl(String accountKey) {
        return termsTextUrl(accountKey);
    }
    /**
     * The next four follow the same pattern: status maps to privacy.txt, members to
     * shorten_privacy.html, settings to shorten_terms.html and profile to shorten_payment.html,
     * each under the key.
     */
    public static String chatStatusUrl(String accountKey) {
        return privacyTextUrl(accountKey);
    }
    public static String chatMembersUrl(String accountKey) {
        return shortPrivacyUrl(accountKey);
    }
    public static String chatSettingsUrl(String accountKey) {
        return shortTermsUrl(accountKey);
    }
    public static String chatProfileUrl(String accountKey) {
        return shortPaymentUrl(accountKey);
    }

    /**
     * The chat id goes into the path through the id overload of chatApiUrl. Example: chat 100
     * gives <secureChatDir>/unreadCount/100.<ext>.
     */
    public static String unreadCountUrl(long chatId) {
        return chatApiUrl("unreadCount", chatId);
    }
    public static String readMarkUrl(long chatId) {
        return chatApiUrl("readMark", chatId);
    }
    public static String leaveChatUrl(long chatId) {
        return chatApiUrl("leaveChat", chatId);
    }
    public static String chatByIdUrl(long chatId) {
        return chatApiUrl("chatById", chatId);
    }
    public static String chatByIdAltUrl(long chatId) {
        return chatApiUrl("chatByIdAlt", chatId);
    }
    /**
     * Builders without an id use <secureChatDir>/<name>.<ext> directly.
     */
    public static String chatListUrl() {
        return chatApiUrl("chatList");
    }
    public static String chatSummaryUrl() {
        return chatApiUrl("chatSummary");
    }
    public static String newChatListUrl() {
        return chatApiUrl("newChatList");
    }
    public static String addMemberUrl() {
        return chatApiUrl("addMember");
    }
    public static String chatUpdateUrl() {
        return chatApiUrl("chatUpdate");
    }
    public static String writeUrl() {
        return chatApiUrl("write");
    }
    public static String createAndWriteUrl() {
        return chatApiUrl("createAndWrite");
    }
    public static String updateChatUrl() {
        return chatApiUrl("updateChat");
    }
    public static String chatPairUrl() {
        return chatApiUrl("chatPair");
    }
    public static String chatOnUrl() {
        return chatApiUrl("chatOn");
    }
    public static String multiChatUrl() {
        return chatApiUrl("multiChat");
    }
    public static String chatRoomReportUrl() {
        return chatApiUrl("chatRoomReport");
    }

    /**
     * Each upload kind goes to its own upload host; the path is the shared upload path.
     */
    public static String imageUploadUrl() {
        // Image uses upPHost, video upVHost, audio upAHost, long messages upCHost and general
        // media uploadHost.
        return uploadPUrl();
    }
    public static String videoUploadUrl() {
        return uploadVUrl();
    }
    public static String audioUploadUrl() {
        return uploadAUrl();
    }
    public static String longMessageUploadUrl() {
        return uploadCUrl();
    }
    public static String mediaUploadUrl() {
        return uploadUrl();
    }

    public static String itemListUrl() {
        return storeApiUrl("itemList");
    }
    public static String statusAltUrl() {
        return storeApiUrl("statusAlt");
    }
    public static String notificationSettingUrl() {
        return storeApiUrl("notificationSetting");
    }
    public static String itemTypeUrl() {
        return storeApiUrl("itemType");
    }
    public static String jsonArrayUrl() {
        return storeApiUrl("jsonArray");
    }
    public static String statusLineUrl() {
        return storeApiUrl("statusLine");
    }
    public static String emptyStatusUrl() {
        return storeApiUrl("emptyStatus");
    }
    public static String keyPairUrl() {
        return storeApiUrl("keyPair");
    }
    public static String keyPairAltUrl() {
        return storeApiUrl("keyPairAlt");
    }
    public static String countUpdateUrl() {
        return storeApiUrl("countUpdate");
    }
    public static String freeItemUrl() {
        return storeApiUrl("freeItem");
    }
    public static String iabItemsUrl() {
        return storeApiUrl("iabItems");
    }
    public static String purchaseStatusUrl() {
        return storeApiUrl("purchaseStatus");
    }
    public static String billingCodeUrl() {
        return storeApiUrl("billingCode");
    }
    public static String billingConfirmUrl() {
        return storeApiUrl("billingConfirm");
    }
    public static String trialCheckUrl() {
        return storeApiUrl("trialCheck");
    }
    public static String trialStartUrl() {
        return storeApiUrl("trialStart");
    }
    public static String purchaseVerifyUrl() {
        return storeApiUrl("purchaseVerify");
    }
    /**
     * Uses the same file name as termsAgreementUrl, but under storeDir on itemHost rather than
     * commonDir on acHost.
     */
    public static String itemTermsAgreementUrl() {
        return storeApiUrl("termsAgreement");
    }

    /**
     * Item images are served from the same regional download host as the item files.
     */
    public static String buildImageUrl(String path) {
        // The path goes after /dw/, so it shares the cached region choice made by
        // regionalDownloadUrl.
        return regionalDownloadUrl(path);
    }

    /**
     * The carrier name is passed as the whole query string of the web app page.
     */
    public static String ebookUrl(String carrierName) {
        // Builds <webView>/ebook.<ext> and then appends ?<carrierName>; unlike in webViewUrl, the
        // webView piece is a directory here.
        return secureWebUrl(String.format("%s?%s", formatPath(SecureStrings.webView, "ebook"), carrierName));
    }

    /**
     * Private constructor, so the all-static class cannot be instantiated from outside.
     */
    private ServerUrls() {
    }
}
