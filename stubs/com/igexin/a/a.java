package com.igexin.a;

import android.content.Context;

/**
 * Stand-in for the push service that MyApp starts (com.igexin.a.a): it only keeps the context it
 * is started with. No push message ever arrives.
 */
public final class a {
    private static final a instance = new a();

    private Context context;

    /** The one instance. */
    public static a a() {
        return instance;
    }

    /** Starts the service for the application's context. */
    public void a(Context context) {
        this.context = context;
    }
}
