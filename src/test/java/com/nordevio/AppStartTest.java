/*
 * Runs the real splash and main activities under Robolectric on a 360x640dp xhdpi screen with
 * native graphics, so views measure and draw for real. It advances the looper clock past the
 * splash, rebuilds MainActivity from the intent the splash started, and waits for network-fed text
 * and a banner image. Then it clicks every bottom tab in turn and checks which tab fragment is
 * visible.
 */
package com.nordevio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nordevio.ui.activity.FlashActivity;
import com.nordevio.ui.fragment.consult.ConsultFragment;
import com.nordevio.ui.fragment.diary.DiaryFragment;
import com.nordevio.ui.fragment.home.HomeFragment;
import com.nordevio.ui.fragment.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start, and the start command: splash, main screen with its four tabs, printout and screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTestBase {

    @Test
    public void splashCountsDownToMainScreenAndTabsSwitch() throws Exception {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Runs the work already queued on the paused main looper so the first countdown text is on
        // screen before it is read.
        idle();
        assertEquals("3s", ((android.widget.TextView) flash.findViewById(R.id.tv_count_down)).getText().toString());
        // Moves the looper's clock 4 seconds forward, running every delayed message due in that
        // span without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(flash.isFinishing());
        // The shadow records the intent the splash passed to startActivity; that intent is reused
        // to build MainActivity.
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View decor = main.getWindow().getDecorView();
        // The text depends on a real HTTP reply handled on another thread, so waitUntil keeps
        // idling the looper and sleeping until it appears or 15 seconds pass.
        waitUntil(() -> texts(decor).contains("走出焦虑"));
        android.view.ViewGroup banner = main.findViewById(R.id.banner);
        // Waits until the ImageView of the first banner page holds a drawable, meaning the image
        // load has delivered its result.
        waitUntil(() -> ((android.widget.ImageView) ((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        List<String> shown = texts(decor);
        System.out.println("Main screen shows: " + shown);
        assertTrue(shown.containsAll(List.of("首页", "咨询", "日记", "我的")));
        // Draws the decor view into an offscreen ARGB bitmap at its laid-out size; native graphics
        // mode makes these real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // tabs and shownFragments are parallel arrays: clicking tabs[i] must leave
        // shownFragments[i] visible. Home comes last, so switching back from another tab is
        // checked too.
        int[] tabs = {R.id.tv_tab_consult, R.id.tv_tab_diary, R.id.tv_tab_mine, R.id.tv_tab_home};
        Class<?>[] shownFragments = {ConsultFragment.class, DiaryFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Lets the click's fragment transaction run before the check.
            idle();
            Class<?> expected = shownFragments[i];
            // The activity's first fragment holds the tab fragments as its children. A match needs
            // a fragment of exactly the expected class that is not hidden, because other tabs can
            // remain attached but hidden.
            assertTrue(main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                    .getFragments().stream().anyMatch(f -> f.getClass() == expected && !f.isHidden()));
        }
    }
}
