/*
 * Holds one export page's text and its raw attachment list; ChatExporter reads the list as files.
 */
package com.kakao.talk.util;

import java.util.List;

final class ExportResult {
	public final String text;
	public final List attachments;

	ExportResult(String text, List attachments) {
		this.text = text;
		this.attachments = attachments;
	}
}
