/*
 * Shows the user's current visits in a list, with buttons to start a new or follow-up visit and a
 * menu item that opens visit history. A skeleton adapter fills the list until a load installs
 * visitAdapter. loadData runs on start when the fragment is user-visible. It reads visits from the
 * local VisitStatusSource and calls the network through ApiManager only when the store is empty,
 * saving a non-empty reply back to the store. While resumed the fragment is on the Otto bus, and
 * an UpdateVisitEvent reloads the list from the store on the main thread.
 */
package com.eltetra.archerfish.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.VisitStatusModel;
import com.eltetra.archerfish.data.source.VisitStatusSource;
import com.eltetra.archerfish.databinding.FragmentVisitCurrentBinding;
import com.eltetra.archerfish.manager.ApiManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.UpdateVisitEvent;
import com.eltetra.archerfish.ui.components.IntentHorizonRecyclerDivider;
import com.eltetra.archerfish.ui.visit.VisitHistoryActivity;
import com.eltetra.archerfish.ui.visit.components.adapters.VisitListAdapter;
import com.eltetra.archerfish.ui.visit.components.adapters.VisitSkeletonAdapter;
import com.eltetra.archerfish.ui.visit.create.VisitNewTipActivity;
import com.squareup.otto.Subscribe;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class VisitCurrentFragment extends Fragment implements View.OnClickListener {

    private FragmentVisitCurrentBinding binding;

    private VisitListAdapter visitAdapter;

    /**
     * Tracks bus registration so register and unregister each run once across onResume, onPause
     * and onDestroy.
     */
    private boolean mIsRegistered = false;

    private final Logger logger = new Logger( this.getClass().getSimpleName(), false );

    /**
     * The in-flight network subscription. It is disposed before a new request and in onDestroy; it
     * is null until the first request.
     */
    private @Nullable Disposable disposable;

    /**
     * Backing list handed to visitAdapter. Every load path clears and refills it in place and then
     * notifies, so it must never be reassigned.
     */
    private final List<VisitStatusModel> visitList = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        binding = FragmentVisitCurrentBinding.inflate(inflater, container, false);
        binding.visitNewButton.setOnClickListener(this);
        binding.visitFollowUpButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setFocusableInTouchMode(false);
        binding.recyclerView.setFocusable(false);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                getContext(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration( new IntentHorizonRecyclerDivider(requireActivity(), RecyclerView.VERTICAL));

        // 骨架屏
        final VisitSkeletonAdapter skeletonAdapter = new VisitSkeletonAdapter(requireContext());
        // Placeholder until data arrives; each load path swaps in visitAdapter.
        binding.recyclerView.setAdapter(skeletonAdapter);

        // Built here but attached only once a load has data or a reply.
        visitAdapter = new VisitListAdapter(getActivity(), visitList, null);
        // Hidden while the skeleton shows; each load path sets it again.
        binding.noDataTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {

        super.onStart();
        setHasOptionsMenu(true);
        // Loads only when the fragment reports itself user-visible. Otherwise the list stays on
        // the skeleton until an UpdateVisitEvent arrives.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if( !mIsRegistered ) {
            OttoConfig.getInstance().register(this);
            mIsRegistered = true;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if( mIsRegistered ) {
            OttoConfig.getInstance().unregister(this);
            mIsRegistered = false;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if( mIsRegistered ) {
            OttoConfig.getInstance().unregister(this);
            mIsRegistered = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater ) {
        /*导入视图文件*/
        inflater.inflate( R.menu.menu_visit_history, menu );
    }

    /**
     * Every menu item opens the history screen; the item id is not checked.
     */
    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {

        final Intent intent = new Intent(getContext(), VisitHistoryActivity.class);
        startActivity(intent);
        return true;
    }

    @Override
    public void onClick(final View v) {

        final int id = v.getId();
        if (id == R.id.visit_new_button) {
            final Intent intent = new Intent(getContext(), VisitNewTipActivity.class);
            // extra_visit_followup is false for a new visit and true for a follow-up; both buttons
            // open the same activity.
            intent.putExtra("extra_visit_followup", false);
            startActivity(intent);
        } else if (id == R.id.visit_follow_up_button) {
            final Intent intent = new Intent(getContext(), VisitNewTipActivity.class);
            intent.putExtra("extra_visit_followup", true);
            startActivity(intent);
        }
    }

    private void loadData() {

        final List<VisitStatusModel> all = VisitStatusSource.getInstance().queryAll();
        logger.i("loadData all=" + all);
        // A non-empty local store is shown and the method returns, so no network request is made.
        if (!all.isEmpty()) {
            visitList.clear();
            visitList.addAll(all);
            logger.i("loadData visitList=" + visitList);
            binding.recyclerView.setAdapter(visitAdapter);
            binding.noDataTextView.setVisibility(View.INVISIBLE);
            visitAdapter.notifyDataSetChanged();
            return;
        }

        // Disposes any earlier request so only one subscription is live and an old reply cannot
        // overwrite newer data.
        stopRequest();
        disposable = ApiManager.Companion.getInstance().getVisits(new DisposableObserver<List<VisitStatusModel>>() {
            @Override
            public void onNext(@NonNull final List<VisitStatusModel> list) {

                visitList.clear();
                visitList.addAll(list);
                binding.recyclerView.setAdapter(visitAdapter);
                visitAdapter.notifyDataSetChanged();

                // An empty reply shows the no-data text and saves nothing. A non-empty one is
                // stored with addBatch, so the next load reads it locally.
                if (visitList.isEmpty()) {
                    binding.noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    binding.noDataTextView.setVisibility(View.INVISIBLE);
                    VisitStatusSource.getInstance().addBatch(list);
                }
            }

            @Override
            public void onError(@NonNull final Throwable e) {

                logger.i("loadData onError=" + e.getMessage());
                e.printStackTrace();
                // The list and adapter are left as they were, so a skeleton that is still shown
                // stays in place alongside the no-data text.
                binding.noDataTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                logger.i("==onComplete all=" + VisitStatusSource.getInstance().queryAll());
            }
        });
    }

    private void stopRequest() {

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Subscribe
    public void updateVisitEvent( final UpdateVisitEvent event ) {

        // Completable.complete() observed on the main thread makes the body run on the UI thread,
        // whichever thread posted the event.
        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    logger.i("====updateCurrentVisit");
                    final List<VisitStatusModel> all = VisitStatusSource.getInstance().queryAll();
                    visitList.clear();
                    visitList.addAll(all);
                    // Replaces the skeleton only when needed, so an adapter already installed is
                    // not reset.
                    if (binding.recyclerView.getAdapter() != visitAdapter) {
                        binding.recyclerView.setAdapter(visitAdapter);
                    }
                    // The no-data text follows the stored result: visible when the store is empty,
                    // hidden otherwise.
                    binding.noDataTextView.setVisibility(all.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    visitAdapter.notifyDataSetChanged();
                });
    }
}
