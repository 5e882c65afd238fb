/*
 * Shows the same CommonWordsEntity phrases in an edit list, each row holding the text and a delete
 * icon. Only the delete icon is wired: tapping it reports the holder and the bound position to the
 * listener. The adapter removes nothing itself. onDataSetChanged takes a replacement list and
 * redraws all rows.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.CommonWordsEntity;

import java.util.List;

public class CommonWordsSetAdapter extends RecyclerView.Adapter<CommonWordsSetAdapter.ViewHolder> {
  private List<CommonWordsEntity> mList;

  private Context context;

  public void onDataSetChanged(List<CommonWordsEntity> list) {
    // Keeps the new list by reference and rebinds all visible rows; after a removal the positions
    // captured in the old click handlers are refreshed by this rebind.
    this.mList = list;
    this.notifyDataSetChanged();
  }

  public CommonWordsSetAdapter(List<CommonWordsEntity> list, Context context) {
    this.mList = list;
    this.context = context;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words_set_list, parent, false);
    ViewHolder holder = new ViewHolder(view);
    return holder;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView commonWordsTitleName;
    public ImageView deleteCommonWordsIv;

    public ViewHolder(View view) {
      super(view);
      commonWordsTitleName = view.findViewById(R.id.common_words_title_name);
      deleteCommonWordsIv = view.findViewById(R.id.delete_common_words_iv);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull CommonWordsSetAdapter.ViewHolder holder, int position) {
    CommonWordsEntity dataBean = mList.get(position);
    String content = dataBean.getContent();

    // An empty string is set explicitly so a recycled row never shows a previous phrase.
    if (!TextUtils.isEmpty(content)) {
      holder.commonWordsTitleName.setText(content);
    } else {
      holder.commonWordsTitleName.setText("");
    }

    // Only the delete icon triggers the listener; a tap on the phrase text does nothing here.
    holder.deleteCommonWordsIv.setOnClickListener(v -> {
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(holder, position);
      }
    });

  }

  @Override
  public int getItemCount() {
    // A null list throws here, so the list passed in must not be null.
    return mList.size();
  }

  private CommonWordsSetAdapter.OnItemClickListener mOnItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(CommonWordsSetAdapter.ViewHolder holder, int position);
  }

  public void setOnItemClickListener(CommonWordsSetAdapter.OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

}
