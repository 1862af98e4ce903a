/*
 * Shows one ReminderBarView per RecyclerView item, each bound to a list of bar entities and the
 * label at the same index. The entity lists and labels are parallel lists. getItemCount counts
 * only the entity lists, so the label list needs at least as many entries or a bind will go out of
 * range.
 */
package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.ui.components.views.ReminderBarView;

import java.util.ArrayList;
import java.util.List;

public class RecentCompletedRateAdapter extends RecyclerView.Adapter<RecentCompletedRateAdapter.HV> {
    private Context mContext;
    private List<List<ReminderBarView.Entity>> data = new ArrayList<>();
    private List<String> labelList = new ArrayList<>();
    private Logger logger = new Logger(getClass().getSimpleName(), false);

    /**
     * Both lists are stored by reference, so changes made by the caller appear after the adapter
     * is notified.
     */
    public RecentCompletedRateAdapter(Context context, List<List<ReminderBarView.Entity>> entityList, List<String> labels) {
        mContext = context;
        data = entityList;
        labelList = labels;
    }

    @Override
    public HV onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built in code with the adapter's context instead of being inflated from a
        // layout, so it gets no layout params from the parent.
        ReminderBarView reminderBarView = new ReminderBarView(mContext);
        HV markReminderViewHolder = new HV(reminderBarView);
        return markReminderViewHolder;
    }

    @Override
    public void onBindViewHolder(HV holder, int position) {
        List<ReminderBarView.Entity> rate = data.get(position);
        // Entities and label are both set on every bind, so a recycled view drops the previous
        // item's bars.
        holder.view.setEntity(rate);
        holder.view.setLabel(labelList.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class HV extends RecyclerView.ViewHolder {
        public ReminderBarView view;

        public HV(ReminderBarView v) {
            super(v);
            view = v;
        }
    }
}
