package com.eltetra.archerfish.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.eltetra.apprtc.XmppService;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.ui.care_group.CareGroupDetailActivity;
import com.eltetra.archerfish.ui.care_group.CarePlanInfoActivity;
import com.eltetra.archerfish.ui.care_group.InvitationCodeActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The care team tab, joining a group by invitation code, the care plan. */
@RunWith(RobolectricTestRunner.class)
public class CareTeamTest {

    /** The next activity the app starts that is this class (or intent action), past others such as permission requests. */
    static Intent next(Activity from, String target) {
        Intent[] found = new Intent[1];
        Screen.idleUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (target.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void careTab(HomeActivity home) {
        FragmentTabHost tabs = home.findViewById(R.id.tab_host);
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        Screen.idleUntil(() -> true);
    }

    @Test
    public void joinGroupWithInvitationCode() {
        String uid = Api.newPatient("join.care@example.com", "Join1234");
        HomeActivity home = LoggedIn.as("join.care@example.com", "Join1234");
        ServiceController<XmppService> xmpp = LoggedIn.xmpp(); // the stand-in tells her of the join over XMPP
        careTab(home);
        home.findViewById(R.id.enter_code_btn).performClick();
        Intent toCode = next(home, InvitationCodeActivity.class.getName());
        InvitationCodeActivity code = Robolectric.buildActivity(InvitationCodeActivity.class, toCode).setup().get();

        // the screen's own check, then the server's refusal of a wrong code
        code.findViewById(R.id.next_button).performClick();
        assertTrue(Screen.texts().contains(code.getString(R.string.invitation_code_empty)));
        ((EditText) code.findViewById(R.id.code_et)).setText("WRONG9");
        code.findViewById(R.id.next_button).performClick();
        Screen.idleUntil(() -> Screen.texts().contains(code.getString(R.string.invitation_code_error)));

        ((EditText) code.findViewById(R.id.code_et)).setText("HEART2");
        code.findViewById(R.id.next_button).performClick();
        Intent toDetail = next(code, CareGroupDetailActivity.class.getName());
        CareGroupDetailActivity detail = Robolectric.buildActivity(CareGroupDetailActivity.class, toDetail).setup().get();
        Screen.idleUntil(() -> Screen.texts().contains("Heart Care Team"));
        assertTrue(Screen.texts().toString(), Screen.texts().contains("Riverside Clinic"));

        TextView button = detail.findViewById(R.id.next_button);
        assertEquals(detail.getString(R.string.accept), button.getText().toString());
        button.performClick();
        Screen.idleUntil(() -> button.getText().toString().equals(detail.getString(R.string.get_start)));
        assertTrue(Backend.get().table("group").getAsJsonObject("2").getAsJsonArray("members").contains(new JsonPrimitive(uid)));
        // the join's GROUP_CONTACT message makes the app fetch its groups from the server, while she reads the screen
        Screen.idleUntil(() -> !GroupSource.getInstance().getMonitoringGroups().isEmpty());
        button.performClick();
        assertTrue(detail.isFinishing());

        // the results travel back: detail -> code screen -> care team tab, which now shows the group
        shadowOf(code).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        assertTrue(code.isFinishing());
        shadowOf(home).receiveResult(toCode, shadowOf(code).getResultCode(), null);
        Screen.idleUntil(() -> {
            TextView group = home.findViewById(R.id.message_group_name_text_view);
            return group != null && group.isShown() && group.getText().toString().equals("Heart Care Team");
        });
        xmpp.destroy();
    }

    @Test
    public void carePlanOfTheGroup() {
        String uid = Api.newMember("plan.care@example.com", "Plan1234", "HEART2");
        Api.call("POST", "careplan", Api.token(Api.DOCTOR, "Doctor123"), "{\"group_id\":2,\"patient_id\":\"" + uid
                + "\",\"data\":{\"goal\":\"BP under 130/80\",\"plan\":\"Walk 30 minutes a day\"}}");
        Api.call("POST", "message", Api.token(Api.DOCTOR, "Doctor123"), "{\"type\":\"TEXT\",\"group_id\":2,\"content\":{\"text\":\"Plan is ready\"}}");
        HomeActivity home = LoggedIn.as("plan.care@example.com", "Plan1234");
        careTab(home);
        Screen.idleUntil(() -> Screen.texts().contains("BP under 130/80") && Screen.texts().contains("Dr. Ann Lee: Plan is ready"));
        assertTrue(Screen.texts().contains("Heart Care Team"));
        // the newer of the two panels, the message, is on top
        assertTrue(home.findViewById(R.id.message_layout).getTop() < home.findViewById(R.id.care_plan_layout).getTop());

        home.findViewById(R.id.care_plan_layout).performClick();
        CarePlanInfoActivity plan = Robolectric.buildActivity(CarePlanInfoActivity.class, next(home, CarePlanInfoActivity.class.getName())).setup().get();
        assertTrue(!plan.isFinishing());
        assertTrue(Screen.texts().toString(), Screen.texts().containsAll(java.util.List.of(
                "BP under 130/80", "Walk 30 minutes a day", plan.getString(R.string.care_plan_author, "Dr. Ann Lee"))));
    }
}
