/*
 * Exercises the Consult tab through its UI: the consultant list, pull to refresh, booking through
 * picker dialogs, search, and the guide and protocol pages. Tests open the tab with consultTab and
 * find rows by the text they show. Results are checked against direct backend posts such as the
 * consultant list, the keyword history and the user's bookings. Picker dialogs are read through
 * ShadowDialog's latest dialog, so wheels and confirm must run while the picker is still the
 * newest dialog.
 */
package com.nordevio.consult;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordevio.AppTestBase;
import com.nordevio.BottomNewFragment;
import com.nordevio.MainActivity;
import com.nordevio.R;
import com.nordevio.constant.Account;
import com.nordevio.ui.activity.LoginActivity;
import com.nordevio.ui.fragment.consult.ConsultFragment;
import com.nordevio.ui.fragment.consult.submit.SubmitConsultFragment;
import com.nordevio.ui.fragment.html.WebFragmentImpl;
import com.nordevio.ui.fragment.search.SearchFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consult tab: consultants, booking, search and the consult guide (a screen tall enough for all consultants). */
@Config(qualifiers = "h800dp")
public class ConsultJobsTest extends AppTestBase {

    /** Consultants: the list, pull to refresh, a full row ignores taps, a bookable one asks for login, then opens the form. */
    @Test
    public void consultantsListRefreshesAndOpensLoginOrBooking() {
        MainActivity main = consultTab();
        RecyclerView list = consult(main).findViewById(R.id.recycler);
        // row fails the test if no bound child shows the name. containsAll requires all four texts
        // to appear in that same row.
        assertTrue(texts(row(list, "王老师")).containsAll(List.of("焦虑与情绪管理", "300", "十年咨询经验", "预约")));
        assertTrue(texts(row(list, "张老师")).contains("已约满"));

        SwipeRefreshLayout swipe = consult(main).findViewById(R.id.swipeRefresh);
        // The refresh must be running as soon as pull returns, and it is then waited out before
        // the reloaded list is checked.
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> !swipe.isRefreshing());
        assertTrue(texts(list).contains("李老师"));
        // Offline, the refresh must stop once the unreachable error is shown and not keep
        // spinning.
        offline(() -> {
            pull(swipe);
            waitForUnreachableShown();
            assertFalse(swipe.isRefreshing());
        });

