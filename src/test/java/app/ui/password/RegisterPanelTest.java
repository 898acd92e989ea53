/*
 * Registers a new member in three steps. step1 fills the account form and clicks next;
 * RegisterPanel2 then takes an e-mail and phone and completes the registration; ProfileFormView
 * finally sets a name and gender. The first test follows the successful path and checks
 * ChatData.userInfo after each server reply. The second test checks each step's local alerts and
 * the server's duplicate errors, and that a rejected second step leaves no uid.
 */
package app.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.model.ChatData;
import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;

/** Register in three steps (RegisterPanel, RegisterPanel2, ProfileFormView). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterPanelTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /**
     * Every attempt reuses the same panel instance and calls show first, so a retry after an error
     * starts from a visible form.
     */
    private static RegisterPanel step1(String nickname, String password, String repeat) {
        RegisterPanel panel = ((APP) APP.instance).registerPanel;
        panel.show();
        panel.nicknameInput.setText(nickname);
        panel.passwordInput.setText(password);
        panel.repeatInput.setText(repeat);
        panel.nextButton.performClick();
        return panel;
    }

    @Test
    public void newMemberRegistersInThreeSteps() throws Exception {
        LoginFormTest.start();
        step1("newbie1", "regpass1", "regpass1");
        RegisterPanel2 panel2 = ((APP) APP.instance).registerPanel2;
        // Step two counts as ready when viewStat is 1 and the panel is visible, with a 5000 ms
        // cap.
        assertTrue(AppRun.runUntil(() -> panel2.viewStat == 1 && panel2.getVisibility() == View.VISIBLE, 5000));
        panel2.emailInput.setText("newbie1@example.com");
        panel2.phoneInput.setText("0922000001");
        panel2.submitButton.performClick();
        assertTrue(LoginFormTest.dialog("註冊完成"));
        // The uid is awaited rather than asserted at once, because it may be set after the dialog
        // appears.
        assertTrue(AppRun.runUntil(() -> !"".equals(ChatData.userInfo.uid), 1000));
        // No country was chosen, so the account is stored with code 886.
        assertEquals("886", ChatData.userInfo.telCode);
        LoginFormTest.confirm();

        ProfileFormView panel3 = ((APP) APP.instance).profileFormView;
        assertEquals(View.VISIBLE, panel3.getVisibility());
        panel3.nicknameInput.setText("Newbie");
        panel3.maleButton.performClick();
        panel3.submitButton.performClick();
        assertTrue(LoginFormTest.dialog("個人資料已更新"));
        assertEquals("Newbie", ChatData.userInfo.name);
        // Choosing male stores "1" in userInfo.sex.
        assertEquals("1", ChatData.userInfo.sex);
        LoginFormTest.confirm();
        // Confirming the dialog hides both the profile form and the second step.
        assertEquals(View.INVISIBLE, panel3.getVisibility());
        assertEquals(View.INVISIBLE, panel2.getVisibility());
    }

    @Test
    public void eachStepShowsItsChecksAndErrors() throws Exception {
        LoginFormTest.start();
        RegisterPanel panel = step1("a!", "regpass1", "regpass1");
        assertEquals(View.VISIBLE, panel.nicknameAlert.getVisibility());
        // "a!" contains a symbol and is only two characters long, so it breaks both rules named in
        // the toast; the alert icon is set as well.
        assertTrue(LoginFormTest.toast("帳號僅接受英文、數字\n長度必須介於3到20個字元"));
        step1("newname1", "regpass1", "regpass2");
        assertEquals(View.VISIBLE, panel.repeatAlert.getVisibility());
        step1("member1", "regpass1", "regpass1");
        assertTrue(LoginFormTest.toast("會員帳號重複！"));
        // After the duplicate-account reply the next button is enabled again, so the form can be
        // retried.
        assertTrue(panel.nextButton.isEnabled());

        step1("newbie2", "regpass1", "regpass1");
        RegisterPanel2 panel2 = ((APP) APP.instance).registerPanel2;
        assertTrue(AppRun.runUntil(() -> panel2.viewStat == 1, 5000));
        panel2.emailInput.setText("not-an-email");
        panel2.submitButton.performClick();
        // A malformed e-mail is caught locally, and the alert shows.
        assertEquals(View.VISIBLE, panel2.emailAlert.getVisibility());
        panel2.emailInput.setText("member1@example.com");
        panel2.phoneInput.setText("0922000002");
        panel2.submitButton.performClick();
        assertTrue(LoginFormTest.toast("電子信箱重複！"));
        // The second step's rejection leaves the uid unset, so no account was registered.
        assertEquals("", ChatData.userInfo.uid);
    }
}
