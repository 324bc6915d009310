/*
 * Text span for one formatting marker character that renders as an HTML opening or closing tag
 * once apply has been called, and as the bare marker otherwise.
 */
package com.kakao.talk.util;

public final class FormatSpan extends TextSpan {
	private char format;
	private boolean opening;
	private boolean applied;

	public FormatSpan(char format, boolean opening) {
		super(TextType.FORMAT, String.valueOf(format));
		this.format = format;
		this.opening = opening;
	}

	public final void apply() {
		applied = true;
	}
	
	@Override public final boolean isSpan() {
		return true;
	}

	/**
	 * Four markers are known: ^ for bold blue, " for grey with curly quotes, * for bold and _ for
	 * italic; any other marker throws AssertionError, but only once applied.
	 */
	@Override public final String toHtml() {
		if (applied) {
			if (opening) {
				switch (format) {
				case '^':
					return "<b><font color=\"#005FFF\">";

				case '"':
					return "<font color=\"#999999\">\u201C";
					
				case '*':
					return "<b>";
				
				case '_':
					return "<i>";

				default:
					throw new AssertionError("unknown format '" + format + "'");					
				}
			} else {
				switch (format) {
				case '^':
					return "</font></b>";

				case '"':
					return "\u201D</font>";
					
				case '*':
					return "</b>";
				
				case '_':
					return "</i>";

				default:
					throw new AssertionError("unknown format '" + format + "'");					
				}
			}
		} else {			
			// An unapplied span echoes its marker, with the double quote escaped for HTML, so '*'
			// yields "*" and '"' yields &quot;.
			return (format == '"') ? "&quot;" : String.valueOf(format);
		}
	}
}
