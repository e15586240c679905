/*
 * Exercises AppChatActivity and AppChatListActivity against BackendServer's seeded chats, with a
 * second Socket.IO client acting for the shop so messages can be sent and received on the other
 * side. setUp resets the server and stores user 1 in the "data" preferences. open builds a chat
 * and waits for its history rows, and tearDown closes every socket the tests created or the chats
 * held, then stops Glide. Rows are read by their structure: mine tells whose bubble a row is from
 * where the avatar sits, picture finds the image in a bubble, and loads reads from the view's tag
 * what Glide was asked to load.
 */
package com.ixvador.client.chat;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.ixvador.client.AppChatActivity;
import com.ixvador.client.AppChatListActivity;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.utils.DoubleUtils;
import com.lxj.xpopup.core.ImageViewerPopupView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.socket.client.IO;
import io.socket.client.Socket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with a shop: the conversation list, a chat's history, text and pictures sent, live
 * messages. The shop's side is a second Socket.IO client. The seed holds user 1's chats with shop
 * 1 (three texts, the last unread) and shop 2 (his text, then the shop's picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE's BitmapFactory.decodeFile needs --add-opens java.base/java.io
public class AppChatTest {

    /**
     * Base address the chat screens load images from, and the server the shop socket connects to.
     */
    private static final String CHAT = "https://www.chatshop.example";
    /**
     * Sockets made by Shop, plus those read out of each chat in tearDown; every one is closed
     * after each test.
     */
    private final List<Socket> sockets = new ArrayList<>();
    /**
     * Every chat built, so tearDown can reach its socket even when the test never destroyed it.
     */
    private final List<AppChatActivity> chats = new ArrayList<>();
    /**
     * The chat most recently opened; rows, row and send all act on it.
     */
    private AppChatActivity chat;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        // The same keys Ui.logIn writes, so chats send as user 1 with this nickname and avatar.
        app().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("userId", 1)
                .putString("nickName", "演示用户").putString("userIcon", "/uploads/user/1.png").commit();
    }

    /** A chat closes its socket when it is destroyed, which most tests leave out: each test does. */
    @After
    public void tearDown() throws Exception {
        // mSocket is private, so it is read through reflection.
        Field f = AppChatActivity.class.getDeclaredField("mSocket");
        f.setAccessible(true);
        for (AppChatActivity c : chats) sockets.add((Socket) f.get(c));
        for (Socket s : sockets) {
            // off() drops the listeners first, so no handler runs once closing starts.
            s.off();
            s.close();
        }
        Glide.tearDown(); // stops its loads, whose late results would lay out a window in the next test's set-up
    }

    @Test
    public void mineTabOpensConversationListWhoseRowOpensTheChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainTabMine).performClick();
        main.findViewById(R.id.AppChat).performClick();
        // Three clicks lead from the mine tab to the online service entry, which starts the
        // conversation list.
        main.findViewById(R.id.mineKeFuOnline).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppChatListActivity.class.getName(), next.getComponent().getClassName());
        AppChatListActivity list = Robolectric.buildActivity(AppChatListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.app_chat_list);
        Ui.waitFor(() -> rows.getChildCount() == 2);

        // The row shows the last message time in the default time zone, so the expected text is
        // formatted the same way from the seed's timestamp.
        String date = new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(new Date(1700000240000L));
        // The shop whose latest message is a picture comes first and shows "[ 图片 ]" in place of
        // text; the other row's time is matched loosely.
        assertEquals("本地鲜果铺\n" + date + "\n[ 图片 ]\n", Ui.texts(rows.getChildAt(0)));
        assertTrue(Ui.texts(rows.getChildAt(1)).matches("吞鼠生鲜超市\n.*\n有的，早上刚到货。\n未读\n"));

        rows.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("11", open.getStringExtra("messageId"));
        assertEquals("1", open.getStringExtra("shopId"));
        assertEquals("吞鼠生鲜超市", open.getStringExtra("shopName"));
        // Shop 1's chat holds three seeded messages, the last being the shop's reply.
        open(open, 3);
        assertEquals("吞鼠生鲜超市\n有的，早上刚到货。\n", Ui.texts(row(2)));

        // Binding position 0 into the unread row's holder checks that a recycled holder drops the
        // unread mark, so both rows must read the same.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(rows.getChildAt(1)), 0); // the unread row recycled
        assertEquals(Ui.texts(rows.getChildAt(0)), Ui.texts(rows.getChildAt(1)));
    }

    @Test
    public void shopsServiceButtonOpensHistoryWithEachSideInItsBubble() {
        IxvadorActivity shop = Robolectric.buildActivity(IxvadorActivity.class,
                new Intent(app(), IxvadorActivity.class).putExtra("shopId", "2").putExtra("shopCateId", "0")).setup().get();
        // The shop screen fills shopName from its answer; the test waits for it before tapping the
        // service button.
        Ui.waitFor(() -> shop.shopName != null);
        shop.findViewById(R.id.tunshuKeFu).performClick();
        open(shadowOf(shop).getNextStartedActivity(), 2);

        assertEquals("本地鲜果铺", ((TextView) chat.findViewById(R.id.app_chat_detail_shopname)).getText().toString());
        // Row 0 is the user's text, and his avatar comes from the chat base address plus the
        // stored userIcon path.
        assertTrue(mine(row(0)));
        assertEquals("演示用户\n草莓到货了吗？\n", Ui.texts(row(0)));
        assertEquals(CHAT + "/uploads/user/1.png", loads((ImageView) row(0).getChildAt(1)));
        assertFalse(mine(row(1)));
        // The shop's row has only its name as text because its message is a picture.
        assertEquals("本地鲜果铺\n", Ui.texts(row(1)));
        assertEquals(CHAT + "/uploads/shop/2.png", loads((ImageView) row(1).getChildAt(0)));
        assertEquals(CHAT + "/uploads/shop/2-strawberry.jpg", loads(picture(row(1))));
    }

    @Test
    public void shopsPictureOpensViewerAndLongPressOffersReport() throws Exception {
        open(chatIntent("12", "2", "本地鲜果铺"), 2);
        ImageView picture = picture(row(1));

        // A tap lays the image viewer over the chat, showing the picture's address.
        picture.performClick();
        assertEquals(CHAT + "/uploads/shop/2-strawberry.jpg", viewerUrl());

        // A long press offers a report action; once the report succeeds that action's view is gone
        // from the window.
        picture.performLongClick();
        chat.findViewById(R.id.appchat_jubao).performClick();
        Ui.waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(chat.findViewById(R.id.appchat_jubao));
    }

    @Test
    public void sentTextShowsInOwnBubbleReachesTheShopAndIsStoredOnce() throws Exception {
        // The shop connects before the chat opens so that it hears the user come online.
        Shop shop = new Shop(1);
        open(chatIntent("11", "1", "吞鼠生鲜超市"), 3);
        // newUserOnline shows the chat has joined before anything is sent.
        assertNotNull(shop.usersOnline.poll(10, TimeUnit.SECONDS));

        send("还有菠菜吗？");
        JSONObject got = shop.got.poll(10, TimeUnit.SECONDS);
        assertEquals("还有菠菜吗？", got.getString("message"));
        // Type "0" marks text; the picture tests expect "1".
        assertEquals("0", got.getString("messageType"));
        assertEquals("演示用户", got.getString("nickName"));
        assertTrue(mine(row(3)));
        assertEquals("演示用户\n还有菠菜吗？\n", Ui.texts(row(3)));
        // The input is cleared after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.app_chat_content_send_msg)).getText().toString());

        // Reopening reloads history from the server; four rows, with the new text once, show it
        // was stored exactly one time.
        open(chatIntent("11", "1", "吞鼠生鲜超市"), 4);
        // The pause gives any late duplicate time to arrive before rows are counted.
        Thread.sleep(500);
        Ui.waitFor(() -> true);
        assertEquals(4, rows().getChildCount());
        assertEquals("演示用户\n还有菠菜吗？\n", Ui.texts(row(3)));
    }

    @Test
    public void blankTextIsNeitherShownNorStored() throws Exception {
        open(chatIntent("11", "1", "吞鼠生鲜超市"), 3);
        // Only spaces: no row is added, and the reopened chat below still has three.
        send("   ");
        Thread.sleep(500);
        Ui.waitFor(() -> true);
        assertEquals(3, rows().getChildCount());
        open(chatIntent("11", "1", "吞鼠生鲜超市"), 3);
    }

    @Test
    public void firstMessageToANewShopStartsAConversation() throws Exception {
        // Shop 3 has no history, so the chat opens empty.
        open(chatIntent("13", "3", "优选百货"), 0);
        Ui.waitFor(() -> true);
        assertEquals(0, rows().getChildCount());

        send("有保温杯吗？");
        // The message shows at once, before any server answer.
        assertEquals(1, rows().getChildCount());
        Thread.sleep(500);
        AppChatListActivity list = Robolectric.buildActivity(AppChatListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.app_chat_list);
        // The list now holds three conversations, and the new one sorts first.
        Ui.waitFor(() -> rows.getChildCount() == 3);
        assertTrue(Ui.texts(rows.getChildAt(0)).matches("优选百货\n.*\n有保温杯吗？\n"));
        rows.getChildAt(0).performClick();
        assertEquals("13", shadowOf(list).getNextStartedActivity().getStringExtra("messageId"));
    }

    @Test
    public void galleryPictureIsUploadedAnnouncedAndShown() throws Exception {
        // Gallery's file list is static, so each test that uses it clears it first.
        Gallery.reset();
        File photo = Gallery.add(app());
        Shop shop = new Shop(1);
        open(chatIntent("11", "1", "吞鼠生鲜超市"), 3);
        assertNotNull(shop.usersOnline.poll(10, TimeUnit.SECONDS));

        Activity picker = pictureSelector(R.id.app_chat_iconSend_more_add_picture, PictureSelectorSupporterActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recycler);
        Ui.waitFor(() -> grid.getChildCount() == 1);
        // Checks the only picture and confirms the selection.
        grid.getChildAt(0).findViewById(R.id.btnCheck).performClick();
        picker.findViewById(R.id.ps_complete_select).performClick();

        Ui.waitFor(() -> !shop.got.isEmpty()); // announced once uploaded
        JSONObject got = shop.got.poll();
        assertEquals("1", got.getString("messageType"));
        String path = got.getString("message");
        // The shop receives the server path of the upload: a .jpg under the user message folder.
        assertTrue(path, path.matches("/uploads/user/message/[^/]+\\.jpg"));
        // The sent file sits in the app's pictures folder under the same name; it must match the
        // gallery photo byte for byte, and the server must return the same bytes.
        File sent = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), path.substring(path.lastIndexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(sent.toPath()));
        try (InputStream in = new URL(CHAT + path).openStream()) {
            assertArrayEquals(Files.readAllBytes(sent.toPath()), in.readAllBytes());
        }
        Ui.waitFor(() -> rows().getChildCount() == 4);
        assertTrue(mine(row(3)));
        picture(row(3)).performClick();
        // The viewer for a just-sent picture shows the local file, not the server address.
        assertEquals(sent.getPath(), viewerUrl());

        open(chatIntent("11", "1", "吞鼠生鲜超市"), 4);
        assertTrue(mine(row(3)));
        // After reopening, the history loads the picture from the server.
        assertEquals(CHAT + path, loads(picture(row(3))));
    }

    @Test
    public void cameraPhotoIsShownUploadedAndAnnounced() throws Exception {
        Gallery.reset();
        // Registers an activity that answers ACTION_IMAGE_CAPTURE so the picker finds a camera
        // app.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, capture);
        Shop shop = new Shop(1);
        open(chatIntent("11", "1", "吞鼠生鲜超市"), 3);
        assertNotNull(shop.usersOnline.poll(10, TimeUnit.SECONDS));

        Activity picker = pictureSelector(R.id.app_chat_iconSend_more_add_camera, PictureSelectorTransparentActivity.class);
        ShadowActivity shadow = shadowOf(picker);
        // Other activities started for a result are skipped until the capture request appears.
        Ui.waitFor(() -> { // the camera app is asked for a photo
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            boolean asked = next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction());
            if (next != null && !asked) shadow.getNextStartedActivityForResult();
            return asked;
        });
        Intent shot = shadow.getNextStartedActivityForResult().intent;
        // The picker first inserts a row into Gallery; the URI's id, counted from 1, selects the
        // file to draw a photo into, as a camera would.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Gallery.draw(Gallery.files.get((int) ContentUris.parseId(output) - 1));
        // Answering RESULT_OK completes the capture, and the chat then shows and uploads the
        // photo.
        shadow.receiveResult(shot, Activity.RESULT_OK, new Intent());

        Ui.waitFor(() -> rows().getChildCount() == 4 && !shop.got.isEmpty());
        String path = shop.got.poll().getString("message");
        assertTrue(path, path.matches("/uploads/user/message/[^/]+\\.jpg"));
        assertTrue(mine(row(3)));
        File photo = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), path.substring(path.lastIndexOf('/') + 1));
        // The new bubble shows the local copy in the pictures folder, while the shop receives the
        // server path.
        assertEquals(photo.getPath(), loads(picture(row(3))));
    }

    @Test
    public void shopsLiveMessageAppearsInTheOpenChatAndStays() throws Exception {
        Shop shop = new Shop(2);
        open(chatIntent("12", "2", "本地鲜果铺"), 2);
        assertNotNull(shop.usersOnline.poll(10, TimeUnit.SECONDS));
        EditText draft = chat.findViewById(R.id.app_chat_content_send_msg);
        // A draft typed before the live message must survive its arrival.
        draft.setText("我想要");
        // The shop sends to user 1 over its socket; the open chat adds it as the shop's row.
        shop.socket.emit("newMessage", new JSONObject(Map.of("userId", 1, "messageType", "0", "message", "草莓刚到，要几盒？")));
        Ui.waitFor(() -> rows().getChildCount() == 3);
        assertEquals("我想要", draft.getText().toString());
        assertFalse(mine(row(2)));
        assertEquals("本地鲜果铺\n草莓刚到，要几盒？\n", Ui.texts(row(2)));

        // Reopened, the history has three rows, so the live message was stored by the server.
        open(chatIntent("12", "2", "本地鲜果铺"), 3);
        assertEquals("本地鲜果铺\n草莓刚到，要几盒？\n", Ui.texts(row(2)));
    }

    @Test
    public void leavingTheChatClosesItsSocketAndDropsLateHistory() throws Exception {
        // create() alone runs onCreate; the chat starts its requests but is never resumed.
        ActivityController<AppChatActivity> left = Robolectric.buildActivity(AppChatActivity.class, chatIntent("11", "1", "吞鼠生鲜超市")).create();
        chats.add(left.get());
        left.get().findViewById(R.id.goBack).performClick(); // before its history arrives
        left.destroy();
        // settle waits until no request is running and the looper is idle, so any late history
        // answer is handled now, against the destroyed chat.
        Ui.settle();
        ActivityController<AppChatActivity> screen = Robolectric.buildActivity(AppChatActivity.class, chatIntent("11", "1", "吞鼠生鲜超市")).setup();
        chats.add(screen.get());
        Field f = AppChatActivity.class.getDeclaredField("mSocket");
        f.setAccessible(true);
        Socket socket = (Socket) f.get(screen.get());
        // The second chat is set up and connected before it is torn down, so the disconnect shows
        // as a change.
        Ui.waitFor(socket::connected);
        screen.pause().stop().destroy();
        Ui.waitFor(() -> !socket.connected());
        // Destroying the chat must also remove its "new message" listener.
        assertFalse(socket.hasListeners("new message"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The extras GoodsDetailActivity, IxvadorActivity and the conversation list give. */
    private static Intent chatIntent(String messageId, String shopId, String shopName) {
        return new Intent(app(), AppChatActivity.class).putExtra("messageId", messageId)
                .putExtra("shopId", shopId).putExtra("shopName", shopName);
    }

    /** Starts the chat and waits for its history. */
    private void open(Intent intent, int messages) {
        // setup runs create, start and resume; each chat is recorded so tearDown can close its
        // socket.
        chat = Robolectric.buildActivity(AppChatActivity.class, intent).setup().get();
        chats.add(chat);
        // Waits for an exact row count, so a history still loading is not taken as done; a wrong
        // count times out after 15 s.
        Ui.waitFor(() -> rows().getChildCount() == messages);
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.app_chat_content_send_msg)).setText(text);
        // The send button is tapped with whatever text was set, including blank text.
        chat.findViewById(R.id.app_chat_content_send_button).performClick();
    }

    private LinearLayout rows() {
        return chat.findViewById(R.id.app_chat_content_layout);
    }

    private ViewGroup row(int i) {
        return (ViewGroup) rows().getChildAt(i);
    }

    /** The user's rows end with his avatar; the shop's begin with its own. */
    private static boolean mine(ViewGroup row) {
        // The user's rows start with the bubble and end with the avatar; the shop's rows start
        // with the avatar.
        return !(row.getChildAt(0) instanceof ImageView) && row.getChildAt(1) instanceof ImageView;
    }

    private static ImageView picture(ViewGroup row) {
        // The bubble is child 0 in the user's rows and child 1 in the shop's; its last child
        // counts as a picture only when it is a YLCircleImageView, otherwise null is returned.
        ViewGroup message = (ViewGroup) row.getChildAt(mine(row) ? 0 : 1);
        View last = message.getChildAt(message.getChildCount() - 1);
        return last instanceof YLCircleImageView ? (ImageView) last : null;
    }

    /** The address Glide loads into the view. */
    private static String loads(ImageView view) {
        // Glide keeps its request on the view under this tag; the request's text is cut down to
        // its model, the address or path being loaded.
        String request = String.valueOf(view.getTag(R.id.glide_custom_view_target_tag));
        return request.replaceAll(".*\\[model=(.*), transcodeClass=.*", "$1");
    }

    /** The image the image viewer laid over the chat shows. */
    private String viewerUrl() throws Exception {
        ViewGroup content = chat.findViewById(android.R.id.content);
        // The viewer popup is the last view added to the content frame.
        View top = content.getChildAt(content.getChildCount() - 1);
        assertTrue(top instanceof ImageViewerPopupView);
        // urls is private to the popup and is read through reflection; its first entry is the
        // image shown.
        Field urls = ImageViewerPopupView.class.getDeclaredField("urls");
        urls.setAccessible(true);
        return String.valueOf(((List<?>) urls.get(top)).get(0));
    }

    /** Taps "+" and a button of the panel; answers the PictureSelector screen it starts. */
    private Activity pictureSelector(int button, Class<? extends Activity> screen) throws Exception {
        // Granting media and camera permissions keeps the picker from stopping to ask.
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA");
        // Registers Gallery under the "media" authority, which MediaStore URIs use.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // its clock restarts each test
        last.setAccessible(true);
        // With lastClickTime at 0 and the looper moved on a second, the next click is not taken as
        // a double click.
        last.setLong(null, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        chat.findViewById(R.id.app_chat_iconSend_add).performClick();
        chat.findViewById(button).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The shop's side: a second client that says it is the shop and keeps what it is sent. */
    private final class Shop {
        final Socket socket;
        /**
         * Messages the shop receives under "new message".
         */
        final BlockingQueue<JSONObject> got = new LinkedBlockingQueue<>();
        /**
         * Payloads of newUserOnline, one per user who comes online.
         */
        final BlockingQueue<Object> usersOnline = new LinkedBlockingQueue<>();

        Shop(int shopId) throws Exception {
            IO.Options options = new IO.Options();
            // forceNew gives the shop a connection of its own instead of sharing one with another
            // socket.
            options.forceNew = true;
            socket = IO.socket(CHAT + ":333", options);
            BlockingQueue<Object> connected = new LinkedBlockingQueue<>();
            socket.on(Socket.EVENT_CONNECT, a -> {
                // Announces itself as shop shopId with role "shop" so the server delivers the
                // user's messages to it.
                socket.emit("online", new JSONObject(Map.of("shopId", shopId, "role", "shop")));
                connected.add(true);
            }).on("new message", a -> got.add((JSONObject) a[0])).on("newUserOnline", a -> usersOnline.add(a[0]));
            sockets.add(socket);
            socket.connect();
            // The test fails if the shop has not connected within 10 s.
            assertNotNull(connected.poll(10, TimeUnit.SECONDS));
        }
    }

    /** The device's media store: the gallery's pictures, and where the camera app writes. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the stream suppliers and the provider instance share one list; a file's id is
         * its index plus 1.
         */
        static final List<File> files = new ArrayList<>();

        static void reset() {
            files.clear();
        }

        static File add(Context context) throws IOException {
            // Names files by the current count, e.g. the first is IMG_0.jpg, registered with id 1.
            File file = new File(context.getExternalFilesDir(null), "IMG_" + files.size() + ".jpg");
            draw(file);
            register(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            return file;
        }

        /**
         * Writes a 300 by 300 JPEG followed by 2048 zero bytes.
         */
        static void draw(File file) throws IOException {
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.write(new byte[2048]);
            }
        }

        static Uri register(Context context, File file, Uri table) {
            files.add(file);
            // The id is the list size after adding, so the first file gets 1.
            Uri uri = ContentUris.withAppendedId(table, files.size());
            // Robolectric's content resolver opens the file through this supplier whenever the URI
            // is read.
            shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // A limit string ending in " 0", or no limit at all, is answered with every row; any
            // other limit gets an empty cursor, so a second page comes back empty.
            boolean laterPage = args != null && !args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, " 0").endsWith(" 0");
            return laterPage ? new MatrixCursor(projection) : query(uri, projection, null, null, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection entries written as "expr AS name" keep only the name, so the switch sees
            // plain column names.
            String[] columns = projection.clone();
            for (int i = 0; i < columns.length; i++) columns[i] = columns[i].replaceAll(".* AS ", "");
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = uri.getLastPathSegment();
            for (int i = 0; i < files.size(); i++) {
                // A numeric last segment selects the one file with that id; any other URI lists
                // all files.
                if (id.matches("\\d+") && Integer.parseInt(id) != i + 1) continue;
                File file = files.get(i);
                Object[] row = new Object[columns.length];
                for (int k = 0; k < columns.length; k++) {
                    switch (columns[k]) {
                        case "_id": row[k] = i + 1; break;
                        case "_data": row[k] = file.getPath(); break;
                        case "mime_type": row[k] = "image/jpeg"; break;
                        case "width": case "height": row[k] = 300; break;
                        case "_size": row[k] = file.length(); break;
                        case "_display_name": row[k] = file.getName(); break;
                        case "bucket_display_name": row[k] = "Camera"; break;
                        // count reports the total number of files on every row.
                        case "count": row[k] = files.size(); break;
                        // bucket_id is 1, so every picture lands in one album; other unknown
                        // columns are 0.
                        default: row[k] = columns[k].equals("bucket_id") ? 1 : 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file the camera writes to: a new name registered under the insert URI, which the
            // camera test draws into later.
            return register(getContext(), new File(getContext().getExternalFilesDir(null), "IMG_" + files.size() + ".jpg"), uri);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
