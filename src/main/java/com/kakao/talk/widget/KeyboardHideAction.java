/*
 * OnClearListener for one ExpandableListWidget. It acts on the widget's search field through the
 * widget's input method manager, with no hide flags.
 */
package com.kakao.talk.widget;

// 키보드를 내리고 입력 포커스를 해제한다.
final class KeyboardHideAction implements OnClearListener {

	final ExpandableListWidget widget;

	KeyboardHideAction(final ExpandableListWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClear() {
		widget.inputMethodManager.hideSoftInputFromWindow(widget.searchEdit.getWindowToken(), 0);
		widget.searchEdit.clearFocus();
	}
}
