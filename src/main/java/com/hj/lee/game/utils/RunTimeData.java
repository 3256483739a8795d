/*
 * Process-wide mutable selected level number, starting at 1.
 */
package com.hj.lee.game.utils;

public class RunTimeData {
    public static int choosenLevel = 1;
}
