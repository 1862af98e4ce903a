/*
 * Lists a task's comments and, while the task is still open, lets the user post a new text comment
 * by pressing Enter in an input field. getInstance keeps the task model in a field. onCreateView
 * wires the views and the adapter once and then calls updateViews. updateViews pushes the task's
 * comment array into the adapter, switches between the input row and the empty-state panel by task
 * status, and loads the current user's avatar beside the input. Posting a comment shows a blocking
 * progress dialog until the HTTP call answers; success clears and unfocuses the field, and failure
 * shows a toast.
 */
package com.eltetra.archerfish.ui.overview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.JsonArray;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.FixedTextInputEditText;
import com.eltetra.archerfish.ui.components.adapters.TaskCommentAdapter;
import com.eltetra.archerfish.utils.ImageUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and the adapter are created on the first onCreateView. updateViews relies on them and must
 * not run before that.
 */
public class TaskDetailCommentFragment extends BaseFragment {
    /**
     * Cached after the first inflation and returned again on later onCreateView calls, together
     * with the listeners already attached to it.
     */
    private View mRootView;
    private ConstraintLayout mNoCL;

    private FixedTextInputEditText mCommentET;
    private ImageView mAvatarIV;
    private RecyclerView mCommentsRV;

    private SpeedyLinearLayoutManager mLinearLayoutManager;
    private TaskCommentAdapter mAdapter;

    /**
     * Replaced by every non-null updateViews call. The key listener reads task_id from it when
     * posting.
     */
    private TaskModel mTaskModel;
    /**
     * Not cancelable. It closes only from the JSON-building error path or from the post request's
     * callbacks.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The model goes into a field directly. The Bundle passed to setArguments holds no entries.
     */
    public static TaskDetailCommentFragment getInstance(TaskModel model) {
        TaskDetailCommentFragment taskDetailCommentFragment = new TaskDetailCommentFragment();
        taskDetailCommentFragment.mTaskModel = model;
        Bundle bundle = new Bundle();
        taskDetailCommentFragment.setArguments(bundle);
        return taskDetailCommentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lookup, dialog creation, the key listener and the adapter are set up on the first call
        // only.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_task_comments, container, false);

            mAvatarIV = mRootView.findViewById(R.id.avatar_image_view);
            mCommentET = mRootView.findViewById(R.id.comment_et);
            mCommentsRV = mRootView.findViewById(R.id.comments_rv);
            mNoCL = mRootView.findViewById(R.id.no_cl);

            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);

            // Listens for key presses on the comment field and uses Enter as the send action.
            mCommentET.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event of Enter or the D-pad centre key triggers a send.
                    // Key-up events and all other keys fall through to return false, so the field
                    // handles them as usual.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
                        String s = mCommentET.getText().toString();
                        // Empty text still consumes the key but sends nothing and shows no dialog.
                        // Text made only of spaces is not empty and is sent as is.
                        if (!TextUtils.isEmpty(s)) {
                            mProgressDialog.show();
                            // The request body has the form {"type":"text","data":{"text":<typed
                            // text>}}, with the comment nested inside a data object.
                            JSONObject postData = new JSONObject();
                            try {
                                JSONObject data = new JSONObject();
                                data.put("text", s);
                                postData.put("type", "text");
                                postData.put("data", data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // If building the JSON fails, the dialog is closed again and the
                                // key is not consumed, so no request is made.
                                mProgressDialog.dismiss();
                                return false;
                            }
                            // The dialog stays up until one of the two callbacks runs. Pressing
                            // Enter again meanwhile still reaches this listener, because only the
                            // dialog covers the screen.
                            HttpManager.getInstance().postTaskComment(mTaskModel.task_id,
                                    postData,
                                    new IResponse<JSONObject>() {
                                        @Override
                                        public void onSuccess(JSONObject jsonObject) {
                                            // On success the field is cleared and loses focus. The
                                            // comment list itself changes only when updateViews
                                            // gets a newer model.
                                            mCommentET.setText("");
                                            mCommentET.clearFocus();
                                            mProgressDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(ResponseError error) {
                                            // On failure the typed text is kept, so the user can
                                            // press Enter again to retry.
                                            mProgressDialog.dismiss();
                                            Toast.makeText(getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                        // Returned for every send key-down, empty or not, so Enter never inserts a
                        // line break into the field.
                        return true;
                    }
                    return false;
                }
            });
            // The adapter starts with an empty array. updateViews replaces it with the task's
            // comments.
            JsonArray commentArray = new JsonArray();
            mLinearLayoutManager = new SpeedyLinearLayoutManager(getActivity());
            mCommentsRV.setLayoutManager(mLinearLayoutManager);
            mAdapter = new TaskCommentAdapter(getContext(), commentArray);
            mCommentsRV.setAdapter(mAdapter);
        }

        // Called on every onCreateView, so a reused view is refreshed from the current mTaskModel.
        updateViews(mTaskModel);

        // The cached root may still belong to an earlier container, and a view with a parent
        // cannot be added elsewhere. It is detached before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * A null model leaves everything as it is. status must be non-null for the equals checks. The
     * adapter's list is swapped first, and notifyDataSetChanged at the end rebinds the rows after
     * all visibility changes.
     */
    public void updateViews(TaskModel model) {
        if (model != null) {
            mTaskModel = model;

            mAdapter.comments = mTaskModel.getCommentArray();

            // For "closed" or "cancelled" the avatar and input are hidden, and the empty-state
            // panel shows only when there are no comments: 0 comments make it visible, 2 hide it.
            if (mTaskModel.status.equals("closed") || mTaskModel.status.equals("cancelled")) {
                mAvatarIV.setVisibility(View.GONE);
                mCommentET.setVisibility(View.GONE);

                mNoCL.setVisibility(mAdapter.comments.size() > 0 ? View.GONE : View.VISIBLE);
            } else {
                mAvatarIV.setVisibility(View.VISIBLE);
                mCommentET.setVisibility(View.VISIBLE);

                // The application context is used for the Glide request, so the load is not tied
                // to this fragment's lifecycle.
                Context context = ChronicApplication.getInstance().getApplicationContext();
                // Loads the signed-in profile's avatar, cropped to a circle. The placeholder is
                // the male default icon when isMale is true for the profile's gender, and the
                // female icon otherwise.
                Glide.with(context)
                        .load(ProfileHelper.getProfile().avatar)
                        .apply(new RequestOptions()
                                .signature(new ObjectKey(ImageUtils.getGlideSignature(context)))
                                .placeholder(ProfileHelper.isMale(ProfileHelper.getProfile().gender) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                                .transform(new CropCircleTransformation())).into(mAvatarIV);

                // In the open branch the panel is hidden whatever the count, because the input row
                // is shown instead.
                mNoCL.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Intentionally empty, so the base class's lazy-load hook does nothing here.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * A layout manager that scrolls at a constant speed in physical units and snaps the target row
     * to the top.
     */
    public static class SpeedyLinearLayoutManager extends LinearLayoutManager {
        /**
         * 120 ms per inch of travel. calculateSpeedPerPixel divides it by the screen's dpi.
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
            // A scroller is built fresh for each call, since each one serves a single target
            // position.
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
                    // For example, a 320 dpi screen gives 120 / 320 = 0.375 ms per pixel, so 800
                    // pixels take about 300 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // Stops with the target's top edge at the top of the RecyclerView.
                    return SNAP_TO_START;
                }
            };
            // The position is set first, then the scroller is handed to the RecyclerView, which
            // drives it.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
