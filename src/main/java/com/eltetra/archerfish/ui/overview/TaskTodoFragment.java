/*
 * Shows the to-do tasks in four titled sections (current, overdue, upcoming and without due date)
 * in one RecyclerView, through a section adapter that wraps one row adapter per section. Data goes
 * from TaskSource through a background AsyncTask into four shared lists that the row adapters read
 * by reference; the task refills them on the UI thread and notifies the adapters. Tapping a row
 * opens the task's details, and the action button opens its survey URL in a web view. A section's
 * status control sends the selected rows' new status to the server, then writes it to TaskSource
 * on success.
 */
package com.eltetra.archerfish.ui.overview;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.WebViewActivity;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.adapters.TaskRowAdapter;
import com.eltetra.archerfish.ui.components.adapters.TaskSectionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办任务列表：按当前、逾期、即将到期、无截止日期分组显示
 */

public class TaskTodoFragment extends BaseFragment {

    /**
     * These four lists are handed to the row adapters by reference. They are cleared and refilled
     * in place, never reassigned. They are written and read on the UI thread; the AsyncTask worker
     * only loads the new contents.
     */
    private List<TaskModel> mCurrentList = Collections.synchronizedList(new ArrayList<>());
    private List<TaskModel> mOverdueList = Collections.synchronizedList(new ArrayList<>());
    private List<TaskModel> mUpcomingList = Collections.synchronizedList(new ArrayList<>());
    private List<TaskModel> mNoDueDateList = Collections.synchronizedList(new ArrayList<>());
    /**
     * One row adapter per section, in the same order as the lists and titles, so a section index
     * picks its adapter; null until the first onCreateView, which DataAsync checks.
     */
    private List<TaskRowAdapter> mRowAdapters;

    private DataAsync mDataAsync;
    private boolean mIsLoaded = false;

    private RecyclerView mRecyclerView;
    private View mRootView;
    private TextView mNoDataTV;
    private ProgressDialog mProgressDialog;

    private TaskSectionAdapter mSectionAdapter;

    private SpeedyLinearLayoutManager mLinearLayoutManager;

    /**
     * Linear layout manager whose smooth scrolls run at a fixed time per inch and stop with the
     * target item aligned to the top of the list.
     */
    public static class SpeedyLinearLayoutManager extends LinearLayoutManager {
        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Milliseconds to scroll one inch of screen distance.
         */
        private static final float MILLISECONDS_PER_INCH = 120f;

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            // Delegates to the layout manager to tell the scroller which way the
                            // target lies.
                            return SpeedyLinearLayoutManager.this
                                    .computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Returns milliseconds per pixel: at 480 dpi this is 120 / 480 = 0.25
                            // ms, so a 2000-pixel scroll takes about 500 ms.
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }

