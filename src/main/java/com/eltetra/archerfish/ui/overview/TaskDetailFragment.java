/*
 * Fills a data-bound detail view for one task: category, title, description, group name, assignee
 * avatars, creator with creation time, coloured status and priority chips, and start and due
 * times. getInstance stores the model in a field. onCreateView inflates a fresh binding each time
 * and calls updateViews. A host can call updateViews again with a newer model. Group and contact
 * names are looked up through GroupSource and ContactHelper by the ids held in the model.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.databinding.FragmentTaskDetailBinding;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.utils.ImageUtils;

import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Unlike the attachment and comment fragments, this one does not cache its root view. Each
 * onCreateView creates a new binding.
 */
public class TaskDetailFragment extends BaseFragment {
    /**
     * Replaced on every onCreateView. updateViews writes into whichever binding is current, so it
     * needs onCreateView to have run first.
     */
    private FragmentTaskDetailBinding binding;

    /**
     * Updated by each non-null updateViews call and used again on the next onCreateView.
     */
    private TaskModel mTaskModel;

    /**
     * The model is kept in a field. The Bundle attached as arguments is empty.
     */
    public static TaskDetailFragment getInstance(TaskModel model) {
        TaskDetailFragment taskDetailFragment = new TaskDetailFragment();
        taskDetailFragment.mTaskModel = model;
        Bundle bundle = new Bundle();
        taskDetailFragment.setArguments(bundle);
        return taskDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTaskDetailBinding.inflate(inflater, container, false);

        // Fills the new binding right away, so a recreated view shows the latest model that was
        // passed in.
        updateViews(mTaskModel);

        return binding.getRoot();
    }

