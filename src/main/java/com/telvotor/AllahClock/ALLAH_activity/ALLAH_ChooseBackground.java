/*
 * Static and shared across screens, so tests reset it after each.
 */
package com.telvotor.AllahClock.ALLAH_activity;

/**
 * Holds the background filter picked in the background chooser. A value of 0 means no filter.
 */
public class ALLAH_ChooseBackground {
    public static int filterValue = 0;
}
