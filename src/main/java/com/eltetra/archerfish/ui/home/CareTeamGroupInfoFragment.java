/*
 * Shows a horizontal, snapping carousel of the monitoring groups under one management group, with
 * a message card and a care-plan card below it for whichever group is centred. updateGroups loads
 * the groups on an io thread, attaches each group's last message and unread count, and returns a
 * (groups, selected) pair to the main thread. The main thread refills mChildGroups, which the
 * adapter reads directly. When a scroll settles on a different group, that group's id is written
 * into the shared profile and both cards are refreshed. onResume reloads and registers for Otto
 * events, each of which reloads again; onPause disposes the pending load and unregisters.
 */
package com.eltetra.archerfish.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.source.GroupContactSource;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.databinding.FragmentCareTeamGroupInfoBinding;
import com.eltetra.archerfish.databinding.ItemCareTeamGroupInfoBinding;
import com.eltetra.archerfish.entity.CarePlan;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.CarePlanUpdateEvent;
import com.eltetra.archerfish.otto.event.GroupContactUpdateEvent;
import com.eltetra.archerfish.otto.event.NewMessageTipEvent;
import com.eltetra.archerfish.otto.event.UpdateVisitEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.care_group.CarePlanInfoActivity;
import com.eltetra.archerfish.ui.care_group.ChatActivity;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CareTeamGroupInfoFragment extends Fragment {
    private final Logger logger = new Logger(getClass().getSimpleName(), false);

    private FragmentCareTeamGroupInfoBinding binding;
    /**
     * The one pending group load. Each new updateGroups replaces it, and onPause disposes it, so a
     * result never lands after the fragment is paused.
     */
    private Disposable disposable;

    /**
     * The first management group, set on the io thread in updateGroups. updateMessage and the
     * adapter use its logo and name when a child group has none of its own.
     */
    private Group4DbModel mParentGroup;
    /**
     * This same list instance is given to the adapter, whose getItemCount and onBindViewHolder
     * read it. It is refilled in place on the main thread, so the adapter never needs replacing.
     */
    private List<Group4DbModel> mChildGroups;
    private GroupSelectAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCareTeamGroupInfoBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.groupsList.setLayoutManager(layoutManager);

        mChildGroups = new ArrayList<>();
        mAdapter = new GroupSelectAdapter(mChildGroups);
        binding.groupsList.setAdapter(mAdapter);

        // Half of 100dp in pixels is subtracted from half the screen width, so a 100dp span sits
        // centred when scrolled to either end. Example: density 3 and width 1080 give 150, then
        // 540 - 150 = 390 px of padding on each side.
        int marginPadding = (int) (100 * getResources().getDisplayMetrics().density / 2);
        marginPadding = getResources().getDisplayMetrics().widthPixels / 2 - marginPadding;
        binding.groupsList.setPadding(marginPadding, 0, marginPadding, 0);
        // Without this, items would be clipped at the padding edge instead of scrolling through
        // it.
        binding.groupsList.setClipToPadding(false);

        // The snap helper settles the item nearest the centre after a scroll. The scroll listener
        // below asks it which view that is.
        SnapHelper snaphelper = new LinearSnapHelper();
        snaphelper.attachToRecyclerView(binding.groupsList);

        // On a finger lift over an item, this asks the layout manager to smooth-scroll to that
        // item. Returning true intercepts the event so the item view does not handle the lift
        // itself. The selection only changes later, in the scroll listener, once scrolling goes
        // idle.
        binding.groupsList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(),e.getY());
                if (child != null && e.getAction() == MotionEvent.ACTION_UP) {
                    int currentPosition = rv.getChildAdapterPosition(child);

                    RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(rv.getContext());
                    scroller.setTargetPosition(currentPosition);
                    Objects.requireNonNull(rv.getLayoutManager()).startSmoothScroll(scroller);

                    return true;
                }

                return false;
            }
        });

        binding.groupsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Selection is evaluated only once scrolling stops, not on every frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    View centerView = snaphelper.findSnapView(recyclerView.getLayoutManager());
                    // pos stays -1 when no view is snapped, for example while the list is empty.
                    // The bounds check guards against a stale position after the list was
                    // refilled.
                    int pos = -1;
                    if (centerView != null) {
                        pos = Objects.requireNonNull(recyclerView.getLayoutManager()).getPosition(centerView);
                    }
                    if (pos != -1 && pos < mChildGroups.size()) {
                        PatientProfile profile = ProfileHelper.getProfile();
                        Group4DbModel selectedGroup = mChildGroups.get(pos);
                        // Only a change of group writes the new id into the shared profile and
                        // refreshes the cards. Stopping on the already selected group just
                        // refreshes the highlight.
                        if (profile != null && !Objects.equals(selectedGroup.group_id, profile.group_id)) {
                            ProfileHelper.getProfile().group_id = selectedGroup.group_id;

                            updateMessage(selectedGroup);
                            updateCarePlan(selectedGroup);
                            updateViewPosition(selectedGroup);
                        }

                        // Runs even when the group is unchanged, so the highlighted item always
                        // follows the snapped one.
                        mAdapter.updateCurrentPosition(pos);
                    }
                }
            }
        });

        return binding.getRoot();
    }

    /**
     * Runs once, from onActivityCreated. The click handlers hold the profile object fetched here
     * and read its group_id at click time. With no profile at this point, neither card gets a
     * click handler.
     */
    private void initView() {
        if (ProfileHelper.getProfile() == null) return;

        PatientProfile profile = ProfileHelper.getProfile();

        binding.messageLayout.setOnClickListener(view -> {
            logger.d("group_id=" + profile.group_id);

            // The chat opens only when a group is selected, and the group id doubles as the
            // conversation id.
            if (profile.group_id != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("conversationId", profile.group_id);
                startActivity(intent);
            }
        });

        binding.carePlanLayout.setOnClickListener(view -> {
            logger.d("care_plan=" + profile.care_plan);
            CarePlan selected = null;
            if (profile.care_plan != null) {
                for (CarePlan plan : profile.care_plan) {
                    // Ids are compared through intValue because == on boxed numbers compares
                    // references, not values.
                    if (plan.group_id.intValue() == profile.group_id.intValue()) {
                        selected = plan;
                        break;
                    }
                }
            }

            // The detail screen opens only for a plan of the current group whose data carries a
            // non-empty goal.
            if(selected != null && selected.data != null && !TextUtils.isEmpty(selected.data.goal)){
                Intent intent = new Intent(getActivity(), CarePlanInfoActivity.class);
                intent.putExtra("group_id", selected.group_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible, so data changed on other screens shows
        // up.
        updateGroups();

        OttoConfig.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume: the pending load is dropped and Otto stops delivering until the
        // next resume.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each of these four subscribed events triggers a full reload. Otto delivers them only between
     * onResume and onPause, while the fragment is registered.
     */
    @Subscribe
    public void carePlanUpdateEvent(CarePlanUpdateEvent event) {
        updateGroups();
    }

    @Subscribe
    public void groupContactUpdateEvent(GroupContactUpdateEvent event) {
        updateGroups();
    }

    @Subscribe
    public void visitUpdateEvent(UpdateVisitEvent event) {
        updateGroups();
    }

    @Subscribe
    public void newMessageTipEvent(NewMessageTipEvent event) {
        updateGroups();
    }

    private void updateGroups()
    {
        // Cancels any earlier load so that only the latest one updates the views.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }

        this.disposable = Single
                .fromCallable(() -> {
                    Group4DbModel selected = null;
                    PatientProfile profile = ProfileHelper.getProfile();
                    List<Group4DbModel> parentGroupList = GroupSource.getInstance().getManagementGroup();
                    List<Group4DbModel> childGroups = new ArrayList<>();

                    // Child groups are loaded only when a management group exists, and only the
                    // first management group is used as the parent.
                    if (!parentGroupList.isEmpty()) {
                        mParentGroup = parentGroupList.get(0);
                        childGroups.addAll(GroupSource.getInstance().getMonitoringGroups());

                        logger.d("parentGroup=" + mParentGroup.group_id);

                        for (Group4DbModel childGroup : childGroups) {
                            logger.d("childGroup=" + childGroup.group_id);
                            // Objects.equals keeps the match safe when either id is null.
                            if (profile != null && Objects.equals(profile.group_id, childGroup.group_id)) {
                                selected = childGroup;
                                logger.i("Found selected group name = " + selected.name);
                            }

                            // The last message and unread count are stored on each model here, off
                            // the main thread, for updateMessage and the adapter to read later.
                            childGroup.latestMsg = MessageSource.getInstance().getLastMessage(childGroup.group_id.longValue());
                            childGroup.unread = (int) MessageSource.getInstance().getUnreadMessageCountByGroupId(childGroup.group_id);
                        }

                        // When the profile's group is not among the children, the last child
                        // becomes the selection and its id is written back into the profile.
                        // Example: profile group 7 with children [3, 5] selects 5 and sets
                        // profile.group_id to 5.
                        if (profile != null && selected == null && !childGroups.isEmpty()) {
                            // choose default group_id
                            logger.w("Selected group with group_id=" + profile.group_id + " not found");
                            selected = childGroups.get(childGroups.size() - 1);
                            profile.group_id = selected.group_id;
                        }
                    }
                    // In RxJava 2, a null returned from fromCallable ends the Single with an
                    // error. With no management group, printStackTrace runs and the views keep
                    // their previous content.
                    return parentGroupList.isEmpty() ? null
                            : new Pair<List<Group4DbModel>, Group4DbModel>(childGroups, selected);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Group4DbModel selected = result.second;
                    mChildGroups.clear();
                    mChildGroups.addAll(result.first);

                    // selected is one of result.first's own elements, so indexOf finds it. It
                    // yields -1 only when nothing is selected, and then no item binds as focused.
                    mAdapter.currentPosition = mChildGroups.indexOf(selected);

                    // A full rebind is needed because the whole list was replaced, not edited item
                    // by item.
                    mAdapter.notifyDataSetChanged();
                    binding.groupsList.scrollToPosition(mAdapter.currentPosition);

                    if (selected == null) return;

                    updateMessage(selected);
                    updateCarePlan(selected);
                    updateViewPosition(selected);
                }, Throwable::printStackTrace);
    }

    /**
     * With no group, the card is hidden. Otherwise its logo falls back from the group's own logo
     * to the parent's, then to the bundled icon.
     */
    private void updateMessage(Group4DbModel selected) {
        if (selected == null) {
            binding.messageLayout.setVisibility(View.GONE);
            return;
        }

        binding.messageLayout.setVisibility(View.VISIBLE);
        String logoUrl = "";
        if (!TextUtils.isEmpty(selected.logo)) {
            logoUrl = selected.logo;
        } else if (!TextUtils.isEmpty(mParentGroup.logo)) {
            logoUrl = mParentGroup.logo;
        }

        // The Glide signature from ImageUtils becomes part of the cache key, so changing it makes
        // Glide reload the images. Corners are rounded with a radius and margin of 8.
        RequestOptions options = new RequestOptions().signature(new ObjectKey(ImageUtils.getGlideSignature(ChronicApplication.getInstance()))).
                transform(new RoundedCornersTransformation(8, 8, RoundedCornersTransformation.CornerType.ALL));

        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(ChronicApplication.getInstance()).load(logoUrl)
                    .apply(options.placeholder(R.mipmap.icon_care_team_love))
                    .into(binding.messageGroupIconImageView);
        } else {
            Glide.with(ChronicApplication.getInstance()).load(R.mipmap.icon_care_team_love)
                    .apply(options)
                    .into(binding.messageGroupIconImageView);
        }

        if (selected.latestMsg != null) {
            String senderName;
            // A message from the user's own id is labelled "Me". requireNonNull throws if the
            // profile is gone by the time this runs.
            if (selected.latestMsg.sender_id.equals(Objects.requireNonNull(ProfileHelper.getProfile()).user_id)) { // me
                senderName = "Me";
            } else {
                senderName = GroupContactSource.getInstance().getDisplayName(selected.latestMsg.sender_id);
            }

            // Only TEXT, IMAGE and AUDIO set the preview text. Any other type leaves whatever text
            // the view already held.
            switch (selected.latestMsg.type) {
                case "TEXT": {
                    binding.messageContentTextView.setText(senderName + ": " + selected.latestMsg.content);
                    break;
                }
                case "IMAGE": {
                    binding.messageContentTextView.setText(senderName + ": [Image]");
                    break;
                }
                case "AUDIO": {
                    binding.messageContentTextView.setText(senderName + ": [Audio]");
                    break;
                }
            }

            binding.messageTimeTextView.setText(CommonUtils.calculateTime2(selected.latestMsg.create_time));
        } else {
            binding.messageContentTextView.setText(null);
            binding.messageTimeTextView.setText(null);
        }

        binding.messageContentTextView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
        // the count drops to zero.
        if (selected.unread == 0) {
            binding.messageUnreadView.setVisibility(View.INVISIBLE);
        } else {
            binding.messageUnreadView.setVisibility(View.VISIBLE);
            binding.messageUnreadView.setText(String.valueOf(selected.unread));
        }
        // Falls back to the parent group's name when the child has none.
        binding.messageGroupNameTextView.setText(TextUtils.isEmpty(selected.name) ? mParentGroup.name : selected.name);
    }

    /**
     * Shows the goal and plan of the first care plan whose group id matches the selected group.
     * The card is hidden when there is no such plan or it has no data.
     */
    private void updateCarePlan(Group4DbModel selected) {
        if (selected == null) {
            binding.carePlanLayout.setVisibility(View.GONE);
            return;
        }

        PatientProfile profile = ProfileHelper.getProfile();
        CarePlan carePlan = null;
        if (profile != null && profile.care_plan != null) {
            for (CarePlan plan : profile.care_plan) {
                if (plan.group_id.intValue() == selected.group_id.intValue()) {
                    carePlan = plan;
                    break;
                }
            }
        }

        if (carePlan  != null && carePlan.data != null) {
            binding.carePlanGoalTextView.setText(carePlan.data.goal);
            binding.carePlanContentTextView.setText(carePlan.data.plan);
            binding.carePlanLayout.setVisibility(View.VISIBLE);
        } else {
            binding.carePlanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reorders the care-plan and message cards inside contentLayout by their timestamps. The
     * sentinels -2 and -1 stand for "no time", so neither passes the item.first > 0 test below.
     */
    private void updateViewPosition(Group4DbModel selected) {
        PatientProfile profile = ProfileHelper.getProfile();
        CarePlan carePlan = null;
        if (profile != null && profile.care_plan != null) {
            for (CarePlan plan : profile.care_plan) {
                if (plan.group_id.intValue() == selected.group_id.intValue()) {
                    carePlan = plan;
                    break;
                }
            }
        }

        double carePlanUpdateTime = -2;
        if (carePlan  != null && carePlan.data != null) {
            binding.carePlanGoalTextView.setText(carePlan.data.goal);
            binding.carePlanContentTextView.setText(carePlan.data.plan);
            carePlanUpdateTime = carePlan.create_time;
        }

        double messageUpdateTime = -1;
        if (selected != null && selected.latestMsg != null) {
            messageUpdateTime = selected.latestMsg.create_time;
        }

        List<Pair<Double, View>> items = new ArrayList<>();
        items.add(new Pair<>(carePlanUpdateTime, binding.carePlanLayout));
        items.add(new Pair<>(messageUpdateTime, binding.messageLayout));
        // Sorts ascending by time. The int cast of 1000 times the difference keeps the sign for
        // large gaps, because a double-to-int cast clamps, and treats gaps under 0.001 as ties.
        // Example: care plan 100 and message 200 sort as [plan, message]. The plan is moved to
        // index 0, then the message, so the message ends up on top.
        items.sort((o1, o2) -> (int) (1000 * (o1.first - o2.first)));

        // items with a known time move to the top, the most recent one ending first
        for (Pair<Double, View> item : items) {
            if (item.first > 0) {
                // Skipping a view that is already first avoids a needless remove and re-add.
                if (binding.contentLayout.indexOfChild(item.second) != 0) {
                    binding.contentLayout.removeView(item.second);
                    binding.contentLayout.addView(item.second, 0);
                }
            }
        }
    }

    /**
     * Binds mChildGroups from the enclosing fragment, not the list passed in. currentPosition
     * marks the single focused item.
     */
    protected class GroupSelectAdapter extends  RecyclerView.Adapter<GroupSelectAdapter.VH> {
        public int currentPosition;

        public GroupSelectAdapter (List<Group4DbModel> groups) {
            // The constructor is called with the still-empty list, so currentPosition starts at -1
            // until updateGroups sets it.
            currentPosition = groups.size() - 1;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemCareTeamGroupInfoBinding binding = ItemCareTeamGroupInfoBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            VH holder = new VH(binding);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            if (position < mChildGroups.size()) {
                Group4DbModel group = mChildGroups.get(position);
                holder.binding.childGroupNameTextView.setText(group.name);
                holder.binding.groupIconImageView.setVisibility(View.VISIBLE);

                String logoUrl = "";

                if (!TextUtils.isEmpty(group.logo)) {
                    logoUrl = group.logo;
                } else if (!TextUtils.isEmpty(mParentGroup.logo)) {
                    logoUrl = mParentGroup.logo;
                }

                RequestOptions options = new RequestOptions().signature(new ObjectKey(ImageUtils.getGlideSignature(ChronicApplication.getInstance()))).
                        transform(new RoundedCornersTransformation(8, 8, RoundedCornersTransformation.CornerType.ALL));

                Glide.with(ChronicApplication.getInstance()).load(logoUrl)
                        .apply(options.placeholder(R.mipmap.icon_care_team_love))
                        .into(holder.binding.groupIconImageView);

                // Only a dot is shown on the carousel item; the count itself appears in the
                // message card.
                holder.binding.unreadIconView.setVisibility(group.unread > 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.binding.childGroupNameTextView.setText(R.string.not_belong_care_tip);
                holder.binding.groupIconImageView.setVisibility(View.GONE);
                holder.binding.unreadIconView.setVisibility(View.GONE);
            }

            holder.bind(position == currentPosition);
        }

        @Override
        public int getItemCount() {
            return mChildGroups.size();
        }

        /**
         * Both old and new positions are rebound, so the old item shrinks and the new one grows.
         */
        private void updateCurrentPosition(int currentPosition) {
            int oldPosition = this.currentPosition;
            this.currentPosition = currentPosition;
            notifyItemChanged(oldPosition);
            notifyItemChanged(this.currentPosition);
        }

        protected class VH extends RecyclerView.ViewHolder {

            private final ItemCareTeamGroupInfoBinding binding;
            public VH(@NonNull ItemCareTeamGroupInfoBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * The focused item shows its name and a 55dp icon; other items get a 45dp icon and a
             * name kept INVISIBLE, so every item keeps the same height. At density 2 this gives
             * 110 px against 90 px.
             */
            public void bind(boolean focus) {
                float density = getResources().getDisplayMetrics().density;
                if (focus) {
                    binding.childGroupNameTextView.setVisibility(View.VISIBLE);
                    binding.groupIconImageView.getLayoutParams().width = (int) (55 * density);
                    binding.groupIconImageView.getLayoutParams().height = (int) (55 * density);
                } else {
                    binding.childGroupNameTextView.setVisibility(View.INVISIBLE);
                    binding.groupIconImageView.getLayoutParams().width = (int) (45 * density);
                    binding.groupIconImageView.getLayoutParams().height = (int) (45 * density);
                }
            }
        }
    }
}
