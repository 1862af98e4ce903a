/*
 * Static placeholder screen: inflates its layout and returns the root view, with no logic or
 * state.
 */
package com.eltetra.archerfish.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.FragmentCareTeamNoServiceBinding;

public class CareTeamNoServiceFragment extends Fragment {
    private static final Logger logger = new Logger("CareTeamNoServiceFragment", false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is not kept, because nothing in the view is ever updated.
        FragmentCareTeamNoServiceBinding binding = FragmentCareTeamNoServiceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