                        @Override
                        protected int getVerticalSnapPreference() {
                            // SNAP_TO_START stops when the target item's top meets the list's top
                            // edge.
                            return LinearSmoothScroller.SNAP_TO_START;
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * Creates a fresh fragment with an empty argument bundle; each call returns a new instance.
     */
    public static TaskTodoFragment getInstance() {
        TaskTodoFragment fragment = new TaskTodoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy and adapters are built once per fragment instance; later calls, such
        // as when the activity replaces this page and shows it again, reuse the cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_task_list, container, false);

            mRecyclerView = mRootView.findViewById(R.id.task_list_rv);
            mNoDataTV = mRootView.findViewById(R.id.no_data_tv);

            mLinearLayoutManager = new SpeedyLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            //开启动画效果
            DefaultItemAnimator animator = new DefaultItemAnimator();
            // 设置默认删除动画持续时间
            animator.setRemoveDuration(500);
            mRecyclerView.setItemAnimator(animator);
            mProgressDialog = new ProgressDialog(getContext());
            // Not cancelable, so only the status request's success or error callback dismisses it.
            mProgressDialog.setCancelable(false);

            // Titles and lists are added in the same order, index 0 for current through 3 for no
            // due date, and the section adapter pairs them by index.
            List<String> titles = new ArrayList<>();
            titles.add(getResources().getString(R.string.task_current));
            titles.add(getResources().getString(R.string.task_overdue));
            titles.add(getResources().getString(R.string.task_upcoming));
            titles.add(getResources().getString(R.string.task_no_due));

            List<List<TaskModel>> taskModelLists = new ArrayList<>();
            taskModelLists.add(mCurrentList);
            taskModelLists.add(mOverdueList);
            taskModelLists.add(mUpcomingList);
            taskModelLists.add(mNoDueDateList);

            mRowAdapters = new ArrayList<>();
            for (int i = 0; i < taskModelLists.size(); i++) {
                List<TaskModel> taskModelList = taskModelLists.get(i);
                // The adapter keeps the shared list itself, so later in-place refills reach it
                // without resetting the adapter.
                TaskRowAdapter adapter = new TaskRowAdapter(getActivity(), taskModelList);
                adapter.setOnClickListener(new TaskRowAdapter.OnClickListener() {
                    @Override
                    public void onRowClick(TaskModel task) {
                        Context context = TaskTodoFragment.this.getContext();
                        Intent intent = new Intent(context,
                                TaskDetailActivity.class);
                        // The whole task model is passed as an extra for the detail screen.
                        intent.putExtra("task", task);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onActionClick(TaskModel task) {
                        Context context = TaskTodoFragment.this.getContext();
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("url", task.getSurveyURL());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                mRowAdapters.add(adapter);
            }

            mSectionAdapter = new TaskSectionAdapter(
                    getActivity(), titles, taskModelLists, mRowAdapters);
            mSectionAdapter.setOnClickListener(new TaskSectionAdapter.OnClickListener() {
                @Override
                public boolean onEditClick(int section) {
                    boolean editing = false;
                    // An index outside the adapters reports false, meaning not editing; otherwise
                    // the adapter's new editing state is returned.
                    if (section < mRowAdapters.size()) {
                        TaskRowAdapter adapter = mRowAdapters.get(section);
                        editing = adapter.toggleEditing();
                    }
                    return editing;
                }

                @Override
                public void onStatusClick(int section, String status) {
                    TaskRowAdapter adapter = mRowAdapters.get(section);
                    // Does nothing when no rows in this section are selected.
                    if (adapter.selectedTaskList.size() > 0) {
                        mProgressDialog.show();

                        // Builds one object with task_id and the requested status for each
                        // selected task; a JSONException drops only that task from the request.
                        JSONArray jsonArray = new JSONArray();
                        for (TaskModel task : adapter.selectedTaskList) {
                            try {
                                JSONObject jObj = new JSONObject();
                                jObj.put("task_id", task.task_id);
                                jObj.put("status", status);
                                jsonArray.put(jObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        HttpManager.getInstance().modifyTasks(
                                jsonArray,
                                new IResponse<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // Copies the selection before clearing it, so the status
                                        // loop and the TaskSource update still see every task that
                                        // was sent.
                                        List<TaskModel> selected =
                                                new ArrayList<>(adapter.selectedTaskList);
                                        adapter.selectedTaskList.clear();
                                        for (TaskModel task : selected) {
                                            task.setStatus(status);
                                        }
                                        // Stores the new status locally only after the server
                                        // accepted it.
                                        TaskSource.getInstance().update(selected);
                                        mProgressDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(ResponseError error) {
                                        // On failure the selection and the local statuses are left
                                        // unchanged.
                                        mProgressDialog.dismiss();
                                        Toast.makeText(getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }
                }
            });

            mRecyclerView.setAdapter(mSectionAdapter);

            // The first load runs after the adapters exist, so its result is shown as soon as it
            // arrives.
            updateTasks();
        }

        // A view can have only one parent, and adding the cached root while it is still attached
        // to an old container throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (null != parent) {
            parent.removeView(mRootView);
        }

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

    public void updateTasks() {
        // May be called before onCreateView; the lists are then refilled and adapter notification
        // is skipped.
        mDataAsync = new DataAsync();
        mDataAsync.execute();
    }

    /**
     * Loads all four sections on a worker thread and publishes them on the UI thread.
     */
    private class DataAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Results of one run: written in doInBackground, read once in onPostExecute.
         */
        private List<TaskModel> mLoadedCurrent;
        private List<TaskModel> mLoadedOverdue;
        private List<TaskModel> mLoadedUpcoming;
        private List<TaskModel> mLoadedNoDueDate;

        @Override
        protected Void doInBackground(Void... voids) {
            // The new contents are loaded into separate lists; the shared lists are refilled on
            // the UI thread.
            mLoadedCurrent = new ArrayList<>(TaskSource.getInstance().getCurrentTasks());
            mLoadedOverdue = new ArrayList<>(TaskSource.getInstance().getOverdueTasks());
            mLoadedUpcoming = new ArrayList<>(TaskSource.getInstance().getUpcomingTasks());
            mLoadedNoDueDate = new ArrayList<>(TaskSource.getInstance().getNoDueDateTasks());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Refills in place rather than reassigning, because the row adapters and the section
            // adapter hold these exact list objects.
            mCurrentList.clear();
            mCurrentList.addAll(mLoadedCurrent);
            mOverdueList.clear();
            mOverdueList.addAll(mLoadedOverdue);
            mUpcomingList.clear();
            mUpcomingList.addAll(mLoadedUpcoming);
            mNoDueDateList.clear();
            mNoDueDateList.addAll(mLoadedNoDueDate);

            // Reached when updateTasks ran before onCreateView built the adapters; the lists still
            // hold the new data for when the adapters are created.
            if (mRowAdapters == null) {
                return;
            }

            for (int i = 0; i < mRowAdapters.size(); i++) {
                mRowAdapters.get(i).notifyDataSetChanged();
            }

            // The empty message appears only when all four sections are empty; one task in any
            // section hides it.
            if (mCurrentList.isEmpty() &&
                mOverdueList.isEmpty() &&
                mUpcomingList.isEmpty() &&
                mNoDueDateList.isEmpty()) {
                mNoDataTV.setText(R.string.no_data);
                mNoDataTV.setVisibility(View.VISIBLE);
            } else {
                mNoDataTV.setVisibility(View.GONE);
            }
        }
    }
}
