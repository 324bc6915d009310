/*
 * Classifies an incoming Android Intent in its constructor and records what later calls need: the
 * share kind, whether it is valid, and the data for sending or for building a follow-up Intent.
 * Send actions and the link and auth schemes mark the intent sendable, and a view action with a
 * nonzero chatRoomId targets that chat room. URIs with the friend, OAuth, auth-scheme or gift
 * hosts set their own flags. Otherwise a wrapped Intent stored under the ConnectManager extra is
 * parsed, either as a link with required query parameters or as shared content typed by its MIME
 * type. After construction, createIntent picks the next screen, getMessageType maps the share kind
 * to a chat type, and send delivers links.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Handler;

import com.kakao.talk.activity.friend.FindFriendsActivity;
import com.kakao.talk.activity.kakaoaccount.AccountMode;
import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.WebKakaoAccountActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.QueryParams;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.sendmessage.DirectSendRequest;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.StringUtils;

import java.util.Map;

public final class IntentParser {
	/**
	 * Stays null when the constructor receives a null intent; every flag then stays false and
	 * shareType stays None.
	 */
	private Intent intent;

	/**
	 * The Intent nested inside intent under the ConnectManager extra; isActionSend requires it to
	 * be present.
	 */
	private Intent parcelIntent;
	private Uri uri;
	private String text;
	private Map linkParams;
	private String clientId;
	private String redirectUri;
	private String clientScheme;

	private String friendId;

	private String mimeType;
	private String extraString;
	/**
	 * Defaults to None, which getMessageType maps to UNDEFINED.
	 */
	private ShareType shareType = ShareType.None;
	private boolean valid = false;
	private boolean sendable = false;
	private boolean chatRoomIntent = false;
	private boolean friendIntent = false;
	private boolean giftIntent = false;
	private long chatRoomId;

	private UrlQuerySanitizer sanitizer;

	/**
	 * The checks run in a fixed order and each early return skips the later branches, so
	 * reordering them changes the result.
	 */
	public IntentParser(Intent intent) {
		if (intent == null) {
			return ;
		}

		this.intent = intent;
		final Uri data = this.intent.getData();
		AppLogger.debug("getAction %s", this.intent.getAction());
		// Sendable is only a first guess here; the friend, OAuth and auth-scheme branches below
		// set it back to false.
		if (Intent.ACTION_SEND.equals(this.intent.getAction()) ||
				Intent.ACTION_SENDTO.equals(this.intent.getAction()) ||
				(data != null && "kakaolink".equals(data.getScheme())) ||
				(data != null && "kakaoauth".contentEquals(data.getScheme()))) {
			sendable = true;
		} else if (Intent.ACTION_VIEW.equals(this.intent.getAction())) {
			// An id of 0 is treated the same as a missing extra.
			chatRoomId = this.intent.getLongExtra("chatRoomId", 0);
			if (chatRoomId != 0) {
				chatRoomIntent = true;
				this.shareType = ShareType.GoChatRoom;
				valid = true;
				return;
			}
		}

		if (data != null) {
			if ("friend".equals(data.getHost())) {
				try {
					// The first path segment is the friend id; a URI with no segments throws,
					// which is logged and leaves the parser invalid.
					friendId = data.getPathSegments().get(0);
					// Only plus-friend ids are accepted; any other id returns with valid false.
					if (Friend.isPlusFriendId(friendId)) {
						sendable = false;
						chatRoomIntent = false;
						friendIntent = true;
						valid = true;
						return;
					} else {
						valid = false;
						return ;
					}
				} catch (Exception e) {
					AppLogger.error(e);
					return ;
				}
			} else if ("OAuth".equals(data.getHost())) {
				this.shareType = ShareType.Authentication;
				// Only the leading slash is removed, so "/RequestEmailIdLogin" becomes
				// "RequestEmailIdLogin"; any other path is logged and rejected.
				final String path = data.getPath().replaceFirst("/", "");
				if ("RequestEmailIdLogin".equals(path)) {
					final String clientId = data.getQueryParameter("client_id");
					if (StringUtils.isBlank(clientId)) {
						AppLogger.error("no parameter client_id");
						return ;
					}

					this.clientId = clientId;
					valid = true;
					sendable = false;
				} else {
					AppLogger.error("wrong path:" + path);
					return ;
				}
			} else if ("kakaoauth".contentEquals(data.getScheme())) {
				// Hosts are compared in lowercase here, unlike the OAuth branch. This branch and
				// the OAuth success path do not return, so they fall through to the wrapped-intent
				// check below, as does an unlisted host, which leaves valid false.
				sanitizer = new UrlQuerySanitizer(data.getEncodedQuery());
				if ("requestemailidlogin".contentEquals(data.getHost())) {
					final String clientId = data.getQueryParameter("client_id");
					if (StringUtils.isBlank(clientId)) {
						AppLogger.error("no parameter client_id");
						return ;
					}

					// redirect_uri is optional and may stay null; createIntent passes it on
					// unchanged.
					this.redirectUri = data.getQueryParameter("redirect_uri");
					this.shareType = ShareType.Authentication;
					valid = true;
					sendable = false;
					this.clientId = clientId;
				} else if ("getkakaotalkversion".contentEquals(data.getHost())) {
					this.shareType = ShareType.VersionCheck;
					valid = true;
					sendable = false;
					this.clientScheme = data.getQueryParameter("client_scheme");
				}
			} else if ("kakaotalk".equals(data.getScheme())) {
				// For this scheme only the gift host is accepted; every other host returns with
				// the parser invalid and skips the wrapped-intent check.
				if ("gift".equals(data.getHost())) {
					sendable = false;
					chatRoomIntent = false;
					giftIntent = true;
					valid = true;
				}

				return ;
			}
		}

		// Reached by send intents and by the OAuth and auth-scheme paths that did not return, so a
		// wrapped intent can override a shareType set above.
		if (this.intent.hasExtra("ConnectManager.ACTION_SEND_INTENT")) {
			parcelIntent = this.intent.getParcelableExtra("ConnectManager.ACTION_SEND_INTENT");
			Uri sendData = parcelIntent.getData();
			if (sendData != null) {
				AppLogger.debug("getData %s", sendData);
				if ("kakaolink".equals(sendData.getScheme())) {
					this.shareType = ShareType.Link;
					uri = sendData;
					text = null;

					sanitizer = new UrlQuerySanitizer(uri.toString());
					// Without a type parameter the link must carry appid, appver and url. With
					// type=app it needs msg, appid and appname, and any other type needs msg,
					// appid, url, appver and appname. A missing parameter returns with valid
					// false.
					if (!sanitizer.hasParameter("type")) {
						AppLogger.debug("++ try mobile web. - link");
						if (!(sanitizer.hasParameter("appid")
								&& sanitizer.hasParameter("appver")
								&& sanitizer.hasParameter("url"))) {
							AppLogger.error("++ invalid params. - link");
							return ;
						}
					} else {
						final String type = sanitizer.getValue("type");
						AppLogger.debug("++ type : " + shareType);
						AppLogger.debug("++ try app to app. - link");
						if ("app".equals(type)) {
							if (!(sanitizer.hasParameter("msg")
									&& sanitizer.hasParameter("appid")
									&& sanitizer.hasParameter("appname"))) {
								AppLogger.error("++ invalid params - app2app.");
								return ;
							}
						} else {
							if (!(sanitizer.hasParameter("msg")
									&& sanitizer.hasParameter("appid")
									&& sanitizer.hasParameter("url")
									&& sanitizer.hasParameter("appver")
									&& sanitizer.hasParameter("appname"))) {
								AppLogger.error("++ invalid params - mobie web link.");
								return ;
							}
						}
					}

					// The encoded query is parsed again by QueryParams into the map that send
					// later passes to DirectSendRequest.
					QueryParams query = new QueryParams(uri.getEncodedQuery());
					linkParams = query.getParams();

					// For links, mimeType holds the share type's name rather than a real MIME
					// type.
					this.mimeType = shareType.getName(); //for mimeType
					valid = true;
					return ;
				}  // end of KakaoLink
			}


			final String mimeType = parcelIntent.getType();
			// The MIME type must map to a known share kind; "application/pdf", for instance, gives
			// None and the parser stays invalid.
			boolean checkMimeType = (!StringUtils.isBlank(mimeType) && getTypeFromMime(mimeType) != ShareType.None);

			if (!checkMimeType) {
				AppLogger.debug("error at initInfoFromIntent - mimeType : %s", this.intent.getType());
				return ;
			}

			this.shareType = getTypeFromMime(parcelIntent.getType());
			this.mimeType = parcelIntent.getType();

			Bundle extras = parcelIntent.getExtras();
			if (extras == null) {
				AppLogger.verbose("extras is null - error at initInfoFromIntent");
				return ;
			}

			// Empty string when the extra is absent, so it is never null past this point.
			this.extraString = parcelIntent.hasExtra(SecureStrings.EXTRA_STRING) ? parcelIntent.getStringExtra(SecureStrings.EXTRA_STRING) : "";

			// For text, a non-blank subject is prefixed, so subject "Hi" and text "there" give "Hi
			// - there". A text share without EXTRA_TEXT stays invalid.
			if (getTypeFromMime(this.mimeType) == ShareType.Text) {
				if (parcelIntent.hasExtra(Intent.EXTRA_TEXT)) {
					text = parcelIntent.getStringExtra(Intent.EXTRA_TEXT);
					String subject = parcelIntent.getStringExtra(Intent.EXTRA_SUBJECT);
					if (!StringUtils.isBlank(subject)) {
						text = String.format("%s - %s", subject, text);
					}
					valid = true;
					return ;
				}
			} else {
				// A non-text share becomes valid only with a non-null stream URI.
				if (parcelIntent.hasExtra(Intent.EXTRA_STREAM)) {
					sendData = (Uri)parcelIntent.getParcelableExtra(Intent.EXTRA_STREAM);
					if (sendData != null) {
						uri = sendData;
						valid = true;
					}
				}

				// For a vCard share, every "as_vcard" in the stream URI's string form is replaced
				// with "lookup", and the result becomes the stored URI.
				if (getTypeFromMime(this.mimeType) == ShareType.Contact && sendData != null) {
					// contact의 경우 껴 있넹....
					final String as_vcard = "as_vcard";
					final String lookup = "lookup";
					Uri tempUri = Uri.parse(sendData.toString().replace(as_vcard, lookup));
					if (tempUri != null) {
						uri = tempUri;
						valid = true;
					}
				}
			}
		}
	}

	public final ShareType getShareType() {
		return shareType;
	}

	public final String getText() {
		return text;
	}

	/**
	 * Rules are checked in order, so "text/x-vcard" is taken as Contact before the text rule can
	 * match it. matches needs the whole string to match, so "text/x-vcard; charset=utf-8" falls
	 * through to Text.
	 */
	private static ShareType getTypeFromMime(final String mimeType) {
		if (!StringUtils.isBlank(mimeType)) {
		    if (mimeType.matches("text/x-vcard")) {
		        return ShareType.Contact;
		    } else if (mimeType.matches("text/.*")) {
				return ShareType.Text;
			} else if (mimeType.matches("image/.*")) {
				return ShareType.Image;
			} else if (mimeType.matches("video/.*")) {
				return ShareType.Video;
			} else if (mimeType.matches("audio/.*")) {
				return ShareType.Audio;
			}
		}

		return ShareType.None;
	}

	public final Uri getUri() {
		return uri;
	}

	public final boolean isValid() {
		return valid;
	}

	public final boolean isLink() {
		return (shareType == ShareType.Link);
	}

	/**
	 * True only for a wrapped, sendable, valid intent that is not a link.
	 */
	public final boolean isActionSend() {
		AppLogger.debug("isActionSend parcelIntent %s, isSendable %s, isKakaoLink %s, isValid %s",
				parcelIntent, sendable, isLink(), valid);
		return (parcelIntent != null) && sendable && !isLink() && valid;
	}

	public final Map getLinkParams() {
		return linkParams;
	}

	/**
	 * Only Link is handled, so a valid parser of any other kind returns without sending; an
	 * invalid one throws ShareException carrying the URI.
	 */
	public final void send(Handler h, final long chatRoomId, final long[] userIds) throws ShareException {
		AppLogger.debug("type %s mimeType %s", shareType, mimeType);
		if (valid) {
			switch (shareType) {
			case Link: {
				DirectSendRequest sendRequest = new DirectSendRequest(h, chatRoomId, userIds, linkParams);
				sendRequest.sendDirect();
				break;
			}
			}
		} else {
			throw new ShareException(String.format("data is %s", uri));
		}
	}

	/**
	 * Share kinds not listed, such as Authentication, VersionCheck, GoChatRoom and None, map to
	 * UNDEFINED.
	 */
	public final ChatType getMessageType() {
		ChatType chatType = ChatType.UNDEFINED;
		switch (shareType) {
		case Text:
			chatType = ChatType.Text;
			break;
		case Image:
			chatType = ChatType.Photo;
			break;
		case Video:
			chatType = ChatType.Video;
			break;
		case Audio:
			chatType = ChatType.Audio;
			break;
		case Link:
			chatType = ChatType.KakaoLink;
			break;
		case Contact:
			chatType = ChatType.Contact;
			break;
		}

		return chatType;
	}

	public final android.content.Intent getParcelIntent() {
		return parcelIntent;
	}

	/**
	 * Flags are checked in a fixed order, so sendable wins over every other case, and valid is not
	 * consulted. Returns null when no case applies, for example a friend id that is not a
	 * plus-friend id.
	 */
	public final Intent createIntent(Context context) {
		Intent returnIntent = null;
		if (sendable) {
			returnIntent = IntentUtils.connectPickerIntent(context, intent);
		} else if (chatRoomIntent) {
			returnIntent = IntentUtils.chatRoomIntentById(context, chatRoomId);
		} else if (friendIntent) {
			if (Friend.isPlusFriendId(friendId)) {
				returnIntent = new Intent(context, FindFriendsActivity.class);
				returnIntent.putExtra(FindFriendsActivity.extraSearchKey, friendId);
			}
		} else if (shareType == ShareType.Authentication) {
			returnIntent = new Intent(context, WebKakaoAccountActivity.class);
			returnIntent.putExtra(InitKakaoAccountActivity.EXTRA_ACCOUNT_MODE, AccountMode.KAKAO_AUTH.getValue());
			returnIntent.putExtra(SecureStrings.EXTRA_CLIENT_ID, clientId);
			returnIntent.putExtra(SecureStrings.EXTRA_REDIRECT_URI, redirectUri);
		} else if (shareType == ShareType.VersionCheck) {
			Uri uri = Uri.parse(clientScheme + "://setkakaotalkversion?version=" + GlobalApplication.getInstance().getVersionName());
			returnIntent = new Intent(Intent.ACTION_SEND, uri);
		} else if (giftIntent) {
			returnIntent = IntentUtils.shopIntentForUrl(context, intent.getDataString());
		}

		return returnIntent;
	}
}