        // A full consultant's row ignores the tap: no activity starts, and the bottom-navigation
        // fragment stays on top.
        click(row(list, "张老师"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(top(main) instanceof BottomNewFragment);

        // Logged out, a bookable row shows the login toast and starts LoginActivity. After
        // loginAs, the same tap on the same list opens the booking form.
        click(row(list, "王老师"));
        assertEquals("请登入", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13900139000", "abc123");
        click(row(list, "王老师"));
        waitForTop(main, SubmitConsultFragment.class);
    }

    /** Booking: pickers offer the consultant's dates and hours; the reservation is stored and the form returns to main. */
    @Test
    public void bookingStoresReservationAndReturnsToMain() {
        loginAs("13900139000", "abc123");
        MainActivity main = consultTab();
        click(row(consult(main).findViewById(R.id.recycler), "王老师"));
        SubmitConsultFragment form = waitForTop(main, SubmitConsultFragment.class);
        View v = form.getView();
        // The nanoTime suffix makes the booker's name unique, so the later check on my/consultant
        // cannot match a booking from another run.
        String name = "预约人" + System.nanoTime();
        fill(v, name, "13700000000", "紧急人", "13600000000");

        click(v.findViewById(R.id.tv_subscribe_time));
        List<NumberPicker> wheels = wheels();
        List<String> dates = new ArrayList<>();
        // The date wheel must list exactly the consultant's dates from the backend, in the same
        // order.
        consultant("王老师").getAsJsonArray("date").forEach(d -> dates.add(d.getAsString()));
        assertEquals(dates, Arrays.asList(wheels.get(0).getDisplayedValues()));
        // Index 1 selects the second date, which the time field must then show.
        wheels.get(0).setValue(1);
        confirm();
        assertEquals(dates.get(1), ((TextView) v.findViewById(R.id.tv_subscribe_time)).getText().toString());

        click(v.findViewById(R.id.tv_subscribe_slot));
        wheels = wheels();
        assertEquals(Arrays.asList("9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00"),
                Arrays.asList(wheels.get(0).getDisplayedValues()));
        assertEquals("17:00", last(wheels.get(1).getDisplayedValues()));
        // With the start wheel left at 9:00, index 1 of the end wheel yields 11:00, so the slot
        // reads 9:00 - 11:00.
        wheels.get(1).setValue(1);
        confirm();
        assertEquals("9:00 - 11:00", ((TextView) v.findViewById(R.id.tv_subscribe_slot)).getText().toString());

        click(v.findViewById(R.id.cb_agree));
        click(v.findViewById(R.id.btn_submit));
        waitUntil(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the form pops back to the bottom fragment. The booking is then
        // found in the user's list by name, by date plus slot, and by consultant.
        waitForTop(main, BottomNewFragment.class);
        String mine = post("my/consultant", "token", Account.getToken(), "page", "1");
        assertTrue(mine, mine.contains(name) && mine.contains(dates.get(1) + " 9:00 - 11:00") && mine.contains("王老师"));
    }

    /** Booking form rules: each missing field shows its toast in screen order, a server refusal shows its message, the protocol opens. */
    @Test
    public void bookingFormChecksInOrderAndShowsRefusal() {
        loginAs("13900139000", "abc123");
        MainActivity main = consultTab();
        click(row(consult(main).findViewById(R.id.recycler), "李老师"));
        View v = waitForTop(main, SubmitConsultFragment.class).getView();
        // A name made only of spaces counts as empty and gets the same toast.
        click(v.findViewById(R.id.btn_submit));
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.et_name)).setText("   ");
        click(v.findViewById(R.id.btn_submit));
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        // Setting one field to x per pass moves the first failing check forward by one, so next[i]
        // is the toast once fields 0 to i are set.
        String[] next = {"请填写联系方式", "请填写紧急联系人姓名", "请填写紧急联系人联系方式", "请选择预约时间"};
        int[] fields = {R.id.et_name, R.id.et_contact, R.id.et_urgent_name, R.id.et_urgent_contact};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) v.findViewById(fields[i])).setText("x");
            click(v.findViewById(R.id.btn_submit));
            assertEquals(next[i], ShadowToast.getTextOfLatestToast());
        }
        // Confirming the date dialog without moving the wheel still picks a date, because the next
        // toast asks only for the slot.
        click(v.findViewById(R.id.tv_subscribe_time));
        confirm();
        click(v.findViewById(R.id.btn_submit));
        assertEquals("请选择预约时段", ShadowToast.getTextOfLatestToast());
        click(v.findViewById(R.id.tv_subscribe_slot));
        // This consultant's slots start at 13:00, unlike the 9:00 start of the other consultant.
        assertEquals("13:00", wheels().get(0).getDisplayedValues()[0]);
        confirm();
        click(v.findViewById(R.id.btn_submit));
        assertEquals("请先阅读并同意《咨询协议》", ShadowToast.getTextOfLatestToast());

        click(v.findViewById(R.id.cb_agree));
        // Neither the offline attempt nor the expired-token refusal leaves the form. The token is
        // set to an invalid value to provoke that refusal.
        offline(() -> {
            click(v.findViewById(R.id.btn_submit));
            waitForUnreachableShown();
        });
        assertTrue(top(main) instanceof SubmitConsultFragment);
        Account.setToken("expired");
        click(v.findViewById(R.id.btn_submit));
        waitUntil(() -> "登入已过期，请重新登入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(main) instanceof SubmitConsultFragment);

        click(v.findViewById(R.id.tv_protocal));
        WebFragmentImpl web = waitForTop(main, WebFragmentImpl.class);
        assertEquals("咨询协议", ((TextView) web.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://app.example/article/consult",
                shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Search: history and hot chips, a typed keyword lists matches and enters the history, a result opens booking. */
    @Test
    public void searchListsMatchesRecordsHistoryAndOpensBooking() {
        loginAs("13800138000", "123456");
        MainActivity main = consultTab();
        List<String> history = new ArrayList<>();
        // The expected history is read from the backend before search opens, and the history chips
        // must match it in order.
        keywords().getAsJsonArray("history").forEach(k -> history.add(k.getAsString()));
        click(consult(main).findViewById(R.id.tv_search));
        View v = waitForTop(main, SearchFragment.class).getView();
        // Waiting for the hot chips lets the keyword load finish before the history chips are
        // compared.
        waitUntil(() -> ((ViewGroup) v.findViewById(R.id.flex_hot)).getChildCount() > 0);
        assertEquals(history, texts(v.findViewById(R.id.flex_history)));
        assertEquals(List.of("焦虑", "失眠", "亲子关系", "职场压力"), texts(v.findViewById(R.id.flex_hot)));

        EditText box = v.findViewById(R.id.et_search);
        box.setText("睡眠与");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = v.findViewById(R.id.recycler);
        waitUntil(() -> results.getVisibility() == View.VISIBLE && texts(results).contains("李老师"));
        // A consultant who does not match the keyword is left out, and the keyword then heads the
        // server-side history.
        assertFalse(texts(results).contains("王老师"));
        assertEquals("睡眠与", keywords().getAsJsonArray("history").get(0).getAsString());

        click(row(results, "李老师"));
        click(waitForTop(main, SubmitConsultFragment.class).getView().findViewById(R.id.tv_subscribe_slot));
        assertEquals("13:00", wheels().get(0).getDisplayedValues()[0]);
    }

    /** Search logged out: hot keywords and no login dialog, an empty search is refused, a chip with no match says so,
     *  a typed search lists results and a tap on one asks to log in. */
    @Test
    public void searchLoggedOutRefusesEmptyKeywordReportsNoMatchAndAsksLoginOnTap() {
        MainActivity main = consultTab();
        // While offline, both the keyword load and a typed search must show the unreachable error
        // before the page is left. ShadowToast.reset clears the recorded toasts between the two
        // failures.
        offline(() -> {
            click(consult(main).findViewById(R.id.tv_search));
            View v = waitForTop(main, SearchFragment.class).getView();
            waitForUnreachableShown();
            ShadowToast.reset();
            ((EditText) v.findViewById(R.id.et_search)).setText("睡眠与");
            ((EditText) v.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitForUnreachableShown();
            click(v.findViewById(R.id.iv_back));
        });
        click(consult(main).findViewById(R.id.tv_search));
        View v = waitForTop(main, SearchFragment.class).getView();
        FlexboxLayout hot = v.findViewById(R.id.flex_hot);
        waitUntil(() -> hot.getChildCount() > 0);
        // Logged out, opening search must not pop a login dialog, and the history stays empty.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals(List.of(), texts(v.findViewById(R.id.flex_history)));
        EditText box = v.findViewById(R.id.et_search);
        // A keyword made only of spaces is refused locally.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索名称", ShadowToast.getTextOfLatestToast());

        // The second hot chip matches no consultant, so its search ends in the no-data toast.
        click(hot.getChildAt(1));
        waitUntil(() -> "没有找到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        box.setText("睡眠与");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = v.findViewById(R.id.recycler);
        waitUntil(() -> texts(results).contains("李老师"));
        // Logged out, tapping a result starts LoginActivity and does not open the booking form.
        click(row(results, "李老师"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Consult guide: the help icon opens the guide page with its title. */
    @Test
    public void consultGuideOpensItsPage() {
        MainActivity main = consultTab();
        click(consult(main).findViewById(R.id.iv_protocal));
        WebFragmentImpl web = waitForTop(main, WebFragmentImpl.class);
        assertEquals("咨询指南", ((TextView) web.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://app.example/article/consultquestion",
                shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static MainActivity consultTab() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.tv_tab_consult));
        // Waits until a known consultant is shown, so callers can look up rows at once.
        waitUntil(() -> texts(consult(main)).contains("张老师"));
        return main;
    }

    /** The Consult tab's screen (the Home tab has views with the same ids). */
    private static View consult(MainActivity main) {
        return tab(main, ConsultFragment.class).getView();
    }

    /**
     * Only bound children are searched. A name that is not on screen throws AssertionError and
     * never returns null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * values needs at least four entries, used in order for the name, the contact, the urgent name
     * and the urgent contact.
     */
    private static void fill(View v, String... values) {
        int[] ids = {R.id.et_name, R.id.et_contact, R.id.et_urgent_name, R.id.et_urgent_contact};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) v.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** A finger drag down the list far enough to start a refresh. */
    private static void pull(SwipeRefreshLayout swipe) {
        // All events share one down time and are 10 ms apart. At x 100 the y runs from 50 to 500,
        // a 450-pixel drag, and the last two points at 500 are a move followed by the lift.
        long downTime = SystemClock.uptimeMillis();
        int[] ys = {50, 80, 200, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10, actions[i], 100, ys[i], 0));
        }
        // One second of idling lets the spinner settle before its animation end is fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the spinner's animation end, which a drawn frame reports on a device, starts the refresh
        try {
            // The private field and its type's no-argument onAnimationEnd are looked up by name.
            // If either is missing, the reflective error is rethrown as a RuntimeException.
            Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            Method end = circle.getType().getMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(circle.get(swipe));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<NumberPicker> wheels() {
        // Returns the NumberPickers of the newest dialog. Callers index them as the first and
        // second wheel.
        return viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Presses the button labelled with the confirm text. get() throws if no such button
        // exists, and the dialog must be closed afterwards.
        click(viewsOf(dialog.getWindow().getDecorView(), Button.class).stream().filter(b -> b.getText().toString().equals("确定")).findFirst().get());
        assertFalse(dialog.isShowing());
    }

    private static String last(String[] values) {
        return values[values.length - 1];
    }

    private static JsonObject consultant(String name) {
        // Fetches the consultant list with an empty token and fails if no entry has the name.
        for (JsonElement e : json(post("consultant/getConList", "token", "")).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(name);
    }

    private static JsonObject keywords() {
        // Returns the data object of the keyword reply for the current token, where the history
        // array is read.
        return json(post("consultant/getKeywords", "token", Account.getToken())).getAsJsonObject("data");
    }
}
