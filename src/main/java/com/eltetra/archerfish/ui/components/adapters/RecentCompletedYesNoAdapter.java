/*
 * Shows one ReminderSquareView per RecyclerView item, each given a list of square entities and the
 * label at the same position. The square lists and labels are parallel lists. The item count
 * follows the square lists only, so the labels must be at least as long for every bind to succeed.
 */
package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.ui.components.views.ReminderSquareView;

import java.util.ArrayList;
import java.util.List;

public class RecentCompletedYesNoAdapter extends RecyclerView.Adapter<RecentCompletedYesNoAdapter.HV> {
    private Context mContext;
    private List<List<ReminderSquareView.Entity>> data = new ArrayList<>();
    private List<String> labelList = new ArrayList<>();
    private Logger logger = new Logger(getClass().getSimpleName(), false);

    /**
     * The caller's lists are kept by reference, not copied, so edits need a notify call before
     * they show.
     */
    public RecentCompletedYesNoAdapter(Context context, List<List<ReminderSquareView.Entity>> squareEntities, List<String> labels) {
        mContext = context;
        data = squareEntities;
        labelList = labels;
    }

    @Override
    public HV onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a new view built in code with the stored context; no layout file or
        // parent params are involved.
        ReminderSquareView reminderSquareView = new ReminderSquareView(mContext);
        HV reminderSquareHolder = new HV(reminderSquareView);
        return reminderSquareHolder;
    }

    @Override
    public void onBindViewHolder(HV holder, int position) {
        List<ReminderSquareView.Entity> rate = data.get(position);
        // Both setters run on every bind, which replaces whatever squares and label a recycled
        // view held.
        holder.view.setEntity(rate);
        holder.view.setLabel(labelList.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class HV extends RecyclerView.ViewHolder {
        public ReminderSquareView view;

        public HV(ReminderSquareView v) {
            super(v);
            view = v;
        }
    }
}
