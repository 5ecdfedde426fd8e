/*
 * Feeds a RecyclerView an endless row of images, using the same row layout as BankImageAdapter.
 * Each position wraps onto the image list with a modulo, so with 7 images position 9 shows the
 * image at index 9 % 7 = 2.
 */
package com.telnono.lib.mpl.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.lib.mpl.R;

import java.util.ArrayList;

public final class LoopImageAdapter extends RecyclerView.Adapter {
    private ArrayList<Integer> images;

    public LoopImageAdapter(ArrayList<Integer> bankImages) {
        images = bankImages;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ctc_banklist_item, parent, false);
        return new LoopImageViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoopImageViewHolder imageViewHolder = (LoopImageViewHolder) holder;
        // The list must not be empty, or the modulo divides by zero and throws
        // ArithmeticException.
        imageViewHolder.image.setImageResource(images.get(position % images.size()));
    }

    // Effectively endless list that cycles through the images
    @Override
    public final int getItemCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Caches the row's ImageView lookup.
     */
    public final class LoopImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public LoopImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bankImg);
        }
    }
}
