/*
 * Holds one int type that starts at -1, so a value never set differs from 0.
 */
package com.mirivo.home.vo;

public class PushExtraModel {
    public int type = -1;
}
