/*
 * Fills a ListView with recent vital readings, optionally headed by one task summary row. When a
 * TaskOverviewModel is set and its current plus overdue count is above zero, every reading shifts
 * down one place. Position 0 is then the task row and position n maps to dataList[n-1]; otherwise
 * positions map directly. getCount, getItem, getItemViewType and getView each call hasTask, so
 * they agree only while the model stays unchanged between calls. setTaskOverviewModel does not
 * notify the list, so the owner must refresh it afterwards. Each vital row shows an icon, a name,
 * a relative time, a risk-coloured value and a unit that can carry a second part.
 */
package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OverviewRecentAdapter extends BaseAdapter {
    private List<DataModel> dataList = new ArrayList<>();
    private DecimalFormat dataFormat = new DecimalFormat("#.#");
    private Context mContext;

    /**
     * Null, or a model whose two counters sum to zero, means no task row is shown.
     */
    private TaskOverviewModel taskOverviewModel;

    public OverviewRecentAdapter(List<DataModel> list, Context context) {
        dataList = list;
        mContext = context;
    }

    public void setTaskOverviewModel(TaskOverviewModel taskOverviewModel) {
        this.taskOverviewModel = taskOverviewModel;
    }

    @Override
    public int getCount() {
        if (hasTask()) {
            // There is one extra slot for the task row, so 3 readings plus a task give a count of
            // 4.
            return dataList.size() + 1;
        } else {
            return dataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (hasTask()) {
            if (position == 0) {
                return taskOverviewModel;
            } else {
                // This undoes the one-place shift, so position 1 returns the first reading.
                return dataList.get(position - 1);
            }
        } else {
            return dataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean hasTask() {
        // Both counters are summed: current 0 and overdue 2 still show the row, while 0 and 0 hide
        // it even when a model is set.
        return taskOverviewModel != null && taskOverviewModel.current + taskOverviewModel.overdue > 0;
    }

    @Override
    public int getViewTypeCount() {
        if (hasTask()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only while a task is present, gets the task type; every other
        // position is a vital row.
        if (hasTask() && position == 0) {
            return TaskViewHolder.type;
        } else {
            return VitalViewHolder.type;
        }
    }

    /**
     * This common base lets getView hold either row kind in one variable. Each subclass declares
     * its own type constant, which hides this one.
     */
    private abstract class ViewHolder {
        final static int type = -1;
    }

    private class TaskViewHolder extends ViewHolder {
        ImageView mImg;
        TextView mCurrentTV;
        TextView mCurrentLabelTV;
        TextView mOverdueTV;
        TextView mOverdueLabelTV;
        /**
         * getItemViewType returns this value for the task row.
         */
        final static int type = 0;
    }

    private class VitalViewHolder extends ViewHolder {
        ImageView mImg;
        TextView mTitleTV;
        TextView mTimeTV;
        TextView mUnitTV;
        TextView mDataTV;
        /**
         * getItemViewType returns this value for every reading row.
         */
        final static int type = 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }

        // Task row: the layout is inflated, its five views are looked up, and the holder is stored
        // as the view's tag.
        if (getItemViewType(position) == TaskViewHolder.type) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recent_task, parent, false);
            holder = new TaskViewHolder();
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.mImg = convertView.findViewById(R.id.image_view);
            taskViewHolder.mCurrentTV = convertView.findViewById(R.id.current_tv);
            taskViewHolder.mCurrentLabelTV = convertView.findViewById(R.id.current_label_tv);
            taskViewHolder.mOverdueTV = convertView.findViewById(R.id.overdue_tv);
            taskViewHolder.mOverdueLabelTV = convertView.findViewById(R.id.overdue_label_tv);

            convertView.setTag(holder);
            // A zero counter hides both its number and its label. With current 0 and overdue 3,
            // only the overdue pair stays visible.
            if (taskOverviewModel.current == 0) {
                taskViewHolder.mCurrentTV.setVisibility(View.GONE);
                taskViewHolder.mCurrentLabelTV.setVisibility(View.GONE);
            } else {
                taskViewHolder.mCurrentTV.setVisibility(View.VISIBLE);
                taskViewHolder.mCurrentLabelTV.setVisibility(View.VISIBLE);
                taskViewHolder.mCurrentTV.setText(String.valueOf(taskOverviewModel.current));
            }

            if (taskOverviewModel.overdue == 0) {
                taskViewHolder.mOverdueTV.setVisibility(View.GONE);
                taskViewHolder.mOverdueLabelTV.setVisibility(View.GONE);
            } else {
                taskViewHolder.mOverdueTV.setVisibility(View.VISIBLE);
                taskViewHolder.mOverdueLabelTV.setVisibility(View.VISIBLE);
                taskViewHolder.mOverdueTV.setText(String.valueOf(taskOverviewModel.overdue));
            }
        } else if (VitalViewHolder.type == getItemViewType(position)) {
            // Vital row: a fresh item_home_recent layout is inflated and its views are looked up
            // the same way.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recent, parent, false);
            holder = new VitalViewHolder();
            VitalViewHolder vitalViewHolder = (VitalViewHolder) holder;
            vitalViewHolder.mImg = convertView.findViewById(R.id.image_view);
            vitalViewHolder.mTitleTV = convertView.findViewById(R.id.title_text_view);
            vitalViewHolder.mTimeTV = convertView.findViewById(R.id.time_text_view);
            vitalViewHolder.mUnitTV = convertView.findViewById(R.id.unit_text_view);
            vitalViewHolder.mDataTV = convertView.findViewById(R.id.data_tv);

            convertView.setTag(holder);
            DataModel data = null;
            // This uses the same one-place offset as getItem, so the row matches the reading that
            // getItem reports.
            if (hasTask()) {
                data = dataList.get(position - 1);
            } else {
                data = dataList.get(position);
            }

            // The time colour is set on every bind, so a reused text view does not keep a colour
            // set elsewhere.
            vitalViewHolder.mTimeTV.setTextColor(ChronicApplication.getInstance().getResources().getColor(R.color.five55));
            vitalViewHolder.mTimeTV.setText(CommonUtils.calculateTime2(data.measure_time));

            vitalViewHolder.mDataTV.setText(VitalUtils.UI.getRiskColoredVitalString(data, false, true));
            vitalViewHolder.mUnitTV.setVisibility(View.VISIBLE);

            // The icon, title and base unit all come from VitalUtils, keyed by the reading's type
            // string.
            vitalViewHolder.mImg.setImageResource(VitalUtils.UI.getIconByType(data.type, VitalUtils.UI.IconType.RECENT));
            vitalViewHolder.mTitleTV.setText(VitalUtils.UI.getName(data.type));
            String unit = VitalUtils.UI.getUnit(data.type);
            // extended values
            switch (data.type) {
                case "oxygen_saturation": {
                    if (data.value2 != null) unit += "/" + VitalUtils.UI.getUnit("_o2_flow");
                    break;
                }
                case "weight": {
                    if (data.value2 != null) unit += "/" + VitalUtils.UI.getUnit("_wt_bodyfat");
                    break;
                }
            }
            vitalViewHolder.mUnitTV.setText(unit);
        }
        return convertView;
    }

    /**
     * Holds the task counters that hasTask sums to decide whether the summary row appears.
     */
    public static class TaskOverviewModel {
        public int current;
        public int overdue;
    }

}
