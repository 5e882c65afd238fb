/*
 * Lists common phrases as single text rows, one per CommonWordsEntity's content. A tap on a row's
 * text is reported, with its position, to the listener set through setOnItemClickListener. The
 * caller replaces the whole list through onDataSetChanged, which stores the new reference and
 * refreshes every row. Binding reads mList by position, so the list given is the one whose size
 * getItemCount reports.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.CommonWordsEntity;

import java.util.List;

public class SelectCommonWordsAdapter extends RecyclerView.Adapter<SelectCommonWordsAdapter.ViewHolder> {

    private Context context;

    //声明数据源
    private List<CommonWordsEntity> mList;

    public SelectCommonWordsAdapter(List<CommonWordsEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    /*
    一定要设置适配器绑定的数据源，在需要的时候改变数据源，并调用 RecyclerViewAdapter 的 notify() 方法
     */
    public void onDataSetChanged(List<CommonWordsEntity> mList) {
        // The reference is stored as given, not copied; edits the caller makes to it later show up
        // on the next bind.
        this.mList = mList;
        // A full refresh, since no per-item change information is passed in.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_common_words_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommonWordsEntity item = mList.get(position);
        String content = item.getContent();
        // Null or empty content is written as an empty string, which also clears any text left
        // over from a recycled row.
        if (!TextUtils.isEmpty(content)) {
            holder.commonWordsTitleName.setText(content);
        } else {
            holder.commonWordsTitleName.setText("");
        }
        // The listener is set again on each bind so the recycled holder reports its current
        // position; with no listener set, the tap is ignored.
        holder.commonWordsTitleName.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView commonWordsTitleName;

        public ViewHolder(View view) {
            super(view);
            commonWordsTitleName = view.findViewById(R.id.common_words_title_name);

        }
    }

    /**
     * 需要外部访问,所以需要设置set方法,方便调用
     */
    private SelectCommonWordsAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Passing null removes the listener, after which taps do nothing.
     */
    public void setOnItemClickListener(SelectCommonWordsAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(SelectCommonWordsAdapter.ViewHolder viewHolder, int position);
    }

}
