package com.nordevio.common;

import com.nordevio.ui.fragment.html.WebFragmentImpl;

/**
 * function: 网页的 JS 接口 (注册名 "android"), 暂无方法
 */
public class JSInterface {

    public JSInterface(WebFragmentImpl fragment) {
    }
}
