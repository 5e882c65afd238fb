/*
 * Shows vehicles as plate-style tiles, each with its certId text over an image. A checked entity
 * gets license_plate_bgs1 with white text, and an unchecked one gets license_plate_bgs2 with
 * colors_text13. The adapter holds the caller's list by reference. To change the selection, the
 * caller flips isChecked on the entities and then calls onDataSetChanged, which rebinds every row.
 * Taps on the image go, with the row position, to whatever listener was set through
 * setOnItemClickListener, and that listener decides what a tap does.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.CarListEntity;

import java.util.List;

public class SelectCarRecyclerNewAdapter extends RecyclerView.Adapter<SelectCarRecyclerNewAdapter.ViewHolder> {

    /**
     * Used by Glide and ContextCompat while binding; layout inflation takes the parent's context
     * instead.
     */
    private Context context;

    //声明数据源
    private List<CarListEntity> mList;

    public SelectCarRecyclerNewAdapter(List<CarListEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    /**
     * 一定要设置适配器绑定的数据源，在需要的时候改变数据源，并调用 RecyclerViewAdapter 的 notify() 方法
     *
     * @param mList
     */
    public void onDataSetChanged(List<CarListEntity> mList) {
        // The new list replaces the reference and is not copied, so later edits the caller makes
        // to it appear on the next rebind.
        this.mList = mList;
        // Refreshes every row, because the adapter keeps no record of which entries changed.
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType ItemView 的类型
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_car_list_1, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据,对ViewHolder中的控件进行数据设置
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CarListEntity item = mList.get(position);
        String certId = item.getCertId();
        // A null or empty certId shows "-" so the tile is never left blank.
        if (!TextUtils.isEmpty(certId)) {
            holder.number_car.setText(certId);
        } else {
            holder.number_car.setText("-");
        }
        // Both branches set the image and the text colour because holders are recycled; setting
        // only one state would let a previous row's look carry over.
        if (item.isChecked()) {

            Glide.with(context).load(R.mipmap.license_plate_bgs1).into(holder.selectCarImage);
            holder.number_car.setTextColor(ContextCompat.getColor(context, R.color.white));

        } else {
            Glide.with(context).load(R.mipmap.license_plate_bgs2).into(holder.selectCarImage);
            holder.number_car.setTextColor(ContextCompat.getColor(context, R.color.colors_text13));

        }
        // The click listener is set again on each bind, so a recycled holder reports the position
        // it is bound to now; with no listener set, a tap does nothing.
        holder.selectCarImage.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });

    }

    /**
     * 获取数据的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView number_car;
        public ImageView selectCarImage;

        public ViewHolder(View view) {
            super(view);
            number_car = view.findViewById(R.id.number_car_name);
            selectCarImage = view.findViewById(R.id.select_car_image);

        }
    }

    /**
     * 需要外部访问,所以需要设置set方法,方便调用
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);
    }

}
