/*
 * RecyclerView adapter that shows StatusItem texts as cards from the card_list layout, each
 * container half the screen width tall with a randomly coloured icon background. The holder sends
 * taps on the icon to the listener set through setOnItemClickListener, passing the adapter
 * position and the icon view. A title is tinted text_pink when its position equals
 * selectedPosition and text_color otherwise.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.CardViewHolder> {

    private final ArrayList<StatusItem> items;
    private final Activity activity;
    /**
     * Row whose title is tinted pink; starts at 100 and is overwritten by each holder's
     * constructor.
     */
    private int selectedPosition = 100;
    private StatusAdapter.OnItemClickListener listener;

    public StatusAdapter(Activity context, ArrayList<StatusItem> items) {

        this.activity = context;
        this.items = items;

    }

    private static int getScreenWidth(Context context) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {

        String colors[] = {"#39add1", "#E2B590", "#E58EB7", "#94E195", "#E58D8F", "#D5D5D5", "#FF83B3", "#FF84F0", "#9F81FA", "#77ECFE", "#6CFE9B", "#83A5FB", "#B1FF8E", "#FFE68B", "#FFC588", "#FF8382", "#83A5FB", "#DD82FA"};
        // A new Random draws on every bind, so a row's colour changes when rebound; nextInt(18)
        // covers indices 0 to 17, the whole array.
        String color = colors[new Random().nextInt(18)];
        int screenWidth = getScreenWidth(activity);
        // Width comes from the default display on each bind; a 1080 px wide screen gives a 540 px
        // tall container.
        holder.container.getLayoutParams().height = screenWidth / 2;
        holder.iconView.setBackgroundColor(Color.parseColor(color));

        if (position == selectedPosition) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_pink));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_color));
        }

        try {
            // Errors from items.get are swallowed, leaving a recycled holder's earlier text in
            // place.
            if (items != null && items.size() > 0) {
                holder.titleView.setText(items.get(position).getText());
            }
        } catch (Exception e) {
        }

    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list, parent, false);
        return new CardViewHolder(itemView);
    }

    public void setOnItemClickListener(StatusAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ImageView iconView);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        ImageView iconView;
        RelativeLayout container;

        CardViewHolder(View view) {
            super(view);
            // A holder not yet bound reports RecyclerView.NO_POSITION (-1), so each new holder
            // sets selectedPosition to -1 for the whole adapter.
            selectedPosition = getAdapterPosition();
            titleView = (TextView) view.findViewById(R.id.txtStatus);
            iconView = (ImageView) view.findViewById(R.id.layout_item);
            container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            iconView.setOnClickListener(view1 -> onItemClick(view1));

        }

        private void onItemClick(View view) {
            // The listener must be set before any tap; the position can be NO_POSITION if the item
            // was removed before the layout was recomputed.
            listener.onItemClick(getAdapterPosition(), iconView);
        }
    }
}
