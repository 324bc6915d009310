package com.kakao.talk.http;

/**
 * 업로드 제한 크기보다 큰 파일을 업로드하려 할 때의 예외.
 *
 */
public final class UploadSizeExceededException extends Exception {
	
	public UploadSizeExceededException() {
		// Thrown before sending when an attached file is longer than the task's upload limit.
		super("Upload file size exceeded");
	}
}
