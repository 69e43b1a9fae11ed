package com.evmetix.speedbooster;

import android.graphics.drawable.Drawable;

/**
 * One listed app: its label, package name, traffic text and icon.
 */
public class PInfo {
    public String appname;
    public String pname;
    public String traffic;
    public Drawable icon;
}
