/*
 * Binds each LanguageItem's name to a row TextView and, on a tap, builds the CatViewActivity
 * intent for that row and passes it to the listener instead of starting it.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.CatViewActivity;

/**
 * The language strip: one button a language; a tap hands the listener an Intent for that
 * language's videos (CatViewActivity with "catname" and "catapi").
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<LanguageItem> items;
    private final LanguageClickListener listener;

    public interface LanguageClickListener {
        void onLanguageIntent(Intent intent);
    }

    public LanguageAdapter(Activity activity, ArrayList<LanguageItem> items, LanguageClickListener listener) {
        this.activity = activity;
        // The list is kept by reference, so the caller edits it and then calls refresh() to
        // redraw.
        this.items = items;
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(TextView view) {
            super(view);
            name = view;
            view.setOnClickListener(v -> {
                // getAdapterPosition() is read at click time, so the intent matches the row as it
                // is bound now, not when the holder was made.
                LanguageItem item = items.get(getAdapterPosition());
                Intent intent = new Intent(activity, CatViewActivity.class);
                intent.putExtra("catname", item.getName());
                intent.putExtra("catapi", item.getApi());
                listener.onLanguageIntent(intent);
            });
        }
    }

    /**
     * Rebinds every row, as notifyDataSetChanged does not say which items changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires list_item_language to have a TextView as its root; any other root
        // throws ClassCastException.
        return new ViewHolder((TextView) LayoutInflater.from(activity).inflate(R.layout.list_item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
