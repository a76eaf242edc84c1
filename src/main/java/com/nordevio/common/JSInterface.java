package com.nordevio.common;

import com.nordevio.ui.fragment.html.WebFragmentImpl;

/**
 * function: 网页的 JS 接口 (注册名 "android"); 页面调用的方法在代码中不可见, 故暂无方法
 */
public class JSInterface {

    public JSInterface(WebFragmentImpl fragment) {
    }
}
