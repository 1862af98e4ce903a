package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.source.GroupContactSource;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.ImageUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * ListView adapter for conversations. Each row shows the group name, a preview of the latest
 * message, its time and an unread badge.
 */
public class NewConversationAdapter extends BaseAdapter {
    private List<Group4DbModel> mDataList;
    private Context mContext;

    public NewConversationAdapter(Context context, List<Group4DbModel> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }


    public class ViewHolder {
        ImageView avatar;
        TextView unreadTV;
        TextView groupNameTV;
        TextView contentTV;
        TextView timeTV;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are reused through convertView. The holder kept in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_care_team_msg, parent, false);
            viewHolder.avatar = convertView.findViewById(R.id.avatar);
            viewHolder.groupNameTV = convertView.findViewById(R.id.message_group_name_text_view);
            viewHolder.contentTV = convertView.findViewById(R.id.message_content_text_view);
            viewHolder.timeTV = convertView.findViewById(R.id.time_text_view);
            viewHolder.unreadTV = convertView.findViewById(R.id.message_unread_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Group4DbModel groupModel = mDataList.get(position);
        CMessageModel cMessageModel = groupModel.latestMsg;
        // Every row gets the same circular icon. The signature from ImageUtils is part of the
        // cache key, so a new signature forces a reload.
        Glide.with(mContext).load(R.mipmap.icon_care_team_love)
                .apply(RequestOptions.signatureOf(new ObjectKey(ImageUtils.getGlideSignature(mContext))).transform(new CropCircleTransformation()))
                .into(viewHolder.avatar);
        // The fields are cleared rather than left alone because a recycled row still shows the
        // previous group's text.
        if (cMessageModel == null) {
            viewHolder.contentTV.setText("");
            viewHolder.timeTV.setText("");
        } else {
            String userID = ProfileHelper.getProfile().user_id;
            String fromWho = "Me";
            // Messages sent by the current user are labelled "Me". Others use the contact's
            // display name.
            if (!cMessageModel.sender_id.equals(userID)) {
                fromWho = GroupContactSource.getInstance().getDisplayName(cMessageModel.sender_id);
            }
            // Only these three message types set the preview text.
            if (cMessageModel.type.equals("TEXT")) {
                viewHolder.contentTV.setText(fromWho + ": " + cMessageModel.content);
            } else if (cMessageModel.type.equals("IMAGE")) {
                viewHolder.contentTV.setText(fromWho + ": [Image]");
            } else if (cMessageModel.type.equals("AUDIO")) {
                viewHolder.contentTV.setText(fromWho + ": [Audio]");
            }
            viewHolder.contentTV.setVisibility(View.VISIBLE);
            viewHolder.timeTV.setText(CommonUtils.calculateTime2(cMessageModel.create_time));
        }
        if (groupModel.unread == 0) {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            viewHolder.unreadTV.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unreadTV.setVisibility(View.VISIBLE);
            viewHolder.unreadTV.setText(String.valueOf(groupModel.unread));
        }

        viewHolder.groupNameTV.setText(groupModel.name);
        return convertView;
    }
}
