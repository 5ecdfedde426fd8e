/*
 * Shows a list of images in a RecyclerView: each row inflates ctc_banklist_item, and its bankImg
 * view gets the drawable resource id stored at that position. The constructor keeps the given list
 * itself, so getItemCount reads that list's current size.
 */
package com.telnono.lib.mpl.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.lib.mpl.R;

import java.util.ArrayList;

public final class BankImageAdapter extends RecyclerView.Adapter {
    private ArrayList<Integer> images;

    public BankImageAdapter(ArrayList<Integer> imageList) {
        images = imageList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ctc_banklist_item, parent, false);
        return new BankImageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BankImageViewHolder) holder).image.setImageResource(images.get(position));
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }

    /**
     * Holds the row's ImageView so that binding skips the lookup by id.
     */
    public final class BankImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BankImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bankImg);
        }
    }
}
