/*
 * Routes key-down events from a remote to per-button callbacks that subclasses implement, each
 * returning whether it consumed the event. Up and down get no repeat flag, while left, right and
 * select learn whether the key is auto-repeating. Keys the switch does not list fall through to
 * onKeyCode.
 */
package com.amazon.tv.input;

import android.content.Context;
import android.view.KeyEvent;

public abstract class RemoteActionHandler {
    public abstract boolean onDownButton();

    public abstract boolean onKeyCode(Context context, int keyCode, KeyEvent event);

    public abstract boolean onLeftButton(boolean repeated);

    public abstract boolean onRightButton(boolean repeated);

    public abstract boolean onSelectButton(boolean repeated);

    public abstract boolean onUpButton();

    public final boolean handleKeyDown(Context context, int keyCode, KeyEvent event) {
        // Key-up and other actions are never dispatched and report not handled.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return onUpButton();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return onDownButton();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // A repeat count above zero means the key is being held, so the first press passes
                // false.
                return onLeftButton(event.getRepeatCount() > 0);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return onRightButton(event.getRepeatCount() > 0);
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return onSelectButton(event.getRepeatCount() > 0);
            // Menu and play/pause are left unhandled here, so they never reach onKeyCode.
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return false;
            default:
                return onKeyCode(context, keyCode, event);
        }
    }
}
