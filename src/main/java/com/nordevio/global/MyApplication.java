/*
 * Application subclass that publishes itself in the static app field and sets up Bride once for
 * each process.
 */
package com.nordevio.global;

import android.app.Application;

import xl.bride.app.Bride;

/**
 * 全局 Application: 保存实例并初始化 Bride 配置
 */
public class MyApplication extends Application {

    public static MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Bride.init(this).configure();
    }
}
