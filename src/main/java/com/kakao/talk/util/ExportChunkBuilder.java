/*
 * Turns one chunk of chat logs into export text plus a list of media files to ship with it. The
 * setters fill the fields that export reads; chatLogs and handler must be set before export, while
 * fromTime, progressBase, count and totalCount shape the date headers and the progress values.
 * buildText walks the logs in order. It writes a date header whenever the day changes, then one
 * line per log with its time, sender and content chosen by ChatType, and posts a progress percent
 * to the handler after each log. Media files that would push the combined size past 10485760 bytes
 * (10 MiB) are left out of the returned list.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.os.Handler;

import com.kakao.talk.activity.chat.ui.FeedViewHelper;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class ExportChunkBuilder {
    private ChatRoom chatRoom;
    private List chatLogs;
    private File exportDir;
    private boolean includeMedia;
    /**
     * Timestamp whose day counts as already headed; at 0 or below, the first log always gets a
     * date header.
     */
    private int fromTime;
    private Handler handler;
    /**
     * Size of the whole export across all chunks, used as the progress denominator.
     */
    private int totalCount;
    /**
     * Position in the whole export reached once this chunk's last log is written.
     */
    private int progressBase;
    /**
     * Number of logs in this chunk; together with progressBase it fixes where progress starts.
     */
    private int count;

    ExportChunkBuilder() {
    }

    public final ExportChunkBuilder setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
        return this;
    }

    public final ExportChunkBuilder setChatLogs(List list) {
        this.chatLogs = list;
        return this;
    }

    public final ExportChunkBuilder setExportDir(File file) {
        this.exportDir = file;
        return this;
    }

    public final ExportChunkBuilder setIncludeMedia(boolean b) {
        this.includeMedia = b;
        return this;
    }

    public final ExportChunkBuilder setFromTime(int i) {
        this.fromTime = i;
        return this;
    }

    public final ExportChunkBuilder setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public final ExportChunkBuilder setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public final ExportChunkBuilder setProgressBase(int progressBase) {
        this.progressBase = progressBase;
        return this;
    }

    public final ExportChunkBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Builds the text line by line in one StringBuilder, with "\r\n" line endings, and collects
     * the attachment files along the way.
     */
    private ExportResult buildText() throws IOException {
        Context globalApp = GlobalApplication.getInstance();
        // Compared with each log's user id; a match prints the localized "you" label instead of a
        // display name.
        long firstRunTime = AppPreferences.getInstance().getFirstRunTime();
        String you = globalApp.getString(R.string.format_you);
        StringBuilder chatLogText = new StringBuilder();
        List attachmentFiles = new ArrayList();
        long attachmentTotalSize = 0;
        Calendar lastChatDate = null;
        // Seeding with fromTime's day means a first log on that same day gets no extra header,
        // because it continues the previous chunk.
        if (fromTime > 0) {
            lastChatDate = TimeFormatUtils.startOfDayCalendar(fromTime);
        }
        int step = 0;
        for (ChatLog logItem : (List<ChatLog>) chatLogs) {
            Calendar calendar = TimeFormatUtils.startOfDayCalendar(logItem.getCreatedAt());
            int timestamp = logItem.getCreatedAt();
            // When lastChatDate is still null, equals returns false, so the first log always opens
            // with a header.
            if (!calendar.equals(lastChatDate)) {
                chatLogText
                    .append("\r\n")
                    .append(TimeFormatUtils.formatFullDate(timestamp))
                    .append("\r\n");
                lastChatDate = calendar;
            }

            chatLogText.append(TimeFormatUtils.formatFullDate(timestamp));
            chatLogText.append(", ");

            final ChatType messageType = logItem.getType();
            // Feed logs print only FeedViewHelper's display text, with no sender and no " : "
            // separator.
            if (messageType == ChatType.Feed) {
                FeedViewHelper feedViewHelper = new FeedViewHelper(chatRoom, logItem);
                chatLogText.append(feedViewHelper.getDisplayText());
            } else {
                // If neither case matches, the sender part stays empty and the line reads "time,
                // : content".
                if (logItem.getUserId() == firstRunTime) {
                    chatLogText.append(you);
                } else if (logItem.getSenderMember() != null) {
                    chatLogText.append(logItem.getSenderMember().getDisplayName());
                }
                chatLogText.append(" : ");

                if (messageType == ChatType.Photo) {
                    if (includeMedia) {
                        // Photos are saved with a jpg extension; video, contact and audio pass an
                        // empty one.
                        File attachmentFile = ChatExporter.saveAttachment(chatRoom, logItem, exportDir, "jpg");
                        if (attachmentFile == null) {
                            // A null file from saveAttachment gets an "image, cannot export" note
                            // instead of a file name.
                            ChatExporter.appendNote(chatLogText,
                                String.format("%s %s", globalApp.getString(R.string.title_for_image), globalApp.getString(R.string.message_for_can_not_export_unread))
                            );
                        } else if (attachmentFile.length() + attachmentTotalSize > 10485760L) {
                            chatLogText.append(attachmentFile.getName());
                            ChatExporter.appendNote(chatLogText, globalApp.getString(R.string.message_for_can_not_export_exceed));
                        } else {
                            // Only files that fit are counted and listed. With 6 MiB already
                            // taken, a 5 MiB file is refused (11 > 10), but a later 3 MiB file
                            // still fits, making 9 MiB.
                            attachmentTotalSize = attachmentTotalSize + attachmentFile.length();
                            attachmentFiles.add(attachmentFile);
                            chatLogText.append(attachmentFile.getName());
                        }
                    } else {
                        ChatExporter.appendNote(chatLogText, globalApp.getString(R.string.title_for_image));
                    }
                } else if (messageType == ChatType.Video) {
                    if (includeMedia) {
                        File attachmentFile = ChatExporter.saveAttachment(chatRoom, logItem, exportDir, "");
                        if (attachmentFile == null) {
                            ChatExporter.appendNote(chatLogText,
                                String.format("%s %s", globalApp.getString(R.string.title_for_video), globalApp.getString(R.string.message_for_can_not_export_unread))
                            );
                        } else if (attachmentFile.length() + attachmentTotalSize > 10485760L) {
                            chatLogText.append(attachmentFile.getName());
                            ChatExporter.appendNote(chatLogText, globalApp.getString(R.string.message_for_can_not_export_exceed));
                        } else {
                            attachmentTotalSize = attachmentTotalSize + attachmentFile.length();
                            attachmentFiles.add(attachmentFile);
                            chatLogText.append(attachmentFile.getName());
                        }
                    } else {
                        ChatExporter.appendNote(chatLogText, globalApp.getString(R.string.title_for_video));
                    }
                } else if (messageType == ChatType.Contact) {
                    String name = null;
                    String attachment = logItem.getAttachment();
                    if (attachment != null) {
                        try {
                            // If the attachment is missing or has no "name", name stays null and
                            // String.format below prints it as "null".
                            name = new JSONObject(attachment).getString("name");
                        } catch (Exception e) {
                            AppLogger.error(e);
                        }
                    }

                    if (includeMedia) {
                        File attachmentFile = ChatExporter.saveAttachment(chatRoom, logItem, exportDir, "");
                        if (attachmentFile == null) {
                            ChatExporter.appendNote(chatLogText,
                                String.format("%s %s %s", globalApp.getString(R.string.title_for_contact), name, globalApp.getString(R.string.message_for_can_not_export_unread))
                            );
                        } else if (attachmentFile.length() + attachmentTotalSize > 10485760L) {
                            // An over-limit contact adds the contact title before the name; a
                            // contact that fits writes only the name and the file name.
                            chatLogText.append(globalApp.getString(R.string.title_for_contact)).append(":").append(name).append(" ");
                            chatLogText.append(attachmentFile.getName());
                            ChatExporter.appendNote(chatLogText, globalApp.getString(R.string.message_for_can_not_export_exceed));
                        } else {
                            attachmentTotalSize = attachmentTotalSize + attachmentFile.length();
                            attachmentFiles.add(attachmentFile);
                            chatLogText.append(name).append(" ");
                            chatLogText.append(attachmentFile.getName());
                        }
                    } else {
                        ChatExporter.appendNote(chatLogText,
                            String.format("%s %s", globalApp.getString(R.string.title_for_contact), name)
                        );
                    }
                } else if (messageType == ChatType.Audio) {
                    if (includeMedia) {
                        File attachmentFile = ChatExporter.saveAttachment(chatRoom, logItem, exportDir, "");
                        if (attachmentFile == null) {
                            ChatExporter.appendNote(chatLogText,
                                String.format("%s %s", globalApp.getString(R.string.title_for_audio), globalApp.getString(R.string.message_for_can_not_export_unread))
                            );
                        } else if (attachmentFile.length() + attachmentTotalSize > 10485760L) {
                            chatLogText.append(attachmentFile.getName());
                            ChatExporter.appendNote(chatLogText, globalApp.getString(R.string.message_for_can_not_export_exceed));
                        } else {
                            attachmentTotalSize = attachmentTotalSize + attachmentFile.length();
                            attachmentFiles.add(attachmentFile);
                            chatLogText.append(attachmentFile.getName());
                        }
                    } else {
                        ChatExporter.appendNote(chatLogText, globalApp.getString(R.string.title_for_audio));
                    }
                } else if (logItem.getType() == ChatType.AnimatedEmoticon) {
                    try {
                        String attachment = logItem.getAttachment();
                        // If the name can't be read, the failure is only logged and the message
                        // text is still appended.
                        String aniName = new JSONObject(attachment).getString("name");
                        chatLogText.append(aniName);
                    } catch (Exception e) {
                        AppLogger.error(e);
                    }
                    chatLogText.append(logItem.getMessage());
                } else {
                    String attachment;
                    String message;
                    // App2App and all other types share the same text logic; they differ only in
                    // which exceptions fall back to the plain text message.
                    if (logItem.getType() == ChatType.App2App) {
                        attachment = logItem.getAttachment();
                        if (StringUtils.isEmpty(attachment)) {
                            message = logItem.getTextMessage();
                        } else {
                            try {
                                JSONObject json = new JSONObject(attachment);
                                if (logItem.isPlusMessage()) {
                                    // For plus messages, a key read from the attachment JSON names
                                    // a stored file under the chat room's id; if that file exists,
                                    // its contents replace the message.
                                    String im = json.getString(SecureStrings.textKey);
                                    File file = ResourceRepository.getInstance().getFile(im, String.valueOf(logItem.getChatRoomId()));
                                    if (file != null && file.exists()) {
                                        message = FileUtils.readFileToString(file);
                                    } else {
                                        message = logItem.getTextMessage();
                                        // Without the file, the text is cut at its last blank
                                        // line, e.g. "Hello\n\nmore" becomes "Hello"; a match at
                                        // index 0 leaves the text whole.
                                        int bidx = message.lastIndexOf("\n\n");
                                        if (bidx > 0)
                                            message = message.substring(0, bidx);
                                    }
                                } else {
                                    message = logItem.getTextMessage();
                                }
                            } catch (Exception e) {
                                // Catching Exception also covers an IOException from reading the
                                // stored file, so App2App always falls back to the text message.
                                AppLogger.error(e);
                                message = logItem.getTextMessage();
                            }
                        }
                        chatLogText.append(message);
                    } else {
                        attachment = logItem.getAttachment();
                        if (StringUtils.isEmpty(attachment)) {
                            message = logItem.getTextMessage();
                        } else {
                            try {
                                JSONObject json = new JSONObject(attachment);
                                if (logItem.isPlusMessage()) {
                                    String im = json.getString(SecureStrings.textKey);
                                    File file = ResourceRepository.getInstance().getFile(im, String.valueOf(logItem.getChatRoomId()));
                                    if (file != null && file.exists()) {
                                        message = FileUtils.readFileToString(file);
                                    } else {
                                        message = logItem.getTextMessage();
                                        int bidx = message.lastIndexOf("\n\n");
                                        if (bidx > 0)
                                            message = message.substring(0, bidx);
                                    }
                                } else {
                                    message = logItem.getTextMessage();
                                }
                            } catch (JSONException e) {
                                // Only JSONException is caught here, so an IOException from
                                // readFileToString escapes buildText.
                                AppLogger.error(e);
                                message = logItem.getTextMessage();
                            }
                        }
                        chatLogText.append(message);
                    }
                }
            }
            step++;
            // Runs from (progressBase - count + 1) / totalCount up to progressBase / totalCount.
            // With progressBase 150, count 50 and totalCount 200, the first log gives 0.505 (50%)
            // and the last 0.75 (75%).
            double progress = (progressBase - (count - step)) / ((totalCount) * 1.0);
            int percent = (int) (progress * 100);
            // The percent is sent as the message's what value, once per log; a null handler throws
            // here.
            handler.sendEmptyMessage(percent);
            chatLogText.append("\r\n");
        }
        // The listed files are only those within the size limit; refused ones appear in the text
        // by name with a note.
        return new ExportResult(chatLogText.toString(), attachmentFiles);
    }

    public final ExportResult export() throws IOException {
        return buildText();
    }

}
