/*
 * Extends the remote handler so that keys its D-pad switch passes on can reach custom handlers
 * looked up by key code. The single built-in handler maps Enter to the select action and passes
 * along whether the key is repeating.
 */
package com.amazon.tv.input;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;

public abstract class KeyboardActionHandler extends RemoteActionHandler {
    private final CustomActionHandler[] mHandlers = new CustomActionHandler[]{new CustomActionHandler() {
        public final boolean onKeyEvent(KeyEvent keyEvent) {
            return KeyboardActionHandler.this.onSelectButton(keyEvent.getRepeatCount() > 0);
        }
    }};
    private final SparseArray<CustomActionHandler> mCustomHandlers = new SparseArray<CustomActionHandler>();

    abstract class CustomActionHandler {
        final int[] mCodes = new int[]{KeyEvent.KEYCODE_ENTER};

        protected abstract boolean onKeyEvent(KeyEvent keyEvent);

        public CustomActionHandler() {
        }
    }

    /**
     * Registers every code of each handler; if a later handler claims the same code, it replaces
     * the earlier one.
     */
    protected KeyboardActionHandler() {
        for (CustomActionHandler action : this.mHandlers) {
            if (action.mCodes != null) {
                for (int code : action.mCodes) {
                    this.mCustomHandlers.put(code, action);
                }
            }
        }
    }

    public boolean onKeyCode(Context context, int keyCode, KeyEvent event) {
        CustomActionHandler handler = mCustomHandlers.get(keyCode);
        // Codes with no registered handler report not handled.
        return handler != null ? handler.onKeyEvent(event) : false;
    }
}
