/*
 * Binds each Shimeji in the given list to a grid cell: Glide loads its GIF from the stored path,
 * and a lock icon shows only when the lock value equals Constants.LOCK. Clicks go back to the
 * owner through Listener, carrying the clicked item. The adapter keeps the list it was given
 * rather than a copy, so the owner decides the order and when to replace the adapter.
 */
package com.norvenor.kny.shimeji.view.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.util.Constants;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows the library's GIFs, a locked one marked. Taps are passed to the Listener.
 */
public class ShimejiListAdapter extends RecyclerView.Adapter<ShimejiListAdapter.ViewHolder> {

    public ArrayList<Shimeji> mShimejis;
    public Listener mListener;

    public ShimejiListAdapter(ArrayList<Shimeji> shimejis, Listener listener) {
        this.mShimejis = shimejis;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mShimejis.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShimejiListAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ShimejiListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it; the RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shimeji, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public GifImageView mImgGif;
        public ImageView mImgLock;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgGif = itemView.findViewById(R.id.img_gif);
            mImgLock = itemView.findViewById(R.id.img_lock);
        }

        public void bind(int i) {
            // Captured as final, so the click listener holds this item rather than a position that
            // can change after binding.
            final Shimeji shimeji = mShimejis.get(i);
            // Set on every bind, both ways, because a recycled cell otherwise keeps the visibility
            // left by its previous item.
            mImgLock.setVisibility(shimeji.getLock() == Constants.LOCK ? View.VISIBLE : View.GONE);
            // Replaces any listener left on the cell by the item it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnShimejiClickListener(shimeji);
                }
            });
            // Glide loads asynchronously, and a new request into the same view replaces the one a
            // recycled cell had for its previous item.
            Glide.with(itemView.getContext()).asGif().load(shimeji.getPath()).into(mImgGif);
        }
    }

    public interface Listener {
        void OnShimejiClickListener(Shimeji shimeji);
    }
}
