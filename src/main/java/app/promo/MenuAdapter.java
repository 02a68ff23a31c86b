package app.promo;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu adapter: one view type per item class, one checked row at a time; a click on a row
 * checks it and hands its position to the listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemViewHolder> {

    public List<ListItemBase> items;
    public List<Class<?>> itemClasses = new ArrayList<>();
    public OnMenuItemClickListener listener;

    public MenuAdapter(List<ListItemBase> items) {
        this.items = items;
        for (ListItemBase item : items) {
            if (!itemClasses.contains(item.getClass())) {
                itemClasses.add(item.getClass());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemClasses.indexOf(items.get(position).getClass());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (ListItemBase item : items) {
            if (item.getClass() == itemClasses.get(viewType)) {
                ItemViewHolder holder = item.createViewHolder(parent);
                holder.adapter = this;
                return holder;
            }
        }
        throw new IllegalArgumentException("No item of view type " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelected(int position) {
        ListItemBase selected = items.get(position);
        if (!selected.isSelectable()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                items.get(i).checked = false;
                notifyItemChanged(i);
            }
        }
        selected.checked = true;
        notifyItemChanged(position);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public interface OnMenuItemClickListener {
        void onItemSelected(int position);
    }

    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MenuAdapter adapter;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.setSelected(getAdapterPosition());
        }
    }
}
