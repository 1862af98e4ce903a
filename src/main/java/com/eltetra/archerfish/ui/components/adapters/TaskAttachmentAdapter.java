package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.databinding.ItemTaskAttachmentBinding;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Task attachments as stored in TaskModel.attachment: {"id", "data":{"url", "desc"}, "creator_id"}.
 * A row opens the image; delete passes the attachment id.
 */
public class TaskAttachmentAdapter extends RecyclerView.Adapter<TaskAttachmentAdapter.ViewHolder> {

    public interface OnClickListener {
        void onRowClick(String url);

        void onDeleteClick(Long attachmentId);
    }

    public JsonArray attachments;
    private final Context mContext;
    private OnClickListener mListener;

    public TaskAttachmentAdapter(Context context, JsonArray attachments) {
        mContext = context;
        this.attachments = attachments;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemTaskAttachmentBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject attachment = attachments.get(position).getAsJsonObject();
        JsonObject data = attachment.has("data") ? attachment.getAsJsonObject("data") : new JsonObject();
        String url = data.has("url") ? data.get("url").getAsString() : null;
        String creator = attachment.has("creator_id") ? attachment.get("creator_id").getAsString() : null;
        Long id = attachment.has("id") ? attachment.get("id").getAsLong() : null;
        holder.binding.descriptionTextView.setText(data.has("desc") ? data.get("desc").getAsString() : "");
        holder.binding.senderTextView.setText(ContactHelper.getDisplayNameByUserId(creator));
        Glide.with(mContext).load(url).into(holder.binding.attachmentImageView);
        holder.binding.deleteRelativeLayout.setVisibility(id != null ? View.VISIBLE : View.GONE);
        holder.binding.deleteRelativeLayout.setOnClickListener(v -> {
            if (mListener != null) mListener.onDeleteClick(id);
        });
        holder.binding.getRoot().setOnClickListener(v -> {
            if (mListener != null) mListener.onRowClick(url);
        });
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemTaskAttachmentBinding binding;

        ViewHolder(ItemTaskAttachmentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
