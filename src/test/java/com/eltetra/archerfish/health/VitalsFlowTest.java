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
        HomeActivity home = LoggedIn.as("alice@example.com", "Alice123");
        home.findViewById(R.id.fab).performClick();
        Screen.idleUntil(() -> true);
        GridView grid = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View g = root.findViewById(R.id.item_grid);
            if (g != null) grid = (GridView) g;
        }
        int pos = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("grid item " + grid.getAdapter().getItem(i));
            if ("blood_pressure".equals(grid.getAdapter().getItem(i))) pos = i;
        }
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        Intent next = shadowOf(home).getNextStartedActivity();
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
    }
}
