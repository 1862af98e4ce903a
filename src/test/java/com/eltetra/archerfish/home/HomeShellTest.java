package com.eltetra.archerfish.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.eltetra.apprtc.XmppService;
import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.receiver.SyncReceiver;
import com.eltetra.archerfish.service.MyFirebaseMessagingService;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.WebViewActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.overview.TaskDetailActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Home shell. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void tabsToolbarNetworkAndXmppState() {
        // the device's network (a host) is up and validated
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        HomeActivity home = LoggedIn.as("alice@example.com", "Alice123");

        // five tabs, the middle one (under the add button) disabled; a tab changes the toolbar title
        TabWidget tabs = home.<FragmentTabHost>findViewById(R.id.tab_host).getTabWidget();
        assertEquals(5, tabs.getTabCount());
        assertTrue(Screen.texts().containsAll(List.of(home.getString(R.string.homepage),
                home.getString(R.string.health_data), home.getString(R.string.my_visit), home.getString(R.string.my_care))));
        assertFalse(tabs.getChildTabViewAt(2).isEnabled());
        tabs.getChildTabViewAt(4).performClick();
        Screen.idleUntil(() -> true);
        assertEquals(home.getString(R.string.my_care), home.<TextView>findViewById(R.id.toolbar_title).getText().toString());

        // network state colours the app bar
        View bar = (View) home.findViewById(R.id.toolbar).getParent();
        assertEquals(home.getColor(R.color.colorPrimary), ((ColorDrawable) bar.getBackground()).getColor());
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(cm.getActiveNetwork());
        Screen.idleUntil(() -> ((ColorDrawable) bar.getBackground()).getColor() == 0xFFA9A9A9);

        // XMPP state: the service the login asked for logs in -> online dot; it stops -> offline dot
        ImageView dot = home.findViewById(R.id.app_status_img);
        ServiceController<XmppService> service = LoggedIn.xmpp();
        Screen.idleUntil(() -> shows(dot, R.mipmap.icon_dot_online));
        service.destroy();
        Screen.idleUntil(() -> shows(dot, R.mipmap.icon_dot_offline));
    }

    @Test
    public void pushTokenSyncAlarmAndBus() {
        Jobs.countJobs();
        String uid = Server.newMember("home.shell@example.com", "Shell1234", "HEART2");
        Intent intent = LoggedIn.homeIntent("home.shell@example.com", "Shell1234");
        // FCM (a host) hands the app its push token
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onNewToken("fcm-shell-1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Screen.idleUntil(() -> "\"fcm-shell-1\"".equals(String.valueOf(device(uid))));

        // the sync alarm: SyncReceiver queues SyncJobNew, which pulls what another device of the patient stored
        Jobs.jobsDone();
        ShadowAlarmManager alarms = shadowOf(home.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(SyncReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        double now = System.currentTimeMillis() / 1000.0;
        Server.call("POST", "vitals?tpz=" + now, Server.token("home.shell@example.com", "Shell1234"),
                "[{\"type\":\"blood_pressure\",\"version\":1,\"uuid\":\"other-device-1\",\"measure_time\":" + now
                        + ",\"data\":{\"systolic\":131,\"diastolic\":82,\"source\":\"manual\"}}]");
        assertEquals(null, DataModelSource.getInstance().getLatestData("blood_pressure", uid));
        alarms.fireAlarm(alarm);
        Screen.idleUntil(() -> DataModelSource.getInstance().getLatestData("blood_pressure", uid) != null);
        assertEquals(131f, DataModelSource.getInstance().getLatestData("blood_pressure", uid).value1, 0.01);
        assertEquals(SyncReceiver.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // a care-team message announced by push: the bus tells Home, whose care tab shows the unread dot
        TabWidget tabs = home.<FragmentTabHost>findViewById(R.id.tab_host).getTabWidget();
        View careDot = tabs.getChildTabViewAt(4).findViewById(R.id.tab_info);
        assertEquals(View.INVISIBLE, careDot.getVisibility());
        Server.call("POST", "message", Server.doctor(),
                "{\"type\":\"TEXT\",\"content\":{\"text\":\"How are you?\"},\"group_id\":2,\"to\":[\"" + uid + "\"]}");
        fcm.onMessageReceived(new RemoteMessage.Builder("care@fcm.googleapis.com").addData("loc-key", "NEW_MSG").build());
        Screen.idleUntil(() -> careDot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deepLinkOpensTaskOrSurveyOrSaysWhy() {
        String uid = Server.newMember("home.link@example.com", "Link1234", "HEART2");
        long open = Server.task(uid, "Check your feet", "");
        long survey = Server.task(uid, "Mood survey", "\"task_action\":{\"action_type\":\"create_survey\",\"survey_id\":\"77\"}");
        long done = Server.task(uid, "Old task", "");
        Server.call("POST", "t/task", Server.doctor(), "[{\"task_id\":" + done + ",\"status\":\"closed\"}]");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                LoggedIn.homeIntent("home.link@example.com", "Link1234")).setup();
        HomeActivity home = c.get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the login started besides this Home
        }

        // Home is single-task: a link tapped elsewhere arrives as a new intent
        c.newIntent(link("id=" + open));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(open, ((TaskModel) detail.getParcelableExtra("task")).task_id.longValue());

        c.newIntent(link("id=" + survey + "&sid=77"));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("survey_id=77"));

        c.newIntent(link("id=" + done));
        assertEquals(home.getString(R.string.task_link_completed), ShadowToast.getTextOfLatestToast());
        c.newIntent(link("id=987654321"));
        assertEquals(home.getString(R.string.task_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void deepLinkWithEmptyTaskIdSaysNotFound() {
        Server.newMember("home.emptylink@example.com", "Link1234", "HEART2");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                LoggedIn.homeIntent("home.emptylink@example.com", "Link1234")).setup();
        HomeActivity home = c.get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the login started besides this Home
        }

        c.newIntent(link("id="));
        assertEquals(home.getString(R.string.task_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    private static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.example/task?" + query));
    }

    private static boolean shows(ImageView v, int drawable) {
        return v.getDrawable() != null
                && v.getDrawable().getConstantState() == v.getContext().getDrawable(drawable).getConstantState();
    }

    private static Object device(String uid) {
        JsonObject d = Backend.get().table("user").getAsJsonObject(uid).getAsJsonObject("device");
        return d == null || !d.get("device_id").isJsonObject() ? null : d.getAsJsonObject("device_id").get("device_id");
    }

    /** The alarm that starts SyncReceiver (what Home set, or what the receiver set again). */
    static ShadowAlarmManager.ScheduledAlarm syncAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && SyncReceiver.class.getName().equals(i.getComponent().getClassName())) return a;
        }
        throw new AssertionError("no sync alarm");
    }

    /** As Screen.idleUntil, letting the main looper's clock move on (the app's postDelayed work runs). */
    static void until(BooleanSupplier condition) {
        Screen.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
