package com.eltetra.archerfish.login;

import static com.eltetra.archerfish.login.Steps.sentCode;
import static com.eltetra.archerfish.login.Steps.next;
import static com.eltetra.archerfish.login.Steps.tab;
import static com.eltetra.archerfish.login.Steps.text;
import static com.eltetra.archerfish.login.Steps.tip;
import static com.eltetra.archerfish.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.ui.care_group.CareGroupDetailActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.signup.EmailRegisterFragment;
import com.eltetra.archerfish.ui.signup.RegisterStep1Activity;
import com.eltetra.archerfish.ui.signup.RegisterStep2Activity;
import com.eltetra.archerfish.ui.signup.RegisterStep3Activity;
import com.eltetra.archerfish.ui.signup.RegisterStep4Activity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Sign up in four steps (address, code, profile + password, invitation code to join a care group), then log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void freshCooldown() {
        Steps.freshCooldown();
    }

    @Test
    public void fourStepsMakeAnAccountThatLogsIn() {
        Activity step1 = Steps.fromLauncher(R.id.regist_btn);
        assertEquals(RegisterStep1Activity.class, step1.getClass());
        View form = tab((RegisterStep1Activity) step1, EmailRegisterFragment.class);
        type(form, R.id.email_et, "new.user@example.com");
        Screen.tap(form.findViewById(R.id.send_code_btn));

        RegisterStep2Activity step2 = next(step1, RegisterStep2Activity.class);
        View s = step2.getWindow().getDecorView();
        type(s, R.id.verify_code, sentCode("signup:new.user@example.com"));
        Screen.tap(s.findViewById(R.id.verify_btn));

        RegisterStep3Activity step3 = next(step2, RegisterStep3Activity.class);
        View p = step3.getWindow().getDecorView();
        type(p, R.id.first_name, "Nina");
        type(p, R.id.last_name, "Park");
        p.findViewById(R.id.female).performClick();
        type(p, R.id.password_edit_text, "Nina2024x");
        type(p, R.id.confirm_et, "Nina2024x");
        Screen.tap(p.findViewById(R.id.sign_up_btn));

        RegisterStep4Activity step4 = next(step3, RegisterStep4Activity.class);
        View i = step4.getWindow().getDecorView();
        type(i, R.id.invitation_code_edit_text, "NOPE99");
        i.findViewById(R.id.next_button).performClick();
        Screen.idleUntil(() -> tip(i) != null);
        assertEquals(text(R.string.invitation_code_error), tip(i));
        type(i, R.id.invitation_code_edit_text, "HEART2");
        i.findViewById(R.id.next_button).performClick();
        CareGroupDetailActivity join = next(step4, CareGroupDetailActivity.class);
        TextView accept = join.findViewById(R.id.next_button);
        Screen.idleUntil(() -> accept.isShown() && accept.getText().toString().equals(text(R.string.accept)));
        accept.performClick();
        Screen.idleUntil(() -> accept.getText().toString().equals(text(R.string.get_start)));
        accept.performClick();
        shadowOf(step4).receiveResult(join.getIntent(), shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        HomeActivity home = next(step4, HomeActivity.class);
        LoggedIn.xmpp().destroy(); // joined: the app starts XMPP, and the account the stand-in made for her logs in
        Screen.idleUntil(() -> Screen.texts().contains(text(R.string.welcome_doctorgram)));
        // the join's GROUP_CONTACT message, pulled as Home starts, brings the server's groups: the group's visits
        Screen.idleUntil(() -> !GroupSource.getInstance().getVisitGroups().isEmpty());
        Screen.tap(((TabHost) home.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(3));
        Screen.idleUntil(() -> home.findViewById(R.id.visit_new_button) != null && home.findViewById(R.id.visit_new_button).isShown());

        JsonObject user = null;
        for (String id : Backend.get().table("user").keySet()) {
            JsonObject u = Backend.get().table("user").getAsJsonObject(id);
            if (u.has("email") && "new.user@example.com".equals(u.get("email").getAsString())) user = u;
        }
        assertEquals("Nina", user.get("firstname").getAsString());
        assertEquals("F", user.get("gender").getAsString());
        LoggedIn.homeIntent("new.user@example.com", "Nina2024x");
    }

    @Test
    public void takenAddressWrongCodeAndPasswordRules() {
        RegisterStep1Activity step1 = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
        View form = tab(step1, EmailRegisterFragment.class);
        form.findViewById(R.id.send_code_btn).performClick();
        assertEquals(text(R.string.email_is_empty), tip(form));
        type(form, R.id.email_et, "alice@example.com");
        form.findViewById(R.id.send_code_btn).performClick();
        Screen.idleUntil(() -> tip(form) != null);
        assertEquals(text(R.string.email_already_register), tip(form));

        type(form, R.id.email_et, "second.user@example.com");
        form.findViewById(R.id.send_code_btn).performClick();
        RegisterStep2Activity step2 = next(step1, RegisterStep2Activity.class);
        View s = step2.getWindow().getDecorView();
        String code = sentCode("signup:second.user@example.com");
        type(s, R.id.verify_code, "123");
        s.findViewById(R.id.verify_btn).performClick();
        Screen.idleUntil(() -> Screen.texts().contains(text(R.string.enter_code_tip23)));
        type(s, R.id.verify_code, code.equals("000000") ? "000001" : "000000");
        s.findViewById(R.id.verify_btn).performClick();
        Screen.idleUntil(() -> tip(s) != null);
        assertEquals(text(R.string.verification_wrong_or_timeout), tip(s));

        Intent toStep3 = new Intent(step2, RegisterStep3Activity.class)
                .putExtra("com.eltetra.archerfish.EXTRA_EMAIL", "second.user@example.com")
                .putExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE", code);
        View p = Robolectric.buildActivity(RegisterStep3Activity.class, toStep3).setup().get().getWindow().getDecorView();
        p.findViewById(R.id.sign_up_btn).performClick();
        assertEquals(text(R.string.fill_all_items), tip(p));
        type(p, R.id.first_name, "Omar");
        type(p, R.id.last_name, "Reed");
        type(p, R.id.password_edit_text, "abcdefgh");
        type(p, R.id.confirm_et, "abcdefgh");
        p.findViewById(R.id.sign_up_btn).performClick();
        assertEquals(text(R.string.pwd_num_letter), tip(p));
    }
}
