/*
 * Shows a list of Shimeji stickers as animated GIF rows in a RecyclerView and reports taps back
 * through a Listener. The adapter keeps the list and listener it was given. onCreateViewHolder
 * inflates a row and ButterKnife binds its image and remove button. onBindViewHolder hands the
 * position to the holder, which reads the sticker from the shared list, wires both click handlers
 * and starts a Glide GIF load.
 */
package com.norvenor.kny.shimeji.view.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.core.model.Shimeji;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ShimejiDisplayAdapter extends RecyclerView.Adapter<ShimejiDisplayAdapter.ViewHolder> {

    public final String TAG = ShimejiDisplayAdapter.class.getSimpleName();


    /**
     * The adapter keeps this exact list, so the caller must call the adapter's notify methods
     * after changing it, or getItemCount and bind will disagree with what is shown.
     */
    public ArrayList<Shimeji> mGifStickers;
    public Listener mListener;

    public ShimejiDisplayAdapter(ArrayList<Shimeji> gifStickers, Listener listener) {
        this.mGifStickers = gifStickers;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mGifStickers.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ShimejiDisplayAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ShimejiDisplayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_shimeji, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_gif)
        public GifImageView mImgGif;
        @BindView(R.id.img_remove)
        public ImageView mBtnRemove;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the sticker at position i from the adapter's list; i must be below getItemCount or
         * get throws IndexOutOfBoundsException.
         */
        public void bind(int i) {
            final Shimeji sticker = mGifStickers.get(i);
            // Both handlers are replaced on every bind and capture the sticker read just above, so
            // a recycled row reports the item it currently shows, not the one it was first created
            // for.
            mBtnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnRemoveGifStickerListener(sticker);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnGifStickerClickListener(sticker);
                }
            });
            // asGif makes Glide decode the file at the sticker path as an animated GIF into the
            // GifImageView; a new load for a recycled view replaces the earlier request on that
            // view.
            Glide.with(itemView.getContext()).asGif().load(sticker.getPath()).into(mImgGif);
        }
    }

    public interface Listener {
        void OnRemoveGifStickerListener(Shimeji shimeji);

        void OnGifStickerClickListener(Shimeji shimeji);
    }
}
