/*
 * Handles a tap on a purchased emoticon. It shows the emoticon's image as a preview in the message
 * box, hides the input container, shows the close button and stores the resource on the message
 * box. A tap on the preview then sends the emoticon through SendClickListener, and each tap on the
 * emoticon is reported to the tracker.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.widget.MessageEditText;

final class PurchasedItemClickListener implements View.OnClickListener {
    final PurchasedEmoticonAdapter owner;
    final ImageView image;
    final EmoticonItemResource resource;

    PurchasedItemClickListener(PurchasedEmoticonAdapter owner, ImageView image, EmoticonItemResource resource) {
        this.owner = owner;
        this.image = image;
        this.resource = resource;
    }

    @Override
    public final void onClick(View v) {
        ImageView simpleMessage = owner.activity.getController().getChatRoomFragment().getMessageEditText().getSelectedImage();
        simpleMessage.setVisibility(View.VISIBLE);
        // The preview reuses the drawable already loaded into the grid cell, so the image is not
        // loaded a second time.
        simpleMessage.setImageDrawable(image.getDrawable());

        owner.messageEdit.showZoomEmoticon();
        owner.inputContainer.setVisibility(View.GONE);

        simpleMessage.setOnClickListener(new SendClickListener(this));

        MessageEditText msgEditText = owner.messageEdit;
        msgEditText.getCloseButton().setVisibility(View.VISIBLE);
        msgEditText.setEmoticon(resource);

        // The tracker label is built from the resource's ids.
        StringBuilder builder = new StringBuilder(resource.getItemId()).append('_').append(resource.getResourceId());
        Tracker.getInstance().trackEvent("C015", 3, SecureStrings.EMOTICON_USE_EVENT, builder.toString(), false);
    }
}
