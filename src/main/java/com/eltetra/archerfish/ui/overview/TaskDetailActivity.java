/*
 * Shows one task, passed in the "task" intent extra, under three tabs chosen by a radio group:
 * details, comments and attachments. Each tab's fragment is created the first time it is needed
 * and reused afterwards, with the details tab shown at start. The activity listens on the Otto bus
 * only between onResume and onPause. On each resume, and on each UpdateTaskEvent in between, it
 * reloads the task by id from TaskSource and either clears its new-comment and new-attachment
 * counters or pushes the fresh task to the fragments that exist.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.databinding.ActivityTaskDetailBinding;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.UpdateTaskEvent;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.squareup.otto.Subscribe;

public class TaskDetailActivity extends AppCompatActivity {

    private ActivityTaskDetailBinding binding;
    private TaskModel mTaskModel;

    /**
     * Each fragment stays null until its tab is first shown, and is then reused each time that tab
     * comes back.
     */
    private TaskDetailFragment mDetailFragment;
    private TaskDetailCommentFragment mCommentFragment;
    private TaskDetailAttachmentFragment mAttachmentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTaskDetailBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        initView();
    }

    public void initView() {
        // Fragments get this first copy of the task. Later reloads reach them only through
        // updateViews.
        mTaskModel = getIntent().getParcelableExtra("task");
        binding.taskRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (checkedId == R.id.task_radio_button) {
                if (mDetailFragment == null)
                    mDetailFragment = TaskDetailFragment.getInstance(mTaskModel);
                ft.replace(R.id.content_layout, mDetailFragment);
            } else if (checkedId == R.id.comment_radio_button) {
                if (mCommentFragment == null)
                    mCommentFragment = TaskDetailCommentFragment.getInstance(mTaskModel);
                ft.replace(R.id.content_layout, mCommentFragment);
            } else if (checkedId == R.id.attachment_radio_button) {
                if (mAttachmentFragment == null)
                    mAttachmentFragment = TaskDetailAttachmentFragment.getInstance(mTaskModel);
                ft.replace(R.id.content_layout, mAttachmentFragment);
            }
            // commitAllowingStateLoss still commits after the activity has saved its state, but
            // the change can be lost if the activity is later restored.
            ft.commitAllowingStateLoss();
        });

        // The details tab is shown at start directly, without checking a radio button, so the
        // listener is not called for it.
        if (mDetailFragment == null)
            mDetailFragment = TaskDetailFragment.getInstance(mTaskModel);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, mDetailFragment).commitAllowingStateLoss();

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);

        // Locks the screen to portrait after the content is set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the refresh directly before registering, so the task is reloaded on every resume
        // even when no event is posted.
        updateTask(new UpdateTaskEvent());
        OttoConfig.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OttoConfig.getInstance().unregister(this);
    }

    // While the task has new comments or attachments, only clear those flags; otherwise refresh the views.
    @Subscribe
    public void updateTask(UpdateTaskEvent event) {
        // Reloads by the id of the current task, so each refresh starts from what TaskSource holds
        // now.
        TaskModel newTask = TaskSource.getInstance().getById(this.mTaskModel.task_id);
        if (newTask.newAttachment > 0 || newTask.newComment > 0) {
            newTask.newComment = 0;
            newTask.newAttachment = 0;
            this.mTaskModel = newTask;
            // This writes the freshly loaded task with both counters set to zero, and leaves
            // the views unchanged on this pass.
            TaskSource.getInstance().update(newTask);
            return;
        }

        // Remembers the fresh task before handing it to the fragments, so the next refresh uses
        // the same id.
        this.mTaskModel = newTask;
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it there. Only fragments that have been created receive the new task.
        runOnUiThread(() -> {
            if (mDetailFragment != null) {
                mDetailFragment.updateViews(newTask);
            }
            if (mCommentFragment != null) {
                mCommentFragment.updateViews(newTask);
            }
            if (mAttachmentFragment != null) {
                mAttachmentFragment.updateViews(newTask);
            }
        });
    }
}
