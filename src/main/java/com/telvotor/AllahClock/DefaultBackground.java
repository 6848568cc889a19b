/*
 * Shared static, null until assigned; ChooseScreensTest resets it after each test.
 */
package com.telvotor.AllahClock;

import android.graphics.Bitmap;

/**
 * The user's own background, set by the background chooser. The screens show it when the stored
 * BG number is above 10.
 */
public class DefaultBackground {
    public static Bitmap bitmap;
}
