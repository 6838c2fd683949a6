/*
 * Adapts a list of CategoryItem to a grid. getView inflates or reuses a cell, fills its name and
 * Picasso-loaded image, and sets a click listener. The listener builds the Intent but passes it to
 * the CategoryClickListener instead of starting it, so the caller decides when to launch.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.CatViewActivity;

/**
 * The category grid: image and name of each category; a tap hands the listener an Intent for
 * that category's videos (CatViewActivity with "catname" and "catapi").
 */
public class CategoryGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<CategoryItem> items;
    private final CategoryClickListener listener;

    public interface CategoryClickListener {
        void onCategoryIntent(Intent intent);
    }

    public CategoryGridAdapter(Activity activity, ArrayList<CategoryItem> items, CategoryClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when the grid has no recycled cell to reuse.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_category, parent, false);
        }
        CategoryItem item = items.get(position);
        ((TextView) view.findViewById(R.id.txtCatName)).setText(item.getName());
        // Shows the progress drawable while loading and the logo if the image fails to load.
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation).error(R.drawable.logo)
                .into((ImageView) view.findViewById(R.id.imgCategory));
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // cell always opens its current category.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CatViewActivity.class);
            intent.putExtra("catname", item.getName());
            intent.putExtra("catapi", item.getApi());
            // Starting the activity is left to the listener.
            listener.onCategoryIntent(intent);
        });
        return view;
    }
}
