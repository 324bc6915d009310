package com.kakao.talk.activity.chat;


import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.activity.shop.digitalitem.ItemStoreBaseActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreEndDownloadActivity;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.loco.LocoClient2;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.loco.PacketMethod;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.util.GifDecodedView;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.SimpleEncryption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import standin.http.HttpStandIn;

/**
 * Animated emoticons through the native decoder's stand-in: an emoticon another member sends shows
 * as an animated row in the open room, and the download-end screen shows the downloaded emoticon.
 * The emoticon file (a two-frame GIF, red then blue) is downloaded from the HTTP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedEmoticonTest {
    /**
     * The resource name used by the store list's resource_url and by the room's download path; the
     * HTTP server serves it as item 4400001.
     */
    static final String EMOTICON = "4400001.emot_001.gif";
    /**
     * No file is added under this name; the test only checks that a request for it reaches the
     * HTTP log.
     */
    static final String SOUND = "4400001.sound_001.ogg";
    static HttpStandIn http;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The key store path and password can be overridden by system properties; the defaults
        // point under target/.
        http = new HttpStandIn(System.getProperty("standin.keyStore", "target/standin-keystore.p12"),
                System.getProperty("standin.keyStorePassword", "standin"));
        http.start(443, 80);
        // The emoticon file is built once for the class, so every request for EMOTICON gets the
        // same encrypted bytes.
        http.addItem("4400001", "Waving", 0, false, EMOTICON, emoticonFile());
        // after the HTTP stand-in, which holds port 80 (also a messaging ticket port)
        ChatRoomActivityTest.startStandIn();
    }

    @AfterClass
    public static void stopStandIns() {
        http.stop();
        ChatRoomActivityTest.stopStandIn();
    }

    @Before
    public void signedIn() {
        // The sign-in comes from ChatRoomActivityTest, so both classes log in as ME with the same
        // stored number.
        new ChatRoomActivityTest().signedIn();
    }

    /** The emoticon shown, whose animation thread is stopped before the app ends. */
    GifDecodedView shown;

    @After
    public void dropAppState() throws Exception {
        // shown stays null when a test fails before any GifDecodedView is found.
        if (shown != null) {
            // Stopped before the app state is dropped, so the frame thread does not keep running
            // into the next test.
            shown.stopAnimation();
        }
        new ChatRoomActivityTest().dropAppState();
    }

    @Test
    public void emoticonFromAnotherMemberIsShownAnimated() throws Exception {
        ChatRoomActivityTest.Inbox answers = new ChatRoomActivityTest.Inbox();
        // The other member logs in on its own connection, separate from the app's LocoClient
        // singleton.
        LocoClient2 other = ChatRoomActivityTest.connect("session-other", answers);
        long chatId = ChatRoomActivityTest.createRoom(other, answers, new long[]{ChatRoomActivityTest.ME}, "look");
        ChatRoomActivityTest.saveLocalRoom(chatId, ChatRoomActivityTest.OTHER);
        ActivityController<ChatRoomActivity> controller = ChatRoomActivityTest.open(
                IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        // The server pushes others' messages to the app only once the app's own client has logged
        // in.
        ChatRoomActivityTest.awaitTrue(() -> LocoClient.getInstance().isLoggedIn());

        // the other member's app sends the emoticon, with its sound, as the app's own sender builds it
        LocoPacketBuilder emoticon = new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId).putMessage("")
                .put("type", ChatType.AnimatedEmoticon.getValue());
        EmoticonItemResource resource = EmoticonResourceCache.getInstance().resolveItemFromUrl(EMOTICON);
        resource.setSound(SOUND);
        MediaUploader.sendEmoticonJson(resource, emoticon);
        other.send(answers, emoticon.build(), 20000);
        // Waits for the server's answer, so the message is stored before the room is watched.
        answers.next(2);

        View list = controller.get().findViewById(android.R.id.list);
        // shown is set inside the wait, so the animation can be stopped in @After even if a later
        // step fails.
        ChatRoomActivityTest.awaitTrue(() -> showsGifColour(shown = find(list)));
        // the row fetches the emoticon's sound once
        ChatRoomActivityTest.awaitTrue(() -> http.log().stream().anyMatch(line -> line.contains("/dw/" + SOUND)));
        controller.pause().stop().destroy();
        other.release();
    }

    @Test
    public void downloadEndScreenShowsTheEmoticon() throws Exception {
        // the store list as the store screen loaded it before the download
        ItemBoxManager.getInstance().loadItemStore(new JSONArray().put(new JSONObject()
                .put("item_id", "4400001").put("title", "Waving").put("artist", "Robin").put("resource_url", EMOTICON)));
        // what DownloadCompleteTask starts once the download is done
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemStoreEndDownloadActivity.class);
        // Matches the item_id put in the store list above.
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, "4400001");
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, ItemStorePurchaseType.BUY.getValue());
        ItemStoreEndDownloadActivity screen = Robolectric.buildActivity(ItemStoreEndDownloadActivity.class, intent).setup().get();

        GifDecodedView gif = (GifDecodedView) screen.findViewById(R.id.gdv_selected_emoticon);
        shown = gif;
        ChatRoomActivityTest.awaitTrue(() -> showsGifColour(gif));
    }

    /** Whether the view draws a frame of the emoticon (red or blue) rather than a placeholder. */
    static boolean showsGifColour(View view) {
        // A view not yet laid out has zero size, and Bitmap.createBitmap throws on a zero width or
        // height.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Only an exact opaque red or blue passes, so a placeholder, a blended pixel or a partly
        // drawn frame fails. Color.RED is 0xFFFF0000, the first frame's 0xff0000 at full alpha.
        int pixel = bitmap.getPixel(1, 1);
        return pixel == Color.RED || pixel == Color.BLUE;
    }

    /**
     * Depth first, returning the first GifDecodedView in child order, or null; in a list, only
     * rows attached as children are searched.
     */
    static GifDecodedView find(View view) {
        if (view instanceof GifDecodedView) {
            return (GifDecodedView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GifDecodedView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A 20x14 GIF of two frames (red, then blue; 0.1 s each), its first 128 bytes encrypted as emoticon files are. */
    static byte[] emoticonFile() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The first GIF writer the JDK offers; every frame goes through it as one animated
        // sequence.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bytes);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        for (int rgb : new int[]{0xff0000, 0x0000ff}) {
            BufferedImage frame = new BufferedImage(20, 14, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 20; x++) {
                for (int y = 0; y < 14; y++) {
                    frame.setRGB(x, y, rgb);
                }
            }
            // Each frame's default metadata is edited as a tree in the native format, which holds
            // the GraphicControlExtension node.
            IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
            String format = metadata.getNativeMetadataFormatName();
            IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            // GIF delays count hundredths of a second, so 10 means 0.1 s per frame.
            control.setAttribute("delayTime", "10");
            metadata.setFromTree(format, root);
            writer.writeToSequence(new IIOImage(frame, null, metadata), null);
        }
        writer.endWriteSequence();
        out.close();
        byte[] data = bytes.toByteArray();
        // arraycopy throws if the GIF is shorter than 128 bytes.
        byte[] head = new byte[128];
        System.arraycopy(data, 0, head, 0, head.length);
        // the cipher is symmetric: the same step encrypts
        System.arraycopy(SimpleEncryption.decryptWithDefaultKey(head), 0, data, 0, head.length);
        return data;
    }
}
