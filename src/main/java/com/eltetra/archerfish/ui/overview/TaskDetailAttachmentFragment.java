/*
 * Shows a task's attachments in a list, opens a tapped attachment's image over the list, and sends
 * attachment deletions to the server. getInstance keeps the task model in a field, and the
 * argument bundle stays empty. onCreateView builds the views and the adapter on its first call
 * only, then calls updateViews. A host can call updateViews again later to refresh the list, the
 * empty-state panel and the upload controls. The adapter's row and delete callbacks come back
 * here: a row click loads the URL into the overlay image view, and a delete click blocks the
 * screen with a progress dialog until the HTTP call answers.
 */
package com.eltetra.archerfish.ui.overview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.JsonArray;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.adapters.TaskAttachmentAdapter;
import com.eltetra.archerfish.utils.ImageUtils;

/**
 * All state lives in instance fields that are filled on the first onCreateView. updateViews must
 * not run before that, because it dereferences mUploadBtn, mNoDetailTV, mAdapter and mNoCL.
 */
public class TaskDetailAttachmentFragment extends BaseFragment {
    /**
     * Holds the inflated layout across onCreateView calls. Later calls return this same view and
     * its listeners instead of inflating a new one.
     */
    private View mRootView;

    private AppCompatButton mUploadBtn;
    private ImageView mAttachmentIV;
    private RecyclerView mAttachmentsRV;
    private ConstraintLayout mNoCL;
    private TextView mNoDetailTV;

    /**
     * Set as the list's layout manager. Only its smoothScrollToPosition differs from the stock
     * LinearLayoutManager.
     */
    private SpeedyLinearLayoutManager mLinearLayoutManager;
    private TaskAttachmentAdapter mAdapter;

    /**
     * The task currently shown. getInstance sets it, and each non-null updateViews call replaces
     * it. The delete callback reads task_id from it.
     */
    private TaskModel mTaskModel;
    private ProgressDialog mProgressDialog;

    /**
     * Creates the fragment with the model stored straight into the field. The empty Bundle
     * attaches an arguments object but carries no data.
     */
    public static TaskDetailAttachmentFragment getInstance(TaskModel model) {
        TaskDetailAttachmentFragment taskDetailAttachmentFragment = new TaskDetailAttachmentFragment();
        taskDetailAttachmentFragment.mTaskModel = model;
        Bundle bundle = new Bundle();
        taskDetailAttachmentFragment.setArguments(bundle);
        return taskDetailAttachmentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup and listener wiring happen once. Every later call skips to
        // updateViews with the cached views.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_task_attachments, container, false);

            mUploadBtn = mRootView.findViewById(R.id.upload_btn);
            mAttachmentsRV = mRootView.findViewById(R.id.attachments_rv);
            mAttachmentIV = mRootView.findViewById(R.id.attachment_image_view);
            mNoCL = mRootView.findViewById(R.id.no_cl);
            mNoDetailTV = mRootView.findViewById(R.id.no_detail_tv);

            // Not cancelable, so the user cannot dismiss it. Only the delete request's success or
            // error callback closes it.
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);

            mUploadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logger.i("ALDRIC==TaskDetailAttachmentFragment.mUploadBtn");
                }
            });

            // The adapter starts with an empty array. updateViews replaces it with the task's real
            // attachment array.
            JsonArray attachmentArray = new JsonArray();
            mLinearLayoutManager = new SpeedyLinearLayoutManager(getActivity());
            mAttachmentsRV.setLayoutManager(mLinearLayoutManager);
            mAdapter = new TaskAttachmentAdapter(getContext(), attachmentArray);
            mAdapter.setOnClickListener(new TaskAttachmentAdapter.OnClickListener() {
                @Override
                public void onRowClick(String url) {
                    // The overlay is made visible before loading starts, so the spinning
                    // placeholder shows while Glide fetches the image.
                    mAttachmentIV.setVisibility(View.VISIBLE);
                    Context context = ChronicApplication.getInstance().getApplicationContext();
                    // A spinner drawable is used as the placeholder. start() is needed, or the
                    // drawable stays still. The colours come from the app's theme colour
                    // resources.
                    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                    circularProgressDrawable.setColorSchemeColors(
                            ContextCompat.getColor(context, R.color.colorPrimary),
                            ContextCompat.getColor(context, R.color.colorPrimaryDark),
                            ContextCompat.getColor(context, R.color.colorAccent));
                    circularProgressDrawable.setCenterRadius(90f);
                    circularProgressDrawable.setStrokeWidth(15f);
                    circularProgressDrawable.start();
                    // The ObjectKey signature comes from ImageUtils.getGlideSignature. When that
                    // value changes, Glide treats earlier cached copies of the same URL as
                    // different entries and loads them again.
                    Glide.with(context)
                            .load(url)
                            .apply(new RequestOptions()
                                    .signature(new ObjectKey(ImageUtils.getGlideSignature(context)))
                                    .placeholder(circularProgressDrawable))
                            .into(mAttachmentIV);
                }

                @Override
                public void onDeleteClick(Long attachmentId) {
                    // The dialog is shown before the request and dismissed in both callbacks. On
                    // success nothing else happens here, and the list is not touched.
                    mProgressDialog.show();
                    HttpManager.getInstance().deleteTaskAttachment(mTaskModel.task_id,
                            attachmentId,
                            new IResponse<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onError(ResponseError error) {
                                    mProgressDialog.dismiss();
                                    // On failure, a short generic error toast is shown after the
                                    // dialog is dismissed.
                                    Toast.makeText(getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            mAttachmentsRV.setAdapter(mAdapter);

            // Tapping the full-size image hides it again, which brings the list back into view.
            mAttachmentIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAttachmentIV.setVisibility(View.GONE);
                }
            });
        }

        // This runs on every onCreateView, including the reuse path, so a recreated view shows
        // whatever mTaskModel holds now.
        updateViews(mTaskModel);

        // A view can have only one parent. The cached root may still be attached to the container
        // from an earlier creation, and returning it without detaching would make the framework
        // throw IllegalStateException when it adds the view again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * A null model is ignored and the old state stays. status is compared with equals, so it must
     * be non-null. For "closed" or "cancelled" the upload button and the hint text are hidden; any
     * other value, such as "open", shows them.
     */
    public void updateViews(TaskModel model) {
        if (model != null) {
            mTaskModel = model;
            if (mTaskModel.status.equals("closed") || mTaskModel.status.equals("cancelled")) {
                mUploadBtn.setVisibility(View.GONE);
                mNoDetailTV.setVisibility(View.GONE);
            } else {
                mUploadBtn.setVisibility(View.VISIBLE);
                mNoDetailTV.setVisibility(View.VISIBLE);
            }

            // The adapter's list is swapped and fully rebound. The empty-state panel shows only
            // when the count is zero: 0 attachments makes it visible, 3 hide it.
            mAdapter.attachments = mTaskModel.getAttachmentArray();
            mAdapter.notifyDataSetChanged();
            mNoCL.setVisibility(mAdapter.attachments.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Left empty, so nothing is loaded when the base class triggers its lazy load. Data arrives
     * only through the model.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * A LinearLayoutManager whose smoothScrollToPosition moves at a fixed physical speed and lines
     * the target row up with the top of the list.
     */
    public static class SpeedyLinearLayoutManager extends LinearLayoutManager {
        /**
         * The time in milliseconds to scroll one inch of screen. It is divided by the screen
         * density to get a per-pixel time.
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
            // A new scroller is made for each request, because a LinearSmoothScroller is tied to
            // one target position.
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
                    // At 480 dpi this gives 120 / 480 = 0.25 ms per pixel, so a 1000-pixel scroll
                    // takes about 250 ms. At 240 dpi the same 1000 pixels take 500 ms, which keeps
                    // the speed equal in inches.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START stops the scroll with the target row's top edge at the list's
                    // top, rather than just far enough to make it visible.
                    return SNAP_TO_START;
                }
            };
            // The target must be set before startSmoothScroll, which hands the scroller to the
            // RecyclerView to run.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
