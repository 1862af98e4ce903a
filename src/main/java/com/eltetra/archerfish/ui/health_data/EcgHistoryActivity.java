package com.eltetra.archerfish.ui.health_data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.databinding.ActivityEcgHistoryBinding;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.adapters.EcgHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/** The user's ECG records, newest first; a row opens EcgDetailActivity, and a deletion there reloads the list. */
public class EcgHistoryActivity extends AppCompatActivity {
    private ActivityEcgHistoryBinding binding;
    private final List<DataModel> dataList = new ArrayList<>();
    private EcgHistoryAdapter adapter;

    private final ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) load();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEcgHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        adapter = new EcgHistoryAdapter(dataList, this, detailLauncher);
        binding.ecgDataRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.ecgDataRecyclerView.setAdapter(adapter);
        binding.tipTextView.setText(R.string.ecg_no_data);
        load();
    }

    private void load() {
        dataList.clear();
        dataList.addAll(DataModelSource.getInstance().getBetweenTimestamps(0, Double.MAX_VALUE, "ecg",
                ProfileHelper.getProfile().user_id));
        adapter.notifyDataSetChanged();
        binding.tipTextView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
