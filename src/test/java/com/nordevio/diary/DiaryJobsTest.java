/*
 * Robolectric tests that drive MainActivity through the home mood faces, the emotion
 * questionnaire, the diary tab, the month records pager, the detail screen, the points list and
 * the share panel. Expected values are not fixed: most tests read them back from the same server
 * calls the screens use (mood/index, mood/mood_record, my/integral_list and others) and compare
 * them with what the views show. All tests but the logged-out one log in first, start
 * MainActivity, switch tabs by clicking the tab views, and use waitUntil before each check because
 * loads finish later. The helpers at the end find list rows, fetch fragments by class-name tag,
 * and read private view fields by reflection.
 */
package com.nordevio.diary;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordevio.AppTestBase;
import com.nordevio.MainActivity;
import com.nordevio.R;
import com.nordevio.constant.Account;
import com.nordevio.pay.WeixinUtils;
import com.nordevio.ui.fragment.diary.DiaryFragment;
import com.nordevio.ui.fragment.diary.detail.DiaryDetailFragment;
import com.nordevio.ui.fragment.home.HomeFragment;
import com.nordevio.ui.fragment.home.emotion.EmotionFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mood and diary screens (record mood, diary overview, collect energy, mood records, diary detail, points list,
 * share) and the rules they rest on. A tall screen lets the diary header and its rows lay out together.
 */
@Config(qualifiers = "w360dp-h1800dp")
public class DiaryJobsTest extends AppTestBase {

