/*
 * Shows shop items in a RecyclerView and filters them by a text query over name and origin. mItems
 * holds the full list and mItemsFiltered the shown one; positions, counts and binding all read
 * mItemsFiltered. getFilter's performFiltering builds a new list from mItems, and publishResults
 * swaps it in and redraws. Each ViewHolder loads the first photo, shows the price or sale label as
 * config and data allow, and sends taps on name, photo or explore to the Listener.
 */
package com.norvenor.kny.shimeji.view.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.czy1121.view.CornerLabelView;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.shop.model.ItemSell;
import com.norvenor.kny.shimeji.util.LogUtil;

import java.util.ArrayList;

public class SellingAdapter extends RecyclerView.Adapter<SellingAdapter.ViewHolder> implements Filterable {

    public final String TAG = SellingAdapter.class.getSimpleName();

    /**
     * These initial lists are replaced in the constructor, so they only matter to code that reads
     * the fields before it.
     */
    public ArrayList<ItemSell> mItems = new ArrayList<>();
    public ArrayList<ItemSell> mItemsFiltered = new ArrayList<>();
    public Listener mListener;

    /**
     * Both fields point at the caller's list, so until a filter runs the shown list is that same
     * object.
     */
    public SellingAdapter(ArrayList<ItemSell> items, Listener listener) {
        mItems = items;
        mItemsFiltered = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selling, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the filtered list, matching getItemCount, so a filtered view never
        // reads past its own size.
        ItemSell item = mItemsFiltered.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return mItemsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on the filter's worker thread, so the shown list is left to publishResults.
                ArrayList<ItemSell> result;
                // An empty query hands back mItems itself, which restores the full list on
                // publish.
                if (charString.isEmpty()) {
                    result = mItems;
                } else {
                    ArrayList<ItemSell> filteredList = new ArrayList<>();
                    for (ItemSell item : mItems) {
                        // Case-insensitive substring test, e.g. query "Sak" matches name "Sakura"
                        // since "sak" is in "sakura"; an item matching both name and origin is
                        // added once because || stops at the first match.
                        if (item.getName().toLowerCase().contains(charString.toLowerCase()) || item.getOrigin().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering puts an ArrayList<ItemSell> in values in
                // both branches.
                mItemsFiltered = (ArrayList<ItemSell>) filterResults.values;
                // The whole list is replaced, so a full refresh is used rather than per-item
                // change notices.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Called from any of the three tappable views with the item the holder was last bound to.
     */
    public interface Listener {
        void OnExplore(ItemSell item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.featured_photo)
        public ImageView featuredPhoto;

        @BindView(R.id.tv_name)
        public TextView tvName;

        @BindView(R.id.tv_cost)
        public TextView tvCost;

        @BindView(R.id.tv_explore)
        public TextView tvExplore;

        @BindView(R.id.tv_sale)
        public CornerLabelView tvSale;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they must be set before bind is called.
            ButterKnife.bind(this, itemView);
        }

        public void bind(ItemSell item) {
            // centerCrop fills the ImageView and trims overflow instead of letterboxing.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop();

            // Needs at least one photo, as get(0) throws on an empty list.
            Glide.with(itemView.getContext())
                    .load(item.getPhotos().get(0))
                    .apply(requestOptions)
                    .into(featuredPhoto);

            tvName.setText(item.getName());
            // Config is read on every bind, so price visibility follows the current shop config
            // when rows are redrawn.
            if (ConfigManager.getInstance().getShopModel().isShowPrice()) {
                // VISIBLE is set back explicitly because a recycled holder may still be GONE from
                // an earlier item.
                tvCost.setVisibility(View.VISIBLE);
                tvCost.setText(item.getCost());
            } else {
                tvCost.setVisibility(View.GONE);
            }

            LogUtil.i(TAG, "item_sale: " + item.getSale());
            // Only the exact text "0%" hides the corner label; any other sale text is shown in it.
            if (!"0%".equals(item.getSale())){
                tvSale.setVisibility(View.VISIBLE);
                tvSale.setText1(item.getSale());
            } else {
                tvSale.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled holder reports its current
            // item, not the one it first showed.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnExplore(item);
                }
            });

            featuredPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnExplore(item);
                }
            });

            tvExplore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnExplore(item);
                }
            });
        }
    }
}
