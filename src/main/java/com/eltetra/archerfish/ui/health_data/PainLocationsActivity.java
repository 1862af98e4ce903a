/*
 * Lets the user view or edit a set of body-map region ids on front and back views. The launcher
 * passes the starting set and an editable flag, through PainLocationsContract or plain extras. The
 * body map reports each toggle through a listener that adds the id to selectedRegions or removes
 * it. Pressing done returns the set as a string list, which the contract turns back into a Set, or
 * into null when the screen closes any other way.
 */
package com.eltetra.archerfish.ui.health_data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.ActivityPainLocationsBinding;
import com.eltetra.archerfish.ui.components.BodyMapView;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

import java.util.ArrayList;

public class PainLocationsActivity extends AppCompatActivity {
    private ActivityPainLocationsBinding binding;
    /**
     * Starts empty so a launch without "selected_regions" still has a set to edit; the body map is
     * handed this same set.
     */
    private java.util.Set<String> selectedRegions = new java.util.HashSet<>();
    private boolean isEditable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPainLocationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent() != null) {
            if (getIntent().hasExtra("selected_regions")) {
                selectedRegions = new java.util.HashSet<>(getIntent().getStringArrayListExtra("selected_regions"));
            }
            // Defaults to true when the extra is missing, unlike the field's initial false.
            isEditable = getIntent().getBooleanExtra("editable", true);
        }

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setupTabs();
        setupBodyMapView();

        // Disable interaction if not editable
        binding.bodyMapView.setEnabled(isEditable);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setupTabs() {
        // Tab order matters: the listener maps position 0 to FRONT and position 1 to BACK.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(R.string.body_front)));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(R.string.body_back)));

        binding.tabLayout.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        binding.bodyMapView.setSide(BodyMapView.BodySide.FRONT);
                        break;
                    case 1:
                        binding.bodyMapView.setSide(BodyMapView.BodySide.BACK);
                        break;
                }
            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {
            }
        });
    }

    private void setupBodyMapView() {
        // FRONT matches the first tab; existing selections are handed to the view before the
        // listener is attached.
        binding.bodyMapView.setSide(BodyMapView.BodySide.FRONT);
        binding.bodyMapView.setSelectedRegions(selectedRegions);
        binding.bodyMapView.setOnRegionSelectedListener((regionId, selected) -> {
            // Because selectedRegions is a Set, selecting an id twice adds nothing and removing an
            // absent id changes nothing.
            if (selected) {
                selectedRegions.add(regionId);
            } else {
                selectedRegions.remove(regionId);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (isEditable) {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }
        // Returns true even when no item was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.done) {
            Intent resultIntent = new Intent();
            // Copied into an ArrayList because the extra carries a list; the order follows HashSet
            // iteration, not selection order.
            ArrayList<String> resultList = new ArrayList<>(selectedRegions);
            resultIntent.putStringArrayListExtra("result_regions", resultList);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class PainLocationsContract extends ActivityResultContract<PainLocationsInput, java.util.Set<String>> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, PainLocationsInput input) {
            Intent intent = new Intent(context, PainLocationsActivity.class);
            intent.putStringArrayListExtra("selected_regions", new ArrayList<>(input.selectedRegions));
            intent.putExtra("editable", input.editable);
            return intent;
        }

        @Override
        public java.util.Set<String> parseResult(int resultCode, @Nullable Intent intent) {
            // Leaving without done keeps the default canceled result, so null tells the caller
            // nothing was returned.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return new java.util.HashSet<>(intent.getStringArrayListExtra("result_regions"));
            }
            return null;
        }
    }

    public static class PainLocationsInput {
        public final java.util.Set<String> selectedRegions;
        public final boolean editable;

        /**
         * The set is stored as given, not copied; createIntent copies it into a list when
         * launching.
         */
        public PainLocationsInput(java.util.Set<String> selectedRegions, boolean editable) {
            this.selectedRegions = selectedRegions;
            this.editable = editable;
        }
    }
}
