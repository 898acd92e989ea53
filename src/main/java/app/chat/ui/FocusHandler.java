/*
 * Reacts to focus changes on the chat message input. Gaining focus while ChatState says input is
 * not active makes the input bar reset and refocus the input. Losing focus with at most one open
 * room hides the soft keyboard. When the hardware keyboard is reported hidden, only the soft
 * keyboard is dismissed. Otherwise the shared ChatState input and keyboard flags are also cleared,
 * and the main view is told the keyboard is gone.
 */
package app.chat.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.chat.state.ChatState;

/**
 * 输入框焦点变化监听器。
 * 
 * 失焦时根据房间数和硬键盘状态决定是否收起键盘。
 */
public class FocusHandler implements View.OnFocusChangeListener {

    public final ChatInputBar screen;

    public FocusHandler(ChatInputBar screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!ChatState.current.inputActive) {
                screen.resetAndFocusInput();
            }
        } else {
            // With two or more open rooms, losing focus leaves both the keyboard and the ChatState
            // flags as they are.
            if (screen.app.rooms.getOpenCount() <= 1) {
                if (screen.getResources().getConfiguration().hardKeyboardHidden
                        == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    InputMethodManager imm =
                            (InputMethodManager) screen.app
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            screen.messageInput.getApplicationWindowToken(), 0);
                } else {
                    ChatState.current.inputActive = false;
                    ChatState.current.keyboardShown = false;
                    InputMethodManager imm =
                            (InputMethodManager) screen.app
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            screen.messageInput.getApplicationWindowToken(), 0);
                    screen.app.mainView.onKeyboardHidden();
                }
            }
        }
    }
}
