/*
 * Entry activity that sets its layout, then loads the bottom-navigation fragment as the root of
 * fl_container, which exists only after setContentView.
 */
package com.nordevio;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 主界面: 在 fl_container 中加载底部导航 BottomNewFragment
 */
public class MainActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadRootFragment(R.id.fl_container, new BottomNewFragment());
    }
}
