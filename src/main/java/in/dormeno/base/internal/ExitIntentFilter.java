/*
 * An IntentFilter matching only ACTION_EXIT, so a receiver registered with it hears just that
 * broadcast.
 */
package in.dormeno.base.internal;

import android.content.IntentFilter;

/**
 * Matches the local broadcast that closes every started screen.
 */
public class ExitIntentFilter extends IntentFilter {
    public static final String ACTION_EXIT = "in.dormeno.action.EXIT";

    public ExitIntentFilter() {
        super(ACTION_EXIT);
    }
}
