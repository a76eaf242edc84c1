package com.nordevio.bean;

/**
 * Function: 退出登录
 */

public class EventX {
}
