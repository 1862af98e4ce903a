/*
 * Shows log events from the Otto bus in a RecyclerView, newest first, with a message-text filter,
 * a tag filter, pause and clear. onLogEvent queues each event in pendingLogs, then on the main
 * thread refreshes the status line and schedules processPendingLogs on a main-looper Handler one
 * interval later. That flush moves the queued events into LogsAdapter and schedules itself again
 * while more are waiting. isUpdateScheduled keeps at most one flush posted, and isPaused stops
 * flushing while events keep being queued. LogsAdapter keeps the full list and the shown subset,
 * and both filters are re-run over the full list whenever either one changes.
 */
package com.eltetra.archerfish.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.ActivityDebugLoggingBinding;
import com.eltetra.archerfish.otto.OttoConfig;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DebugLoggingActivity extends AppCompatActivity {

    /**
     * Batching arrivals this way means a burst of events causes at most one list update per
     * interval.
     */
    private static final long UPDATE_INTERVAL_MS = 1000; // Fixed 1-second interval

    private ActivityDebugLoggingBinding binding;
    private LogsAdapter adapter;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets onLogEvent append from whatever thread posts while processPendingLogs
     * iterates over a stable snapshot.
     */
    private final List<LogEvent> pendingLogs = new CopyOnWriteArrayList<>();
    /**
     * True from the moment a flush is posted until it starts running, which stops repeated events
     * from stacking up delayed posts.
     */
    private boolean isUpdateScheduled = false;
    private boolean isPaused = false;
    /**
     * An empty string means no tag filter, so every tag matches.
     */
    private String currentTagFilter = "";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugLoggingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupRecyclerView();
        setupButtons();
        setupFilter();
        // Registration comes last because handling an event needs the binding and the adapter to
        // exist already.
        OttoConfig.getInstance().register(this);
    }

    private void setupRecyclerView() {
        adapter = new LogsAdapter(new LogsAdapter.OnTagClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTagClicked(String tag) {
                // A tapped tag replaces any earlier tag filter, and the typed text filter stays in
                // force alongside it.
                currentTagFilter = tag;
                updateTagFilterView();
                applyFilters();
                updateFilterStatus();
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        binding.recyclerView.addItemDecoration(divider);
    }

    private void setupFilter() {
        binding.filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-filters the whole stored list and refreshes the counts.
                applyFilters();
                updateFilterStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        binding.clearFilterButton.setOnClickListener(v -> {
            binding.filterEditText.setText("");
            applyFilters();
            updateFilterStatus();
        });

        binding.clearTagFilterButton.setOnClickListener(v -> clearTagFilter());
    }

    private void setupButtons() {
        binding.pauseButton.setOnClickListener(v -> {
            if (isPaused) resumeLogging();
            else pauseLogging();
        });

        binding.clearButton.setOnClickListener(v -> {
            // Clear discards both the shown logs and the queued ones; adapter.clear also resets
            // the adapter's own copies of both filters.
            adapter.clear();
            pendingLogs.clear();
            binding.filterEditText.setText("");
            clearTagFilter();
            updateFilterStatus();
        });
    }

    @SuppressLint("SetTextI18n")
    private void pauseLogging() {
        if (!isPaused) {
            isPaused = true;
            binding.pauseButton.setText("Resume");
            updateFilterStatus();
        }
    }

    @SuppressLint("SetTextI18n")
    private void resumeLogging() {
        if (isPaused) {
            isPaused = false;
            binding.pauseButton.setText("Pause");
            updateFilterStatus();
            // Resuming flushes the backlog at once instead of waiting a full interval.
            if (!pendingLogs.isEmpty()) processPendingLogs();
        }
    }

    private void applyFilters() {
        // The adapter lowercases the text for matching; the tag is passed as stored and compared
        // ignoring case.
        String textFilter = binding.filterEditText.getText().toString().trim();
        adapter.applyCombinedFilter(textFilter, currentTagFilter);
    }

    private void clearTagFilter() {
        currentTagFilter = "";
        updateTagFilterView();
        applyFilters();
        updateFilterStatus();
    }

    @SuppressLint("SetTextI18n")
    private void updateTagFilterView() {
        if (currentTagFilter.isEmpty()) {
            binding.tagFilterContainer.setVisibility(View.GONE);
        } else {
            binding.tagFilterContainer.setVisibility(View.VISIBLE);
            binding.tagFilterText.setText("Tag: " + currentTagFilter);
        }
    }

    /**
     * Builds a status line such as "⏸ 12 of 40 items (+3 pending)" when paused with 12 of 40
     * stored logs shown and 3 still queued, or "▶ 40 of 40 items" with nothing queued.
     */
    private void updateFilterStatus() {
        String textFilter = binding.filterEditText.getText().toString().trim();
        int totalItems = adapter.getOriginalCount();
        int filteredItems = adapter.getFilteredCount();
        int pendingCount = pendingLogs.size();

        StringBuilder status = new StringBuilder();
        if (isPaused) {
            status.append("⏸ ");
        } else {
            status.append("▶ ");
        }
        
        if (pendingCount > 0) {
            status.append(String.format("%d of %d items (+%d pending)",
                    filteredItems, totalItems, pendingCount));
        } else {
            status.append(String.format("%d of %d items", filteredItems, totalItems));
        }

        binding.filterStatusText.setText(status.toString());
        // The clear button for the text filter is only visible while that filter holds text.
        binding.clearFilterButton.setVisibility(textFilter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void scheduleUiUpdate() {
        // Only schedule if not already scheduled, has pending logs, and not paused
        if (!isUpdateScheduled && !pendingLogs.isEmpty() && !isPaused) {
            isUpdateScheduled = true;
            uiHandler.postDelayed(this::processPendingLogs, UPDATE_INTERVAL_MS);
        }
    }

    private void processPendingLogs() {
        // The flag is reset first so the scheduleUiUpdate call at the end can post the next flush.
        isUpdateScheduled = false;

        if (!pendingLogs.isEmpty() && !isPaused) {
            int addedCount = 0;
            // The loop walks a snapshot and each addLog inserts at index 0, so the last queued
            // event ends up on top.
            for (LogEvent log : pendingLogs) {
                adapter.addLog(log);
                addedCount++;
            }
            // Removing exactly addedCount items from the head keeps events that arrived during the
            // loop, since they were appended after the snapshot: with 3 queued and 1 arriving
            // mid-flush, 3 are added and removed and 1 waits for the next flush.
            for (int i = 0; i < addedCount; i++) {
                pendingLogs.remove(0);
            }

            // Scroll to top when new logs are added and something is visible
            if (addedCount > 0 && adapter.getFilteredCount() > 0) {
            binding.recyclerView.smoothScrollToPosition(0);
            }
            updateFilterStatus();
        }

        // Schedule next update only if we have more pending logs and not paused
        if (!pendingLogs.isEmpty() && !isPaused) {
            scheduleUiUpdate();
        }
    }

    @Subscribe
    public void onLogEvent(LogEvent log) {
        pendingLogs.add(log);
        runOnUiThread(() -> {
            // After onDestroy the binding is null, so late UI work is skipped while the event
            // stays queued.
            if (binding == null) return;
            updateFilterStatus(); // Show pending count immediately

            // Only schedule update if not paused
            if (!isPaused) {
            scheduleUiUpdate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume processing if we have pending logs and not paused
        scheduleUiUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoConfig.getInstance().unregister(this);
        // Cancelling the posted flush keeps it from touching views after the binding is released
        // below.
        uiHandler.removeCallbacksAndMessages(null);
        isUpdateScheduled = false;
        binding = null;
    }

    /**
     * Immutable record of one log line: its level, its tag and its message.
     */
    public static class LogEvent {
        public final Logger.Level level;
        public final String tag;
        public final String message;

        public LogEvent(Logger.Level level, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
        }

        @ColorRes
        public int getLevelColorResId() {
            // A null level falls back to the same colour as WTF and any unlisted level.
            if (level == null) {
                return R.color.design_default_color_primary;
            }
            switch (level) {
                case VERBOSE:
                    return R.color.white;
                case DEBUG:
                    return R.color.light_gray;
                case INFO:
                    return R.color.low_value_color;
                case WARN:
                    return R.color.high_value_color;
                case ERROR:
                    return R.color.red;
                case WTF:
                default:
                    return R.color.design_default_color_primary;
            }
        }

        public String getTag() {
            return tag;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * originalLogs holds every log newest first, and filteredLogs is the subset matching both
     * filters in the same order; getItemCount and binding read only filteredLogs.
     */
    public static class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.LogViewHolder> implements Filterable {

        private final List<LogEvent> originalLogs = new ArrayList<>();
        private final List<LogEvent> filteredLogs = new ArrayList<>();
        private String currentMessageFilter = "";
        private String currentTagFilter = "";
        private final OnTagClickListener tagClickListener;

        public interface OnTagClickListener {
            void onTagClicked(String tag);
        }

        public LogsAdapter(OnTagClickListener tagClickListener) {
            this.tagClickListener = tagClickListener;
        }

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new LogViewHolder(v, tagClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            holder.bind(filteredLogs.get(position));
        }

        @Override
        public int getItemCount() {
            return filteredLogs.size();
        }

        public void addLog(LogEvent log) {
            originalLogs.add(0, log); // Add to beginning (newest first)
            // A matching log is inserted at the top with an item-level notification; a
            // non-matching one changes only the stored list.
            if (matchesFilters(log)) {
                filteredLogs.add(0, log); // Add to beginning (newest first)
                notifyItemInserted(0);
            } else {
                // If the new log doesn't match the current filter, update the view
                notifyDataSetChanged();
            }
        }

        private boolean matchesFilters(LogEvent log) {
            // Message matching is a case-insensitive substring test, while tag matching is a
            // whole-string case-insensitive test: filter "conn" matches the message "Connected",
            // and tag "net" matches "NET" but not "network".
            boolean messageMatches = currentMessageFilter.isEmpty() ||
                log.getMessage().toLowerCase().contains(currentMessageFilter.toLowerCase());
            boolean tagMatches = currentTagFilter.isEmpty() ||
                log.getTag().equalsIgnoreCase(currentTagFilter);
            return messageMatches && tagMatches;
        }

        public void applyCombinedFilter(String messageFilter, String tagFilter) {
            // The text is stored lowercased and trimmed, so a later matchesFilters call compares
            // against the normalised form.
            currentMessageFilter = messageFilter.toLowerCase().trim();
            currentTagFilter = tagFilter;

            // The shown list is rebuilt in full from originalLogs, so the result does not depend
            // on what was shown before.
            List<LogEvent> filteredList = new ArrayList<>();
            for (LogEvent log : originalLogs) {
                if (matchesFilters(log)) {
                    filteredList.add(log);
                }
            }

            filteredLogs.clear();
            filteredLogs.addAll(filteredList);
            notifyDataSetChanged();
        }

        public void addLogs(List<LogEvent> newLogs) {
            if (newLogs.isEmpty()) return;

            // Add logs in reverse order so they keep their given order at the top of the list
            for (int i = newLogs.size() - 1; i >= 0; i--) {
                originalLogs.add(0, newLogs.get(i));
            }

            // Apply current combined filters to new logs
            applyCombinedFilter(currentMessageFilter, currentTagFilter);
        }

        public void clear() {
            originalLogs.clear();
            filteredLogs.clear();
            currentMessageFilter = "";
            currentTagFilter = "";
            notifyDataSetChanged();
        }

        public int getOriginalCount() {
            return originalLogs.size();
        }

        public int getFilteredCount() {
            return filteredLogs.size();
        }

        @Override
        public Filter getFilter() {
            // Filters on message text while keeping the stored tag filter; the computed list
            // replaces filteredLogs when results are published.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<LogEvent> filtered = new ArrayList<>();

                    // A null or empty constraint clears the message filter and returns every
                    // stored log without applying the tag check.
                    if (constraint == null || constraint.length() == 0) {
                        currentMessageFilter = "";
                        filtered.addAll(originalLogs);
                    } else {
                        String filterPattern = constraint.toString().toLowerCase().trim();
                        currentMessageFilter = filterPattern;

                        for (LogEvent log : originalLogs) {
                            boolean messageMatches = log.getMessage().toLowerCase().contains(filterPattern);
                            boolean tagMatches = currentTagFilter.isEmpty() ||
                                log.getTag().equalsIgnoreCase(currentTagFilter);

                            if (messageMatches && tagMatches) {
                                filtered.add(log);
                            }
                        }
                    }

                    results.values = filtered;
                    results.count = filtered.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filteredLogs.clear();
                    // The cast holds because performFiltering always stores a List of LogEvent in
                    // results.values.
                    filteredLogs.addAll((List<LogEvent>) results.values);
                    notifyDataSetChanged();
                }
            };
        }

        static class LogViewHolder extends RecyclerView.ViewHolder {
            private final TextView tagView;
            private final TextView messageView;
            private final OnTagClickListener clickListener;
            /**
             * Updated on every bind, so the click listener attached once in the constructor
             * reports the tag of the row currently shown.
             */
            private String currentTag;

            public LogViewHolder(@NonNull View itemView, OnTagClickListener clickListener) {
                super(itemView);
                // Using android.R.id.text1 for the tag and text2 for the message,
                // which are standard for simple_list_item_2.
                tagView = itemView.findViewById(android.R.id.text1);
                messageView = itemView.findViewById(android.R.id.text2);
                this.clickListener = clickListener;

                // The listener is attached once per holder rather than on every bind.
                setupTagClickListener();
            }

            private void setupTagClickListener() {
                tagView.setOnClickListener(v -> {
                    if (clickListener != null && currentTag != null) {
                        clickListener.onTagClicked(currentTag);
                    }
                });

                // Make tag TextView look more clickable
                tagView.setClickable(true);
                tagView.setFocusable(true);

                // Add some padding to make it easier to see
                int padding = (int) (8 * itemView.getContext().getResources().getDisplayMetrics().density);
                tagView.setPadding(padding, padding / 2, padding, padding / 2);
            }

            public void bind(LogEvent log) {
                currentTag = log.getTag();

                @ColorRes int colorRes = log.getLevelColorResId();
                // The two-argument getColor needs API level 23 or higher.
                @ColorInt int bgColor = itemView.getContext().getResources().getColor(colorRes, null);
                tagView.setBackgroundColor(bgColor);
                tagView.setText(log.getTag());
                messageView.setText(log.getMessage());

                @ColorInt int textColor = getContrastingTextColor(bgColor);
                tagView.setTextColor(textColor);
                // Combining with OR keeps the existing paint flags and adds the underline.
                tagView.setPaintFlags(tagView.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            }

            @ColorInt
            private int getContrastingTextColor(@ColorInt int backgroundColor) {
                // Weighted brightness on a 0–255 scale: pure red gives about 76, so the text is
                // white, while white gives 255, so the text is black.
                double luminance = 0.299 * Color.red(backgroundColor) +
                                   0.587 * Color.green(backgroundColor) +
                                   0.114 * Color.blue(backgroundColor);
                return luminance > 186 ? Color.BLACK : Color.WHITE;
            }
        }
    }
}
