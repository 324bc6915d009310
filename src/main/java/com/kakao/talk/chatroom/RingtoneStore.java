/*
 * Holds a fixed set of fifteen built-in notification sounds, each a RingtoneInfo built from a
 * string-resource title and a raw resource and keyed by its id. It turns keys into playable URIs
 * and display titles. Any key that contains "content" is treated as a URI string and resolved
 * through the platform instead of the map. The singleton registers itself for release(), which
 * only drops the reference.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.kakao.talk.activity.setting.RingtoneInfo;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.Releasable;

import java.util.HashMap;
import java.util.Map;

public class RingtoneStore implements Releasable {
   private static volatile RingtoneStore instance;
   private static Context context;
   private Map ringtones;

   static {
      // The application context is taken once when the class loads; every title lookup uses it.
      context = GlobalApplication.getInstance();
   }

   public RingtoneStore() {
      this.ringtones = new HashMap();
      this.loadRingtones();
   }

   public final void loadRingtones() {
      // Clearing first lets a repeat call rebuild the map, for example to pick up new title
      // strings.
      this.ringtones.clear();
      this.ringtones.put("KAKAO_NS_01", new RingtoneInfo(context.getString(R.string.custom_ns_title_01), R.raw.kakao_ns_01, "KAKAO_NS_01"));
      this.ringtones.put("KAKAO_NS_02", new RingtoneInfo(context.getString(R.string.custom_ns_title_02), R.raw.kakao_ns_02, "KAKAO_NS_02"));
      this.ringtones.put("KAKAO_NS_03", new RingtoneInfo(context.getString(R.string.custom_ns_title_03), R.raw.kakao_ns_03, "KAKAO_NS_03"));
      this.ringtones.put("KAKAO_NS_04", new RingtoneInfo(context.getString(R.string.custom_ns_title_04), R.raw.kakao_ns_04, "KAKAO_NS_04"));
      this.ringtones.put("KAKAO_NS_05", new RingtoneInfo(context.getString(R.string.custom_ns_title_05), R.raw.kakao_ns_05, "KAKAO_NS_05"));
      this.ringtones.put("KAKAO_NS_06", new RingtoneInfo(context.getString(R.string.custom_ns_title_06), R.raw.kakao_ns_06, "KAKAO_NS_06"));
      this.ringtones.put("KAKAO_NS_07", new RingtoneInfo(context.getString(R.string.custom_ns_title_07), R.raw.kakao_ns_07, "KAKAO_NS_07"));
      this.ringtones.put("KAKAO_NS_08", new RingtoneInfo(context.getString(R.string.custom_ns_title_08), R.raw.kakao_ns_08, "KAKAO_NS_08"));
      this.ringtones.put("KAKAO_NS_09", new RingtoneInfo(context.getString(R.string.custom_ns_title_09), R.raw.kakao_ns_09, "KAKAO_NS_09"));
      this.ringtones.put("KAKAO_NS_10", new RingtoneInfo(context.getString(R.string.custom_ns_title_10), R.raw.kakao_ns_10, "KAKAO_NS_10"));
      this.ringtones.put("KAKAO_NS_11", new RingtoneInfo(context.getString(R.string.custom_ns_title_11), R.raw.kakao_ns_11, "KAKAO_NS_11"));
      this.ringtones.put("KAKAO_NS_12", new RingtoneInfo(context.getString(R.string.custom_ns_title_12), R.raw.kakao_ns_12, "KAKAO_NS_12"));
      this.ringtones.put("KAKAO_NS_13", new RingtoneInfo(context.getString(R.string.custom_ns_title_13), R.raw.kakao_ns_13, "KAKAO_NS_13"));
      this.ringtones.put("KAKAO_NS_14", new RingtoneInfo(context.getString(R.string.custom_ns_title_14), R.raw.kakao_ns_14, "KAKAO_NS_14"));
      this.ringtones.put("KAKAO_NS_15", new RingtoneInfo(context.getString(R.string.custom_ns_title_15), R.raw.kakao_ns_15, "KAKAO_NS_15"));
   }

   public static RingtoneStore getInstance() {
      if(instance == null) {
         synchronized(RingtoneStore.class) {
            if(instance == null) {
               instance = new RingtoneStore();
               GlobalApplication.getInstance().addDisposable(instance);
            }
         }
      }

      return instance;
   }

   /**
    * Returns the live map, not a copy, so callers' changes affect every lookup.
    */
   public final Map getRingtones() {
      return this.ringtones;
   }

   public final Uri getRingtoneUri(String key) {
      Uri uri = null;

      try {
         if(key != null && !key.contains("content")) {
            RingtoneInfo info = (RingtoneInfo)this.ringtones.get(key);
            if(info != null) {
               uri = Uri.parse("android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + info.getResourceName());
            }
         } else {
            // "content" matches anywhere in the key, not only as a prefix.
            uri = Uri.parse(key);
         }
      } catch (Exception e) {
         AppLogger.error(e);
      }

      return uri;
   }

   public final String getRingtoneTitle(String key) {
      String title = null;
      if(key != null) {
         try {
            if(!key.contains("content")) {
               // An unknown built-in key throws here; the catch logs it and null is returned.
               title = ((RingtoneInfo)this.ringtones.get(key)).getTitle();
            } else {
               // Titles of outside sounds come from RingtoneManager, and a null Ringtone leaves
               // the title null.
               Ringtone ringtone = RingtoneManager.getRingtone(GlobalApplication.getInstance(), Uri.parse(key));
               if(ringtone != null) {
                  title = ringtone.getTitle(GlobalApplication.getInstance());
               }
            }
         } catch (Exception e) {
            AppLogger.error(e);
         }
      }

      return title;
   }

   public final RingtoneInfo getRingtone(String key) {
      // Returns null for a key that is absent.
      return this.ringtones == null?null:(RingtoneInfo)this.ringtones.get(key);
   }

   @Override
   public final void release() {
      instance = null;
   }
}
