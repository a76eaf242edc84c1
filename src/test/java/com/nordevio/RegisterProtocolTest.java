/*
 * Follows the register-protocol link the way a user reaches it. Each screen is built from the
 * Intent the previous screen started, so the test follows the app's own navigation and does not
 * launch the web screen directly. It then checks the started component, the page title and the URL
 * the WebView last loaded.
 */
package com.nordevio;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordevio.ui.activity.LoginActivity;
import com.nordevio.ui.activity.RegisterActivity;
import com.nordevio.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Register protocol: Login → 注册 → 协议 opens the web page screen with its title and URL. */
public class RegisterProtocolTest extends AppTestBase {

    @Test
    public void protocolLinkOpensItsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_register));
        // getNextStartedActivity takes the recorded Intent off Robolectric's queue, so it is read
        // once and then reused to build the next screen.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        click(register.findViewById(R.id.tv_protocal));
        Intent toWeb = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), toWeb.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, toWeb).setup().get();
        assertEquals("注册协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://vendor.example/article/register",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
