/*
 * Shows a list of test rows, and a tap on a row opens ExamListActivity filtered to the single
 * ReportType bound to it in onViewCreated. The urine, circumference and grip rows are then hidden,
 * though their click listeners are still attached. onCreate turns on the options menu,
 * onCreateOptionsMenu inflates the add item, and picking that item shows the add-options bottom
 * sheet on the activity's fragment manager. The view binding is valid only from onCreateView until
 * onDestroyView.
 */
package com.eltetra.archerfish.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.FragmentHealthDataTestsBinding;
import com.eltetra.archerfish.feature.exam.domain.models.ReportType;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamAddOptionsBottomSheetFragment;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamListActivity;

/**
 * Lists lab and assessment tests; each row opens the exam list filtered to one report type. The
 * add item opens the add-exam options.
 */
public class HealthDataTestsFragment extends Fragment {
    private final static Logger logger = new Logger("HealthDataTestsFragment", false);
    /**
     * Holds a value only between onCreateView and onDestroyView, and onViewCreated relies on it
     * being set by then.
     */
    private FragmentHealthDataTestsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, neither onCreateOptionsMenu nor onOptionsItemSelected is invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentHealthDataTestsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Each lambda captures one ReportType constant, so a tap passes that constant straight to
        // startExamListActivity.
        binding.hba1cLayout.setOnClickListener(v -> startExamListActivity(ReportType.HBA1C));
        binding.cholesterolLayout.setOnClickListener(v -> startExamListActivity(ReportType.CHOLESTEROL));
        binding.urineLayout.setOnClickListener(v -> startExamListActivity(ReportType.URINALYSIS));
        binding.uricLayout.setOnClickListener(v -> startExamListActivity(ReportType.URICACID_BLOOD));
        binding.creatinineLayout.setOnClickListener(v -> startExamListActivity(ReportType.CREATININE_BLOOD));

        binding.sleepO2Layout.setOnClickListener(v -> startExamListActivity(ReportType.SLEEP_APNEA));
        binding.continuousBpLayout.setOnClickListener(v -> startExamListActivity(ReportType.ABPM));

        binding.fallRiskLayout.setOnClickListener(v -> startExamListActivity(ReportType.FALL_RISK));
        binding.chairStandLayout.setOnClickListener(v -> startExamListActivity(ReportType.CHAIRSTAND));
        binding.circumferenceLayout.setOnClickListener(v -> startExamListActivity(ReportType.CIRCUMFERENCE));
        binding.gripLayout.setOnClickListener(v -> startExamListActivity(ReportType.HANDGRIP));
        
        // Hide these items
        binding.urineLayout.setVisibility(View.GONE);
        // GONE also takes the rows out of the layout space. Their listeners stay set above, so
        // making a row visible again brings back its navigation without more wiring.
        binding.circumferenceLayout.setVisibility(View.GONE);
        binding.gripLayout.setVisibility(View.GONE);
    }

    private void startExamListActivity(ReportType reportType) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must run from a click while the view exists.
        Intent intent = ExamListActivity.Companion.createIntent(requireContext(), reportType);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example on the back stack, so dropping the
        // binding lets the old view hierarchy be released.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning true consumes the add item, and any other id goes to the superclass so the
        // host can handle it.
        if (item.getItemId() == R.id.add) {
            showExamOptions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showExamOptions() {
        ExamAddOptionsBottomSheetFragment bottomSheet = new ExamAddOptionsBottomSheetFragment();
        // Because the sheet uses the activity's fragment manager rather than the child manager, it
        // belongs to the activity, and the tag lets it be looked up later.
        bottomSheet.show(requireActivity().getSupportFragmentManager(), "ExamOptionsBottomSheet");
    }
}
