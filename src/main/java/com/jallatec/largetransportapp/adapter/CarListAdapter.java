/*
 * Shows vehicle rows from a list of CarListEntity, on top of BaseListAdapter. Each row holds an
 * id, type and status images, an optional stop duration, the last location time, optional oil and
 * temperature views, and a nested two-column grid of the entity's slist strings shown through
 * TextListAdapter. Each bind rebuilds the nested adapter and re-attaches the click handlers. All
 * clicks go to one OnItemClickListener with a dataType code: 0 for the row or any cell of the
 * grid, 1 for the oil view and 2 for the temperature view.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseListAdapter {

    /**
     * Taken at construction because each holder's constructor needs it to build the grid's layout
     * manager before any bind.
     */
    private Context context;

    /**
     * May be null; getDataCount then reports zero rows and getItem returns null.
     */
    private List<CarListEntity> mData;

    public CarListAdapter(List<CarListEntity> data, Context mContext) {
        this.mData = data;
        this.context = mContext;
    }

    //  构造  ViewHolder
    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }


    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    //  数据的实体类
    public CarListEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    //  自定义ViewHolder

    public class ItemViewHolder extends BaseViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView carOilTv;
        public TextView carTemperatureTv;
        public ImageView iv1;
        public ImageView iv2;
        public TextView ct1;
        public TextView ct2;
        public RecyclerView recyclerView;
        public LinearLayout oilTempLl;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.title1);
            tv2 = itemView.findViewById(R.id.title2);
            tv3 = itemView.findViewById(R.id.title3);
            iv1 = itemView.findViewById(R.id.image_type1);
            iv2 = itemView.findViewById(R.id.image_type2);
            ct1 = itemView.findViewById(R.id.car_list_text1);
            ct2 = itemView.findViewById(R.id.car_list_text2);
            oilTempLl = itemView.findViewById(R.id.oil_temp_ll);
            carOilTv = itemView.findViewById(R.id.car_oil_tv);
            carTemperatureTv = itemView.findViewById(R.id.car_temperature_tv);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The layout manager is set once for each holder, because it stays with the nested
            // RecyclerView across binds; only the adapter is swapped on each bind. It uses two
            // columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        @Override
        public void onBindViewHolder(int position) {
            CarListEntity itemModel = mData.get(position);
            // A null element returns early, so the recycled row keeps its previous content and
            // click handlers.
            if (itemModel == null) return;
            String certId = itemModel.getCertId();
            String pictureColorStatus = itemModel.getPictureColorStatus();
            String carType = itemModel.getCarType();
            String durationStoppingTime = itemModel.getDurationStoppingTime();
            String loctime = itemModel.getLoctime();

            itemModel.getContinueDrivingTime();
            itemModel.getContinueParkingTime();

            boolean oilFlag = itemModel.isOilFlag();
            boolean temperatureFlag = itemModel.isTemperatureFlag();

            // The oil and temperature views follow the entity's flags on every bind.
            oilTempLl.setVisibility(oilFlag || temperatureFlag ? View.VISIBLE : View.GONE);
            carOilTv.setVisibility(oilFlag ? View.VISIBLE : View.GONE);
            carTemperatureTv.setVisibility(temperatureFlag ? View.VISIBLE : View.GONE);

            itemModel.getRecorderSpeed();
            itemModel.getSpeed();
            ArrayList<String> slist = itemModel.getSlist();


            if (!TextUtils.isEmpty(certId)) {
                tv1.setText(certId);
            } else {
                // A missing id shows a single "-" here.
                tv1.setText("-");
            }

            // setBackgroundResource takes a resource id, so each ParChange call maps its string to
            // a drawable id.
            iv1.setBackgroundResource(ParChange.setCarTypeImage(carType));

            iv2.setBackgroundResource(ParChange.setCarListTypeImage(pictureColorStatus));

            // The stop duration view is set to GONE when empty, so it takes no space, unlike the
            // fields that show a placeholder.
            if (!TextUtils.isEmpty(durationStoppingTime)) {
                tv2.setText(durationStoppingTime);
                tv2.setVisibility(View.VISIBLE);
            } else {
                tv2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(loctime)) {
                // loctime is parsed by DateUtils.changeDates and formatted with "MM-dd HH:mm:ss",
                // which drops the year and keeps the month, the day and the time to the second.
                String date2String = DateUtils.getDate2String("MM-dd HH:mm:ss", DateUtils.changeDates(loctime));
                tv3.setText(date2String);
            } else {
                tv3.setText("");
            }

            // ct1 and ct2 are hidden on every bind and are never filled here.
            ct1.setVisibility(View.GONE);
            ct2.setVisibility(View.GONE);
            // A new TextListAdapter is built on every bind so the grid shows only this row's
            // slist.
            TextListAdapter textListAdapter = new TextListAdapter(slist);
            recyclerView.setAdapter(textListAdapter);
            textListAdapter.notifyDataSetChanged();
            // These handlers are re-created on every bind, so they report the position captured at
            // this bind, not getAdapterPosition.
            carOilTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position, 1);
                    }
                }
            });

            carTemperatureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position, 2);
                    }
                }
            });

            // Any tap inside the nested grid is reported as a row click with dataType 0; the
            // cell's own index, dataPosition, is not passed on.
            textListAdapter.setOnItemClickListener(new TextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int dataPosition) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position, 0);
                    }
                }
            });

        }

        //      item的点击事件
        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                // A tap on the row itself uses the holder's current adapter position, unlike the
                // bind-time position used by the inner handlers.
                mOnItemClickListener.onItemClick(view, getAdapterPosition(), 0);
            }
        }
    }


    @Override
    public boolean isSectionHeader(int position) {
        // No position is ever a section header, so every row goes through the normal holder path.
        return false;
    }

    /**
     * While this is null, all three kinds of click are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * @param view     点击的view
         * @param postion  点击的位置
         * @param dataType 0:列表item点击  1：油耗  2：温度
         */
        void onItemClick(View view, int postion, int dataType);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

}
