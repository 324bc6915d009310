package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.ChatSendingLog;

import java.io.File;

/**
 * A file to upload with a message, and where the server stored it once uploaded.
 */
public class UploadItem {
	public ContentType contentType;
	public File file;
	public String name;
	public ChatSendingLog chatLog;
	public int width;
	public int height;
	/** The server's path of the file; null until the upload succeeded. */
	public String uploadedFilePath;

	public UploadItem(ContentType contentType) {
		this.contentType = contentType;
	}

	/**
	 * The upload result handler turns an empty path into null, so true means a non-empty path.
	 */
	public final boolean isUploaded() {
		return uploadedFilePath != null;
	}

	public final boolean hasContentType() {
		// Undefined counts as no type, like null.
		return contentType != null && contentType != ContentType.Undefined;
	}
}
