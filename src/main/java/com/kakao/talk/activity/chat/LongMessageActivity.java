package com.kakao.talk.activity.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TaskQueue;

/**
 * "View all" of a long message: the message's full text, read from its stored file (extras
 * SecureStrings.EXTRA_FILE_TYPE / EXTRA_FILE_PATH), shown with its emoticons; a long press copies
 * it.
 */
public final class LongMessageActivity extends BaseActivity {
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_message);
        TextView textView = (TextView) findViewById(R.id.message);
        // Registered before loading starts, so a long press can arrive while the text is not yet
        // set.
        textView.setOnLongClickListener(new LongMessageCopyListener(this, textView));
        // The file is read off the main thread; the text is set on the main thread afterwards.
        TaskQueue.getInstance().postWithResult(new LongMessageLoadRunnable(this, getIntent()), new LongMessageTextRunnable(this, textView));
    }
}