    /**
     * A null model is ignored. Every other field of the binding is rewritten from the model on
     * each call.
     */
    public void updateViews(TaskModel model) {
        if (model != null) {
            mTaskModel = model;
            binding.categoryTextView.setText(TaskModel.getCategoryString(mTaskModel.category));
            binding.titleTextView.setText(mTaskModel.title);
            binding.descTextView.setText(mTaskModel.desc);
            // The group is looked up by group_id, and its name is read straight from the result.
            Group4DbModel group = GroupSource.getInstance().getById(mTaskModel.group_id);
            binding.groupTextView.setText(group.name);

            // Old avatars are removed first, so repeated calls rebuild the row instead of adding
            // to it.
            binding.assigneeLayout.removeAllViews();
            String[] assignees = mTaskModel.getAssigneeArray();
            // A null or empty assignee array leaves the avatar row empty. Otherwise one ImageView
            // is added per assignee id, in array order.
            if (assignees != null && assignees.length > 0) {
                for (int i = 0; i < assignees.length; i++) {
                    GroupContactModel contact = ContactHelper.getByUserId(assignees[i]);

                    // The application context creates each ImageView and runs the Glide load, so
                    // the loads are not bound to this fragment's lifecycle.
                    Context context = ChronicApplication.getInstance().getApplicationContext();

                    ImageView imageView = new ImageView(context);
                    // Each avatar takes the row's full height and its own width.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // setMargins works in raw pixels, so these are 8 px gaps on the top, right and
                    // bottom, with none on the left. They are not density-scaled.
                    layoutParams.setMargins(0, 8, 8, 8);
                    imageView.setLayoutParams(layoutParams);
                    // Each avatar is cropped to a circle. The placeholder is the male or female
                    // default icon, depending on whether isMale is true for the contact's gender.
                    Glide.with(context)
                            .load(contact.avatar)
                            .apply(new RequestOptions()
                                    .signature(new ObjectKey(ImageUtils.getGlideSignature(context)))
                                    .placeholder(ProfileHelper.isMale(contact.gender) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                                    .transform(new CropCircleTransformation())).into(imageView);

                    // Avatars are appended left to right as the loop walks the assignee array.
                    binding.assigneeLayout.addView(imageView);
                }
            }

            // The creator's display name comes from the contact found by creator_id.
            GroupContactModel contact = ContactHelper.getByUserId(mTaskModel.creator_id);
            // Times are stored in seconds, and Date takes milliseconds.
            long timestamp = (long) (mTaskModel.create_time * 1000L);
            // One Date object is reused for the creation, start and due times, with setTime called
            // before each format. For example, 90 seconds becomes 90000 ms.
            Date date = new Date();
            date.setTime(timestamp);
            // The pattern gives a two-digit month and day, then a 12-hour clock time with the
            // AM/PM marker, and no year.
            binding.creatorTextView.setText(contact.display_name + ", " + DateFormat.format("MM/dd, hh:mm aa", date).toString());

            // The status chip's label, text colour and fill colour all come from TaskModel helpers
            // keyed by the same status value.
            binding.statusButton.setText(TaskModel.getStatusString(mTaskModel.status));
            binding.statusButton.setTextColor(TaskModel.getStatusTextColor(mTaskModel.status));
            // The background must be a GradientDrawable for this cast. mutate() gives this button
            // its own drawable state, so the tint does not spread to other views sharing the same
            // drawable resource.
            GradientDrawable statusDrawable = (GradientDrawable) binding.statusButton.getBackground();
            statusDrawable.mutate().setTint(TaskModel.getStatusBackgroundColor(mTaskModel.status));

            binding.priorityButton.setText(TaskModel.getPriorityString(mTaskModel.priority));
            binding.priorityButton.setTextColor(TaskModel.getPriorityTextColor(mTaskModel.priority));
            // The priority chip keeps its fill and draws a 2 px outline in the priority colour
            // instead of a tint.
            GradientDrawable priorityDrawable = (GradientDrawable) binding.priorityButton.getBackground();
            ((GradientDrawable) priorityDrawable.mutate()).setStroke(2, TaskModel.getPriorityBackgroundColor(mTaskModel.priority));

            // The Date object is reset to the start time, given in seconds like create_time.
            timestamp = (long) (mTaskModel.start_time * 1000L);
            date.setTime(timestamp);
            binding.startTimeButton.setText(DateFormat.format("MM/dd, hh:mm aa", date).toString());
            GradientDrawable startDrawable = (GradientDrawable) binding.startTimeButton.getBackground();
            startDrawable.mutate().setTint(Color.LTGRAY);

            // due_time can be null. In that case the button shows the "no due date" string
            // resource instead of a formatted time.
            if (mTaskModel.due_time != null) {
                timestamp = (long) (mTaskModel.due_time * 1000L);
                date.setTime(timestamp);
                binding.dueTimeButton.setText(DateFormat.format("MM/dd, hh:mm aa", date).toString());
            } else {
                binding.dueTimeButton.setText(R.string.task_no_due_date);
            }

            // The light grey tint is applied whether or not a due time exists.
            GradientDrawable dueDrawable = (GradientDrawable) binding.dueTimeButton.getBackground();
            dueDrawable.mutate().setTint(Color.LTGRAY);

            // The action button's label comes from the model's getActionString.
            binding.actionButton.setText(mTaskModel.getActionString());
        }
    }

    /**
     * Does nothing, so this fragment takes its data only from the model.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * A LinearLayoutManager variant whose smooth scroll runs at a density-independent speed and
     * snaps the target row to the top.
     */
    public static class SpeedyLinearLayoutManager extends LinearLayoutManager {
        /**
         * Milliseconds per inch of scrolling. Dividing by the screen's dpi turns it into
         * milliseconds per pixel.
         */
        private static final float MILLISECONDS_PER_INCH = 120f;

        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new LinearSmoothScroller is created per call, because each instance carries one
            // target position.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                //This controls the direction in which smoothScroll looks
                //  for your view
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return SpeedyLinearLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                //This returns the milliseconds it takes to scroll one pixel.
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // On a 160 dpi screen this gives 120 / 160 = 0.75 ms per pixel, so 400 pixels
                    // take about 300 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // The target row ends with its top edge at the top of the list.
                    return SNAP_TO_START;
                }
            };
            // The target is set before the scroller is started, because the scroller uses it as
            // soon as it runs.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
