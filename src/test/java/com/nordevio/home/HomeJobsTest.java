/*
 * Robolectric tests drive the home tab and course screens end to end against the server that post
 * reaches. Most tests log in an account, start MainActivity, find views by the text they show and
 * tap them. They then check toasts, dialogs, the fragment on top and what the server stored. The
 * helpers freshUser and earn give an account points by posting moods and collecting their balls.
 * tap climbs from a label to the view that handles clicks, and openCatalog and openRecords bring a
 * screen to the top and wait for its content. Loading is asynchronous, so every wait goes through
 * waitUntil.
 */
package com.nordevio.home;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordevio.AppTestBase;
import com.nordevio.MainActivity;
import com.nordevio.R;
import com.nordevio.constant.Account;
import com.nordevio.ui.activity.LoginActivity;
import com.nordevio.pay.WeixinUtils;
import com.nordevio.ui.fragment.home.answer.AnswerFragment;
import com.nordevio.ui.fragment.home.catalog.CatalogFragment;
import com.nordevio.ui.fragment.home.counselor.CounselorFragment;
import com.nordevio.ui.fragment.html.WebFragmentImpl;
import com.nordevio.ui.fragment.mine.test.TestRecordFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab and courses: home, course catalog, convert points, buy a course, choose counselor, course quiz. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest extends AppTestBase {

    /** A new account (registered through the stand-in, logged in) that recorded moods for the given points. */
    static String freshUser(int points) throws Exception {
        // Logs in a newly made account with the same password, so Account then holds the token
        // that earn posts with and that is returned.
        loginAs(newAccount("pw1234"), "pw1234");
        earn(Account.getToken(), points);
        return Account.getToken();
    }

    /** Records moods and collects their energy balls (5 points each) through the stand-in. */
    static void earn(String token, int points) {
        // Integer division at 5 points per mood: 20 points gives 4 posts, and 0 gives none.
        for (int i = 0; i < points / 5; i++) post("mood/post", "token", token, "mood_ids", "1", "list", "");
        // Then fetches the mood index and collects every ball in its integral_list by id, so the
        // points land on the account.
        for (JsonElement ball : json(post("mood/index", "token", token)).getAsJsonObject("data").getAsJsonArray("integral_list")) {
            post("mood/getPoint", "token", token, "id", ball.getAsJsonObject().get("id").getAsString());
        }
    }

    /** Taps the nearest clickable view holding the text, as a finger on it would. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // The failure message lists every shown text, which makes a mistyped label easy to spot.
        assertTrue("no view shows " + text + " in " + texts(root), v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    static boolean loaded(ImageView iv) {
        // Counts an image as loaded only when its drawable's class name contains Glide, so a
        // drawable set some other way does not pass.
        return iv.getDrawable() != null && iv.getDrawable().getClass().getName().contains("Glide");
    }

    static String toast() {
        // Robolectric keeps the latest toast until ShadowToast is reset, so this can still return
        // an older toast's text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Main screen, logged in, with the catalog of the course opened from the home grid. */
    static CatalogFragment openCatalog(MainActivity main, String course) {
        View decor = main.getWindow().getDecorView();
        // Home data arrives asynchronously, so this waits until the grid shows the course name
        // before tapping it.
        waitUntil(() -> find(decor, course) != null);
        tap(decor, course);
        CatalogFragment catalog = waitForTop(main, CatalogFragment.class);
        // The chapter list fills in after the fragment appears; waiting for the first chapter
        // heading keeps later taps from hitting an empty list.
        waitUntil(() -> find(catalog.getView(), "第一章") != null);
        return catalog;
    }

    static String chapterUrl(String ids, int index) {
        // The page URL expected for a chapter, built from the course's chapter ids, the chapter's
        // index among them and the current token. For example, ids 11,12,13 with index 1 give
        // ...?ids=11,12,13&index=1&token=<token>.
        return "https://courses.example/index.php/article/course?ids=" + ids + "&index=" + index + "&token=" + Account.getToken();
    }

    static String loadedUrl(Fragment web) {
        // Reads the last URL handed to the fragment's WebView through its Robolectric shadow, so
        // no page has to render.
        return shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void homeShowsBannerDateFacesCoursesAndRefreshes() throws Exception {
        // Runs logged out, so the final course tap must lead to login.
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        // A course title appearing shows the home data has arrived before any other text is read.
        waitUntil(() -> texts(decor).contains("走出焦虑"));
        // The date line is built here from today's month, day and full weekday name as
        // Locale.CHINA renders them, so it matches on any run date.
        LocalDate today = LocalDate.now();
        List<String> shown = texts(decor);
        assertTrue(shown.toString(), shown.contains("今天, " + today.getMonthValue() + "月" + today.getDayOfMonth() + "日, "
                + today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA)));
        assertTrue(shown.containsAll(List.of("超级好", "还不错", "一般般", "不太好", "糟透了", "128人,共3次", "好好睡觉", "亲子沟通")));
        // The banner's first child is its pager; two pages must appear, each holding an image
        // Glide has loaded.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> pager.getChildCount() == 2 && loaded((ImageView) pager.getChildAt(0)) && loaded((ImageView) pager.getChildAt(1)));

        // pull down the list: the spinner runs, the home data comes again and the banner is rebuilt
        View firstPage = pager.getChildAt(0);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // All events share one down time, as a single gesture would, and the moves drag from y 100
        // to 700 in 40-pixel steps.
        long downTime = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 40) swipe.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, 100, 700, 0));
        idle();
        assertTrue(swipe.isRefreshing());
        // the spinner's settle animation only ends in a drawn frame, which Robolectric has not: call its listener as it does
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh counts as done only when the spinner has stopped and the pager again holds two
        // pages with a new first page object. This shows the banner was rebuilt, not merely left
        // alone.
        waitUntil(() -> !swipe.isRefreshing() && pager.getChildCount() == 2 && pager.getChildAt(0) != firstPage);

        // a course tap while logged out asks for login
        tap(decor, "好好睡觉");
        assertEquals("请登入", toast());
        // getNextStartedActivity pops the intent the tap started off the shadow's queue; it must
        // name LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void catalogShowsHeaderChaptersAndOpensThemByType() throws Exception {
        // A freshly logged-in account with no points, since the catalog's taps need a login.
        freshUser(0);
        MainActivity main = startMain();
        CatalogFragment catalog = openCatalog(main, "走出焦虑");
        View view = catalog.getView();
        waitUntil(() -> loaded(view.findViewById(R.id.iv_image)));
        List<String> shown = texts(view);
        assertTrue(shown.toString(), shown.containsAll(List.of("走出焦虑", "认识焦虑，学会与它相处。", "积分兑换", "购买课程",
                "什么是焦虑", "已学习", "一对一咨询", "第二章", "放松练习", "呼吸与冥想")));

        // A lesson that is not yet open gives a toast, and no page is pushed over the catalog.
        tap(view, "放松练习");
        assertEquals("请先完成前置课程!", toast());
        assertEquals(catalog, top(main));

        tap(view, "什么是焦虑");
        Fragment web = waitForTop(main, WebFragmentImpl.class);
        // A lesson chapter opens a web page for its index, here 0, among the course's ids.
        assertEquals(chapterUrl("11,12,13", 0), loadedUrl(web));
        click(web.getView().findViewById(R.id.iv_back));
        assertEquals(catalog, top(main));

        // The consult chapter, at index 1, opens the counselor chooser instead, which receives the
        // chapter URL under CounselorFragment.URL.
        tap(view, "一对一咨询");
        CounselorFragment counselor = waitForTop(main, CounselorFragment.class);
        assertEquals(chapterUrl("11,12,13", 1), counselor.getArguments().getString(CounselorFragment.URL));
    }

    @Test
    public void convertPointsUnlocksTheCourseOnlyWithEnoughPoints() throws Exception {
        // 20 points means 4 moods were recorded and their balls collected.
        String token = freshUser(20);
        MainActivity main = startMain();
        CatalogFragment catalog = openCatalog(main, "好好睡觉");
        tap(catalog.getView(), "积分兑换");
        // With 20 points the toast reports 10 missing, so converting this course takes 30.
        waitUntil(() -> "积分不足，还差10积分".equals(toast()));

        // 10 more points brings the balance to 30, enough for the second try.
        earn(token, 10);
        tap(catalog.getView(), "积分兑换");
        waitUntil(() -> "兑换成功".equals(toast()));

        click(catalog.getView().findViewById(R.id.iv_back));
        // Reopening the catalog fetches it afresh. Once the course is owned the ll_course row must
        // be gone, and my/course must list the course.
        View row = openCatalog(main, "好好睡觉").getView().findViewById(R.id.ll_course);
        assertEquals(View.GONE, row.getVisibility());
        assertTrue(post("my/course", "token", token, "page", "1").contains("好好睡觉"));
    }

    @Test
    public void buyShowsThePayDialogAndFetchesBothOrders() throws Exception {
        freshUser(0);
        MainActivity main = startMain();
        CatalogFragment catalog = openCatalog(main, "好好睡觉");
        // Records the first argument of each call on the SDK proxy, so the PayReq the app sends
        // can be checked without a real SDK.
        List<Object> sent = new ArrayList<>();
        IWXAPI sdk = WeixinUtils.getInstance().wxapi;
        // Swaps the app's IWXAPI field for a dynamic proxy; finally puts the original back so
        // later tests see it even when an assertion fails.
        WeixinUtils.getInstance().wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> sent.add(args[0]));
        try {
            payBoth(catalog, sent);
        } finally {
            WeixinUtils.getInstance().wxapi = sdk;
        }
    }

    /**
     * Buys the whole course with the first pay option, then a paid chapter with the second,
     * checking how each dialog ends.
     */
    private static void payBoth(CatalogFragment catalog, List<Object> sent) {

        tap(catalog.getView(), "购买课程");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The whole-course dialog shows the price with two decimals.
        assertEquals("¥49.00", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        click(dialog.findViewById(R.id.rb_weichat));
        click(dialog.findViewById(R.id.tv_consumer));
        // The order request is asynchronous; once it answers, exactly one PayReq reaches the SDK,
        // carrying the prepay id of the server's order.
        waitUntil(() -> sent.size() == 1);
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx0000000000000000", req.appId);
        assertTrue(req.prepayId.startsWith("wxORD"));
        assertFalse(dialog.isShowing());

        // Tapping a paid chapter opens a new dialog, not the one just dismissed.
        tap(catalog.getView(), "付费内容");
        Dialog chapterDialog = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, chapterDialog);
        click(chapterDialog.findViewById(R.id.rb_alipay));
        click(chapterDialog.findViewById(R.id.tv_consumer));
        // The chapter order is fetched too, but that pay attempt ends in the failure toast and
        // nothing is bought, so ll_course stays visible.
        waitUntil(() -> "支付失败".equals(toast()));
        assertEquals(View.VISIBLE, catalog.getView().findViewById(R.id.ll_course).getVisibility());
    }

    @Test
    public void choosingACounselorJoinsReloadsTheCatalogAndOpensTheChapter() throws Exception {
        // The token is kept to check the server's course list after joining.
        String token = freshUser(0);
        MainActivity main = startMain();
        CatalogFragment catalog = openCatalog(main, "走出焦虑");
        tap(catalog.getView(), "一对一咨询");
        View view = waitForTop(main, CounselorFragment.class).getView();
        waitUntil(() -> find(view, "李老师") != null);
        // Confirming with no counselor selected only shows a toast.
        click(view.findViewById(R.id.btn_to_course));
        assertEquals("请选择咨询师", toast());

        tap(view, "李老师");
        // With a counselor chosen, confirm joins the course on the server and opens the consult
        // chapter's page at index 1.
        click(view.findViewById(R.id.btn_to_course));
        Fragment web = waitForTop(main, WebFragmentImpl.class);
        assertEquals("加入成功", toast());
        assertEquals(chapterUrl("11,12,13", 1), loadedUrl(web));
        assertTrue(post("my/course", "token", token, "page", "1").contains("走出焦虑"));

        // EventX reloaded the catalog: the consult chapter now opens its page at once
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(web.getView().findViewById(R.id.iv_back));
        tap(catalog.getView(), "一对一咨询");
        // This time no chooser appears; the chapter URL loads at once.
        assertEquals(chapterUrl("11,12,13", 1), loadedUrl(waitForTop(main, WebFragmentImpl.class)));
    }

    @Test
    public void quizAsksOneQuestionAtATimeStoresAnswersAndReopensFinished() throws Exception {
        String token = freshUser(0);
        post("my/join_chapter", "token", token, "id", "1", "teacher_id", "1");   // test records list the user's courses
        MainActivity main = startMain();
        // The records list is the way into the quiz, and this view is reused when the quiz is
        // reopened.
        View records = openRecords(main);
        tap(records, "焦虑自测");
        AnswerFragment quiz = waitForTop(main, AnswerFragment.class);
        View view = quiz.getView();
        waitUntil(() -> find(view, "开始") != null);
        // Before it starts, the quiz shows its title and 0%.
        assertTrue(texts(view).containsAll(List.of("焦虑自测", "已完成0%")));

        tap(view, "开始");                                        // type 4, guide
        // Five questions make each step worth 20%. The guide already counts as the first, and 继续
        // appears only after an answer that has feedback.
        assertTrue(texts(view).containsAll(List.of("已完成20%", "最近一周你睡得好吗？", "很好", "一般", "很差")));
        assertFalse(texts(view).contains("继续"));
        tap(view, "确认");                                        // type 1 with feedback
        // Confirming with nothing chosen toasts and stays on the question.
        assertEquals("请选择答案", toast());
        tap(view, "一般");
        tap(view, "确认");
        // After an answer with feedback, the feedback shows and progress stays at 20% until 继续 is
        // tapped. The choice 一般, the second of three options, is stored as 2.
        assertTrue(texts(view).containsAll(List.of("试试睡前放松。", "已经作答", "已完成20%")));
        tap(view, "继续");
        assertTrue(texts(view).containsAll(List.of("已完成40%", "焦虑是一种正常的情绪。")));
        assertFalse(texts(view).contains("继续"));
        // The judge answer is stored as 1, and since it has no feedback, confirm moves straight to
        // the next question.
        tap(view, "对");                                          // type 2, judge
        tap(view, "确认");
        tap(view, "确认");                                        // type 5, multiple choice
        assertEquals("请选择答案", toast());
        // Picks the first and third options, stored together as 1,3.
        tap(view, "考试");
        tap(view, "工作");
        tap(view, "确认");
        // At 80% the fourth question, the free-text one, is shown.
        assertTrue(texts(view).containsAll(List.of("已完成80%", "写下你最近的一个烦恼。")));
        tap(view, "回答");                                        // type 3, free text in the comment dialog
        Dialog comment = ShadowDialog.getLatestDialog();
        EditText content = comment.findViewById(R.id.content);
        // Sending from the keyboard submits the dialog's text; empty text toasts and leaves the
        // dialog open.
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入答案", toast());
        assertTrue(comment.isShowing());
        content.setText("总是想着工作");
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Lets the dialog close and the list update before toast and texts are read.
        idle();
        assertEquals("答题结束，请提交", toast());
        assertTrue(texts(view).containsAll(List.of("总是想着工作", "已完成100%")));

        tap(view, "提交");
        // Submission is asynchronous; afterwards the footer replaces the submit button.
        waitUntil(() -> "提交成功".equals(toast()));
        assertTrue(texts(view).containsAll(List.of("你已经迈出了第一步！", "下一课")));
        assertFalse(texts(view).contains("提交"));
        // The stored exam must be finished, with answers in question order and the guide's answer
        // empty.
        JsonObject stored = json(post("course/exam", "token", token, "id", "1")).getAsJsonObject("data");
        assertEquals(1, stored.get("is_finish").getAsInt());
        assertEquals(List.of("", "2", "1", "1,3", "总是想着工作"), answers(stored));

        click(view.findViewById(R.id.iv_back));
        // Reopening a finished quiz shows the stored answers, the feedback and the footer again,
        // at 100%.
        tap(records, "焦虑自测");
        View again = waitForTop(main, AnswerFragment.class).getView();
        waitUntil(() -> texts(again).contains("你已经迈出了第一步！"));
        assertTrue(texts(again).containsAll(List.of("已完成100%", "总是想着工作", "试试睡前放松。", "已经作答")));
        // 下一课 opens the following exam in another AnswerFragment.
        tap(again, "下一课");
        View next = waitForTop(main, AnswerFragment.class).getView();
        waitUntil(() -> texts(next).contains("深呼吸后你感觉如何？"));
        assertTrue(texts(next).contains("放松小测"));
    }

    static List<String> answers(JsonObject exam) {
        List<String> out = new ArrayList<>();
        // Collects each question's answer string in list order; getAsString fails if an answer is
        // missing or JSON null.
        for (JsonElement q : exam.getAsJsonArray("list")) out.add(q.getAsJsonObject().get("answer").getAsString());
        return out;
    }

    /** Mine → 测试记录, once its list has come. */
    static View openRecords(MainActivity main) {
        // Opens the Mine tab first, because the records row lives there.
        click(main.findViewById(R.id.tv_tab_mine));
        tap(main.getWindow().getDecorView(), "测试记录");
        View records = waitForTop(main, TestRecordFragment.class).getView();
        // The list loads asynchronously, so this waits for a known exam before returning.
        waitUntil(() -> find(records, "焦虑自测") != null);
        return records;
    }

    @Test
    public void finishedExamsShowTheFooterTheirExamHas() throws Exception {
        // Joins two courses and finishes exams 2 and 3 through the API, so only their finished
        // views are checked.
        String token = freshUser(0);
        post("my/join_chapter", "token", token, "id", "1", "teacher_id", "1");
        post("my/join_chapter", "token", token, "id", "2", "teacher_id", "2");
        // The list is posted as JSON with a question id, an answer and a type for each question.
        post("course/post_exam", "token", token, "exam_id", "2", "list",
                "[{\"question_id\":201,\"answer\":\"1\",\"type\":1},{\"question_id\":202,\"answer\":\"散步\",\"type\":3}]");
        post("course/post_exam", "token", token, "exam_id", "3", "list", "[{\"question_id\":301,\"answer\":\"2\",\"type\":2}]");
        MainActivity main = startMain();
        View records = openRecords(main);
        tap(records, "放松小测");                                 // feedback, no next exam
        View last = waitForTop(main, AnswerFragment.class).getView();
        waitUntil(() -> texts(last).contains("做得很好！"));
        assertTrue(texts(last).containsAll(List.of("已完成100%", "散步", "很好！")));
        assertFalse(texts(last).contains("下一课"));

        click(last.findViewById(R.id.iv_back));
        tap(records, "睡眠自测");                                 // neither feedback nor next exam
        View plain = waitForTop(main, AnswerFragment.class).getView();
        waitUntil(() -> texts(plain).contains("午睡越久越好。"));
        // Without feedback or a footer, the recycler holds just the single question as its only
        // item.
        assertEquals(1, ((RecyclerView) plain.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void homePayAndQuizReportAnUnreachableServer() throws Exception {
        // offline runs the block with the server unreachable; home must report this.
        offline(() -> {
            startMain();
            waitForUnreachableShown();
        });

        String token = freshUser(0);
        post("my/join_chapter", "token", token, "id", "2", "teacher_id", "2");
        MainActivity main = startMain();
        CatalogFragment catalog = openCatalog(main, "走出焦虑");
        offline(() -> {
            // Tries both pay options. The first fails while fetching pay info, the second with the
            // pay failure toast. The toast is reset each round so the first round's text cannot
            // satisfy the second wait.
            for (int pay : new int[]{R.id.rb_weichat, R.id.rb_alipay}) {
                ShadowToast.reset();
                tap(catalog.getView(), "购买课程");
                Dialog dialog = ShadowDialog.getLatestDialog();
                click(dialog.findViewById(pay));
                click(dialog.findViewById(R.id.tv_consumer));
                // Also waits for loading to end before checking that the dialog has closed.
                waitUntil(() -> !loading() && (pay == R.id.rb_weichat ? "获取支付信息失败" : "支付失败").equals(toast()));
                assertFalse(dialog.isShowing());
            }
        });
        click(catalog.getView().findViewById(R.id.iv_back));

        click(main.findViewById(R.id.tv_tab_mine));
        tap(main.getWindow().getDecorView(), "测试记录");
        View records = waitForTop(main, TestRecordFragment.class).getView();
        waitUntil(() -> find(records, "睡眠自测") != null);
        // Opening the quiz while offline must report the unreachable server.
        offline(() -> {
            tap(records, "睡眠自测");
            waitForTop(main, AnswerFragment.class);
            waitForUnreachableShown();
        });
        // Goes back from the quiz that failed to load and opens it again online.
        click(top(main).getView().findViewById(R.id.iv_back));
        tap(records, "睡眠自测");
        View quiz = waitForTop(main, AnswerFragment.class).getView();
        waitUntil(() -> find(quiz, "错") != null);
        tap(quiz, "错");
        tap(quiz, "确认");
        // Submitting while offline must report the failure too.
        offline(() -> {
            tap(quiz, "提交");
            waitForUnreachableShown();
        });
        // After the failed submit the button is still shown, and the server still has exam 3
        // unfinished.
        assertTrue(texts(quiz).contains("提交"));
        assertEquals(0, json(post("course/exam", "token", token, "id", "3")).getAsJsonObject("data").get("is_finish").getAsInt());
    }

    @Test
    public void catalogWithAnExpiredLoginAsksToLogInAgain() {
        // Logging out on the server leaves the app holding a token that no longer works, so
        // opening a catalog must offer a new login.
        loginAs("13900139000", "abc123");
        post("my/logout", "token", Account.getToken());
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        waitUntil(() -> find(decor, "走出焦虑") != null);
        tap(decor, "走出焦虑");
        assertReloginOffered(main);
    }
}
