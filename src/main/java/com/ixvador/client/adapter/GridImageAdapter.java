/*
 * Shows picked LocalMedia thumbnails in a grid, plus one trailing add cell while fewer than
 * selectMax are picked. getItemCount and getItemViewType together decide whether that extra cell
 * exists. onBindViewHolder shows either the thumbnail or the add text within one shared layout.
 * Taps on the add cell go to onAddPicClickListener, and taps on a thumbnail go to
 * OnItemClickListener with the current position. setList and setSelectMax do not notify, so the
 * caller must refresh the adapter after using them.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixvador.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价图片网格：已选图片的缩略图，未选满时最后一格为“添加”，点击回调 onAddPicClick。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * Marks the trailing add cell, which sits at position list.size().
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Once list.size() reaches this value, the add cell is no longer counted.
     */
    private int selectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list by reference and does not notify; call notifyDataSetChanged
     * afterwards so the thumbnails and the add cell update.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give 4 cells (3 thumbnails plus the add cell), and nine
        // pictures give 9 cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only when getItemCount added the extra cell; with 9 of 9
        // pictures, positions 0 to 8 are all TYPE_PICTURE.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, and each bind sets the visibility of both
        // children to decide how the cell looks.
        View view = mInflater.inflate(R.layout.item_grid_image_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.gridImagePicture.setVisibility(View.GONE);
            holder.gridImageAdd.setVisibility(View.VISIBLE);
            // The add listener may be null; in that case tapping the add cell does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            holder.gridImageAdd.setVisibility(View.GONE);
            holder.gridImagePicture.setVisibility(View.VISIBLE);
            LocalMedia media = list.get(position);
            // centerCrop fills the ImageView and crops the overflow of the picture's available
            // path.
            Glide.with(mContext).load(media.getAvailablePath()).centerCrop().into(holder.gridImagePicture);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Reads the position at tap time rather than at bind time, so it stays
                        // correct after items move; it can be RecyclerView.NO_POSITION (-1) while
                        // the holder is being removed.
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView gridImagePicture;
        TextView gridImageAdd;

        public ViewHolder(View view) {
            super(view);
            gridImagePicture = view.findViewById(R.id.gridImagePicture);
            gridImageAdd = view.findViewById(R.id.gridImageAdd);
        }
    }
}
