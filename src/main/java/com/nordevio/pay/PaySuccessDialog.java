/*
 * Declares an empty class with no fields or methods.
 */
package com.nordevio.pay;

public class PaySuccessDialog {
}
