package com.eltetra.archerfish.ui.care_group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.databinding.ActivityParticipatorBinding;
import com.eltetra.archerfish.databinding.ItemParticipatorBinding;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Participants of the care-team chat: the chat group's contacts (avatar, name, biography).
 */
public class ParticipatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityParticipatorBinding binding = ActivityParticipatorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.participants);
        // The chat is the profile's group, as the care team tab sets it; each member has one row in it.
        Long groupId = ProfileHelper.getProfile().group_id;
        List<GroupContactModel> contacts = ContactHelper.getContacts();
        List<GroupContactModel> list = new ArrayList<>();
        if (contacts != null) {
            for (GroupContactModel contact : contacts) {
                if (Objects.equals(contact.group_id, groupId)) list.add(contact);
            }
        }
        binding.dataList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemParticipatorBinding item = convertView == null
                        ? ItemParticipatorBinding.inflate(getLayoutInflater(), parent, false)
                        : ItemParticipatorBinding.bind(convertView);
                GroupContactModel contact = list.get(position);
                item.nickname.setText(TextUtils.isEmpty(contact.display_name)
                        ? CommonUtils.getNameByFirstLastName(contact.firstname, contact.lastname) : contact.display_name);
                item.desc.setText(contact.biography);
                Glide.with(ParticipatorActivity.this).load(contact.avatar)
                        .apply(new RequestOptions().placeholder(ProfileHelper.isMale(contact)
                                ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                                .transform(new CropCircleTransformation()))
                        .into(item.avatar);
                return item.getRoot();
            }
        });
    }
}
