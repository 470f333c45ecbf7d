package com.dalroro.android.common;

public final class R$anim {
    /**
     * Inline values are compile-time constants and are copied into each class that uses them when
     * that class is compiled.
     */
    public static final int pop_push_bottom_in=0x7f040000;
    public static final int pop_push_bottom_out=0x7f040001;
}
