/*
 * Shows a selectable list of vehicles (CarListEntity). Each row displays the certificate id on a
 * background that ParChange picks from the entity's picture colour status. A checked entity gets a
 * white row with text coloured by status, and an unchecked one gets a solid status background with
 * white text. Flipping isChecked and rebinding therefore changes the row's look. Row taps go to a
 * listener with the current adapter position.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class SelectCarRecyclerAdapter extends BaseListAdapter {

    private Context context;

    private List<CarListEntity> mData;

    /**
     * Typed to StationListAdapter's listener interface, so callers of setOnItemClickListener must
     * pass that type.
     */
    private StationListAdapter.OnItemClickListener mOnItemClickListener;

    public SelectCarRecyclerAdapter(List<CarListEntity> data, Context context) {
        mData = data;
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent,viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_car_list, parent, false);
        // The holder is given the parent's context at creation and uses it to resolve colours when
        // binding.
        return new SelectCarRecyclerAdapter.ItemViewHolder(view,parent.getContext());
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    public CarListEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public void setOnItemClickListener(StationListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int posotion);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView number_car;
        public RelativeLayout relativeBg;
        public LinearLayout linearBg;
        private Context context;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            number_car=itemView.findViewById(R.id.number_car_name);
            relativeBg=itemView.findViewById(R.id.relative_bg);
            linearBg=itemView.findViewById(R.id.linear_bg);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(int position) {
            // A null entry returns early and leaves the recycled row as it was.
            CarListEntity entity=mData.get(position);
            if (entity==null) return;
            String carNo=entity.getCertId();
            String number=entity.getPictureColorStatus();
            if (!TextUtils.isEmpty(carNo)){
                number_car.setText(carNo);
            }else{
                number_car.setText("-");
            }
            // The ParChange helpers take the colour status string and return resource ids, which
            // are passed straight to the view setters.
            linearBg.setBackgroundResource(ParChange.searchCarBg(number));
            // Selection is stored on the entity, so it survives view recycling; binding only
            // reflects the entity's checked state.
            if (entity.isChecked()){
                relativeBg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                number_car.setTextColor(ContextCompat.getColor(context, ParChange.GetColorCarState(number)));
            }else{
                relativeBg.setBackgroundResource(ParChange.newCarSolidState(number));
                number_car.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            if (mOnItemClickListener!=null){
                // getAdapterPosition is read at click time, so the reported position matches where
                // the row currently sits in the adapter.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
