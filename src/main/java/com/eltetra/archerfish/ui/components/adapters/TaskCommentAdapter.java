package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.databinding.ItemTaskCommentBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Task comments as stored in TaskModel.comment: {"id", "type":"text", "data":{"text"}, "creator_id",
 * "create_time"}; sender name and avatar come from the group contacts, one's own from the profile.
 */
public class TaskCommentAdapter extends RecyclerView.Adapter<TaskCommentAdapter.ViewHolder> {

    public JsonArray comments;
    private final Context mContext;

    public TaskCommentAdapter(Context context, JsonArray comments) {
        mContext = context;
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemTaskCommentBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject comment = comments.get(position).getAsJsonObject();
        String creator = comment.has("creator_id") ? comment.get("creator_id").getAsString() : null;
        // the contacts hold no entry for oneself: one's own comments are named and pictured from the profile, as Settings does
        PatientProfile me = ProfileHelper.getProfile();
        boolean mine = me != null && me.user_id.equals(creator);
        String sender = mine ? CommonUtils.getNameByFirstLastName(me.firstname, me.lastname)
                : ContactHelper.getDisplayNameByUserId(creator);
        if (comment.has("create_time")) {
            sender += ", " + DateFormat.format("MM/dd, hh:mm aa", new Date((long) (comment.get("create_time").getAsDouble() * 1000)));
        }
        holder.binding.senderTextView.setText(sender);
        JsonObject data = comment.has("data") ? comment.getAsJsonObject("data") : null;
        holder.binding.commentTextView.setText(data != null && data.has("text") ? data.get("text").getAsString() : "");
        GroupContactModel contact = ContactHelper.getByUserId(creator);
        Glide.with(mContext)
                .load(mine ? me.avatar : contact == null ? null : contact.avatar)
                .apply(new RequestOptions()
                        .placeholder((mine ? me.isMale() : contact != null && ProfileHelper.isMale(contact.gender)) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                        .transform(new CropCircleTransformation()))
                .into(holder.binding.avatarImageView);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemTaskCommentBinding binding;

        ViewHolder(ItemTaskCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
