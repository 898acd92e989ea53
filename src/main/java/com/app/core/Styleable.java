package com.app.core;

/**
 * Attribute sets read from layout XML by the app's own views.
 */
public final class Styleable {

    /**
     * Child position attributes of AbsoluteLayout_V1: index 0 is android:layout_x and index 1 is
     * android:layout_y. Framework ids, kept in ascending order as obtainStyledAttributes requires.
     */
    public static final int[] AbsoluteLayout_Layout = {
            android.R.attr.layout_x,
            android.R.attr.layout_y
    };

    private Styleable() {
    }
}
