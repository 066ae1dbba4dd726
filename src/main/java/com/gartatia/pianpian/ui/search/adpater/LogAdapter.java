/*
 * Lists saved search log entries followed by one extra last row: a footer with a clear button when
 * there are entries, or a placeholder when there are none. getItemCount adds that row to the entry
 * count, and getItemViewType maps the last index to footer or placeholder and every earlier index
 * to a log row. Row taps, per-row deletes and the clear button are reported to the listener set by
 * setOnLogActionListener. A delete also removes the row from the adapter's own copy of the list at
 * once.
 */
package com.gartatia.pianpian.ui.search.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.db.SearchLog;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three type codes returned by getItemViewType; onCreateViewHolder treats placeholder and
     * any unknown code the same way.
     */
    private static final int ITEM_TYPE_LOG = 1;
    private static final int ITEM_TYPE_FOOTER = 2;
    private static final int ITEM_TYPE_PLACEHOLDER = 0;

    private LayoutInflater inflater;
    /**
     * A list the adapter creates and owns. It is null until the first setLogs call.
     */
    private List<SearchLog> logs;

    private OnLogActionListener listener;


    public LogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the entries into the adapter's own list, so later deletions inside the adapter do not
     * change the caller's list, and the caller's later changes do not reach the adapter.
     */
    public void setLogs(List<SearchLog> logs) {
        if (this.logs == null) {
            this.logs = new ArrayList<>();
        } else {
            this.logs.clear();
        }
        this.logs.addAll(logs);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Footer and placeholder inflate separate layouts; every type other than log and footer
        // falls through to the placeholder.
        if (viewType == ITEM_TYPE_LOG) {
            View view = inflater.inflate(R.layout.item_log, parent, false);
            viewHolder = new LogHolder(view);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_log_recycleview_searchkey_foot, parent, false);
            viewHolder = new FooterHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_placeholder, parent, false);
            viewHolder = new PlaceholderHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == ITEM_TYPE_LOG) {
            LogHolder logHolder = (LogHolder) holder;
            if (!(position >= 0 || position <= logs.size())) {
                return;
            }
            // This log object, captured at bind time, is the one passed to onLogDelete.
            final SearchLog log = logs.get(position);
            logHolder.logText.setText(log.getLog());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position: earlier deletions shift the rows without
                    // rebinding them, so the position captured at bind time may be stale.
                    listener.onLogClick(logs.get(holder.getAdapterPosition()));
                }
            });
            logHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first, and the row is then removed locally whether or
                    // not a listener is set.
                    if (listener != null) {
                        listener.onLogDelete(log);
                    }
                    // The holder's current position is used instead of the bind-time one. For rows
                    // a, b, c, deleting a moves b to index 0, and b's holder then reports 0
                    // although it was bound at 1.
                    int current = holder.getAdapterPosition();
                    logs.remove(current);
                    // Only this row is removed and animated; the rows after it, including the
                    // footer, each move up one index.
                    notifyItemRemoved(current);
                }
            });
        } else if (holder.getItemViewType() == ITEM_TYPE_FOOTER) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Clear only tells the listener and redraws. The adapter's list is not emptied here,
            // so the rows change only when setLogs supplies new data.
            footerHolder.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClearClick();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Before setLogs is called, the single row is a placeholder.
        if (logs == null) {
            return ITEM_TYPE_PLACEHOLDER;
        } else if (position == logs.size()) {
            // The index equal to the entry count is the extra row. With 3 entries, positions 0 to
            // 2 are logs and 3 is the footer; with 0 entries, position 0 is the placeholder.
            return (logs == null || logs.size() == 0) ? ITEM_TYPE_PLACEHOLDER : ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_LOG;
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the entries, for the footer or placeholder; 1 when nothing has been
        // set yet.
        return logs == null ? 1 : logs.size() + 1;
    }

    public void setOnLogActionListener(OnLogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Has no views of its own; it only holds the inflated placeholder layout.
     */
    static class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    static class LogHolder extends RecyclerView.ViewHolder {
        private TextView logText;
        private ImageView deleteButton;

        public LogHolder(View view) {
            super(view);
            logText = (TextView) view.findViewById(R.id.log_text);
            deleteButton = (ImageView) view.findViewById(R.id.log_delete);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        private TextView clearButton;

        public FooterHolder(View view) {
            super(view);
            clearButton = (TextView) view.findViewById(R.id.clear);
        }
    }

    public interface OnLogActionListener {
        void onLogClick(SearchLog log);
        void onLogDelete(SearchLog log);
        void onClearClick();
    }
}
