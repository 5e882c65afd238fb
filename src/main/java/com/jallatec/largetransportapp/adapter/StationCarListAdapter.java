/*
 * Shows a station's vehicles as tiles whose colours come from each entity's pictureColorStatus
 * through ParChange helpers. The outer background always follows the status. The inner circle and
 * the text swap roles depending on isChecked: a selected tile gets a white circle with
 * status-coloured text, and an unselected one gets a status-coloured circle with white text. A tap
 * and a long press on the circle both go to one listener, which must implement both callbacks. The
 * adapter keeps the caller's list by reference and has no refresh method of its own, so callers
 * use RecyclerView's notify methods after editing the list.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.utils.ParChange;

import java.util.List;

public class StationCarListAdapter extends RecyclerView.Adapter<StationCarListAdapter.ViewHolder> {

    /**
     * Used only for the colour lookups made while binding.
     */
    private Context context;

    //声明数据源
    private List<CarListEntity> mList;

    public StationCarListAdapter(List<CarListEntity> list, Context context) {
        mList = list;
        this.context = context;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_car_list, parent, false);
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
        String pictureColorStatus = item.getPictureColorStatus();
        // certId is set as it is, with no placeholder for null or empty values.
        holder.number_car.setText(item.getCertId());
        // ParChange.searchCarBg turns the status string into a drawable resource id for the outer
        // background.
        holder.linearBg.setBackgroundResource(ParChange.searchCarBg(pictureColorStatus));
        // Each branch sets both the circle background and the text colour, so recycled holders
        // don't keep the previous state. The selected branch replaces the circle's drawable with
        // flat white, and the unselected branch puts the status drawable back.
        if (item.isChecked()) {
            holder.number_car.setTextColor(ContextCompat.getColor(context, ParChange.GetColorCarState(pictureColorStatus)));
            holder.carCircleRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        } else {
            holder.carCircleRelative.setBackgroundResource(ParChange.newCarSolidState(pictureColorStatus));
            holder.number_car.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        // A plain tap is reported with the position bound at this moment; with no listener set, it
        // is ignored.
        holder.carCircleRelative.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
        // Returning true consumes the long press, so Android does not also fire the tap
        // afterwards. This holds even when no listener is set.
        holder.carCircleRelative.setOnLongClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLongClick(holder, position);
            }
            return true;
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
        public RelativeLayout carCircleRelative;
        public LinearLayout linearBg;

        public ViewHolder(View view) {
            super(view);
            number_car = view.findViewById(R.id.number_car_name);
            carCircleRelative = view.findViewById(R.id.car_circle_relative);
            linearBg = view.findViewById(R.id.linear_bg);

        }
    }

    /**
     * 需要外部访问,所以需要设置set方法,方便调用
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so all holders share one recycle pool;
        // onCreateViewHolder does not read the value.
        return 2;
    }
    /**
     * 自定义点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);

       /**
        * Implementers must handle both tap and long press, because the interface declares the two
        * methods together.
        */
       void onLongClick(ViewHolder viewHolder, int position);
    }
}
