/*
 * Read-only guide that lists vital-sign ranges in a RecyclerView, one item per vital type. The
 * extra "all" selects every supported type; any other value selects that single type if it is
 * supported, and nothing otherwise. Each bind reads the ranges from VitalUtils again. A
 * VitalRangeUpdateEvent received while resumed rebinds all items and updates the care-team label.
 */
package com.eltetra.archerfish.ui.vital_range;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.VitalRangeUpdateEvent;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.views.DecimalRulerHeaderView;
import com.eltetra.archerfish.ui.components.views.DotRulerHeaderView;
import com.eltetra.archerfish.utils.VitalUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命体征数值范围
 */

public class VitalRangeGuideActivity extends BaseActivity {
    /**
     * Fields marked with ViewInject are bound to the given view ids.
     */
    @ViewInject(R.id.data_list)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.set_by_doctor_tv)
    private TextView mSetByCareTeamTV;
    private DataAdapter mAdapter;

    /**
     * Filled once in initView; the adapter reads it by position and never changes it.
     */
    private final List<String> mItemList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_vital_range;
    }

    @Override
    public void initView() {
        String vitalType = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
        // The constant is on the left, so a missing extra does not throw on this comparison.
        if ("all".equals(vitalType)) {
            mItemList.addAll(VitalUtils.Range.getSupportedVitals());
        } else {
            if (VitalUtils.Range.isVitalTypeSupported(vitalType)) {
                mItemList.add(vitalType);
            }
        }
        // The care-team label shows only when VitalUtils.Range.isManagedByGroup() is true.
        mSetByCareTeamTV.setVisibility(VitalUtils.Range.isManagedByGroup() ? View.VISIBLE : View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DataAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so update events arrive only while this
        // screen is in the foreground.
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OttoConfig.getInstance().register(this);
    }

    @Override
    public void doOnClick(View v) {
        // Only the close button is handled.
        if (v.getId() == R.id.close_btn) {
            finish();
        }
    }

    @Subscribe
    public void onVitalRangeUpdate(VitalRangeUpdateEvent event) {
        runOnUiThread(() -> {
            mSetByCareTeamTV.setVisibility(VitalUtils.Range.isManagedByGroup() ? View.VISIBLE : View.GONE);
            // Rebinds every item, so each re-reads its range from VitalUtils.
            mAdapter.notifyDataSetChanged();
        });
    }

    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataViewHolder> {
        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        @NonNull
        @Override
        public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_vital_range_guide, parent, false);
            return new DataViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DataViewHolder holder, int position) {
            String vitalType = mItemList.get(position);
            // Visibility is reset on each bind because holders are recycled; a holder last used
            // for blood pressure would otherwise keep its second container showing under a
            // single-row type.
            holder.mContainer2Layout.setVisibility(View.GONE);
            holder.mDecimalRulerHeaderView1.setVisibility(View.VISIBLE);
            holder.mDotRulerHeaderView.setVisibility(View.GONE);
            switch (vitalType) {
                case "blood_pressure": {
                    VitalRange vitalRange1 = VitalUtils.Range.getVitalRange("_bp_systolic");
                    VitalRange vitalRange2 = VitalUtils.Range.getVitalRange("_bp_diastolic");
                    holder.mContainer2Layout.setVisibility(View.VISIBLE);
                    holder.mTitle1TV.setText(VitalUtils.UI.getName("_bp_systolic"));
                    holder.mTitle2TV.setText(VitalUtils.UI.getName("_bp_diastolic"));
                    // Both subrows show the parent type's unit, in parentheses, while their titles
                    // come from the subtype names.
                    String unit = "(" + VitalUtils.UI.getUnit(vitalType) + ")";
                    holder.mDetail1TV.setText(unit);
                    holder.mDetail2TV.setText(unit);
                    holder.mDecimalRulerHeaderView1.initViewParam(vitalRange1, vitalType);
                    holder.mDecimalRulerHeaderView2.initViewParam(vitalRange2, vitalType);
                    break;
                }
                case "blood_sugar": {
                    VitalRange vitalRange1 = VitalUtils.Range.getVitalRange("fasting");
                    VitalRange vitalRange2 = VitalUtils.Range.getVitalRange("non_fasting");
                    holder.mContainer2Layout.setVisibility(View.VISIBLE);
                    holder.mTitle1TV.setText(VitalUtils.UI.getName("fasting"));
                    holder.mTitle2TV.setText(VitalUtils.UI.getName("non_fasting"));
                    String unit = "(" + VitalUtils.UI.getUnit(vitalType) + ")";
                    holder.mDetail1TV.setText(unit);
                    holder.mDetail2TV.setText(unit);
                    holder.mDecimalRulerHeaderView1.initViewParam(vitalRange1, vitalType);
                    holder.mDecimalRulerHeaderView2.initViewParam(vitalRange2, vitalType);
                    break;
                }
                case "pain":
                case "dyspnea": {
                    VitalRange vitalRange = VitalUtils.Range.getVitalRange(vitalType);
                    holder.mTitle1TV.setText(VitalUtils.UI.getName(vitalType));
                    holder.mDetail1TV.setText("(" + VitalUtils.UI.getUnit(vitalType) + ")");
                    holder.mDecimalRulerHeaderView1.setVisibility(View.GONE);
                    holder.mDotRulerHeaderView.setVisibility(View.VISIBLE);
                    // The int casts truncate, e.g. 3.7 becomes 3, so fractional pain or dyspnea
                    // bounds show as whole dots.
                    holder.mDotRulerHeaderView.initViewParam((int) vitalRange.normal_high, (int) vitalRange.risk_high, (int) vitalRange.max);
                    break;
                }
                // Any other type uses only the first ruler header.
                default: {
                    VitalRange vitalRange = VitalUtils.Range.getVitalRange(vitalType);
                    holder.mTitle1TV.setText(VitalUtils.UI.getName(vitalType));
                    holder.mDetail1TV.setText("(" + VitalUtils.UI.getUnit(vitalType) + ")");
                    holder.mDecimalRulerHeaderView1.initViewParam(vitalRange, vitalType);
                    break;
                }
            }
        }

        /**
         * Looks up each child view once per inflated item so binds can reuse them.
         */
        class DataViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle1TV, mTitle2TV, mDetail1TV, mDetail2TV;
            DecimalRulerHeaderView mDecimalRulerHeaderView1, mDecimalRulerHeaderView2;
            LinearLayout mContainer2Layout;
            DotRulerHeaderView mDotRulerHeaderView;

            DataViewHolder(View itemView) {
                super(itemView);
                mTitle1TV = itemView.findViewById(R.id.item_title1);
                mTitle2TV = itemView.findViewById(R.id.item_title2);
                mDetail1TV = itemView.findViewById(R.id.item_detail1);
                mDetail2TV = itemView.findViewById(R.id.item_detail2);
                mDecimalRulerHeaderView1 = itemView.findViewById(R.id.header_view1);
                mDecimalRulerHeaderView2 = itemView.findViewById(R.id.header_view2);
                mContainer2Layout = itemView.findViewById(R.id.container2);
                mDotRulerHeaderView = itemView.findViewById(R.id.dot_header_view);
            }
        }
    }
}
