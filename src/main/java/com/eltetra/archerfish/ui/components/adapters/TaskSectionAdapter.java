package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.databinding.ItemTaskListSectionBinding;
import com.eltetra.archerfish.databinding.PopupTaskCompleteBinding;
import com.eltetra.archerfish.databinding.PopupTaskStatusBinding;

import java.util.List;

/**
 * One section per title, each holding its own TaskRowAdapter; an empty section is hidden. Edit
 * switches the section into selection mode, where the status and complete buttons apply a new
 * status to the selected rows through the listener.
 */
public class TaskSectionAdapter extends RecyclerView.Adapter<TaskSectionAdapter.ViewHolder> {

    public interface OnClickListener {
        boolean onEditClick(int section);

        void onStatusClick(int section, String status);
    }

    private final Context mContext;
    private final List<String> mTitles;
    private final List<? extends List> mLists;
    private final List<TaskRowAdapter> mRowAdapters;
    private final boolean[] mEditing;
    private OnClickListener mListener;

    public TaskSectionAdapter(Context context, List<String> titles, List<? extends List> lists,
                              List<TaskRowAdapter> rowAdapters) {
        mContext = context;
        mTitles = titles;
        mLists = lists;
        mRowAdapters = rowAdapters;
        mEditing = new boolean[titles.size()];
        for (int i = 0; i < rowAdapters.size(); i++) {
            final int section = i;
            // The fragments refresh only the row adapters; the section follows to show or hide.
            rowAdapters.get(i).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyItemChanged(section);
                }
            });
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemTaskListSectionBinding binding = ItemTaskListSectionBinding.inflate(LayoutInflater.from(mContext), parent, false);
        binding.sectionRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        binding.sectionRecyclerView.setNestedScrollingEnabled(false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemTaskListSectionBinding b = holder.binding;
        boolean empty = mLists.get(position).isEmpty();
        b.getRoot().setVisibility(empty ? View.GONE : View.VISIBLE);
        b.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                empty ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
        b.titleTextView.setText(mTitles.get(position));
        if (b.sectionRecyclerView.getAdapter() != mRowAdapters.get(position)) {
            b.sectionRecyclerView.setAdapter(mRowAdapters.get(position));
        }
        setEditing(b, mEditing[position]);
        b.editRelativeLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mEditing[position] = mListener.onEditClick(position);
                setEditing(b, mEditing[position]);
            }
        });
        b.statusRelativeLayout.setOnClickListener(v -> showStatusPopup(v, position));
        b.completeRelativeLayout.setOnClickListener(v -> showCompletePopup(v, position));
    }

    private void setEditing(ItemTaskListSectionBinding b, boolean editing) {
        b.statusRelativeLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        b.completeRelativeLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        b.editRelativeLayout.setActivated(editing);
    }

    private void showStatusPopup(View anchor, int section) {
        PopupTaskStatusBinding p = PopupTaskStatusBinding.inflate(LayoutInflater.from(mContext));
        PopupWindow popup = popup(p.getRoot(), anchor);
        View[] buttons = {p.deliveredButton, p.errorButton, p.failedButton, p.inProgressButton, p.lackOfMedButton,
                p.noStatusButton, p.onHoldButton, p.pickedUpButton, p.readyPickButton, p.waitingButton};
        String[] statuses = {"delivered", "error", "failed", "in_progress", "lack_of_med",
                "no_status", "on_hold", "picked_up", "ready_pick", "waiting"};
        for (int i = 0; i < buttons.length; i++) {
            final String status = statuses[i];
            buttons[i].setOnClickListener(v -> {
                popup.dismiss();
                if (mListener != null) mListener.onStatusClick(section, status);
            });
        }
    }

    private void showCompletePopup(View anchor, int section) {
        PopupTaskCompleteBinding p = PopupTaskCompleteBinding.inflate(LayoutInflater.from(mContext));
        PopupWindow popup = popup(p.getRoot(), anchor);
        p.cancelButton.setOnClickListener(v -> popup.dismiss());
        p.completeButton.setOnClickListener(v -> {
            popup.dismiss();
            if (mListener != null) mListener.onStatusClick(section, "closed");
        });
    }

    private PopupWindow popup(View content, View anchor) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
        return popup;
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemTaskListSectionBinding binding;

        ViewHolder(ItemTaskListSectionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
