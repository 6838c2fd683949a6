/*
 * Binds a list of StatusItem objects to quote_item rows, one TextView each. Row taps are forwarded
 * to whichever OnItemClickListener was last set through setOnItemClickListener.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One row a shayari; a tap reports the row's list position.
 */
public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder> {
    private final Activity activity;
    private final ArrayList<StatusItem> items;
    /**
     * The click handler reads this field at tap time, so a listener set after rows already exist
     * still receives their taps.
     */
    private OnItemClickListener listener;

    public QuoteAdapter(Activity activity, ArrayList<StatusItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, RelativeLayout row);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires quote_item's root view to be a RelativeLayout. With attachToRoot
        // false, attaching the row is left to the RecyclerView.
        return new QuoteViewHolder((RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.quote_item, parent, false));
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {
        holder.text.setText(items.get(position).getText());
    }

    class QuoteViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        QuoteViewHolder(RelativeLayout row) {
            super(row);
            text = row.findViewById(R.id.txtStatus);
            // getAdapterPosition is read at the moment of the tap, not at bind time, so the
            // reported position follows later inserts and removals. The row view is passed along
            // with it.
            row.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), row));
        }
    }
}
