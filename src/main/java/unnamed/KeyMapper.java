package unnamed;

import android.view.KeyEvent;

/**
 * Maps Android key codes to MIDP raw key codes, the same codes the trackball sends.
 */
public class KeyMapper {
    /**
     * Returns the raw code: -1..-4 arrows, -5 fire, -6 left soft (MENU), -7 right soft (BACK),
     * '0'..'9', '*', '#'; 0 for keys the game has no use for (volume among them).
     */
    public static int toRawKey(int keyCode, KeyEvent event) {
        // Keys matched here return at once. Digit keys fall through to the range test below.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return -1;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return -2;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return -3;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return -4;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return -5;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SOFT_LEFT:
                return -6;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                return -7;
            case KeyEvent.KEYCODE_STAR:
                return '*';
            case KeyEvent.KEYCODE_POUND:
                return '#';
            default:
                break;
        }

        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0..KEYCODE_9 are consecutive, so KEYCODE_5 maps to '5' (53).
            return '0' + keyCode - KeyEvent.KEYCODE_0;
        }

        // 0 tells the game to ignore the key.
        return 0;
    }
}
