/*
 * Follows the UU build's publish menu from a signed-out tap on the landscape choice to a running
 * publish view. The choice is held in the login form's nextAction. The login then opens the
 * profile form with MX_STAT 4, and submitting that form creates the publish view for room 1001.
 * The @After returns the app to the member build.
 */
package tv.solvolor.J1._VIEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.model.ChatData;
import app.publish.PublishRun;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomRun;

/** The publish menu: signed out, a choice waits for the login, then the room form opens the room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = PublishRun.UU.class)
public class PublishMenuTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @After
    public void memberApp() throws Exception {
        PublishRun.memberApp();
    }

    @Test
    public void landscapeChoiceGoesThroughLoginAndFormToTheRoom() throws Exception {
        LOADING l = PublishRun.start("UU");
        // A tap while signed out collapses the menu and shows the login form, which remembers
        // U_PUBLISH_FORM as what comes after login.
        RoomRun.tap(l.publishMenu.app4Btn);
        assertFalse(l.publishMenu.expanded);
        assertEquals(1, l.app.loginForm.shown);
        assertEquals("U_PUBLISH_FORM", l.app.loginForm.nextAction);

        PublishRun.logIn(l, "host1", "host1pass");
        assertEquals("U_PUBLISH_FORM", l.app.aUpdateForm.action);
        assertEquals("4", l.app.aUpdateForm.actionData.get("MX_STAT"));
        assertEquals("APP4", ChatData.config.note);

        A_UPDATE_FORM form = l.app.aUpdateForm;
        // Both spinners move off index 0, and the 300 ms run lets the selections settle before the
        // submit.
        form.typeSpinner.setSelection(1);
        form.countrySpinner.setSelection(1);
        form.titleInput.setText("Late show");
        form.memoInput.setText("Songs");
        AppRun.run(300);
        form.submitButton.performClick();
        AppRun.runUntil(() -> l.app.publishView != null, 10000);
        // The publish view holds the very object RoomRun finds for room 1001.
        assertSame(RoomRun.room("1001"), l.app.publishView.roomInfo);
    }
}
