/*
 * Exports a chat room's message history to a UTF-8 text file, either as a share intent or into a
 * timestamped folder, and exports the friends list as a text file for sharing. Both chat paths
 * count the room's logs and build a header from the room's title. They then page through the logs
 * by id, pass each page to ExportChunkBuilder and write its text at once. The Handler gets message
 * 100 when the room has no logs, and it is also handed to every chunk builder.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatExporter {
	/**
	 * Wraps text in angle brackets on the given builder and returns that same builder for
	 * chaining, so "Photo" appends "<Photo>".
	 */
	static StringBuilder appendNote(final StringBuilder builder, final String text) {
		return builder.append("<").append(text).append(">");
	}

	/**
	 * Static-only utility; the private constructor blocks instances.
	 */
	private ChatExporter() {
	}
	
	/**
	 * Returns null, not an intent, when the room is empty and when a resource lookup or a write
	 * fails; an IOException from closing the stream still escapes.
	 */
	public static Intent createChatExportIntent(final ChatRoomController controller, final boolean hasMedia, final Handler callback) throws IOException {
		final int chatCount = ChatLogQueries.getChatLogCount(controller.getChatRoomId());
		// An empty room produces no file: the handler gets message 100 and the caller gets null.
		if (chatCount <= 0) {
			callback.sendEmptyMessage(100);
			return null;
		} else {
			final File workspace = CacheManager.getInstance().getDeletableDir();
			final Context context = GlobalApplication.getInstance();
			final ChatRoom chatRoom = controller.getChatRoom();
			final String title = buildChatTitle(chatRoom);
			// Collects attachment URIs only when media is requested; the text file's own URI is
			// added last, after the loop.
			final ArrayList<Uri> uris = new ArrayList<Uri>(0);
			FileOutputStream fos = null;
			try {
				// The header sits in the buffer only for the first write, because the buffer is
				// cleared after each page is written.
				final StringBuilder chats = createChatHeader(title);
				final File file = new File(workspace, "KakaoTalkChats.txt");
				fos = new FileOutputStream(file, false);
				// Paging cursor holding the id and creation time of the last log written; both are
				// zero before the first page.
				long fromLogId = 0;
				int fromTime = 0;
				int totalCount = 0;
				boolean hasMore = true;
				do {
					// Each query asks for logs after the cursor id; only an empty page ends the
					// loop, so one extra query always runs after the last page.
					final List<ChatLog> chatLogs = ChatLogQueries.getChatLogsAfter(controller.getChatRoomId(), fromLogId);
					final int count = chatLogs.size();
					// Running total including this page, passed as the progress base; with 250
					// logs returned as pages of 100, 100 and 50 it reads 100, 200, then 250.
					totalCount += count;
					if (count == 0) {
						hasMore = false;
					} else {
						final ExportResult result = new ExportChunkBuilder()
							.setChatRoom(chatRoom)
							.setChatLogs(chatLogs)
							.setExportDir(workspace)
							.setIncludeMedia(hasMedia)
							.setFromTime(fromTime)
							.setHandler(callback)
							.setTotalCount(chatCount)
							.setProgressBase(totalCount)
							.setCount(count)
							.export();
						chats.append(result.text);
						// Each page is encoded to UTF-8 and written right away, so the whole
						// history is never held as one string.
						fos.write(chats.toString().getBytes("UTF-8"));
						// Advance the cursor to this page's last log; the next query starts after
						// it.
						fromLogId = chatLogs.get(count - 1).getId();
						fromTime = chatLogs.get(count - 1).getCreatedAt();
						chats.delete(0, chats.length());
						// Attachment files returned for the page become file URIs for the share
						// intent.
						if (hasMedia) {
							for (File attachment : (List<File>) result.attachments) {
								uris.add(Uri.fromFile(attachment));
							}
						}
					}
				} while (hasMore);
				
				// The email body template receives the file name as its argument.
				final String body = String.format(context.getString(R.string.title_for_export_chat_messages_email_body),
					"KakaoTalkChats.txt");
				final Intent intent;
				// Several streams need ACTION_SEND_MULTIPLE with a list extra; a text-only export
				// sends the single file with ACTION_SEND.
				if (hasMedia) {
					intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					uris.add(Uri.fromFile(file));
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				} else {
					intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				}
				// Sent as message/rfc822, with the room title as subject and the formatted body as
				// text.
				intent.setType("message/rfc822; charset=\"UTF8\"");
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, body);
				AppLogger.debug("title %s", title);
				AppLogger.debug("body %s", body);
				AppLogger.debug("stream %s", (Object) null);
				return intent;
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				// The stream is closed on every exit path, including the early returns in the
				// catch blocks.
				if (fos != null) {
					fos.close();
				}
			}
		}
	}

	/**
	 * Writes the same text file, plus media, into the app's own folder instead of building an
	 * intent; the outcome is reported only through toasts, and an empty room sends message 100 to
	 * the handler.
	 */
	public static void saveChatsToFile(final ChatRoomController controller, final Handler callback) throws IOException {
		final long chatRoomId = controller.getChatRoomId();
		final int chatCounts = ChatLogQueries.getChatLogCount(chatRoomId);
		if (chatCounts <= 0) {
			callback.sendEmptyMessage(100);
		} else {
			final File deletableDir = CacheManager.getInstance().getKakaoTalkDir();
			final ChatRoom chatRoom = controller.getChatRoom();
			// Files go to Chats/KakaoTalk_Chats_<time> under the folder from getKakaoTalkDir, and
			// each folder is created if absent.
			final File kakaoTalkDir = new File(deletableDir, "Chats");
			if (!kakaoTalkDir.exists()) {
				kakaoTalkDir.mkdirs();
			}

			final String title = buildChatTitle(chatRoom);
			final String dateTime =
				new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(Calendar.getInstance().getTime());
			// Colons in the timestamp become dots for the folder name, so 09:05:30 becomes
			// 09.05.30.
			final File workspace = new File(kakaoTalkDir, String.format("%s%s", "KakaoTalk_Chats_", dateTime.replaceAll(":",
				".")));
			if (!workspace.exists()) {
				workspace.mkdirs();
			}
			final File file = new File(workspace, "KakaoTalkChats.txt");
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				final StringBuilder chats = createChatHeader(title);
				fos = new FileOutputStream(file, false);
				bos = new BufferedOutputStream(fos);
				long fromLogId = 0;
				int fromTime = 0;
				boolean hasMore = true;
				int totalCount = 0;
				do {
					final List<ChatLog> chatLogs = ChatLogQueries.getChatLogsAfter(chatRoomId, fromLogId);
					final int count = chatLogs.size();
					totalCount += count;
					if (count == 0) {
						hasMore = false;
					} else {
						final ExportResult result = new ExportChunkBuilder()
							.setChatRoom(chatRoom)
							.setChatLogs(chatLogs)
							.setExportDir(workspace)
							.setIncludeMedia(true)
							.setFromTime(fromTime)
							.setHandler(callback)
							.setTotalCount(chatCounts)
							.setProgressBase(totalCount)
							.setCount(count)
							.export();
						chats.append(result.text);
						fos.write(chats.toString().getBytes("UTF-8"));
						fromLogId = chatLogs.get(count - 1).getId();
						fromTime = chatLogs.get(count - 1).getCreatedAt();
						chats.delete(0, chats.length());
					}
				} while (hasMore);
				// A media scan runs after all pages are written, and then the success toast is
				// shown.
				MediaUtils.scanMedia(GlobalApplication.getInstance(), null);
				ToastUtils.show(R.string.message_for_save_complete, 0);
			} catch (Resources.NotFoundException e) {
				// Missing resources and write errors both show the failure toast rather than
				// propagating.
				ToastUtils.show(R.string.message_for_save_fail, 0);
			} catch (IOException e) {
				ToastUtils.show(R.string.message_for_save_fail, 0);
			} finally {
				// The buffered wrapper is closed before the underlying stream.
				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
			}
		}
	}

	/**
	 * Picks the template by whether the room has its own title: titled rooms use email_title with
	 * the title, others use email_title2 with the display name; group rooms add the member-count
	 * string after a space.
	 */
	private static String buildChatTitle(final ChatRoom chatRoom) {
		String title;
		final Context context = GlobalApplication.getInstance();
		if (chatRoom.hasTitle()) {
			if (chatRoom.isMultiChat()) {
				final String membersCount = String.format(context.getString(R.string.title_for_members_count), chatRoom.getMemberCount());
				title = String.format(context.getString(R.string.title_for_export_chat_messages_email_title),
					String.format("%s %s", chatRoom.getTitle(), membersCount));
			} else {
				title = String.format(context.getString(R.string.title_for_export_chat_messages_email_title), chatRoom.getTitle());
			}
		} else {
			if (chatRoom.isMultiChat()) {
				final String membersCount = String.format(context.getString(R.string.title_for_members_count), chatRoom.getMemberCount());
				title = String.format(context.getString(R.string.title_for_export_chat_messages_email_title2),
					String.format("%s %s", chatRoom.getDisplayName(), membersCount));
			} else {
				title = String.format(context.getString(R.string.title_for_export_chat_messages_email_title2), chatRoom.getDisplayName());
			}
		}
		return title;
	}

	private static StringBuilder createChatHeader(final String title) {
		final Context context = GlobalApplication.getInstance();
		final StringBuilder sb = new StringBuilder();
		// A leading U+FEFF becomes a UTF-8 byte order mark when written, and the title line ends
		// with CRLF.
		sb.append('\ufeff');
		sb.append(title).append("\r\n");
		// The saved-at line carries the current time; page text follows it directly, with no
		// separator added here.
		return sb.append(String.format(context.getString(R.string.title_for_saved_at), TimeFormatUtils.formatCalendar(
			Calendar.getInstance())));
	}

	/**
	 * Copies a log's attachment into the workspace, named as the file's name plus a dot plus
	 * suffix, so "abc" with "jpg" becomes "abc.jpg"; returns null when the log has no attachment
	 * JSON, the JSON is bad or has no url, or the file is not on disk.
	 */
	static File saveAttachment(ChatRoom chatRoom, ChatLog chatLog, File workspace, String suffix) throws IOException {
		File destFile = null;
		ResourceRepository.getInstance();
		final String json = chatLog.getAttachment();
		if (json != null) {
			try {
				final JSONObject jsonObject = new JSONObject(json);
				// getString throws JSONException when url is missing; that is logged and the
				// method returns null.
				final String url = jsonObject.getString("url");
				if (url != null) {
					// The local file is looked up by url and by the room id as text.
					final File attachment = ResourceRepository.getFile(url, String.valueOf(chatRoom.getId()));
					if (attachment.exists()) {
						destFile = new File(workspace, attachment.getName() + "." + suffix);
						// A copy failure throws IOException to the caller.
						FileUtils.copyFile(attachment, destFile);
					}
				}
			} catch (JSONException e) {
				AppLogger.error(e);
			}
		}
		return destFile;
	}

	/**
	 * Builds contacts.txt in the deletable folder and returns an ACTION_SEND intent carrying it,
	 * with the phone number in the subject and the body.
	 */
	public static Intent createFriendsExportIntent(final String registeredPhoneNumber) throws IOException {
		final Context context = GlobalApplication.getInstance();
		final Context gContext = GlobalApplication.getInstance();
		final List<Friend> appliedFriends = FriendManager.getInstance().getFriends();
		final File dir = CacheManager.getInstance().getDeletableDir();
		final File file = new File(dir, "contacts.txt");

		final StringBuilder sb = new StringBuilder();
		// The file starts with a byte order mark and three header lines filled from resources with
		// the phone number and the current time.
		sb.append('\ufeff');
		sb.append(String.format(gContext.getString(R.string.format_for_snapshot_friends_list),
			registeredPhoneNumber));
		sb.append(String.format(gContext.getString(R.string.format_for_snapshot_friends_date),
			TimeFormatUtils.formatCalendar(Calendar.getInstance())));
		sb.append(String.format(gContext.getString(R.string.format_for_snapshot_friends_serial), registeredPhoneNumber));
		// Each friend yields one line: the name and raw phone number when that is present, else
		// the name and uuid unless the uuid is empty or the text "null", else the name alone.
		for (final Friend friend : appliedFriends) {
			if (!StringUtils.isEmpty(friend.getRawPhoneNumber())) {
				sb.append(String.format("%s %s\n", friend.getDisplayName(), friend.getRawPhoneNumber()));
			} else if (!StringUtils.isEmpty(friend.getUuid()) && !friend.getUuid().equals("null")) {
				sb.append(String.format("%s %s\n", friend.getDisplayName(), friend.getUuid()));
			} else {
				sb.append(String.format("%s\n", friend.getDisplayName()));
			}
		}
		// Every newline, including any inside the header strings, becomes CRLF before the file is
		// written in UTF-8.
		FileUtils.writeStringToFile(file, sb.toString().replace("\n", "\r\n"), "UTF-8");

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822; charset=\"UTF8\"");
		intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.format_for_snapshot_friends_list),
			registeredPhoneNumber));
		intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.body_for_snapshot_friends_email),
			registeredPhoneNumber));

		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		return intent;
	}
}
