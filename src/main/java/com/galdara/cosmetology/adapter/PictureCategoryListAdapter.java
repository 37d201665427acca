/*
 * Shows pictures in a grid of square cells sized from the RecyclerView's width. Each picture URL
 * is loaded with GlideUtils and a placeholder, and tapping a cell opens ImageShowActivity with
 * that URL. Rows are appended through addList and emptied through clear, and the list is created
 * by the first addList. The Context passed in must be an Activity, since the tap handler casts it.
 */
package com.galdara.cosmetology.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.ImageShowActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.PictureEntity;
import com.galdara.cosmetology.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureCategoryListAdapter extends RecyclerView.Adapter<PictureCategoryListAdapter.PicViewHolder> {

    private Context context;
    private List<PictureEntity> entityList;

    public PictureCategoryListAdapter(Context context){
        this.context = context;
    }

    public void addList(List<PictureEntity> list){
        if(entityList == null){
            entityList = new ArrayList<>();
        }
        entityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Square cells: four per row with three gaps between them
        height = (parent.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.z17) * 3) / 4;
        View view = LayoutInflater.from(context).inflate(R.layout.cosmetology_album_item_view, parent, false);

        // Using the computed height for both width and height makes each cell square, and these
        // parameters replace the ones inflated from the layout.
        view.setLayoutParams(new RecyclerView.LayoutParams(height, height));

        return new PicViewHolder(view);
    }

    /**
     * Side length computed by the most recent onCreateViewHolder call; it is 0 before any holder
     * is created.
     */
    public int height;

    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        GlideUtils.loadImage(context, entityList.get(position).getVideoAlbumUrl(), holder.imageView, R.drawable.cosmetology_picture_holder);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShowActivity.startImageActivity((Activity) context, holder.imageView, entityList.get(position).getVideoAlbumUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entityList == null ? 0 : entityList.size();
    }

    /**
     * Does nothing before the first addList, while the list is still null.
     */
    public void clear() {
        if (null != entityList) {
            this.entityList.clear();
            this.notifyDataSetChanged();
        }
    }

    public class PicViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pic);
        }
    }
}
