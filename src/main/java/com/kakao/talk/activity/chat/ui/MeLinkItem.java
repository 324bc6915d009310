/*
 * Renders a sent link message: a text bubble plus a button that opens an app or a URL. updateData
 * parses the chat message as JSON into the title, web URL, type, API version, app name and an
 * Android-only LinkAppInfo taken from a nested metainfo list. createView binds the title and
 * attaches a fresh LinkClickListener, which reads url, appName and appInfo from this item when
 * tapped. Parse failures are logged and rethrown as a RuntimeException.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeLinkItem extends BaseChatItem {

    /**
     * The string fields default to empty, so keys missing from the JSON leave them empty instead
     * of null. appInfo stays null until an Android metainfo entry is found.
     */
    protected String    url = "";
    protected String    type = "";
    protected String    apiVersion = "";
    protected String    appName = "";
    protected LinkAppInfo appInfo = null;

    public MeLinkItem(ChatRoom chatRoom, ChatLog l) {
        super(chatRoom, l);
    }

    @Override
    public View createView(Activity activity, View convertView) {
        MeLinkViewHolder holder;

        // A null tag is handled like a missing row, so the view is inflated again rather than
        // cast.
        if (convertView == null || convertView.getTag() == null) { // create
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_link, null);

            holder = new MeLinkViewHolder();
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.count);
            holder.linkButton = (Button) convertView.findViewById(R.id.link_excute_btn);

            holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            final View bubble = convertView.findViewById(R.id.bubble);
            bubble.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
            final View infoBox = convertView.findViewById(R.id.info_box);
            infoBox.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));

            convertView.setTag(holder);
        } else {
            holder = (MeLinkViewHolder) convertView.getTag();
        }

        holder.message.setTag(convertView);
        super.registerForLongClick(activity, holder.message);

        super.bindMessageText(holder.message, title, FriendType.Me);

        // A new listener is set on every bind, replacing the previous item's, so a recycled button
        // always acts on this item.
        LinkClickListener clickListener = new LinkClickListener(this, activity);
        holder.linkButton.setOnClickListener(clickListener);

        return convertView;
    }

    @Override
    protected void updateData() {
        try {
            // The whole chat message must be a JSON object; anything else throws and ends in the
            // parse error below.
            JSONObject json = new JSONObject(chatLog.getMessage());
            if (json.has("msg") == true) {
                title = json.getString("msg");
                if(title == null) title="";
            }

            if(json.has("url") == true) url = json.getString("url");

            if(json.has("type")  == true) type = json.getString("type");

            if(json.has("apiver") == true) apiVersion = json.getString("apiver");

            if(json.has("appname") == true) appName  = json.getString("appname");

            // metainfo holds a JSON string, not an object, so it is parsed a second time. That
            // inner object must itself contain a metainfo array, as in
            // {"metainfo":[{"os":"android","installurl":"..."}]}.
            if(json.has("metainfo") == true){
                JSONObject appInfoJson = new JSONObject(json.getString("metainfo"));
                JSONArray appInfoArray = appInfoJson.getJSONArray("metainfo");
                AppLogger.debug("++ jsonArray : " + appInfoArray.toString());

                // Entries are walked in order. Each android entry overwrites all four fields of
                // the single appInfo, so with two android entries the last one wins. Entries with
                // another os, or with no os key, are skipped.
                for( int iLoop = 0; iLoop < appInfoArray.length(); iLoop++){
                    JSONObject appInfoObject = appInfoArray.getJSONObject(iLoop);

                    if( appInfoObject.has("os") == true ){
                        String strOs = appInfoObject.getString("os");
                        if( strOs.equals("android") == false){
                            AppLogger.error("-- continue ( os type is not android )");
                            continue;
                        } else {
                            if( appInfo == null) appInfo = new LinkAppInfo(this);

                            // A key missing from an entry becomes an empty string; for installurl,
                            // the click listener treats that as having no install URL.
                            String strDeviceType = "";
                            String strInstallUrl = "";
                            String strExecuteUrl = "";

                            if( (appInfoObject.has("devicetype") == true)) strDeviceType = appInfoObject.getString("devicetype");
                            if( (appInfoObject.has("installurl") == true)) strInstallUrl = appInfoObject.getString("installurl");
                            if( (appInfoObject.has("executeurl") == true)) strExecuteUrl = appInfoObject.getString("executeurl");

                            AppLogger.debug("=============================");
                            AppLogger.debug("++ strOs : " + strOs );
                            AppLogger.debug("++ strDeviceType : " + strDeviceType );
                            AppLogger.debug("++ strInstallUrl : " + strInstallUrl );
                            AppLogger.debug("++ strExecuteUrl : " + strExecuteUrl );

                            appInfo.os = strOs;
                            appInfo.deviceType = strDeviceType;
                            appInfo.installUrl = strInstallUrl;
                            appInfo.executeUrl = strExecuteUrl;
                        }
                    } else {
                        AppLogger.error("-- continue ( os key is not exist )");
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
            // Rethrowing means a malformed message makes the update fail instead of leaving a
            // half-filled link.
            throw new RuntimeException("parse error", e);
        }
    }

    @Override
    public int getViewType() {
        return 13;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Me;
    }
}
