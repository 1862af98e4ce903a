/*
 * Hosts the care group detail screen: it sets up the binding and toolbar, adds
 * CareGroupDetailStep1Fragment under the tag "care" on first creation, and forwards key presses to
 * that fragment.
 */
package com.eltetra.archerfish.ui.care_group;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.ActivityCareGroupDetailBinding;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

public class CareGroupDetailActivity extends AppCompatActivity   {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCareGroupDetailBinding binding = ActivityCareGroupDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        CareGroupDetailStep1Fragment fragment = new CareGroupDetailStep1Fragment();
        ft.add(R.id.content_layout, fragment, "care");
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CareGroupDetailStep1Fragment fragment;
        // Every key is forwarded to the fragment; only back is reported as handled.
        fragment = (CareGroupDetailStep1Fragment) this.getSupportFragmentManager().findFragmentByTag("care");
        // The lookup relies on the fragment added under "care" in onCreate.
        fragment.onKeyDown(keyCode, event);
        // Returning true for back skips the default back handling, and the fragment's own finish
        // call closes the screen.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
