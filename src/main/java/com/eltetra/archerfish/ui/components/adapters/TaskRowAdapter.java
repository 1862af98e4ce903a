package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.databinding.ItemTaskListRowBinding;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Task rows over a list owned by the caller. In editing mode a row tap toggles its selection
 * (selectedTaskList) instead of opening the task.
 */
public class TaskRowAdapter extends RecyclerView.Adapter<TaskRowAdapter.ViewHolder> {

    public interface OnClickListener {
        void onRowClick(TaskModel task);

        void onActionClick(TaskModel task);
    }

    public final List<TaskModel> selectedTaskList = new ArrayList<>();
    private final Context mContext;
    private final List<TaskModel> mTasks;
    private OnClickListener mListener;
    private boolean mEditing;

    public TaskRowAdapter(Context context, List<TaskModel> tasks) {
        mContext = context;
        mTasks = tasks;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** Switches editing mode and returns the new mode; leaving it clears the selection. */
    public boolean toggleEditing() {
        mEditing = !mEditing;
        if (!mEditing) {
            selectedTaskList.clear();
        }
        notifyDataSetChanged();
        return mEditing;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemTaskListRowBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskModel task = mTasks.get(position);
        ItemTaskListRowBinding b = holder.binding;
        b.titleTextView.setText(task.title);
        b.statusTextView.setText(TaskModel.getStatusString(task.status));
        b.statusTextView.setTextColor(TaskModel.getStatusTextColor(task.status));
        b.statusView.setBackgroundColor(TaskModel.getStatusBackgroundColor(task.status));
        boolean hasDue = task.due_time != null && task.due_time > 0;
        b.dueImageView.setVisibility(hasDue ? View.VISIBLE : View.GONE);
        b.dueTextView.setText(hasDue ? DateFormat.format("MM/dd, hh:mm aa", new Date((long) (task.due_time * 1000))) : "");
        b.commentImageView.setVisibility(task.newComment > 0 ? View.VISIBLE : View.GONE);
        b.attachmentImageView.setVisibility(task.newAttachment > 0 ? View.VISIBLE : View.GONE);
        b.actionRelativeLayout.setVisibility("create_survey".equals(task.getActionType())
                && !"closed".equals(task.status) && !"cancelled".equals(task.status) ? View.VISIBLE : View.GONE);
        b.selectRelativeLayout.setVisibility(mEditing ? View.VISIBLE : View.GONE);
        b.selectImageView.setActivated(selectedTaskList.contains(task));

        b.actionRelativeLayout.setOnClickListener(v -> {
            if (mListener != null) mListener.onActionClick(task);
        });
        b.getRoot().setOnClickListener(v -> {
            if (mEditing) {
                if (!selectedTaskList.remove(task)) {
                    selectedTaskList.add(task);
                }
                notifyItemChanged(holder.getBindingAdapterPosition());
            } else if (mListener != null) {
                mListener.onRowClick(task);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTasks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemTaskListRowBinding binding;

        ViewHolder(ItemTaskListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
