/*
 * Hosts three task pages (to-do, category and completed) in one content container and switches
 * among them with a radio group. Each page fragment is created on first use and reused afterwards.
 * The page to show first comes from an int intent extra. While the activity is in the foreground
 * it listens on the shared Otto bus for task updates and asks every page fragment created so far
 * to reload. It also reloads once on each resume, because events posted while it is paused are not
 * delivered.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.ActivityTaskHomeBinding;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.UpdateTaskEvent;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.squareup.otto.Subscribe;

/**
 * 任务主页，分待办、分类、已完成三个Tab页
 */
public class TaskHomeActivity extends AppCompatActivity {

    /**
     * Intent extra key whose int value is one of the PAGE_ constants below; it selects the tab
     * checked at start.
     */
    public static final String PAGE = "page";
    public static final int PAGE_TODO = 1;
    public static final int PAGE_CATEGORY = 2;
    public static final int PAGE_COMPLETED = 3;

    /**
     * Page to open; stays PAGE_TODO when the intent lacks the extra.
     */
    private int mPage = PAGE_TODO;
    /**
     * Cached page fragments, null until their tab is first selected; updateTask skips the null
     * ones.
     */
    private TaskTodoFragment mTodoFragment;
    private TaskCategoryFragment mCategoryFragment;
    private TaskCompletedFragment mCompletedFragment;

    private ActivityTaskHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTaskHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mPage = intent.getIntExtra(PAGE, PAGE_TODO);
        }

        if (mTodoFragment == null) {
            mTodoFragment = TaskTodoFragment.getInstance();
        }
        // The to-do page is shown at once, so the container has content even when the requested
        // page matches none of the three constants.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, mTodoFragment)
                .commitAllowingStateLoss();
        // Each tab change replaces the container content with that tab's cached fragment, so only
        // one page is attached at a time.
        binding.typeRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            //开启事务
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (checkedId == R.id.todo_radio_button) {
                if (mTodoFragment == null) {
                    mTodoFragment = TaskTodoFragment.getInstance();
                }
                fragmentTransaction.replace(R.id.content_layout, mTodoFragment);
            } else if (checkedId == R.id.category_radio_button) {
                if (mCategoryFragment == null) {
                    mCategoryFragment = TaskCategoryFragment.getInstance();
                }
                fragmentTransaction.replace(R.id.content_layout, mCategoryFragment);
            } else if (checkedId == R.id.completed_radio_button) {
                if (mCompletedFragment == null) {
                    mCompletedFragment = TaskCompletedFragment.getInstance();
                }
                fragmentTransaction.replace(R.id.content_layout, mCompletedFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();//提交事务
        });

        // Runs after the listener is set, so checking a button goes through it: PAGE_COMPLETED
        // checks the completed button and the listener swaps in the completed fragment. Any other
        // value matches no case and leaves the to-do page.
        switch (mPage) {
            case PAGE_TODO:
                binding.typeRadioGroup.check(R.id.todo_radio_button);
                break;
            case PAGE_CATEGORY:
                binding.typeRadioGroup.check(R.id.category_radio_button);
                break;
            case PAGE_COMPLETED:
                binding.typeRadioGroup.check(R.id.completed_radio_button);
                break;
        }

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏显示
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads before registering on the bus; unregistering happens in onPause, so changes
        // posted while paused would otherwise be missed.
        updateTask(new UpdateTaskEvent());
        OttoConfig.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OttoConfig.getInstance().unregister(this);
    }

    /**
     * Bus handler, also called directly from onResume; the event object itself is not read.
     */
    @Subscribe
    public void updateTask(UpdateTaskEvent event) {
        if (mTodoFragment != null) {
            mTodoFragment.updateTasks();
        }
        if (mCategoryFragment != null) {
            mCategoryFragment.updateTasks();
        }
        if (mCompletedFragment != null) {
            mCompletedFragment.updateTasks();
        }

        checkUnread();
    }

    private void checkUnread() {
    }
}
