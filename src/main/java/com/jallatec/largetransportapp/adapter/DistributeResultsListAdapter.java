/*
 * Lists result rows from DistributeResultsListEntity on top of BaseListAdapter. Each row shows a
 * cert id, a self id in parentheses and a state name whose color is picked by the entity's numeric
 * id. The base class sizes the list through getDataCount, with a null list counting as empty,
 * creates holders through onCreateNormalViewHolder and binds each ItemViewHolder by position. Row
 * taps go to the listener set through setOnItemClickListener.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.DistributeResultsListEntity;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class DistributeResultsListAdapter extends BaseListAdapter {

    /**
     * Used only to resolve the state colors in onBindViewHolder.
     */
    private Context context;
    private List<DistributeResultsListEntity> mData;

    public DistributeResultsListAdapter(List<DistributeResultsListEntity> data,Context context) {
        this.mData = data;
        this.context=context;
    }

    //  构造  ViewHolder
    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }


    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distribute_results_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected int getDataCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mData != null ? mData.size() : 0;
    }

    //  数据的实体类
    public DistributeResultsListEntity getItem(int position) {
        // Returns null for a null list; an out-of-range position still throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    //  自定义ViewHolder
    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1;
        public TextView tv2;
        public TextView tv3;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.certid_id_tv);
            tv2 = itemView.findViewById(R.id.self_id_tv);
            tv3 = itemView.findViewById(R.id.state_tv);

        }

        @Override
        public void onBindViewHolder(int position) {
            DistributeResultsListEntity itemModel = mData.get(position);
            // A null element leaves the recycled row's previous texts and color in place.
            if (itemModel == null) return;
            String certId = itemModel.getCertId();
            String selfId = itemModel.getSelfId();
            String name = itemModel.getName();

            int id = itemModel.getId();
            // Ids 0, 1 and 2 pick three different colors for the state text. Any other id leaves
            // the color from the row's previous bind. The color and the text both target tv3 and
            // do not depend on each other, so their order does not matter.
            if (id==0){
                tv3.setTextColor(ContextCompat.getColor(context, R.color.new_colors_text10));
            }else if(id==1){
                tv3.setTextColor(ContextCompat.getColor(context, R.color.new_colors_text19));
            }else if(id==2){
                tv3.setTextColor(ContextCompat.getColor(context, R.color.new_colors_text11));
            }


            if (!TextUtils.isEmpty(certId)) {
                tv1.setText(certId);
            } else {
                tv1.setText("--");
            }

            if (!TextUtils.isEmpty(selfId)) {
                // For example, selfId "A12" shows "(A12)", and an empty value shows empty text
                // rather than "()".
                tv2.setText("("+selfId+")");
            } else {
                tv2.setText("");
            }
            if (!TextUtils.isEmpty(name)) {
                tv3.setText(name);
            } else {
                tv3.setText("--");
            }

        }

        //      item的点击事件
        @Override
        public void onItemClick(View view, int position) {
            // The position passed here comes from the base class's click dispatch, not from
            // getAdapterPosition as in the other holders.
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(view,position);
            }
        }
    }


    @Override
    public boolean isSectionHeader(int position) {
        // No position is treated as a section header, so every row uses ItemViewHolder.
        return false;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }
}
