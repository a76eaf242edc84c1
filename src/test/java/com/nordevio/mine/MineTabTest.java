/*
 * Robolectric tests cover the Mine tab with native graphics, so real bitmaps can be encoded and
 * decoded for the avatar crop. The flow tests log in, open the header or a row, and drive forms,
 * pickers and dialogs. They then compare the screen with what my/info and other endpoints return.
 * The rule tests check the order of the form checks, the login prompts for logged-out rows and the
 * handling of an expired token. Tests that change a profile read it first with info and put it
 * back with restore. The helpers find list rows by text, turn NumberPicker wheels as a swipe would
 * and read the model Glide was asked to load.
 */
package com.nordevio.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordevio.AppTestBase;
import com.nordevio.MainActivity;
import com.nordevio.R;
import com.nordevio.constant.Account;
import com.nordevio.ui.activity.HeadSettingActivity;
import com.nordevio.ui.activity.LoginActivity;
import com.nordevio.ui.fragment.home.answer.AnswerFragment;
import com.nordevio.ui.fragment.home.catalog.CatalogFragment;
import com.nordevio.ui.fragment.html.WebFragmentImpl;
import com.nordevio.ui.fragment.mine.MineFragment;
import com.nordevio.ui.fragment.mine.course.CourseFragment;
import com.nordevio.ui.fragment.mine.personinfo.PersonInfoFragment;
import com.nordevio.ui.fragment.mine.setting.SettingFragment;
import com.nordevio.ui.fragment.mine.subcribe.SubscribeFragment;
import com.nordevio.ui.fragment.mine.test.TestRecordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import xl.bride.ui.camera.RequestCodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's header, profile, avatar, lists, version check, pages, dial and settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp-xhdpi")
public class MineTabTest extends AppTestBase {

    // ---------------------------------------------------------------- flows

