/*
 * Shows the user's tasks in four sections (general, visit, medication, survey) inside one
 * RecyclerView, where a TaskSectionAdapter draws the section headers and hands each section to its
 * own TaskRowAdapter. onCreateView builds the views and adapters once and keeps the root view,
 * then calls updateTasks. updateTasks starts a DataAsync that reads the four groups from
 * TaskSource on a worker thread and refills the four shared lists in place on the UI thread.
 * Tapping a row opens TaskDetailActivity, and the action click opens WebViewActivity with the
 * task's survey URL. A section header's status click sends the new status of that section's
 * selected tasks to the server and saves it through TaskSource only after the request succeeds.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class TaskCategoryFragment extends BaseFragment {

    /**
     * Kept as a field because it is the RecyclerView's layout manager, and its smooth scrolling
     * uses the slower custom speed defined below.
     */
    private SpeedyLinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private TaskSectionAdapter mSectionAdapter;
    private DataAsync mDataAsync;
    private TextView mNoDataTV;
    private View mRootView;

    /**
     * These are synchronized lists that DataAsync refills on the UI thread after loading. The row adapters
     * are built over these same instances, so the lists must be cleared and refilled in place and
     * never reassigned.
     */
    private List<TaskModel> mGeneralList = Collections.synchronizedList(new ArrayList<>());
    private List<TaskModel> mVisitList = Collections.synchronizedList(new ArrayList<>());
    private List<TaskModel> mMedicationList = Collections.synchronizedList(new ArrayList<>());
    private List<TaskModel> mSurveyList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Holds one adapter per section, in the same order as the titles and lists built in
     * onCreateView, so the sectionNumber passed to the header callbacks is used directly as an
     * index here.
     */
    private List<TaskRowAdapter> mRowAdapters;

    /**
     * Only lazyLoad reads or sets this, and it flips to true on the first call.
     */
    private boolean mIsLoaded = false;
    /**
     * Made non-cancelable in onCreateView, so the dialog stays up until the status request's
     * success or error callback dismisses it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Attaches an empty argument bundle, so the fragment has a non-null arguments object even
     * though nothing is stored in it.
     */
    public static TaskCategoryFragment getInstance() {
        TaskCategoryFragment instance = new TaskCategoryFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is built only on the first call. Later calls reuse the same views,
        // adapters and lists, and they start no new load.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_task_list, container, false);
            mRecyclerView = mRootView.findViewById(R.id.task_list_rv);
            mNoDataTV = mRootView.findViewById(R.id.no_data_tv);

            mLinearLayoutManager = new SpeedyLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            // Removed rows fade out over 500 ms, which is longer than the default remove
            // animation.
            animator.setRemoveDuration(500);
            mRecyclerView.setItemAnimator(animator);

            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);

            // The title order must match the list order in itemList, because index i in both
            // refers to the same section.
            List<String> titleList = new ArrayList<>();
            titleList.add(getResources().getString(R.string.task_general));
            titleList.add(getResources().getString(R.string.task_visit));
            titleList.add(getResources().getString(R.string.task_medication));
            titleList.add(getResources().getString(R.string.task_survey));

            // The raw List type lets the four typed task lists share one container. Each entry is
            // the live list instance, not a copy.
            List<List> itemList = new ArrayList<>();
            itemList.add(mGeneralList);
            itemList.add(mVisitList);
            itemList.add(mMedicationList);
            itemList.add(mSurveyList);
            mRowAdapters = new ArrayList<>();
            // Builds one row adapter over each of the four lists. Every adapter gets its own
            // listener object, but all of them behave the same way.
            for (int i = 0; i < itemList.size(); ++i) {
                List list = itemList.get(i);
                TaskRowAdapter adapter = new TaskRowAdapter(getActivity(), list);
                adapter.setOnClickListener(new TaskRowAdapter.OnClickListener() {
                    @Override
                    public void onRowClick(TaskModel task_model) {
                        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                        intent.putExtra("task", task_model);
                        // The new-task flag is added to each launch intent here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TaskCategoryFragment.this.startActivity(intent);
                    }

                    @Override
                    public void onActionClick(TaskModel task_model) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // Passes the survey URL under the "url" key, whichever section the row
                        // belongs to.
                        intent.putExtra("url", task_model.getSurveyURL());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TaskCategoryFragment.this.startActivity(intent);
                    }
                });
                mRowAdapters.add(adapter);
            }

            mSectionAdapter = new TaskSectionAdapter(getActivity(), titleList, itemList, mRowAdapters);
            mSectionAdapter.setOnClickListener(new TaskSectionAdapter.OnClickListener() {
                @Override
                public boolean onEditClick(int sectionNumber) {
                    // A section number past the last adapter returns false and toggles nothing.
                    if (sectionNumber < mRowAdapters.size()) {
                        return mRowAdapters.get(sectionNumber).toggleEditing();
                    } else
                        return false;
                }

                @Override
                public void onStatusClick(int sectionNumber, String status) {
                    TaskRowAdapter adapter = mRowAdapters.get(sectionNumber);
                    // With no selected tasks, nothing happens: no dialog is shown and no request
                    // is sent.
                    if (adapter.selectedTaskList.size() > 0) {
                        mProgressDialog.show();
                        // Builds one JSON object per selected task, for example two selected tasks
                        // give an array of two objects, each with its task_id and the same status.
                        // If a JSONException occurs, that task is left out and the rest are still
                        // sent.
                        JSONArray m = new JSONArray();
                        for (TaskModel task_model : adapter.selectedTaskList) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject();
                                json.put("task_id", task_model.task_id);
                                json.put("status", status);
                                m.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        HttpManager.getInstance().modifyTasks(m, new IResponse<String>() {
                            @Override
                            public void onSuccess(String response) {
                                // Copies the selection before clearing it, so the copy still holds
                                // the tasks to update. The selection is cleared only on success,
                                // so after an error the same tasks stay selected.
                                List<TaskModel> newTaskList = new ArrayList<>(adapter.selectedTaskList);
                                adapter.selectedTaskList.clear();
                                for (TaskModel taskModel : newTaskList) {
                                    taskModel.setStatus(status);
                                }
                                // Only the tasks' status field changes before they are written
                                // back. The section lists on screen are not reloaded here.
                                TaskSource.getInstance().update(newTaskList);
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void onError(ResponseError responseError) {
                                mProgressDialog.dismiss();
                                Toast.makeText(getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            mRecyclerView.setAdapter(mSectionAdapter);
            updateTasks();
        }

        // The cached root view may still be attached to the container from an earlier
        // onCreateView. Android throws when a view that already has a parent is added again, so it
        // is detached first.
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
     * Each call starts a fresh DataAsync. mDataAsync keeps only the newest one, so earlier tasks
     * still run, and each one refills the lists when it finishes.
     */
    public void updateTasks() {
        mDataAsync = new DataAsync();
        mDataAsync.execute();
    }

    /**
     * A LinearLayoutManager whose smoothScrollToPosition uses a scroller with a fixed speed per
     * inch and aligns the target to the top.
     */
    public static class SpeedyLinearLayoutManager extends LinearLayoutManager {

        /**
         * Speed per pixel is this value divided by the screen's dpi. At 480 dpi that gives 120 /
         * 480 = 0.25 ms per pixel, so a 1000 px scroll takes about 250 ms.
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
                    // The scroll direction comes from this layout manager, so the scroller follows
                    // its orientation and reverse layout.
                    return SpeedyLinearLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START stops the scroll with the target item's top edge at the top of
                    // the list.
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
         * These hold copies made on the worker thread. onPostExecute reads them only after
         * doInBackground has returned.
         */
        private List<TaskModel> mLoadedGeneral;
        private List<TaskModel> mLoadedVisit;
        private List<TaskModel> mLoadedMedication;
        private List<TaskModel> mLoadedSurvey;

        @Override
        protected Void doInBackground(Void... voids) {
            // This runs on a worker thread and only loads the tasks. The section lists, adapters
            // and views are updated in onPostExecute.
            mLoadedGeneral = new ArrayList<>(TaskSource.getInstance().getGeneralTasks());
            // Each group is copied into a new ArrayList, so the worker thread never writes to the
            // lists the adapters are showing.
            mLoadedVisit = new ArrayList<>(TaskSource.getInstance().getVisitTasks());
            mLoadedMedication = new ArrayList<>(TaskSource.getInstance().getMedicationTasks());
            mLoadedSurvey = new ArrayList<>(TaskSource.getInstance().getSurveyTasks());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread; the four lists are refilled in place here.
            mGeneralList.clear();
            mGeneralList.addAll(mLoadedGeneral);
            mVisitList.clear();
            mVisitList.addAll(mLoadedVisit);
            mMedicationList.clear();
            mMedicationList.addAll(mLoadedMedication);
            mSurveyList.clear();
            mSurveyList.addAll(mLoadedSurvey);
            // Every row adapter is notified after all four lists are refilled, so no adapter
            // redraws from a list that is only half updated.
            for (int i = 0; i < mRowAdapters.size(); i++) {
                mRowAdapters.get(i).notifyDataSetChanged();
            }

            // The no-data text is shown only when all four sections are empty.
            if (mGeneralList.isEmpty() && mVisitList.isEmpty() &&
                    mMedicationList.isEmpty() && mSurveyList.isEmpty()) {
                // The text is set again each time the empty state is shown, not only once when the
                // view is created.
                mNoDataTV.setText(R.string.no_data);
                mNoDataTV.setVisibility(View.VISIBLE);
            } else {
                mNoDataTV.setVisibility(View.GONE);
            }
        }
    }
}
