/*
 * Shows the completed tasks as one flat RecyclerView list with divider lines, using a single
 * TaskRowAdapter over a shared list. onCreateView builds the views once and keeps the root view,
 * then calls updateTasks. updateTasks starts a DataAsync that reads the completed tasks from
 * TaskSource on a worker thread and refills the list on the UI thread. Both the row click and the
 * action click open TaskDetailActivity for the tapped task.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.adapters.TaskRowAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskCompletedFragment extends BaseFragment {

    private SpeedyLinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private TaskRowAdapter mAdapter;
    private DataAsync mDataAsync;
    private TextView mNoDataTV;
    /**
     * Built on the first onCreateView and returned again on every later call, so the list and
     * adapter outlive view recreation.
     */
    private View mRootView;

    /**
     * This is synchronized and DataAsync refills it on the UI thread. mAdapter is built over
     * this same instance, so it must be cleared and refilled in place and never reassigned.
     */
    private List<TaskModel> mCompletedList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Set to true on the first lazyLoad call, and read only by lazyLoad.
     */
    private boolean mIsLoaded = false;

    public static TaskCompletedFragment getInstance() {
        TaskCompletedFragment instance = new TaskCompletedFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Later calls skip setup and the data load and only detach and return the existing root
        // view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_task_list, container, false);
            mRecyclerView = mRootView.findViewById(R.id.task_list_rv);
            mNoDataTV = mRootView.findViewById(R.id.no_data_tv);

            mLinearLayoutManager = new SpeedyLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            animator.setRemoveDuration(500);
            mRecyclerView.setItemAnimator(animator);

            // The dividers follow the layout manager's orientation, which is vertical with the
            // one-argument constructor.
            DividerItemDecoration dividerLine = new DividerItemDecoration(getActivity(),
                    mLinearLayoutManager.getOrientation());
            mRecyclerView.addItemDecoration(dividerLine);

            // The adapter reads mCompletedList directly, which is why DataAsync must refill that
            // same list instead of replacing it.
            mAdapter = new TaskRowAdapter(getActivity(), mCompletedList);
            mAdapter.setOnClickListener(new TaskRowAdapter.OnClickListener() {
                @Override
                public void onRowClick(TaskModel model) {
                    Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                    intent.putExtra("task", model);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TaskCompletedFragment.this.startActivity(intent);
                }

                @Override
                public void onActionClick(TaskModel model) {
                    // The action click does the same thing as a row click here and opens the
                    // detail screen, not a web page.
                    Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                    intent.putExtra("task", model);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TaskCompletedFragment.this.startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(mAdapter);

            updateTasks();
        }

        // The cached root view may still belong to an earlier container. It is removed first,
        // because adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
            parent.removeView(mRootView);

        return mRootView;
    }

    @Override
    protected void lazyLoad() {
        logger.i("==lazy load==");
        if (!mIsLoaded) {
            logger.i("==lazy load2222==");
            mIsLoaded = true;
        }
    }

    /**
     * Every call starts a new background load. Overlapping loads each refill the list when they
     * finish, and the last one to finish wins.
     */
    public void updateTasks() {
        mDataAsync = new DataAsync();
        mDataAsync.execute();
    }

    public static class SpeedyLinearLayoutManager extends LinearLayoutManager {

        /**
         * Divided by the screen's dpi in calculateSpeedPerPixel. At 320 dpi that gives 0.375 ms
         * per pixel, so a 800 px scroll takes about 300 ms.
         */
        private static final float MILLISECONDS_PER_INCH = 120f; // bigger = slower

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
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           final int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Uses this layout manager's own direction for the scroll vector, so
                    // orientation and reverse layout are respected.
                    return SpeedyLinearLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // Brings the target item's top edge level with the top of the list.
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /*==========private=========*/
    private class DataAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the worker thread, and read by onPostExecute only after doInBackground has
         * returned.
         */
        private List<TaskModel> mLoaded;

        @Override
        protected Void doInBackground(Void... voids) {
            // This runs on a worker thread and only loads the tasks. mCompletedList and mAdapter
            // are updated in onPostExecute on the UI thread.
            mLoaded = new ArrayList<>(TaskSource.getInstance().getCompletedTasks());
            // A Void task has nothing to hand to onPostExecute, so the result is null.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clears and refills in place on the UI thread before notifying, so the adapter never
            // sees a list that is being changed by another thread.
            mCompletedList.clear();
            mCompletedList.addAll(mLoaded);
            mAdapter.notifyDataSetChanged();

            // An empty result shows the no-data text, and any task at all hides it.
            if (!mCompletedList.isEmpty()) {
                mNoDataTV.setVisibility(View.GONE);
            } else {
                mNoDataTV.setText(R.string.no_data);
                mNoDataTV.setVisibility(View.VISIBLE);
            }
        }
    }
}
