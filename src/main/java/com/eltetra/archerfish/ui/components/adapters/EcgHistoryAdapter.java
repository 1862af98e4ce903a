/*
 * Shows stored ECG measurements in a RecyclerView, one row per DataModel, and opens a detail
 * screen when a row is tapped. Each row shows the measure time, the duration from value2, the
 * heart rate from value1 and a result text built from strValue2 and source. A tap packs those same
 * fields and the wave file path (strValue1) into an EcgInfo extra. It then launches the detail
 * screen through the caller's result launcher, so the caller gets that screen's result back. The
 * list is kept by reference, so the owner has to notify the adapter after changing it.
 */
package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.databinding.ItemEcgDataBinding;
import com.eltetra.archerfish.entity.EcgInfo;
import com.eltetra.archerfish.ui.health_data.EcgDetailActivity;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EcgHistoryAdapter extends RecyclerView.Adapter<EcgHistoryAdapter.EcgHistoryHolder> {
    private final List<DataModel> dataList;
    private final Context mContext;
    private final SimpleDateFormat mDateFormat;
    private final ActivityResultLauncher<Intent> detailLauncher;

    public EcgHistoryAdapter(List<DataModel> dataList, Context context, ActivityResultLauncher<Intent> detailLauncher) {
        this.dataList = dataList;
        this.mContext = context;
        this.detailLauncher = detailLauncher;
        // The pattern is built once from the month-day and time patterns joined by a space. The
        // formatter is then shared by every row bind.
        mDateFormat = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(true) + " " + ChatDateUtils.getTimeFormat());
    }

    @Override
    public EcgHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemEcgDataBinding binding = ItemEcgDataBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EcgHistoryHolder(binding);
    }

    @Override
    public void onBindViewHolder(EcgHistoryHolder holder, int position) {
        DataModel data = dataList.get(position);
        // measure_time holds seconds and Date wants milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000.
        holder.binding.timeTextView.setText(mDateFormat.format(new Date((long) (data.measure_time * 1000))));
        // The "#" pattern prints no fraction digits and uses DecimalFormat's default half-even
        // rounding, so 30.5 shows as "30" and 31.5 as "32".
        DecimalFormat decimalFormat = new DecimalFormat("#");
        // A null duration or heart rate is shown as 0 rather than failing the bind.
        holder.binding.durationTextView.setText(decimalFormat.format(data.value2 == null ? 0 : data.value2)); //duration
        holder.binding.heartRateTextView.setText(decimalFormat.format(data.value1 == null ? 0 : data.value1));
        holder.binding.descriptionTextView.setText(VitalUtils.UI.getEcgResultStr(data.strValue2, data.source));

        holder.binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EcgDetailActivity.class);
            EcgInfo ecgInfo = new EcgInfo();
            ecgInfo.result = data.strValue2;
            ecgInfo.waveDataFilePath = data.strValue1;
            // intValue truncates, so a duration of 30.9 reaches the detail screen as 30 even
            // though the row shows 31.
            ecgInfo.duration = data.value2 == null ? 0 : data.value2.intValue();
            ecgInfo.heartRate = data.value1 == null ? 0 : data.value1.intValue();
            ecgInfo.measureTime = data.measure_time;
            intent.putExtra("ecg_info", ecgInfo);
            // The id extra is only added for a positive database id. The detail screen sees no
            // "id" key for unsaved rows.
            if (data.id != null && data.id > 0) {
                intent.putExtra("id", data.id);
            }
            // Going through the launcher, not startActivity, lets the registering screen receive
            // the detail result.
            detailLauncher.launch(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class EcgHistoryHolder extends RecyclerView.ViewHolder {

        private final ItemEcgDataBinding binding;

        public EcgHistoryHolder(ItemEcgDataBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
