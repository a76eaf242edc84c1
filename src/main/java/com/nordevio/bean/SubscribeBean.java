/*
 * Declares an empty type with no fields or methods.
 */
package com.nordevio.bean;

public class SubscribeBean {
}
