/*
 * Manages each chat room's background: colour and type settings kept through PreferenceCache under
 * keys built from the room id, an image file per room, and the bitmaps drawn onto views. An image
 * goes from file to loadBitmap, which decodes it and caches it unrotated. prepareBitmap then
 * rotates it for the screen mode and rotation and tiles or scales it to the screen, caching each
 * variant. applyBitmapToView sets the result on the view. Rooms without their own image, colour or
 * type fall back to the settings of the global id. The manager is a lazily created singleton
 * registered with the application as a disposable.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.device.PreferenceCache;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatBackgroundManager extends PreferenceCache implements Releasable {
    private static String logTag = "BG";
    public static final String bgPrefKey = SecureStrings.bgPrefKey;
    private static volatile ChatBackgroundManager instance = null;
    private static String bgDirName = "chatBG";
    /**
     * Maps a room id to every BitmapCache key created for it, rotated and scaled variants
     * included, so removeRoomCache can evict them all. The cache itself is keyed only by string.
     */
    private Map roomBgKeys = Collections.synchronizedMap(new HashMap());

    private ChatBackgroundManager() {
        // Preloads the global image into the cache, so the first applyBackground fallback can hit
        // it.
        super("KakaoTalk.bg.perferences");
        // -123456789L is the id of the global background shared by all rooms
        this.loadBitmap(-123456789L);
    }

    /**
     * Double-checked locking on a volatile field creates the instance once and registers it with
     * the application. After release() clears the field, the next call builds a new manager with
     * an empty key map.
     */
    public static ChatBackgroundManager getInstance() {
        if (instance == null) {
            synchronized (ChatBackgroundManager.class) {
                if (instance == null) {
                    instance = new ChatBackgroundManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    private synchronized void cacheBitmap(long n, Matrix matrix, Bitmap bitmap) {
        Matrix matrix2 = matrix == null?new Matrix():matrix;
        // cacheBitmap and loadCachedBitmap must build this key identically or cached entries are
        // never found. A null matrix and an identity matrix give the same key.
        String str = "chatRoom://" + n + "/" + matrix2.toShortString();
        AppLogger.debug(str);
        Set set = (Set)this.roomBgKeys.get(Long.valueOf(n));
        if (set == null) {
            HashSet hashSet = new HashSet();
            this.roomBgKeys.put(Long.valueOf(n), hashSet);
            set = hashSet;
        }

        set.add(str);
        BitmapCache.getInstance().putBitmap(str, bitmap);
    }

    private static Bitmap loadCachedBitmap(long n, Matrix matrix) {
        Matrix matrix2 = matrix == null?new Matrix():matrix;
        String str = "chatRoom://" + n + "/" + matrix2.toShortString();
        AppLogger.debug(str);
        return BitmapCache.getInstance().getBitmap(str);
    }

    private void removeRoomCache(long n) {
        Set set = (Set)this.roomBgKeys.get(Long.valueOf(n));
        if (set != null) {
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                BitmapCache.getInstance().removeBitmap((String)iterator.next());
            }

            this.roomBgKeys.remove(Long.valueOf(n));
        }

    }

    public final void clearAll2() {
        // Iterates over a copy of the keys because removeRoomCache removes entries from roomBgKeys
        // during the loop.
        Iterator iterator = (new CopyOnWriteArraySet(this.roomBgKeys.keySet())).iterator();

        while (iterator.hasNext()) {
            this.removeRoomCache(((Long)iterator.next()).longValue());
        }

    }

    @Override
    public final void release() {
        // Only drops the singleton reference. Cached bitmaps, roomBgKeys and stored preferences
        // are left as they are.
        instance = null;
    }

    /**
     * The global image lives in the app-private "chatBG" directory. Any other room uses a
     * directory named by its id under the external cache, created here if absent, for example room
     * 42 gives <externalCache>/42/42.bg.
     */
    private static File getBgFile(long n) {
        Object object;
        if (n == -123456789L) {
            object = GlobalApplication.getInstance();
            object = new File(((Context)object).getDir(bgDirName, 0), "chatRoomBgImgFile.png");
        } else {
            String str = String.format("%s/%s", new Object[]{CacheManager.getInstance().getExternalCacheDir(), Long.valueOf(n)});
            object = new File(str);
            if (!((File)object).exists()) {
                ((File)object).mkdirs();
            }

            object = new File(String.format("%s/%s.bg", new Object[]{object, Long.valueOf(n)}));
        }

        return (File)object;
    }

    /**
     * Only image-type rooms can lack a background. The result is true when the bitmap comes from
     * the cache or decodes from file. Load exceptions are logged and count as missing, and every
     * other type returns true.
     */
    public final boolean hasBackground(long n) {
        boolean result = true;
        if (this.getType(n) == BackgroundType.Image) {
            Bitmap bitmap = null;
            try {
                bitmap = loadBitmap(n);
            } catch (Exception e) {
                AppLogger.error(e);
            }
            if (bitmap == null) {
                result = false;
            }
        }
        return result;
    }

    private void deleteBgFile(long n) {
        File file = getBgFile(n);
        if (file.exists()) {
            file.delete();
        }

        this.removeRoomCache(n);
    }

    /**
     * Fails with FileNotFoundException before anything changes if the source is null or absent.
     * Otherwise it copies over the room's file, evicts the old variants, decodes and caches the
     * new image, and clears the stored colour so getColor falls back to the global colour.
     */
    public final synchronized void importBgFile(long n, File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("source file is null");
        }
        org.apache.commons.io.FileUtils.copyFile(file, getBgFile(n));
        this.removeRoomCache(n);
        this.loadBitmap(n);
        this.clearImageKey(n);
    }

    /**
     * Checks the unrotated cache key first and decodes only if the file exists. The density is set
     * to ScreenUtil.defaultDpi before caching. Returns null when there is no file or decoding
     * fails.
     */
    private synchronized Bitmap loadBitmap(long n) {
        Bitmap bitmap = loadCachedBitmap(n, null);

        if (bitmap == null) {
            AppLogger.debug(logTag, "load bg bitmap");
            String absPath = getBgFile(n).getAbsolutePath();
            if (new File(absPath).exists()) {
                bitmap = BitmapFactory.decodeFile(absPath);
            }

            if (bitmap != null) {
                bitmap.setDensity(ScreenUtil.defaultDpi);
                this.cacheBitmap(n, null, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Non-bitmap drawables are set directly. Bitmap drawables go through prepareBitmap with their
     * own cache id and the drawable's tile modes, so tiling can fill the screen. Returns false if
     * either argument is null.
     */
    public final boolean applyDefaultBackground(Drawable drawable, View view) {
        AppLogger.verbose(logTag, "BG Default");
        boolean result;
        if (drawable != null && view != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                result = this.applyBitmapToView(-1234567890L, ((BitmapDrawable)drawable).getBitmap(), view, bitmapDrawable.getTileModeX(), bitmapDrawable.getTileModeY());
            } else {
                view.setBackgroundDrawable(drawable);
                result = true;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * An ImageView receives the image, any other view receives a background drawable. If
     * prepareBitmap yields null, the view is cleared and false is returned.
     */
    private boolean applyBitmapToView(long roomId, Bitmap bitmap, View view, Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
        boolean result;
        if (bitmap != null && view != null) {
            // Requests collection before prepareBitmap allocates rotated or scaled copies.
            System.gc();
            bitmap = this.prepareBitmap(roomId, bitmap, tileModeX, tileModeY);
            try {
                if (bitmap != null) {
                    // The prepared bitmap is tagged with the device density, whereas loadBitmap
                    // stored it with the default dpi.
                    bitmap.setDensity(DeviceInfo.getInstance().getDensityDpi());
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    } else {

                        Resources res = GlobalApplication.getInstance().getResources();
                        view.setBackgroundDrawable(new BitmapDrawable(res, bitmap));
                    }
                    result = true;
                } else {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(null);
                    } else {
                        view.setBackgroundDrawable(null);
                    }
                    result = false;
                }
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = false;
        }

        return result;
    }

    public final boolean applyBackground(long roomId, View view) {
        AppLogger.verbose(logTag, "BG Image");
        long bgId = roomId;
        // Tries the room's own image first, then the global image. The fallback is cached under
        // the global id, so all rooms without their own image share its variants.
        Bitmap bitmap = loadBitmap(roomId);
        if (bitmap == null) {
            bgId = -123456789L;
            bitmap = loadBitmap(bgId);
        }

        // Returns false without touching the view when neither image exists.
        return bitmap != null && this.applyBitmapToView(bgId, bitmap, view, null, null);
    }

    /**
     * setColor stores a room's colour hex under this key, and importBgFile and resetRoom clear it.
     */
    private static String imageKey(long roomId) {
        return String.format("%s_%s", new Object[]{SecureStrings.bgColorKeyPrefix, Long.valueOf(roomId)});
    }

    private static String typeKey(long roomId) {
        return String.format("%s_%s", new Object[]{SecureStrings.bgTypeKeyPrefix, Long.valueOf(roomId)});
    }

    private void clearImageKey(long roomId) {
        this.putString(imageKey(roomId), (String)null);
    }

    public final void setColor(long roomId, BackgroundColor color) {
        this.putString(imageKey(roomId), color.getColorHex());
        // Choosing a colour deletes the room's image file and its cached bitmaps.
        this.deleteBgFile(roomId);
    }

    public final BackgroundColor getColor(long roomId) {
        // Uses the room's colour, else the global colour, else Default's hex. fromHex then maps
        // older or unknown values.
        String colorHex = this.getString(imageKey(roomId), (String)null);
        Object colorDefaultHex = colorHex;
        if (colorHex == null) {
            colorDefaultHex = this.getString(imageKey(-123456789L), BackgroundColor.Default.getColorHex());
        }

        return BackgroundColor.fromHex((String)colorDefaultHex);
    }

    public final BackgroundType getType(long roomId) {
        BackgroundType typeDefaultValue;
        // Rooms for which ChatRoom.usesDefaultBackground is true always report Default, whatever
        // is stored.
        if (ChatRoom.usesDefaultBackground(roomId)) {
            typeDefaultValue = BackgroundType.Default;
        } else {
            // -500 marks a room without its own background type
            int typeValue = this.getInt(typeKey(roomId), -500);
            if (typeValue == -500) {
                // An unset room reports Default while a theme is applied. Otherwise it takes the
                // global type, for example Image when the global setting is Image, or Default if
                // that is unset too.
                if (ThemeManager.getInstance().isThemeApplied()) {
                    return BackgroundType.Default;
                }
                typeValue = this.getInt(typeKey(-123456789L), BackgroundType.Default.getValue());
            }
            typeDefaultValue = BackgroundType.fromValue(typeValue);
        }
        return typeDefaultValue;
    }

    public final void setType(long roomId, BackgroundType type) {
        this.putInt(typeKey(roomId), type.getValue());
    }

    /**
     * Deletes the file and cached variants, clears the colour and writes the -500 marker, so
     * getType falls back to the theme or global setting.
     */
    public final void resetRoom(long roomId) {
        this.deleteBgFile(roomId);
        this.clearImageKey(roomId);
        this.putInt(typeKey(roomId), -500);
    }

    public final void resetAllRooms() {
        Iterator iterator = ChatRoomManager.getInstance().getRooms().iterator();

        while (iterator.hasNext()) {
            ChatRoom chatRoom = (ChatRoom)iterator.next();
            this.resetRoom(chatRoom.getId());
        }

    }

    /**
     * Picks a rotation from the screen mode and current rotation, then returns a cached variant
     * for that rotation if present. Otherwise it rotates the bitmap and, if it is smaller than the
     * screen in either dimension, tiles it to exactly screen size when a tile mode is given, or
     * scales it uniformly. Intermediate copies are recycled unless they are the input bitmap. The
     * result is cached under the rotation key.
     */
    private Bitmap prepareBitmap(long roomId, Bitmap bitmap, Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
        Bitmap returnBitmap;
        if (bitmap == null) {
            returnBitmap = null;
        } else {
            int oriWidth = bitmap.getWidth();
            int oriHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float screenWidth = (float)ScreenUtil.getScreenWidth();
            float screenHeight = (float)ScreenUtil.getScreenHeight();
            int matrixRotateDegree = 0;
            // Combinations not listed keep 0 degrees. For example, mode 0 with rotation 1 gives
            // 270, or 180 when the screen is taller than it is wide.
            if (AppPreferences.getInstance().getScreenMode() == 2) {
                switch (ClipboardHelper.getInstance().getRotation()) {
                    case -1:
                    case 1:
                        matrixRotateDegree = 270;
                        break;
                    case 0:
                        matrixRotateDegree = 180;
                        if (screenWidth > screenHeight) {
                            matrixRotateDegree = -90;
                        }
                        break;
                    case 2:
                        matrixRotateDegree = 0;
                }
            } else if (AppPreferences.getInstance().getScreenMode() == 1) {
                switch (ClipboardHelper.getInstance().getRotation()) {
                    case -1:
                    case 1:
                        matrixRotateDegree = 270;
                        break;
                    case 3:
                        matrixRotateDegree = 90;
                        if (screenHeight > screenWidth) {
                            matrixRotateDegree = 0;
                        }
                        break;
                }
            } else if (AppPreferences.getInstance().getScreenMode() == 0) {
                switch (ClipboardHelper.getInstance().getRotation()) {
                    case -1:
                    case 0:
                        matrixRotateDegree = 0;
                        if (screenWidth > screenHeight) {
                            matrixRotateDegree = -90;
                        }
                        break;
                    case 1:
                        matrixRotateDegree = 270;
                        if (screenHeight > screenWidth) {
                            matrixRotateDegree = 180;
                        }
                        break;
                    case 2:
                        matrixRotateDegree = 180;
                        if (screenWidth > screenHeight) {
                            matrixRotateDegree = 90;
                        }
                        break;
                    case 3:
                        matrixRotateDegree = 90;
                        if (screenHeight > screenWidth) {
                            matrixRotateDegree = 0;
                        }
                }
            }
            matrix.postRotate((float) matrixRotateDegree);
            // The lookup key depends only on room id and rotation, so a hit skips all the tiling
            // and scaling below.
            returnBitmap = loadCachedBitmap(roomId, matrix);
            if (returnBitmap == null) {
                try {
                    // Bitmap.createBitmap can return the source itself when nothing changes, which
                    // is why the input is compared before recycling.
                    returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, oriWidth, oriHeight, matrix, true);
                    if (returnBitmap != null) {
                        screenWidth = (float)ScreenUtil.getScreenWidth();
                        screenHeight = (float)ScreenUtil.getScreenHeight();
                        float scale;
                        float scaleWidth = (float)returnBitmap.getWidth();
                        float scaleHeight = (float)returnBitmap.getHeight();
                        if (scaleWidth > 0.0F && scaleHeight > 0.0F) {
                            float dx;
                            AppLogger.debug(logTag, "bitmapWidth %s, bitmapHeight %s, displayWidth %s, displayHeight %s", new Object[]{scaleWidth, scaleHeight, screenWidth, screenHeight});
                            // Bitmaps at least as large as the screen in both dimensions are kept
                            // as rotated, with no downscaling.
                            if (scaleWidth < screenWidth || scaleHeight < screenHeight) {
                                Bitmap fillBitmap;
                                if (tileModeX != null || tileModeY != null) {
                                    // The shader repeats or extends the rotated bitmap across a
                                    // canvas exactly the screen's size.
                                    fillBitmap = Bitmap.createBitmap((int)screenWidth, (int)screenHeight, Bitmap.Config.ARGB_8888);
                                    if(fillBitmap != null) {
                                        Canvas canvas = new Canvas(fillBitmap);
                                        Paint paint = new Paint();
                                        paint.setShader(new BitmapShader(returnBitmap, tileModeX, tileModeY));
                                        canvas.drawRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
                                        if (!fillBitmap.equals(returnBitmap)) {
                                            if (!returnBitmap.equals(bitmap)) {
                                                returnBitmap.recycle();
                                            }

                                            returnBitmap = fillBitmap;
                                        } else {
                                            fillBitmap.recycle();
                                        }
                                    }
                                } else {
                                    // Scales by the longer side. For example, a 400x300 bitmap on
                                    // a 720x1280 screen gives scale 720/400 = 1.8, which produces
                                    // 720x540.
                                    if (scaleWidth > scaleHeight) {
                                        scale = screenWidth / scaleWidth;
                                    } else {
                                        scale = screenHeight / scaleHeight;
                                    }

                                    AppLogger.debug(logTag, "scale %s", new Object[]{scale});
                                    if (scale != 1.0F) {
                                        AppLogger.debug(logTag, "createScaledBitmap");
                                        dx = scaleWidth * scale;
                                        float dy = scale * scaleHeight;
                                        fillBitmap = Bitmap.createScaledBitmap(returnBitmap, (int) dx, (int) dy, true);
                                        if (fillBitmap!= null) {
                                            if (!fillBitmap.equals(returnBitmap)) {
                                                if (!returnBitmap.equals(bitmap)) {
                                                    returnBitmap.recycle();
                                                }

                                                returnBitmap = fillBitmap;
                                            } else {
                                                fillBitmap.recycle();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A zero-sized result yields null, and a fresh copy is recycled first.
                            if (!returnBitmap.equals(bitmap)) {
                                returnBitmap.recycle();
                                returnBitmap = null;
                            }
                            return null;
                        }
                    }
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    // Runs after tiling or scaling, so the finished variant is cached and recorded
                    // in roomBgKeys for later eviction.
                    if (returnBitmap != null) {
                        this.cacheBitmap(roomId, matrix, returnBitmap);
                        AppLogger.debug(logTag, "backgroundImage hashCode %s", new Object[]{returnBitmap.hashCode()});
                    }
                }
            }
        }
        return returnBitmap;
    }
}
