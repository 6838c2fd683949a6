/*
 * Passes every RecyclerView adapter call straight to another adapter, so it can stand in where
 * that adapter is expected. Item count, ids, view types, holder creation, binding and view
 * lifecycle calls all come from the wrapped adapter. Observers registered on the wrapper are
 * registered on the wrapped adapter instead. The wrapper also keeps its own observer on the
 * wrapped adapter and repeats its whole-set and range changes as its own notices.
 */
package ralraro.sad30secstatus.statussong.Util;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WrapperAdapter extends RecyclerView.Adapter {
    @SuppressWarnings("SpellCheckingInspection")
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    /**
     * adapter must not be null, because it is used at once to register the inner observer.
     */
    public WrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super();
        this.wrapped = adapter;
        // Only full changes and range changes are repeated here. Inserts, removes and moves are
        // not, so they reach only observers registered directly on the wrapped adapter.
        this.wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);

            }
        });
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        wrapped.onViewRecycled(holder);
    }

    /**
     * Observers are redirected here, including the one a RecyclerView registers in setAdapter. The
     * wrapped adapter's notify calls then reach that RecyclerView directly.
     */
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        wrapped.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // This must mirror registerAdapterDataObserver, or an observer removed through the wrapper
        // would stay attached to the wrapped adapter.
        wrapped.unregisterAdapterDataObserver(observer);
    }

}
