package com.nordevio.bean;

/**
 * Function: 选好咨询师后通知课程目录刷新
 */

public class EventX {
}
