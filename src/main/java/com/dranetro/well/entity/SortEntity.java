/*
 * Holds one app's package name, display name, icon and a word string. Two of the four constructors
 * compute word once through PinYinStringHelper.getAlpha.
 */
package com.dranetro.well.entity;

import android.graphics.drawable.Drawable;

import com.dranetro.well.utils.PinYinStringHelper;

public class SortEntity {
    /*
    * 包名
    * */
    private String packageName;
    /*
    * 拼音首字母
    * */
    private String word;

    private Drawable drawable;
    private String appName;

    public SortEntity() {
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getWord() {
        return word;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * word is taken from appName only here, at construction; a later setAppName does not recompute
     * it, so keep the two in step with setWord.
     */
    public SortEntity(String packageName, Drawable drawable, String appName) {
        this.packageName = packageName;
        this.word = PinYinStringHelper.getAlpha(appName);
        this.drawable = drawable;
        this.appName = appName;
    }

    /**
     * Here word comes from the package name, and drawable and appName stay null.
     */
    public SortEntity(String packageName) {
        this.packageName = packageName;
        this.word = PinYinStringHelper.getAlpha(packageName);
    }


    public SortEntity(String packageName, String word) {
        this.packageName = packageName;
        this.word = word;
    }
}
