/*
 * Shows a care group invitation and lets the user join the group. onCreateView wires the button
 * and calls getGroupInfo, which reads the "code" and "invitation" extras from the host activity's
 * intent, builds a parent and a child Group from the invitation and renders them with updateMsg.
 * The button's label decides what it does: while it reads the accept string it calls accept, which
 * sends the code to joinGroup, switches to the success layout, relabels the button and then calls
 * getContacts. With any other label it finishes the activity with RESULT_OK. onKeyDown applies the
 * same label test to the back key.
 */
package com.eltetra.archerfish.ui.care_group;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.databinding.FragmentCareGroupDetailStep1Binding;
import com.eltetra.archerfish.entity.Group;
import com.eltetra.archerfish.entity.Invitation;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.ImageUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CareGroupDetailStep1Fragment extends BaseFragment {

    /**
     * Set in onCreateView and used by every later view update, including those in the network
     * callbacks.
     */
    private FragmentCareGroupDetailStep1Binding binding;
    /**
     * Invitation code taken from the intent extras; accept sends it to joinGroup.
     */
    private String mCode;
    private Invitation mInvitation;

    private Group mParentGroup;
    private Group mChildGroup;

    private List<Group> groupList;

    /**
     * Created in getGroupInfo; accept shows it, and it is dismissed in the joinGroup error path or
     * in either getContacts callback.
     */
    protected LoadingDialog mBaseLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCareGroupDetailStep1Binding.inflate(inflater, container, false);

        // The current label acts as the state: the accept text triggers a join, and any other
        // label, such as the get_start text set after success, finishes with RESULT_OK.
        binding.nextButton.setOnClickListener(v -> {
            Button b = (Button) v;
            if (b.getText().toString().equals(getString(R.string.accept))) {
                accept();
                return;
            }
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
        getGroupInfo();

        return binding.getRoot();
    }

    private void getGroupInfo() {

        // Created only once, so later calls reuse the same dialog.
        if (mBaseLoadingDialog == null) {
            mBaseLoadingDialog = new LoadingDialog(getActivity());
            mBaseLoadingDialog.setText(R.string.loading);
        }

        Bundle bundle = getActivity().getIntent().getExtras();
        // Both keys are put by InvitationCodeActivity when it starts the detail screen.
        mCode = bundle.getString("code");
        mInvitation = bundle.getParcelable("invitation");

        binding.groupAccessLayout.setVisibility(View.VISIBLE);

        // Without an invitation no groups are built and updateMsg is not called, so the screen
        // keeps its layout defaults.
        if (mInvitation != null) {
            mParentGroup = new Group();
            mChildGroup = new Group();
            mParentGroup.name = mInvitation.org_name;
            mParentGroup.desc = mInvitation.org_desc;
            // Both logos are blank, so for groups built from an invitation updateMsg skips the
            // image load.
            mParentGroup.logo = "";
            mParentGroup.is_management_group = true;

            mChildGroup.name = mInvitation.group_name;
            mChildGroup.desc = mInvitation.group_desc;
            mChildGroup.logo = "";
            mChildGroup.is_management_group = false;

            // Only the child group receives a group id.
            mChildGroup.group_id = mInvitation.data.group_id;

            updateMsg();

        }
    }

    private void updateMsg() {

        // The child logo wins over the parent logo. If only the parent has a logo, the parent's is
        // used. If neither has one, no load happens and the layout's own image stays.
        String logoUrl = "";
        if (!TextUtils.isEmpty(mParentGroup.logo)) {
            logoUrl = mParentGroup.logo;
        }
        if (!TextUtils.isEmpty(mChildGroup.logo)) {
            logoUrl = mChildGroup.logo;
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            // The ImageUtils signature becomes part of Glide's cache key, so a new signature value
            // makes Glide fetch the image again instead of reusing a cached copy.
            Glide.with(getActivity()).load(logoUrl).apply(new RequestOptions()
                    .signature(new ObjectKey(ImageUtils.getGlideSignature(getActivity())))
                    .transform(new RoundedCornersTransformation(8, 8, RoundedCornersTransformation.CornerType.ALL))
                    .placeholder(R.mipmap.ic_launcher)
            ).into(binding.groupIconImageView);
        }

        binding.groupNameTextView.setText(mParentGroup.name);

        // The child name row is hidden when the child's name is empty.
        if( mChildGroup != null && !TextUtils.isEmpty(mChildGroup.name) ) {
            binding.childGroupNameTextView.setVisibility(View.VISIBLE);
            binding.childGroupNameTextView.setText(mChildGroup.name);
        } else {
            binding.childGroupNameTextView.setVisibility(View.GONE);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Rows are appended without clearing the containers, so each call of updateMsg adds
        // another full set of rows.
        View view1 = inflater.inflate(R.layout.item_permission_info, binding.groupDescLayout, false);
        TextView titleTextView;
        TextView subTitleTextView;

        View view;

        titleTextView = view1.findViewById(R.id.title_text_view);
        titleTextView.setText(mParentGroup.name);
        subTitleTextView = view1.findViewById(R.id.subtitle_text_view);
        subTitleTextView.setText(mParentGroup.desc);

        binding.groupDescLayout.addView(view1);


        // The child group's row uses the second row layout, item_permission_info2.
        view1 = inflater.inflate(R.layout.item_permission_info2, binding.groupDescLayout, false);

        titleTextView = view1.findViewById(R.id.title_text_view);
        titleTextView.setText(mChildGroup.name);
        subTitleTextView = view1.findViewById(R.id.subtitle_text_view);
        subTitleTextView.setText(mChildGroup.desc);

        binding.groupDescLayout.addView(view1);

        // staff
        if ( mChildGroup != null && mChildGroup.staffs != null && !mChildGroup.staffs.isEmpty() ) {
            for (int i = 0; i < mChildGroup.staffs.size(); i++) {
                view1 = inflater.inflate(R.layout.item_permission_info, binding.groupStaffLayout, false);
                titleTextView = view1.findViewById(R.id.title_text_view);
                // append adds to whatever text the row layout already holds instead of replacing
                // it.
                titleTextView.append(CommonUtils.getNameByFirstLastName(mChildGroup.staffs.get(i).first_name, mChildGroup.staffs.get(i).last_name));
                if (!TextUtils.isEmpty(mChildGroup.staffs.get(i).title)) {
                    titleTextView.append(", " + mChildGroup.staffs.get(i).title);
                }
                subTitleTextView = view1.findViewById(R.id.subtitle_text_view);
                // Staff rows hide their subtitle.
                subTitleTextView.setVisibility(View.GONE);

                binding.groupStaffLayout.addView(view1);
            }
        }


        // Five fixed access rows with literal English text, shown whatever the group is.
        view = inflater.inflate(R.layout.item_permission_info, binding.groupAccessLayout, false);
        titleTextView = view.findViewById(R.id.title_text_view);
        titleTextView.setText("Profile");
        subTitleTextView = view.findViewById(R.id.subtitle_text_view);
        subTitleTextView.setText("Read your profile");
        binding.groupAccessLayout.addView(view);

        view = inflater.inflate(R.layout.item_permission_info, binding.groupAccessLayout, false);
        titleTextView = view.findViewById(R.id.title_text_view);
        titleTextView.setText("Vital Data");
        subTitleTextView = view.findViewById(R.id.subtitle_text_view);
        subTitleTextView.setText("Read/Add/Remove your vital data");
        binding.groupAccessLayout.addView(view);

        view = inflater.inflate(R.layout.item_permission_info, binding.groupAccessLayout, false);
        titleTextView = view.findViewById(R.id.title_text_view);
        titleTextView.setText("Care Plan");
        subTitleTextView = view.findViewById(R.id.subtitle_text_view);
        subTitleTextView.setText("Read/Modify your care plan");
        binding.groupAccessLayout.addView(view);

        view = inflater.inflate(R.layout.item_permission_info, binding.groupAccessLayout, false);
        titleTextView = view.findViewById(R.id.title_text_view);
        titleTextView.setText("Vital Range");
        subTitleTextView = view.findViewById(R.id.subtitle_text_view);
        subTitleTextView.setText("Read/Modify your vital range");
        binding.groupAccessLayout.addView(view);

        view = inflater.inflate(R.layout.item_permission_info, binding.groupAccessLayout, false);
        titleTextView = view.findViewById(R.id.title_text_view);
        titleTextView.setText("Chat");
        subTitleTextView = view.findViewById(R.id.subtitle_text_view);
        subTitleTextView.setText("Chat with you");
        binding.groupAccessLayout.addView(view);

    }

    /**
     * The host activity calls this for every key, but only back acts. Before joining, back
     * finishes without a result. After a successful join it sets RESULT_OK, which makes
     * InvitationCodeActivity finish as well.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.nextButton.getText().toString().equals(getString(R.string.accept))) {
                getActivity().finish();
                return;
            }

            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void accept() {
        // The dialog stays up on success until getContacts returns; on a join error it is
        // dismissed in onError.
        mBaseLoadingDialog.show();
        HttpManager.getInstance().joinGroup(mCode, new IResponse<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The local group store is emptied and is refilled from groupList only when that
                // list has entries.
                GroupSource.getInstance().deleteAll();
                if (groupList != null && !groupList.isEmpty()) {
                    GroupSource.getInstance().addGroupList(groupList);
                }
                ChronicApplication.getInstance().clearGroupList();
                binding.scrollView.setVisibility(View.GONE);
                binding.successLayout.setVisibility(View.VISIBLE);
                // The new label changes what both the button and the back key do, since both
                // compare against the accept string.
                binding.nextButton.setText(R.string.get_start);

                AppCompatActivity app = (AppCompatActivity) getActivity();
                // The success screen shows no up arrow, home icon or logo in the action bar.
                app.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                app.getSupportActionBar().setDisplayShowHomeEnabled(false);
                app.getSupportActionBar().setDisplayUseLogoEnabled(false);

                getContacts();
            }

            @Override
            public void onError(ResponseError error) {
                mBaseLoadingDialog.dismiss();

                if (error != null) {
                    // Error codes 100006 and 10 both show the invitation-code message. Any other
                    // error shows its shortDetail, and a null error shows the generic message.
                    if (error.errorCode == 100006) {
                        toastL(R.string.invitation_code_error);
                    } else if (error.errorCode == 10) {
                        toastL(R.string.invitation_code_error);
                    } else {
                        toastL(error.shortDetail);
                    }
                } else {
                    toastL(R.string.something_wrong);
                }
            }
        });
    }

    private void getContacts() {
        // Sends 1L as the first argument; either outcome closes the loading dialog, and an error
        // also shows a toast.
        HttpManager.getInstance().getContact(1L, new IResponse<List<PatientProfile>>() {
            @Override
            public void onSuccess(List<PatientProfile> data) {
                mBaseLoadingDialog.dismiss();
            }

            @Override
            public void onError(ResponseError error) {
                mBaseLoadingDialog.dismiss();
                if (error != null) {
                    toastL(error.shortDetail);
                } else {
                    toastL(R.string.something_wrong);
                }
            }
        });
    }

    /**
     * Left empty because everything loads in onCreateView, so becoming visible starts nothing.
     */
    @Override
    protected void lazyLoad() {

    }
}
