/*
 * Pairs an image view with a text view for one reusable row.
 */
package com.kakao.talk.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextHolder {
   ImageView imageView;
   TextView textView;

   protected ImageTextHolder() {
   }
}
