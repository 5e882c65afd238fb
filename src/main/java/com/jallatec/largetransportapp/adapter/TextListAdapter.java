/*
 * Shows a list of strings as text rows in a list built on BaseListAdapter, with one view type and
 * no section headers. The constructor stores the caller's list. Each ItemViewHolder reads its
 * row's string straight from that list when it is bound. Row clicks go to an optional listener set
 * through setOnItemClickListener.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class TextListAdapter  extends BaseListAdapter {
    /**
     * Holds the caller's list by reference, with no copy made here, so later changes to it are
     * seen on the next bind.
     */
    private List<String> mData;
    /**
     * Null until setOnItemClickListener is called; while it is null, clicks are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }



    public TextListAdapter(List<String> mData)
    {
        this.mData=mData;
    }


    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
       return getViewHolder(parent,viewType);
    }

    /**
     * Inflates item_text_info_list with attachToRoot false, so the list adds the row itself.
     * viewType is ignored because there is only one layout.
     */
    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType)
    {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_info_list,parent,false);
        ItemViewHolder holder=new ItemViewHolder(view,parent.getContext());
        return holder;
    }


    @Override
    protected int getDataCount() {
        // A null list counts as zero rows instead of throwing.
        return mData !=null ? mData.size() : 0;
    }

    public String getItem(int position) {
        // Returns null for a null list; a position out of range still throws from List.get.
        return mData == null ? null : mData.get(position);
    }


    public class ItemViewHolder extends BaseViewHolder
    {
        public TextView tv1;
        private Context context;
        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            tv1=itemView.findViewById(R.id.item_text_tv1);
            this.context=context;
        }

        @Override
        public void onBindViewHolder(int poistion) {
            // An empty or null string clears the TextView, so a reused row shows blank.
            String str= mData.get(poistion);
            if(!TextUtils.isEmpty(str)){
                tv1.setText(str);
            } else {
                tv1.setText("");
            }

        }

        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                // Reports getAdapterPosition() rather than the position argument, so the listener
                // gets the holder's current place in the adapter.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }

        }
    }

    @Override
    protected int getDataViewType(int position) {
        // Every row uses view type 0, matching the single layout in getViewHolder.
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
