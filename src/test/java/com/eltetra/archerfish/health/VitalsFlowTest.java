package com.eltetra.archerfish.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VitalsFlowTest {

    @Test
    public void addBloodPressureByHand() {
        LoggedIn.homeIntent("alice@example.com", "Alice123");
        Intent next = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddDataActivity.class)
                .putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", "blood_pressure");
        AddDataActivity add = Robolectric.buildActivity(AddDataActivity.class, next).setup().get();
        Screen.idleUntil(() -> true);
        System.out.println("screen " + Screen.texts());
        ViewGroup data = add.findViewById(R.id.data_layout);
        ((EditText) data.getChildAt(0).findViewById(R.id.data_value)).setText("128");
        ((EditText) data.getChildAt(1).findViewById(R.id.data_value)).setText("84");
        shadowOf(add).clickMenuItem(R.id.add);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Screen.idleUntil(() -> Backend.get().table("vital").toString().contains("manual"));
        System.out.println("server " + Backend.get().table("vital"));
        Screen.idleUntil(() -> !com.eltetra.archerfish.ui.ChronicApplication.isSyncing);
        com.eltetra.archerfish.ui.health_data.GraphDataListActivity g = Robolectric.buildActivity(com.eltetra.archerfish.ui.health_data.GraphDataListActivity.class,
             new Intent(add, com.eltetra.archerfish.ui.health_data.GraphDataListActivity.class).putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", "blood_pressure")).setup().get();
        Screen.idleUntil(() -> true);
        System.out.println("graph " + Screen.texts());
        android.widget.ListView lv = g.findViewById(R.id.dataListView);
        System.out.println("list count " + lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        Intent d = shadowOf(g).getNextStartedActivity();
        com.eltetra.archerfish.ui.health_data.DataDetailActivity det = Robolectric.buildActivity(com.eltetra.archerfish.ui.health_data.DataDetailActivity.class, d).setup().get();
        Screen.idleUntil(() -> true);
        System.out.println("detail " + Screen.texts());
        shadowOf(det).clickMenuItem(R.id.remove);
        Screen.idleUntil(() -> true);
        System.out.println("dialog " + Screen.texts());
        View confirm = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.findViewById(R.id.btn_confirm) != null) confirm = root.findViewById(R.id.btn_confirm);
        }
        confirm.performClick();
        Screen.idleUntil(() -> Backend.get().table("vital").toString().contains("delete_time"));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " finishing " + det.isFinishing());
        System.out.println("server " + Backend.get().table("vital"));
        Screen.idleUntil(() -> !com.eltetra.archerfish.ui.ChronicApplication.isSyncing);
        System.out.println("local " + com.eltetra.archerfish.data.source.DataModelSource.getInstance().getLatestData("blood_pressure", "1003"));
    }
}
