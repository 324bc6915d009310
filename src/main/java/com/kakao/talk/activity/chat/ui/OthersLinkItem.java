/*
 * Chat item for a link message from someone else. updateData parses the chat log's message as JSON
 * into the title, url, type, API version, app name and the Android entry of its metainfo list.
 * createView builds or reuses the row, shows the title and attaches a LinkClickListener2. That
 * listener reads url, appName and metaInfo from this item only when the button is tapped.
 */
package com.kakao.talk.activity.chat.ui;

import static com.kakao.talk.config.FriendType.FriendMutual;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;

import org.json.JSONArray;
import org.json.JSONObject;

public class OthersLinkItem extends BaseChatItem {
	/**
	 * Defaults are empty strings, so a key missing from the JSON leaves "" rather than null;
	 * metaInfo stays null until an Android metainfo entry is seen.
	 */
	protected String url = "";
	protected String type = "";
	protected String apiVersion = "";
	protected String appName = "";
	protected MetaInfo metaInfo = null;

	public OthersLinkItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public View createView(Activity activity, View convertView) {
		LinkViewHolder holder;
		// A row is reused only if it already carries a holder. Otherwise the layout is inflated,
		// its views are cached in a LinkViewHolder and it is themed; theme colours and backgrounds
		// are applied only here, not on reuse.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.chat_room_item_others_link, null);
			holder = new LinkViewHolder();
			holder.profileImage = (ImageView)convertView.findViewById(R.id.profile);
			holder.nameView = (TextView)convertView.findViewById(R.id.nickname);
			holder.messageText = (TextView)convertView.findViewById(R.id.message);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.unreadView = (TextView)convertView.findViewById(R.id.count);
			holder.linkButton = (Button)convertView.findViewById(R.id.link_excute_btn);
			
			holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
			holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
			
			convertView.findViewById(R.id.bubble).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
			convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));

            convertView.setTag(holder);
		} else {
			holder = (LinkViewHolder)convertView.getTag();
		}

		holder.messageText.setTag(convertView);
		
		setListeners(activity, holder.messageText);
		
		setTextStyled(holder.messageText, this.title, FriendMutual);
		
		// A new listener is attached on every bind, so a reused row's button acts on this item
		// rather than the one it last showed.
		holder.linkButton.setOnClickListener(new LinkClickListener2(this, activity));

		return convertView;
	}

	@Override
	protected void updateData() {
		// Logs of an undefined type get a fixed version-update string as their title and skip JSON
		// parsing entirely.
		if (this.chatLog.getType() == ChatType.UNDEFINED) {
			this.title = GlobalApplication.getInstance().getString(R.string.version_update_message);
		} else {
			try {
				AppLogger.debug("++ chatLog.getMessage() : " + this.chatLog.getMessage());
				// The payload is the message text, not the attachment. Any failure from here on is
				// logged, and fields already assigned keep their values.
				JSONObject jsonAtt = new JSONObject(this.chatLog.getMessage());
				if(jsonAtt.has("msg")) {
					this.title = jsonAtt.getString("msg");
					if(this.title == null)
						this.title = "";
				}
				if(jsonAtt.has("url")) {
					this.url = jsonAtt.getString("url");
				}
				if(jsonAtt.has("type")) {
					this.type = jsonAtt.getString("type");
				}
				
				if(jsonAtt.has("apiver")) {
					this.apiVersion = jsonAtt.getString("apiver");
				}
				if(jsonAtt.has("appname")) {
					this.appName = jsonAtt.getString("appname");
				}

				if(jsonAtt.has("metainfo")) {
					// The metainfo value is read as text and parsed again; that object must hold a
					// metainfo array, or a JSONException ends parsing.
					JSONObject jsonByMetaInfo = new JSONObject(jsonAtt.getString("metainfo"));
					JSONArray jsonArray = jsonByMetaInfo.getJSONArray("metainfo");
					AppLogger.debug("++ jsonArray : " + jsonArray.toString());

					// Entries without os, or with an os other than android, are skipped. Each
					// android entry overwrites metaInfo, so the last one wins. Example: [{os:ios},
					// {os:android, installurl:a}] gives installUrl a, with deviceType and
					// executeUrl empty.
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject jsonByOs = jsonArray.getJSONObject(i);
						if (!jsonByOs.has("os")) {
							AppLogger.info2("-- continue ( os key is not exist )");
							continue;
						}
						String strOs = jsonByOs.getString("os");
						// Locals reset to empty for each entry, so a key absent here clears what
						// an earlier android entry set.
						String strDeviceType = "";
						String strInstallUrl = "";
						String strExcuteUrl = "";
						if (!strOs.equals("android")) {
							AppLogger.info2("-- continue ( os type is not android )");
							continue;
						}
						
						// Created lazily, so metaInfo stays null when the list has no android
						// entry.
						if (this.metaInfo == null)
							this.metaInfo = new MetaInfo(this);
						
						if (jsonByOs.has("devicetype"))
							strDeviceType = jsonByOs.getString("devicetype");
						if (jsonByOs.has("installurl"))
							strInstallUrl = jsonByOs.getString("installurl");
						if (jsonByOs.has("executeurl"))
							strExcuteUrl = jsonByOs.getString("executeurl");

						AppLogger.debug("=============================");
						AppLogger.debug("++ strOs : " + strOs);
						AppLogger.debug("++ strDeviceType : " + strDeviceType);
						AppLogger.debug("++ strInstallUrl : " + strInstallUrl);
						AppLogger.debug("++ strExcuteUrl : " + strExcuteUrl);

						this.metaInfo.os = strOs;
						this.metaInfo.deviceType = strDeviceType;
						this.metaInfo.installUrl = strInstallUrl;
						this.metaInfo.executeUrl = strExcuteUrl;
					}
				}
				
			} catch (Exception e) {
				AppLogger.error(e);
			}
		}
	}

	@Override
	public int getViewType() {
		return 14;
	}

	@Override
	protected final ViewType getItemType() {
		return ViewType.Other;
	}
}
