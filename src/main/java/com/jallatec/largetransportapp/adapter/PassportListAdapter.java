/*
 * Lists pass permits (PassportListEntity) for one status chosen at construction. Each
 * item_passport_list row shows the plate, vehicle identifiers, goods, weight, validity dates and
 * route. The fixed state field decides the status label, its colour and which of the four action
 * buttons show, and per-item fields add conditions on bt1 and bt4. The row and every button report
 * clicks through one OnItemClickListener with a code: 0 for the row and 1 to 4 for bt1 to bt4, so
 * the host screen decides what each action does.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.PassportListEntity;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class PassportListAdapter extends BaseListAdapter {

    private Context context;

    private List<PassportListEntity> mData;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Status code fixed for the whole list: 0 awaiting transport, 1 in transport, 2 completed, 3
     * voided. Any other value leaves the status text and button visibility as the recycled view
     * last had them.
     */
    private int state;

    public  PassportListAdapter(List<PassportListEntity> data, Context context, int state) {
        mData = data;
        this.context = context;
        this.state = state;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passport_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    public PassportListEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public void setOnItemClickListener(PassportListAdapter.OnItemClickListener listener) {
        // The button lambdas and the row click read this field when clicked, not when bound, so a
        // listener set after binding still receives clicks.
        this.mOnItemClickListener = listener;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;
        public TextView tv6;
        public TextView tv7;
        public TextView bt1;
        public TextView bt2;
        public TextView bt3;
        public TextView bt4;
        public ImageView iv1;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.text1);
            tv2 = itemView.findViewById(R.id.text2);
            tv3 = itemView.findViewById(R.id.text3);
            tv4 = itemView.findViewById(R.id.text4);
            tv5 = itemView.findViewById(R.id.text5);
            tv6 = itemView.findViewById(R.id.text6);
            tv7 = itemView.findViewById(R.id.text7);
            iv1 = itemView.findViewById(R.id.image1);
            bt1 = itemView.findViewById(R.id.button_p1);
            bt2 = itemView.findViewById(R.id.button_p2);
            bt3 = itemView.findViewById(R.id.button_p3);
            bt4 = itemView.findViewById(R.id.button_p4);
        }

        @Override
        public void onBindViewHolder(final int position) {
            PassportListEntity item = mData.get(position);
            if (item == null) return;
            String text_1=item.getPassTimes();
            String text_2=item.getLicenseNumber();
            String text_3=item.getGoodsName();
            String text_4=item.getTrafficLine();
            String text_5=item.getPassStartTime();
            String text_6=item.getPassEndTime();
            String text_7=item.getVehicleGoodsWeight();
            String text_8=item.getShowStartMenu();
            String text_9=item.getCertid();
            String text_10=item.getTrailerNumber();
            String text_11=item.getDriverPhone();
            if (!TextUtils.isEmpty(text_1)){
                // A pass count of "0" shows passport_count1 and any other non-empty value, such as
                // "3", shows passport_count2; a null or empty value also falls back to
                // passport_count1.
                if (text_1.equals("0")){
                    iv1.setBackgroundResource(R.mipmap.passport_count1);
                }else{
                    iv1.setBackgroundResource(R.mipmap.passport_count2);
                }
            }else{
                iv1.setBackgroundResource(R.mipmap.passport_count1);
            }
            // Each branch sets the visibility of every button explicitly, because a recycled view
            // keeps whatever visibility its previous row was given.
            if (state==0){
                tv2.setText("待运输");
                tv2.setTextColor(ContextCompat.getColor(context,R.color.colors_state1));
                // bt1 appears only when showStartMenu is exactly "1"; calling equals on the
                // literal also handles a null value without a check.
                if ("1".equals(text_8)){
                    bt1.setVisibility(View.VISIBLE);
                }else{
                    bt1.setVisibility(View.GONE);
                }
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.GONE);
                // bt4 depends on a driver phone number: it shows in states 0, 1 and 2 when the
                // phone is non-empty and is hidden in state 3.
                if (!TextUtils.isEmpty(text_11)){
                    bt4.setVisibility(View.VISIBLE);
                }else{
                    bt4.setVisibility(View.GONE);
                }
            }else if (state==1){
                tv2.setText("运输中");
                tv2.setTextColor(ContextCompat.getColor(context,R.color.colors_state2));
                bt1.setVisibility(View.GONE);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text_11)){
                    bt4.setVisibility(View.VISIBLE);
                }else{
                    bt4.setVisibility(View.GONE);
                }
            }else if (state==2){
                tv2.setText("已完成");
                tv2.setTextColor(ContextCompat.getColor(context,R.color.colors_state3));
                bt1.setVisibility(View.GONE);
                bt2.setVisibility(View.GONE);
                bt3.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(text_11)){
                    bt4.setVisibility(View.VISIBLE);
                }else{
                    bt4.setVisibility(View.GONE);
                }
            }else if (state==3){
                tv2.setText("已作废");
                tv2.setTextColor(ContextCompat.getColor(context,R.color.colors_state4));
                bt1.setVisibility(View.GONE);
                bt2.setVisibility(View.GONE);
                bt3.setVisibility(View.GONE);
                bt4.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(text_2)){
                tv1.setText(text_2);
            }else{
                tv1.setText("--");
            }
            // Combines certificate id and trailer number. Both present gives "A123+B456", only one
            // present gives that value alone, and neither gives "--".
            if (!TextUtils.isEmpty(text_9)){
                if (!TextUtils.isEmpty(text_10)){
                    tv3.setText(text_9+"+"+text_10);
                }else{
                    tv3.setText(text_9);
                }
            }else{
                if (!TextUtils.isEmpty(text_10)){
                    tv3.setText(text_10);
                }else{
                    tv3.setText("--");
                }
            }
            if (!TextUtils.isEmpty(text_3)){
                tv4.setText(text_3);
            }else{
                tv4.setText("--");
            }
            if (!TextUtils.isEmpty(text_7)){
                tv5.setText(text_7);
            }else{
                tv5.setText("--");
            }
            // Start and end times longer than 10 characters keep only their first 10, so a
            // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd". The two are joined with " 至 "
            // (to), a missing side shows as "--", and when both are missing the cell shows a
            // single "--".
            if (!TextUtils.isEmpty(text_5)){
                if (text_5.length()>10){
                    text_5=text_5.substring(0,10);
                }
                if (!TextUtils.isEmpty(text_6)){
                    if (text_6.length()>10){
                        text_6=text_6.substring(0,10);
                    }
                    tv6.setText(text_5+" 至 "+text_6);
                }else{
                    tv6.setText(text_5+" 至 --");
                }
            }else{
                if (!TextUtils.isEmpty(text_6)){
                    if (text_6.length()>10){
                        text_6=text_6.substring(0,10);
                    }
                    tv6.setText("-- 至 "+text_6);
                }else{
                    tv6.setText("--");
                }
            }
            if (!TextUtils.isEmpty(text_4)){
                tv7.setText(text_4);
            }else{
                tv7.setText("--");
            }
            // These lambdas capture the position passed to this bind, whereas the row click below
            // asks getAdapterPosition at click time.
            bt1.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position,1);
                }
            });
            bt2.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position,2);
                }
            });
            bt3.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position,3);
                }
            });
            bt4.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position,4);
                }
            });
        }

        @Override
        public void onItemClick(View v, int position) {
            if (mOnItemClickListener!=null){
                // Code 0 marks a tap on the row itself rather than on one of its buttons.
                mOnItemClickListener.onItemClick(v, getAdapterPosition(),0);
            }
        }
    }

    /**
     * Callback for row and button taps; code is 0 for the row and 1 to 4 for bt1 to bt4.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int posotion,int code);
    }
}