    @Test
    public void headerShowsLoginPromptOrProfile() {
        MainActivity main = startMain();
        View mine = mineTab(main);
        // Logged out, the header shows the login prompt and hides the name, and tapping it starts
        // LoginActivity.
        assertEquals("登入 / 注册", text(mine, R.id.tv_login));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_name).getVisibility());
        click(mine.findViewById(R.id.root));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800138000", "123456");
        // The profile is read from the server so the header can be compared field by field.
        JsonObject me = info();
        // A new MainActivity is started so the Mine tab loads with the token just stored.
        View header = mineTab(startMain());
        waitUntil(() -> header.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        assertEquals(me.get("nick").getAsString(), text(header, R.id.tv_name));
        assertEquals("ID:" + me.get("mobile").getAsString(), text(header, R.id.tv_idnum));
        assertEquals(View.GONE, header.findViewById(R.id.tv_login).getVisibility());
        // The avatar is checked by the URL Glide was given, not by pixels.
        assertEquals(me.get("avatar").getAsString(), glideModel(header.findViewById(R.id.iv_head)));
    }

    @Test
    public void editProfileStoresFormAndMineReloads() {
        loginAs("13800138000", "123456");
        JsonObject before = info();
        MainActivity main = startMain();
        View mine = mineTab(main);
        waitUntil(() -> mine.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        click(mine.findViewById(R.id.root));
        View form = waitForTop(main, PersonInfoFragment.class).getView();
        assertEquals(before.get("nick").getAsString(), text(form, R.id.et_nick));
        assertEquals(before.get("email").getAsString(), text(form, R.id.et_email));
        assertEquals(before.get("birthday").getAsString(), text(form, R.id.tv_brith));
        assertEquals(before.get("location").getAsString(), text(form, R.id.tv_location));
        // The sex radio group starts on male for this account.
        assertEquals(R.id.radio_male, ((RadioGroup) form.findViewById(R.id.radio_sex)).getCheckedRadioButtonId());

        // The nick gets a suffix of nanoTime modulo 100000, so a rerun usually stores a different
        // value and the later wait is unlikely to pass on stale text.
        String nick = "林" + System.nanoTime() % 100000;
        ((EditText) form.findViewById(R.id.et_nick)).setText(nick);
        ((EditText) form.findViewById(R.id.et_email)).setText("new.lin@mail.example");
        click(form.findViewById(R.id.radio_female));
        // Province 1 and city 1 in the wheel data give 广东省 | 深圳市, as the next assertion checks.
        pickLocation(form, 1, 1);
        // The wheels count from 1900, from January and from day 1, so 1990-03-05 spins them to 90,
        // 2 and 4.
        pickBirthday(form, 1990, 3, 5);
        assertEquals("广东省 | 深圳市", text(form, R.id.tv_location));
        assertEquals("1990-03-05", text(form, R.id.tv_brith));
        // The first save, with the server unreachable, must report it and keep the form; the
        // second save then goes through.
        offline(() -> {
            click(form.findViewById(R.id.btn_confirm));
            waitForUnreachableShown();
        });
        click(form.findViewById(R.id.btn_confirm));

        // Done once the form fragment is gone and the header shows the new nick.
        waitUntil(() -> backOnMain(main) && nick.equals(text(mine, R.id.tv_name)));
        JsonObject after = info();
        // Restores before asserting, so a failing assertion does not leave the changed profile
        // behind.
        restore(before);
        assertEquals(nick, after.get("nick").getAsString());
        // Female is stored as sex 0.
        assertEquals(0, after.get("sex").getAsInt());
        assertEquals("广东省 | 深圳市", after.get("location").getAsString());
        assertEquals("1990-03-05", after.get("birthday").getAsString());
        assertEquals("new.lin@mail.example", after.get("email").getAsString());
    }

    @Test
    public void changeAvatarCropsUploadsAndUpdatesProfile() throws Exception {
        loginAs("13900139000", "abc123");
        JsonObject before = info();
        MainActivity main = startMain();
        View mine = mineTab(main);
        waitUntil(() -> mine.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        click(mine.findViewById(R.id.root));
        PersonInfoFragment profile = waitForTop(main, PersonInfoFragment.class);
        View form = profile.getView();
        ((EditText) form.findViewById(R.id.et_email)).setText("qing@mail.example");
        pickLocation(form, 0, 0);
        pickBirthday(form, 2000, 1, 1);

        // Tapping the avatar area offers a list whose first item takes a photo.
        click(form.findViewById(R.id.halfCircleView));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拍照", choose.getListView().getAdapter().getItem(0));
        // The item click is passed no view, only position 0.
        choose.getListView().performItemClick(null, 0, 0);
        idle();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content URI under the app's FileProvider; 36 is the length of that
        // prefix.
        assertEquals("content://com.nordevio.fileprovider/", output.toString().substring(0, 36));
        // The capture intent carries only the output extra and no data, and it grants write
        // permission so the camera app can write to that URI.
        assertEquals(Set.of(MediaStore.EXTRA_OUTPUT), capture.getExtras().keySet());
        assertNull(capture.getData());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // A 40 by 20 picture is written to the output URI as the photo, wider than it is tall, so
        // the crop shows in the stored size.
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);       // the camera app writes the photo
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calls the fragment's result handler directly, as the camera's return would; it must then
        // start HeadSettingActivity to crop.
        profile.onActivityResult(RequestCodes.TAKE_PHOTO, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HeadSettingActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Builds the crop activity from the very intent it was started with; confirm must finish
        // it with a result.
        HeadSettingActivity crop = Robolectric.buildActivity(HeadSettingActivity.class, cropIntent).setup().get();
        click(crop.findViewById(R.id.btn_confirm));
        assertTrue(crop.isFinishing());
        // Hands the crop's result code and intent back to the profile, as the system would on
        // return.
        profile.onActivityResult(RequestCodes.CROP_PHOTO, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        offline(() -> {
            click(form.findViewById(R.id.btn_confirm));
            waitForUnreachableShown();
        });
        click(form.findViewById(R.id.btn_confirm));

        waitUntil(() -> backOnMain(main));
        String avatar = info().get("avatar").getAsString();
        // The saved avatar must be a URL under the server's upload path.
        assertTrue(avatar, avatar.startsWith("http://api.example/upload/"));
        waitUntil(() -> avatar.equals(glideModel(mine.findViewById(R.id.iv_head))));
        // Restores before the image check so a failing assertion does not leave the new avatar
        // behind.
        restore(before);
        // Fetches the upload over HTTP with desktop ImageIO; a 20 by 20 size shows the 40 by 20
        // photo was cropped to a square.
        java.awt.image.BufferedImage stored = javax.imageio.ImageIO.read(new URL(avatar));
        assertEquals(20, stored.getWidth());
        assertEquals(20, stored.getHeight());
    }

    @Test
    public void myCoursesListOpensCatalog() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View mine = mineTab(main);
        waitUntil(() -> mine.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        // The course list opened while offline must report the server, then be closed with
        // btn_back.
        offline(() -> {
            click(row(mine, "我的咨询"));
            waitForTop(main, CourseFragment.class);
            waitForUnreachableShown();
            click(top(main).getView().findViewById(R.id.btn_back));
        });
        click(row(mine, "我的咨询"));
        View list = waitForTop(main, CourseFragment.class).getView();
        waitUntil(() -> texts(list).contains("走出焦虑"));
        click(row(list, "走出焦虑"));
        Fragment catalog = waitForTop(main, CatalogFragment.class);
        // Tapping a listed course opens its catalog with course id 1 in the arguments.
        assertEquals("1", catalog.getArguments().getString(CatalogFragment.COURSE_ID));
        waitUntil(() -> texts(catalog.getView()).contains("什么是焦虑"));
    }

    @Test
    public void myAppointmentsLoadEveryPageNewestFirst() {
        // A new account, so its appointments are only the ones made here.
        loginAs(newAccount("pw1234"), "pw1234");
        String day = LocalDate.now().plusDays(1).toString();
        List<String> times = new ArrayList<>();
        // Hours 8 to 19 give 12 one-hour slots tomorrow. Each is added at the front of times, so
        // the expected list runs newest first, from 19:00 - 20:00 down to 8:00 - 9:00.
        for (int hour = 8; hour < 20; hour++) {                   // 12 reservations: more than a page
            String interval = hour + ":00 - " + (hour + 1) + ":00";
            post("consultant/reserve", "token", Account.getToken(), "teacher_id", "1", "name", "阿青", "mobile", "13900139000",
                    "consultant_time", day, "consultant_time_interval", interval);
            times.add(0, day + " " + interval);
        }
        MainActivity main = startMain();
        click(row(mineTab(main), "我的预约"));
        View list = waitForTop(main, SubscribeFragment.class).getView();
        assertEquals("我的预约", text(list, R.id.tv_title));
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitUntil(() -> {
            // Scrolling to the last row on each check lets the list load its next page; the wait
            // ends when all 12 are in the adapter.
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            return recycler.getAdapter().getItemCount() == times.size();
        });
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            // A RecyclerView binds only rows near the screen, so each one is scrolled to and laid
            // out before its holder is read.
            recycler.scrollToPosition(i);
            idle();
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            // Every row shows the same teacher and the waiting status.
            assertTrue(texts(row).containsAll(List.of("王老师", "待咨询")));
            shown.add(text(row, R.id.tv_time));
        }
        assertEquals(times, shown);
    }

    @Test
    public void testRecordsListTheExamsOfTheUsersCoursesAndOpenQuiz() {
        loginAs(newAccount("pw1234"), "pw1234");
        MainActivity main = startMain();
        View mine = mineTab(main);
        click(row(mine, "测试记录"));
        View none = waitForTop(main, TestRecordFragment.class).getView();
        // Waits for the loading dialog to close, then expects an empty list for a user with no
        // courses.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler)).getAdapter().getItemCount());
        click(none.findViewById(R.id.iv_back));

        // Joining course 2 adds only its exam; the other course's exam must not be listed.
        post("my/join_chapter", "token", Account.getToken(), "id", "2", "teacher_id", "2");
        click(row(mine, "测试记录"));
        View list = waitForTop(main, TestRecordFragment.class).getView();
        waitUntil(() -> texts(list).contains("睡眠自测"));
        assertFalse(texts(list).contains("焦虑自测"));
        click(row(list, "睡眠自测"));
        // Opening the listed exam passes 3 under COURSE_ID.
        assertEquals("3", waitForTop(main, AnswerFragment.class).getArguments().getString(AnswerFragment.COURSE_ID));
    }

    @Test
    public void versionCheckOffersNewerApkElseSaysLatest() {
        MainActivity main = startMain();
        View mine = mineTab(main);
        // Server version 2.0 makes the check offer an upgrade; finally sets it back to 1.0 even on
        // failure.
        server.setVersion(2.0);
        try {
            click(row(mine, "版本更新"));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本,确认升级?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Confirming the upgrade queues one download, for the apk URL of that version.
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertEquals(Uri.parse("http://api.example/apk/app-2.0.apk"),
                    shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        } finally {
            server.setVersion(1.0);
        }
        // Resets the toast so only the second check's toast can satisfy the wait.
        ShadowToast.reset();
        click(row(mine, "版本更新"));
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutUsOpensWebPage() {
        MainActivity main = startMain();
        click(row(mineTab(main), "关于我们"));
        View page = waitForTop(main, WebFragmentImpl.class).getView();
        assertEquals("关于我们", text(page, R.id.tv_title));
        assertEquals("http://company.example/article/aboutus",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void contactServiceDialsNumber() {
        MainActivity main = startMain();
        click(row(mineTab(main), "联系客服"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the service number, and confirming starts a dial intent for it with a
        // tel: URI.
        assertEquals("4000000000", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void settingsClearsCacheAndOpensProtocol() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        click(row(mineTab(main), "设置"));
        View settings = waitForTop(main, SettingFragment.class).getView();
        // Clearing the cache toasts at once, with no wait needed.
        click(settings.findViewById(R.id.tv_cache));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.tv_protocol));
        View page = waitForTop(main, WebFragmentImpl.class).getView();
        assertEquals("咨询协议", text(page, R.id.tv_title));
        assertEquals("http://app.example/article/consult",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void profileChecksRunInOrder() {
        loginAs("13900139000", "abc123");
        MainActivity main = startMain();
        View mine = mineTab(main);
        waitUntil(() -> mine.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        click(mine.findViewById(R.id.root));
        View form = waitForTop(main, PersonInfoFragment.class).getView();
        assertEquals("请选择", text(form, R.id.tv_brith));
        ((EditText) form.findViewById(R.id.et_nick)).setText(" ");
        // Each save must stop at the first failing check: the nick (a single space is refused),
        // then location, then birthday, then email. The email is refused both as first loaded and
        // as qing@mail.
        String[] toasts = {"请填写昵称", "请填写所在地", "请填写生日", "请输入正确的邮箱", "请输入正确的邮箱"};
        for (int step = 0; step < toasts.length; step++) {
            if (step == 1) ((EditText) form.findViewById(R.id.et_nick)).setText("阿青");
            if (step == 2) pickLocation(form, 2, 1);
            if (step == 3) pickBirthday(form, 1988, 12, 31);
            if (step == 4) ((EditText) form.findViewById(R.id.et_email)).setText("qing@mail");
            // Resets the toast so each step reads only its own message.
            ShadowToast.reset();
            click(form.findViewById(R.id.btn_confirm));
            assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("浙江省 | 宁波市", text(form, R.id.tv_location));
        assertEquals("1988-12-31", text(form, R.id.tv_brith));
        // Every save failed, so the form is still on top.
        assertTrue(top(main) instanceof PersonInfoFragment);
    }

    @Test
    public void loggedOutRowsAskForLogin() {
        MainActivity main = startMain();
        View mine = mineTab(main);
        // Each of these rows, tapped while logged out, toasts and starts LoginActivity.
        for (String label : new String[]{"我的咨询", "我的预约", "测试记录", "情绪记录", "设置"}) {
            ShadowToast.reset();
            click(row(mine, label));
            assertEquals(label, "请登入", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiredTokenShowsLoginPromptAndListAsksToLogInAgain() {
        // The server refuses this token, so the header falls back to the login prompt and the
        // course list offers a new login.
        Account.setToken("expired");
        MainActivity main = startMain();
        View mine = mineTab(main);
        waitUntil(() -> mine.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_name).getVisibility());
        click(row(mine, "我的咨询"));
        waitForTop(main, CourseFragment.class);
        assertReloginOffered(main);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject info() {
        // The current profile as the server's data object, read with the stored token.
        return json(post("my/info", "token", Account.getToken())).getAsJsonObject("data");
    }

    /** Puts the profile back as it was, for the other tests. */
    private static void restore(JsonObject before) {
        // Fourteen slots: six name and value pairs, then token and its value at 12 and 13. For
        // example kv[0] is nick and kv[1] is its old value.
        String[] kv = new String[14];
        String[] keys = {"nick", "sex", "location", "birthday", "email", "avatar"};
        for (int i = 0; i < keys.length; i++) {
            kv[2 * i] = keys[i];
            // getAsString also turns a number such as sex into its text.
            kv[2 * i + 1] = before.get(keys[i]).getAsString();
        }
        kv[12] = "token";
        kv[13] = Account.getToken();
        post("my/infoEdit", kv);
    }

    /** The URL Glide was last asked to show in the image view. */
    private static Object glideModel(View image) {
        // Reads the private model field of the object in the view's tag, so this depends on that
        // field name.
        return ReflectionHelpers.getField(image.getTag(), "model");
    }

    /** Opens the Mine tab and returns its view. */
    private static View mineTab(MainActivity main) {
        click(main.findViewById(R.id.tv_tab_mine));
        // Taps the tab before looking up its fragment, so the fragment exists when its view is
        // read.
        return tab(main, MineFragment.class).getView();
    }

    /** No screen is open above the main tabs any more. */
    private static boolean backOnMain(MainActivity main) {
        // True once no PersonInfoFragment is left in the manager, that is, once the form has been
        // popped.
        return main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PersonInfoFragment);
    }

    /** The view showing the text, or the list row (a RecyclerView child) holding it. */
    private static View row(View root, String text) {
        View found = find(root, text);
        // Climbs from the found view until its parent is a RecyclerView and returns that child. If
        // there is none, it returns the found view itself, which is null when the text is absent.
        for (View v = found; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {
                return v;
            }
        }
        return found;
    }

    private static void pickLocation(View form, int province, int city) {
        click(form.findViewById(R.id.tv_location));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker[] wheels = wheels(picker);
        spin(wheels[0], province);
        spin(wheels[1], city);
        // The location picker's confirm button is found by its text.
        click(find(picker.getWindow().getDecorView(), "确定"));
    }

    private static void pickBirthday(View form, int year, int month, int day) {
        click(form.findViewById(R.id.tv_brith));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker[] wheels = wheels(picker);
        // Year, month and day are turned into zero-based wheel values: an offset from 1900, month
        // minus one and day minus one.
        spin(wheels[0], year - 1900);
        spin(wheels[1], month - 1);
        spin(wheels[2], day - 1);
        click(find(picker.getWindow().getDecorView(), "确认"));
    }

    /** Turns the wheel as a swipe does (its listener hears it). */
    private static void spin(NumberPicker wheel, int value) {
        // Calls NumberPicker's hidden setValueInternal with notify set to true, so the
        // value-change listener fires as a swipe would make it; setValue alone does not notify.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static NumberPicker[] wheels(Dialog picker) {
        // Collects the dialog's NumberPickers in the order viewsOf returns them; callers index the
        // wheels by that order.
        return viewsOf(picker.getWindow().getDecorView(), NumberPicker.class).toArray(new NumberPicker[0]);
    }
}
