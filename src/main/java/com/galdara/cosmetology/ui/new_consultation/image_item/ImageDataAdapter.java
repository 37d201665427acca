/*
 * Shows a list of images in a RecyclerView, inflating item_image_data_layout for each row and
 * loading each entity's album URL into that row's ImageView through GlideUtils.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.util.GlideUtils;

import java.util.List;

public class ImageDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, so changes the caller makes show up after the usual notify
     * call; getItemCount reads its size each time.
     */
    private List<ImageDataEntity> list;
    private Context context;

    public ImageDataAdapter(Context context, List<ImageDataEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_data_layout, viewGroup, false);
        return new ImageDataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns only ImageDataViewHolder, and the
        // adapter uses no other view type.
        ImageDataViewHolder dataViewHolder = (ImageDataViewHolder) viewHolder;
        ImageDataEntity imageDataEntity = list.get(position);
        GlideUtils.loadImage(context, imageDataEntity.getVideoAlbumUrl(), dataViewHolder.image_data_iv);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the row's ImageView so that binding does not search the view tree again.
     */
    public class ImageDataViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_data_iv;
        public ImageDataViewHolder(View itemView) {
            super(itemView);
            image_data_iv = itemView.findViewById(R.id.image_data_iv);
        }
    }
}