    /**
     * Walks one full entry: the bad face on home, one mood, its two questions answered in order,
     * then submit. The stored entry must join the answers with a full-width semicolon and keep
     * each question=answer pair.
     */
    @Test
    public void recordMoodStoresEntryAndDiaryTabReloads() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        // The diary tab is loaded before the entry is made, so switching back to it afterwards
        // shows that it reloads rather than doing a first load.
        View diary = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        waitUntil(() -> texts(diary).contains("情绪日记"));
        View home = tab(main, R.id.tv_tab_home, HomeFragment.class).getView();
        waitUntil(() -> texts(home).contains("不太好"));
        click(find(home, "不太好"));
        EmotionFragment emotion = open(main, EmotionFragment.class);
        View screen = emotion.getView();
        // The header image must come from the pressed variant of the tapped face, which shows that
        // the emotion screen receives the chosen face.
        assertEquals(R.mipmap.ic_face_bad_pressed, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_title))
                .getDrawable()).getCreatedFromResId());
        waitUntil(() -> texts(screen).containsAll(List.of("焦虑", "委屈")));
        click(row(find(screen, "焦虑")).findViewById(R.id.iv_face));
        TextView answer = screen.findViewById(R.id.et_answer);
        assertEquals("你在担心什么？", answer.getHint().toString());
        answer.setText("考试");
        // Each tap on tv_consumer keeps the typed answer and moves the hint to the next question.
        // After the last question the only reply is the all-answered toast.
        click(screen.findViewById(R.id.tv_consumer));
        assertEquals("最坏的结果是什么？", answer.getHint().toString());
        answer.setText("没考好");
        click(screen.findViewById(R.id.tv_consumer));
        assertEquals("您已经答完了所有题目，请提交", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.iv_finish));
        waitUntil(() -> !emotion.isAdded());
        // After submit the emotion fragment is no longer added and exactly one back-stack entry is
        // left.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Index 0 of diary_list is taken as the newest entry, so this reads back the record just
        // submitted.
        JsonObject entry = diaryInfo().getAsJsonArray("diary_list").get(0).getAsJsonObject();
        assertEquals("考试；没考好", entry.get("answer").getAsString());
        assertEquals(List.of("你在担心什么？=考试", "最坏的结果是什么？=没考好"), qa(entry.getAsJsonArray("qa")));
        tab(main, R.id.tv_tab_diary, DiaryFragment.class);
        waitUntil(() -> texts(diary).contains("考试；没考好"));
    }

    /**
     * Checks the emotion screen's guards. Submitting with no mood and confirming an empty answer
     * each give a toast, a fifth mood is refused, the question follows the latest pick, and the
     * stored entry shows the order and the answers that survive.
     */
    @Test
    public void emotionKeepsFourMoodsAsksTheNewestPickAndNeedsAMood() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View home = tab(main, R.id.tv_tab_home, HomeFragment.class).getView();
        waitUntil(() -> texts(home).contains("超级好"));
        click(find(home, "超级好"));
        EmotionFragment emotion = open(main, EmotionFragment.class);
        View screen = emotion.getView();
        waitUntil(() -> texts(screen).containsAll(List.of("开心", "感激", "兴奋", "自豪", "放松")));
        // The size is counted before submit, so the check below asks for exactly one new entry
        // whatever the account already holds.
        int stored = diaryInfo().getAsJsonArray("diary_list").size();
        click(screen.findViewById(R.id.iv_finish));
        assertEquals("请选择情绪", ShadowToast.getTextOfLatestToast());
        TextView answer = screen.findViewById(R.id.et_answer);
        // Confirming while the answer field is empty is refused with a toast, and no question has
        // been asked yet.
        click(screen.findViewById(R.id.tv_consumer));
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
        pick(screen, "开心");
        pick(screen, "感激");
        assertEquals("你想感谢谁？", answer.getHint().toString());
        answer.setText("妈妈");
        click(screen.findViewById(R.id.tv_consumer));
        assertEquals("您已经答完了所有题目，请提交", ShadowToast.getTextOfLatestToast());
        // A new pick replaces the current question with the one for the newest mood, even though
        // the earlier question was already answered.
        pick(screen, "放松");
        pick(screen, "自豪");
        assertEquals("你为什么感到自豪？", answer.getHint().toString());
        // This would be the fifth selected mood, so it is refused with the limit toast and four
        // stay selected.
        pick(screen, "兴奋");
        assertEquals("最多只能选择四个表情哦", ShadowToast.getTextOfLatestToast());
        answer.setText("拿了奖");
        click(screen.findViewById(R.id.tv_consumer));
        click(screen.findViewById(R.id.iv_finish));
        waitUntil(() -> !emotion.isAdded());
        JsonArray list = diaryInfo().getAsJsonArray("diary_list");
        assertEquals(stored + 1, list.size());
        JsonObject entry = list.get(0).getAsJsonObject();
        List<String> tags = new ArrayList<>();
        for (JsonElement m : entry.getAsJsonArray("mood")) {
            tags.add(m.getAsJsonObject().get("tag_name").getAsString());
        }
        // The stored tags follow the order the moods appear on screen, not the order they were
        // picked: 放松 was picked before 自豪 but is stored after it.
        assertEquals(List.of("开心", "感激", "自豪", "放松"), tags);
        // Only the pair for the newest pick is stored; the answer given to the 感激 question is not
        // kept.
        assertEquals(List.of("你为什么感到自豪？=拿了奖"), qa(entry.getAsJsonArray("qa")));
    }

    /**
     * Compares the diary overview with mood/index. It checks the per-face counts, the half-circle
     * shares and day count, the energy bubbles, the tree image, the face filter toggle, the empty
     * state and the bubble animation.
     */
    @Test
    public void diaryOverviewShowsMonthBallsPointsAndFiltersByFace() throws Exception {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        JsonObject info = diaryInfo();
        // Waiting for both the energy total with its g suffix and a face label means the header
        // and the face rows have both been bound.
        waitUntil(() -> texts(v).contains(info.get("user_integral").getAsInt() + "g") && texts(v).contains("超级好"));
        JsonArray monthly = info.getAsJsonArray("mood_monthly");
        String[] faces = {"超级好", "还不错", "一般般", "不太好", "糟透了"};
        List<Float> shares = new ArrayList<>();
        // empty ends as the last face index whose count is 0. For example, counts {3,2,0,1,0} give
        // total 6, shares {0.5, 0.333.., 0, 0.1667, 0} and empty 4. The test data must hold at
        // least one zero count, or faces[-1] throws below.
        int total = 0, empty = -1;
        for (JsonElement m : monthly) {
            total += m.getAsJsonObject().get("count").getAsInt();
        }
        // This assumes mood_monthly lists the five faces in the same order as faces[].
        for (int i = 0; i < 5; i++) {
            int count = monthly.get(i).getAsJsonObject().get("count").getAsInt();
            shares.add((float) count / total);
            empty = count == 0 ? i : empty;
            assertEquals(String.valueOf(count), ((TextView) row(find(v, faces[i])).findViewById(R.id.tv_num)).getText().toString());
        }
        View half = v.findViewById(R.id.halfCircleView);
        // The view's private progressList is read by reflection and compared with exact float
        // equality, so the view must divide count by total as floats in the same way.
        assertEquals(shares, field(half, "progressList"));
        assertEquals(info.get("days").getAsString(), field(half, "day"));
        ViewGroup balls = v.findViewById(R.id.ballView);
        JsonArray integral = info.getAsJsonArray("integral_list");
        // At most five bubbles are shown, however many integral entries the server returns.
        assertEquals(Math.min(5, integral.size()), balls.getChildCount());
        assertEquals(integral.get(0).getAsJsonObject().get("integral").getAsInt() + "g",
                ((TextView) balls.getChildAt(0).findViewById(R.id.tv_energy)).getText().toString());
        android.widget.ImageView tree = v.findViewById(R.id.iv_tree);
        // The image counts as loaded once the drawable is no longer a GradientDrawable.
        waitUntil(() -> !(tree.getDrawable() instanceof android.graphics.drawable.GradientDrawable));
        RecyclerView list = v.findViewById(R.id.recycler);
        assertEquals(answers(info, 0), rows(list));
        // Tapping the first face filters the list to mood_id_pid 1, and tapping it again clears
        // the filter back to all rows (pid 0 in answers).
        click(row(find(v, "超级好")));
        assertEquals(answers(info, 1), rows(list));
        click(row(find(v, "超级好")));
        assertEquals(answers(info, 0), rows(list));
        // A face with no entries this month leaves the list empty and shows the no-diary text.
        click(row(find(v, faces[empty])));
        assertEquals(List.of(), rows(list));
        assertTrue(texts(v).contains("还没有情绪日记"));

        // the bubbles bob only while attached
        View bubble = balls.getChildAt(0);
        ViewGroup parent = (ViewGroup) balls.getParent();
        int at = parent.indexOfChild(balls);
        // The Y position is taken while detached, and it must not change over one idle second. The
        // view is put back at its old index so the layout order is unchanged; after 30 ms attached
        // it must move.
        parent.removeView(balls);
        float y = bubble.getY();
        settle();
        assertEquals(y, bubble.getY(), 0);
        parent.addView(balls, at);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
        assertTrue(y != bubble.getY());
    }

    /**
     * After the first account's rows appear, the test logs in as a fresh account and runs callback
     * 1 with null, which makes the diary reload here. The new account has no records, so the old
     * rows must be cleared rather than kept.
     */
    @Test
    public void diaryReloadForAnAccountWithoutRecordsEmptiesTheList() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.recycler);
        waitUntil(() -> !rows(list).isEmpty());
        loginAs(newAccount("pw1234"), "pw1234");
        xl.bride.callback.CallbackManager.getInstance().getCallback(1).executeCallback(null);
        waitUntil(() -> texts(v).contains("还没有情绪日记"));
        assertEquals(List.of(), rows(list));
    }

    /**
     * Each diary screen must report an unreachable server: the diary tab, the emotion screen,
     * energy collection, the points and records entries, the detail screen and month paging.
     */
    @Test
    public void diaryScreensReportAnUnreachableServer() {
        loginAs("13800138000", "123456");
        MainActivity first = startMain();
        View home = tab(first, R.id.tv_tab_home, HomeFragment.class).getView();
        waitUntil(() -> texts(home).contains("不太好"));
        offline(() -> {
            tab(first, R.id.tv_tab_diary, DiaryFragment.class);
            waitForUnreachableShown();
            tab(first, R.id.tv_tab_home, HomeFragment.class);
            // Toasts are reset first so the wait sees a new report from the emotion screen and not
            // the diary tab's earlier one.
            ShadowToast.reset();
            click(find(home, "不太好"));
            open(first, EmotionFragment.class);
            waitForUnreachableShown();
        });

        // A second MainActivity is started while online, so the later offline blocks begin from a
        // loaded diary.
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        waitUntil(() -> texts(v).contains("积分明细"));
        ViewGroup balls = v.findViewById(R.id.ballView);
        waitUntil(() -> balls.getChildCount() > 0);
        String total = text(v, R.id.tv_total_scores);
        offline(() -> {
            click(balls.getChildAt(0));
            waitForUnreachableShown();
            // A failed collection must leave the shown total unchanged.
            assertEquals(total, text(v, R.id.tv_total_scores));
            for (String entry : new String[]{"积分明细", "更多"}) {
                ShadowToast.reset();
                click(find(v, entry));
                // The wait passes once the top fragment differs from the first one in the manager,
                // meaning the entry pushed a screen. iv_back then returns to the diary for the
                // next entry.
                waitUntil(() -> top(main) != main.getSupportFragmentManager().getFragments().get(0));
                waitForUnreachableShown();
                click(top(main).getView().findViewById(R.id.iv_back));
            }
        });
        click(find(v, "更多"));
        Fragment records = open(main, com.nordevio.ui.fragment.diary.record.DiaryRecordFragment.class);
        View rec = records.getView();
        // The records are loaded while online so there is a row to tap once offline.
        waitUntil(() -> !rows(visiblePage(records)).isEmpty());
        offline(() -> {
            click(row(visiblePage(records).getChildAt(0)));
            open(main, DiaryDetailFragment.class);
            waitForUnreachableShown();
            click(top(main).getView().findViewById(R.id.iv_back));
            ShadowToast.reset();
            // Moving to the next month offline must also report the failure; settle gives the
            // pager time to run.
            click(rec.findViewById(R.id.iv_right));
            settle();
            waitForUnreachableShown();
        });
    }

    /**
     * With no account, the diary shows ll_unlogin, hides the list, and tv_login starts
     * LoginActivity. With a token the server does not accept, the panel comes back after the load
     * and the stored token is left as it was.
     */
    @Test
    public void diaryLoggedOutOrExpiredShowsPanelWhoseButtonOpensLogin() {
        Account.clearAll();
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.recycler).getVisibility());
        click(v.findViewById(R.id.tv_login));
        assertEquals(com.nordevio.ui.activity.LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Account.setToken("expired");
        View again = tab(startMain(), R.id.tv_tab_diary, DiaryFragment.class).getView();
        waitUntil(() -> again.findViewById(R.id.recycler).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals("expired", Account.getToken());
    }

    /**
     * The first tap starts the bubble's flight. The total must then grow by its amount only once,
     * and the already-collected toast must never appear.
     */
    @Test
    public void collectEnergyIsRecordedOnceAndTotalGrows() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        JsonObject info = diaryInfo();
        int before = info.get("user_integral").getAsInt();
        JsonObject ball = info.getAsJsonArray("integral_list").get(0).getAsJsonObject();
        int amount = ball.get("integral").getAsInt();
        ViewGroup balls = v.findViewById(R.id.ballView);
        waitUntil(() -> texts(v).contains(before + "g") && balls.getChildCount() > 0);
        View tapped = balls.getChildAt(0);
        float startX = tapped.getX();
        click(tapped);
        click(tapped);                                    // a flying bubble takes no second tap
        // After 100 ms the bubble must already be to the right of where it started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(tapped.getX() > startX);               // it flies on from its slot towards the tree
        waitUntil(() -> texts(v).contains((before + amount) + "g"));
        // Three more idle seconds give any duplicate collection time to show up before the toasts
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(ShadowToast.showedToast("收集了" + amount + "g能量"));
        assertTrue(!ShadowToast.showedToast("该能量已被收取"));
        assertTrue(texts(v).contains((before + amount) + "g"));
        JsonObject after = diaryInfo();
        assertEquals(before + amount, after.get("user_integral").getAsInt());
        // The id is matched with a trailing comma so that id 5 does not match a remaining entry
        // with id 55. This assumes another field follows id in each object.
        assertTrue(!after.getAsJsonArray("integral_list").toString().contains("\"id\":" + ball.get("id") + ","));
    }

    /**
     * The records screen pages by the months from mood/time_list, starting at index 0. iv_left is
     * enabled only away from the first month, and iv_right only while a later month exists.
     */
    @Test
    public void moodRecordsPageByMonthAndRowsOpenDetail() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        waitUntil(() -> texts(v).contains("更多"));
        click(find(v, "更多"));
        Fragment records = open(main, com.nordevio.ui.fragment.diary.record.DiaryRecordFragment.class);
        View rec = records.getView();
        JsonArray months = json(post("mood/time_list", "token", Account.getToken())).getAsJsonArray("data");
        // At least two months are needed to test paging both ways.
        assertTrue(months.size() >= 2);
        TextView month = rec.findViewById(R.id.tv_month);
        waitUntil(() -> month.getText().toString().equals(months.get(0).getAsString()));
        waitUntil(() -> rows(visiblePage(records)).equals(answersOfMonth(months.get(0).getAsString())));
        click(rec.findViewById(R.id.iv_right));
        settle();
        assertEquals(months.get(1).getAsString(), month.getText().toString());
        assertTrue(rec.findViewById(R.id.iv_left).isEnabled());
        // At index 1, iv_right stays enabled only when a third month exists.
        assertEquals(months.size() > 2, rec.findViewById(R.id.iv_right).isEnabled());
        List<String> second = answersOfMonth(months.get(1).getAsString());
        waitUntil(() -> rows(visiblePage(records)).equals(second));
        click(rec.findViewById(R.id.iv_left));
        settle();
        assertEquals(months.get(0).getAsString(), month.getText().toString());
        assertTrue(!rec.findViewById(R.id.iv_left).isEnabled() && rec.findViewById(R.id.iv_right).isEnabled());
        click(rec.findViewById(R.id.iv_right));
        settle();
        // The test moves back to the second month before tapping its first row, so the detail that
        // opens belongs to that month.
        click(row(find(visiblePage(records), second.get(0))));
        View detail = open(main, DiaryDetailFragment.class).getView();
        waitUntil(() -> texts(detail).contains(second.get(0)));
    }

    /**
     * The detail screen must show exactly its header followed by each title and answer from
     * mood/mood_details, in order.
     */
    @Test
    public void diaryDetailShowsTheRecordsQuestionsAndAnswers() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        JsonObject entry = diaryInfo().getAsJsonArray("diary_list").get(0).getAsJsonObject();
        waitUntil(() -> texts(v).contains(entry.get("answer").getAsString()));
        click(row(find(v, entry.get("answer").getAsString())));
        View detail = open(main, DiaryDetailFragment.class).getView();
        JsonArray qa = json(post("mood/mood_details", "token", Account.getToken(), "id", entry.get("id").getAsString()))
                .getAsJsonArray("data");
        List<String> expected = new ArrayList<>(List.of("情绪问答"));
        for (JsonElement e : qa) {
            expected.add(e.getAsJsonObject().get("title").getAsString());
            expected.add(e.getAsJsonObject().get("answer").getAsString());
        }
        // equals rather than contains, so no other text may appear in the detail.
        waitUntil(() -> texts(detail).equals(expected));
    }

    /**
     * Both pages of my/integral_list must appear after the two header texts. Each row shows a
     * label chosen by type, its date and a signed amount: type 1 with integral 5 gives "+5", and
     * any other type with 30 gives "-30".
     */
    @Test
    public void pointsListShowsHeaderAndLoadsEveryPage() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        waitUntil(() -> texts(v).contains("积分明细"));
        click(find(v, "积分明细"));
        View scores = open(main, com.nordevio.ui.fragment.diary.scores.ScoresFragment.class).getView();
        List<String> expected = new ArrayList<>(List.of("积分明细", "积分记录"));
        for (int page = 1; page <= 2; page++) {
            JsonObject data = json(post("my/integral_list", "token", Account.getToken(), "page", "" + page))
                    .getAsJsonObject("data");
            // The test depends on the data having exactly two pages.
            assertEquals(2, data.get("totalPage").getAsInt());
            for (JsonElement e : data.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject();
                boolean earned = row.get("type").getAsInt() == 1;
                expected.addAll(List.of(earned ? "记录心情" : "兑换课程", row.get("date").getAsString(),
                        (earned ? "+" : "-") + row.get("integral").getAsInt()));
            }
        }
        waitUntil(() -> texts(scores).equals(expected));
    }

    @Test
    public void sharePanelSendsToWeChatAndCopiesTheLink() {
        loginAs("13800138000", "123456");
        MainActivity main = startMain();
        View v = tab(main, R.id.tv_tab_diary, DiaryFragment.class).getView();
        String link = "http://share.example/article/share?uid=" + Account.getUserId();
        List<String> sent = new ArrayList<>();
        IWXAPI sdk = WeixinUtils.getInstance().wxapi;
        // wxapi on the shared WeixinUtils instance is swapped for a dynamic proxy. It logs each
        // sendReq's scene, URL and title, then forwards the call.
        WeixinUtils.getInstance().wxapi = (IWXAPI) java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        SendMessageToWX.Req req = (SendMessageToWX.Req) args[0];
                        sent.add(req.scene + " " + ((WXWebpageObject) req.message.mediaObject).webpageUrl + " " + req.message.title);
                    }
                    // Every method is forwarded, not only sendReq, so the proxy behaves like the
                    // real object apart from the logging.
                    return method.invoke(sdk, args);
                });
        int[] targets = {R.id.tv_session, R.id.tv_timeline, R.id.tv_favorite, R.id.tv_copy};
        try {
            for (int target : targets) {
                // Each target opens a new panel from iv_share, and the panel must close once a
                // target is chosen.
                click(v.findViewById(R.id.iv_share));
                android.app.Dialog panel = ShadowDialog.getLatestDialog();
                assertTrue(panel.isShowing());
                click(panel.findViewById(target));
                assertTrue(!panel.isShowing());
            }
        } finally {
            // Restoring in finally keeps the proxy out of later tests even when an assertion above
            // fails.
            WeixinUtils.getInstance().wxapi = sdk;
        }
        // Only the three WeChat targets send requests, each with the same link and title; the copy
        // target sends nothing.
        assertEquals(List.of(SendMessageToWX.Req.WXSceneSession + " " + link + " 示例应用",
                SendMessageToWX.Req.WXSceneTimeline + " " + link + " 示例应用",
                SendMessageToWX.Req.WXSceneFavorite + " " + link + " 示例应用"), sent);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> type) {
        // Clicks the tab view, then returns the shown fragment of that type through the inherited
        // two-argument overload.
        click(main.findViewById(tabId));
        return tab(main, type);
    }

    private static void pick(View emotion, String mood) {
        // Taps iv_face in the row that holds the mood label, the same control the first test taps.
        click(row(find(emotion, mood)).findViewById(R.id.iv_face));
    }

    /** The list row that holds this view. */
    private static View row(View view) {
        // Climbs parents until the view is a direct child of a RecyclerView. The view must have
        // such an ancestor; otherwise the climb reaches the view root and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Turns each pair into "title=answer" so whole lists compare in one assertEquals.
     */
    private static List<String> qa(JsonArray list) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject().get("title").getAsString() + "=" + e.getAsJsonObject().get("answer").getAsString());
        }
        return out;
    }

    private static <T extends Fragment> T open(MainActivity main, Class<T> type) {
        // Fragments are found by a tag equal to their class name; this waits until one has been
        // added.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private static void settle() {
        // Moves the main looper's clock on one second, running the posted work and animation
        // frames due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** The written answers of the diary rows shown in the list. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only child views that exist count, so every row must fit on screen. Children without
        // tv_content, such as a header, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null) {
                out.add(content.getText().toString());
            }
        }
        return out;
    }

    /** The list of the pager page that is selected. */
    private static RecyclerView visiblePage(Fragment records) {
        for (Fragment page : records.getChildFragmentManager().getFragments()) {
            // The shown page is the one whose user-visible hint is set; if no page has it, the
            // test fails with an AssertionError.
            if (page.getUserVisibleHint()) {
                return page.getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The answers of this month's diary rows (face pid, 0 for all), as the lists show them. */
    private static List<String> answers(JsonObject info, int pid) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : info.getAsJsonArray("diary_list")) {
            if (pid == 0 || e.getAsJsonObject().get("mood_id_pid").getAsInt() == pid) {
                String answer = e.getAsJsonObject().get("answer").getAsString();
                // An empty answer is shown as the list's placeholder text, so ["a", ""] gives
                // ["a", placeholder].
                out.add(answer.isEmpty() ? "这个人很懒 什么也没有留下" : answer);
            }
        }
        return out;
    }

    private static List<String> answersOfMonth(String month) {
        JsonObject reply = json(post("mood/mood_record", "token", Account.getToken(), "time", month));
        // mood_record's data array is wrapped under diary_list so that answers() can read it with
        // pid 0, meaning no filter.
        JsonObject wrapped = new JsonObject();
        wrapped.add("diary_list", reply.get("data"));
        return answers(wrapped, 0);
    }

    private static JsonObject diaryInfo() {
        // Returns the data object of mood/index for the current token; the tests read counts,
        // energy, days and diary_list from it.
        return json(post("mood/index", "token", Account.getToken(), "debug", "0")).getAsJsonObject("data");
    }
}
