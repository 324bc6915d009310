/*
 * List adapter for the picker's built-in sounds, backed directly by
 * NotificationSoundDialog.defaultSounds, so its count and items track that list. Each row gets a
 * title and a checkbox marking whether the row's URI matches the dialog's selectedUri.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

final class DefaultSoundAdapter extends BaseAdapter {
  final NotificationSoundDialog dialog;

  DefaultSoundAdapter(NotificationSoundDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final Object getItem(int position) {
    return getSoundItem(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  private SoundItem getSoundItem(int position) {
    return dialog.defaultSounds.get(position);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // Only a missing row is inflated; a recycled one keeps its layout and is refilled below.
    if (convertView == null) {
      convertView = dialog.activity.getLayoutInflater().inflate(R.layout.notification_sound_defaluts_item, null);
    }
    ((TextView) convertView.findViewById(R.id.title)).setText(getSoundItem(position).title);
    CheckBox check = (CheckBox) convertView.findViewById(R.id.check_ns);
    // Both branches are needed because recycled rows keep their old check state; when nothing is
    // selected, all rows end up unchecked.
    if (dialog.selectedUri != null && dialog.selectedUri.equals(getSoundItem(position).uri)) {
      check.setChecked(true);
    } else {
      check.setChecked(false);
    }
    return convertView;
  }

  @Override
  public final int getCount() {
    return dialog.defaultSounds.size();
  }
}
