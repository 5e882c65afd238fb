/*
 * Shows each string in a list as an image page on top of BaseListAdapter, loading it into the
 * page's ImageView through GlideLoader.loadPreImage. There is one view type and no section
 * headers. onDataSetChanged swaps the list and redraws. Page clicks go to an optional listener
 * along with the holder's current adapter position.
 */
package com.jallatec.largetransportapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.view.GlideLoader;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class ViewPagerAdapter extends BaseListAdapter {
    private List<String> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces the list reference; notifyDataSetChanged then rebinds every page, also when
     * switching to or from a null list.
     */
    public void onDataSetChanged(List<String> mData) {
        this.mData=mData;
        notifyDataSetChanged();
    }
    public ViewPagerAdapter(List<String> mData)
    {
        this.mData=mData;
    }


    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent,viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType)
    {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_item,parent,false);
        ItemViewHolder holder=new ItemViewHolder(view);
        return holder;
    }


    @Override
    protected int getDataCount() {
        // A null list gives zero pages.
        return mData !=null ? mData.size() : 0;
    }

    public String getItem(int position) {
        // Returns null for a null list; a position out of range still throws.
        return mData == null ? null : mData.get(position);
    }


    public class ItemViewHolder extends BaseViewHolder
    {
        public ImageView previewImage;
        public ItemViewHolder(View itemView) {
            super(itemView);
            previewImage=itemView.findViewById(R.id.preview_image);
        }

        @Override
        public void onBindViewHolder(int poistion) {
            String str= mData.get(poistion);
            // A new GlideLoader is created on every bind and given this holder's ImageView and the
            // page's string.
            GlideLoader loader=new GlideLoader();
            loader.loadPreImage(previewImage,str);

        }

        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                // Passes getAdapterPosition(), the holder's current position, instead of the
                // position argument.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }

        }
    }

    @Override
    protected int getDataViewType(int position) {
        // Every page uses view type 0, matching the single viewpager_item layout.
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
