/*
 * Hosts one of three child fragments (vitals, tests or surveys) in a single container. It
 * remembers which one through the saved-state bundle. The selected tab index equals the enum
 * constant's ordinal, and onViewCreated rebuilds the child from the saved index.
 */
package com.eltetra.archerfish.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.FragmentHealthDataBinding;

public class HealthDataFragment extends Fragment {
    private static final Logger logger = new Logger("HealthDataFragment", false);

    private static final String KEY_SELECTED_TAB = "selected_tab";

    /**
     * The declaration order matters: currentTab is used as an index into values(), and
     * switchChildFragment assigns the matching ordinal. Reordering these constants would restore
     * the wrong tab.
     */
    enum ChildFragmentType {
        VITALS,
        TESTS,
        SURVEYS
    }

    private FragmentHealthDataBinding binding;
    /**
     * Always one of 0 to 2, which are the values switchChildFragment assigns.
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentHealthDataBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the tab after recreation; without saved state, the first tab (vitals) is used.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(KEY_SELECTED_TAB, 0);
        }

        switchChildFragment(ChildFragmentType.values()[currentTab]);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle inState) {
        super.onSaveInstanceState(inState);

        inState.putInt(KEY_SELECTED_TAB, currentTab);
    }

    /**
     * Each call creates a new child instance and replaces the container's current child. This also
     * happens on restore, so a child restored by the fragment manager is swapped for a fresh one.
     */
    public void switchChildFragment(ChildFragmentType type) {
        Fragment fragment = null;
        switch (type) {
            case VITALS: {
                fragment = new HealthDataVitalsFragment();
                currentTab = 0;
                break;
            }

            case TESTS: {
                fragment = new HealthDataTestsFragment();
                currentTab = 1;
                break;
            }

            case SURVEYS: {
                fragment = new HealthDataSurveysFragment();
                currentTab = 2;
                break;
            }

            default: {
                fragment = new HealthDataVitalsFragment();
                currentTab = 0;
            }
        }

        getChildFragmentManager()
            .beginTransaction()
            .replace(R.id.child_fragment_container, fragment)
            .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view hierarchy is gone but the fragment may live on, so the binding is dropped to
        // stop holding old views.
        binding = null;
    }
}
