/*
 * Drives the forgotten-password flow under Robolectric with the main looper paused. The helper ask
 * opens the login form, opens the recovery view in nickname mode and sends a nickname; each test
 * then follows the reply into the reset view. The first test checks the resend countdown by
 * advancing the looper clock, completes a reset with the code the server issued, and logs in with
 * the new password. The second test checks the unknown-account toast, the empty-field and mismatch
 * alerts, and a rejected code.
 */
package app.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import server.ReplacementServer;
import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;

/**
 * Forgotten password (PasswordRecoveryView, UID_PASSWORD) and reset with the
 * mailed code (ResetPasswordView, UID_PASSWORD_CONFORM, resend timer).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordRecoveryViewTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /**
     * Returns right after the send click without waiting for a reply, so callers run the looper
     * themselves before they check the result.
     */
    private static PasswordRecoveryView ask(String nickname) {
        LoginForm form = ((APP) APP.instance).loginForm;
        form.show();
        // The forget button is what makes passwordRecovery visible, as the next assertion checks.
        form.forgetButton.performClick();
        PasswordRecoveryView ask = ((APP) APP.instance).passwordRecovery;
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.BUTTON_NICK.performClick();
        ask.TEXT.setText(nickname);
        ask.BUTTON_SEND.performClick();
        return ask;
    }

    @Test
    public void codeIsSentAndThePasswordIsResetWithIt() throws Exception {
        LoginFormTest.start();
        ask("member2");
        ResetPasswordView reset = ((APP) APP.instance).resetPassword;
        assertTrue(AppRun.runUntil(() -> reset.getVisibility() == View.VISIBLE, 5000));
        assertTrue(reset.messageText.getText().toString().contains("member2"));
        // As soon as the reset view opens, the resend button shows a 60-second countdown and is
        // disabled.
        assertEquals("60秒", reset.resendButton.getText().toString());
        assertFalse(reset.resendButton.isEnabled());
        // With the looper paused, idleFor advances the clock one second past the 60-second
        // countdown, so every posted tick runs and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reset.resendButton.isEnabled());
        reset.resendButton.performClick();
        // After a resend the countdown restarts at 300 rather than 60.
        assertEquals("300秒", reset.resendButton.getText().toString());
        assertFalse(reset.resendButton.isEnabled());
        // Lets the resend request finish before the form is filled in.
        AppRun.run(1000);

        // The code is read from the server's own record for member2, so the submit takes the
        // success path.
        reset.codeInput.setText(ReplacementServer.resetCode("member2"));
        reset.passwordInput.setText("member2tmp");
        reset.confirmInput.setText("member2tmp");
        reset.submitButton.performClick();
        assertTrue(LoginFormTest.dialog("請使用新密碼登入!"));
        LoginFormTest.confirm();
        // The reset view closes only after the success dialog is confirmed.
        assertTrue(AppRun.runUntil(() -> reset.getVisibility() != View.VISIBLE, 2000));

        // Logging in with the new password proves the reset took effect; 2002 is the id expected
        // for member2.
        LoginFormTest.login("member2", "member2tmp", "2002");
    }

    @Test
    public void unknownAccountWrongCodeAndLocalChecksAreShown() throws Exception {
        LoginFormTest.start();
        PasswordRecoveryView ask = ask("a");
        // A one-letter nickname fails the local check, so the alert icon shows before any server
        // reply.
        assertEquals(View.VISIBLE, ask.L_ICON2_2.getVisibility());
        ask.TEXT.setText("nosuchuser");
        ask.BUTTON_SEND.performClick();
        // The server rejects the unknown account with a toast, and the recovery view stays open
        // for another try.
        assertTrue(LoginFormTest.toast("帳號錯誤！"));

        ask.TEXT.setText("member1");
        ask.BUTTON_SEND.performClick();
        ResetPasswordView reset = ((APP) APP.instance).resetPassword;
        assertTrue(AppRun.runUntil(() -> reset.getVisibility() == View.VISIBLE, 5000));
        // Submitting with every field empty shows the code alert locally.
        reset.submitButton.performClick();
        assertEquals(View.VISIBLE, reset.codeAlertIcon.getVisibility());
        reset.codeInput.setText("wrongcod");
        reset.passwordInput.setText("member1new");
        reset.confirmInput.setText("member1other");
        reset.submitButton.performClick();
        // A mismatch between the new and confirm passwords is caught before the code is sent.
        assertEquals(View.VISIBLE, reset.confirmAlertIcon.getVisibility());
        reset.confirmInput.setText("member1new");
        reset.submitButton.performClick();
        // Once the two passwords match, the wrong code reaches the server, which answers with a
        // toast, and the code alert stays shown.
        assertTrue(LoginFormTest.toast("驗證碼錯誤！"));
        assertEquals(View.VISIBLE, reset.codeAlertIcon.getVisibility());
    }
}
