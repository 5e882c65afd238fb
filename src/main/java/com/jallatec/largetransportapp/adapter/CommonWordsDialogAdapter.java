/*
 * Lists common phrases from CommonWordsEntity as single text rows for a dialog. A tap on a
 * phrase's text reports the holder and the bound position to the listener. onDataSetChanged swaps
 * in a new list and redraws all rows. The list is read with no null guard in getItemCount and
 * onBindViewHolder, so it must be non-null whenever the RecyclerView lays out.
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

public class CommonWordsDialogAdapter extends RecyclerView.Adapter<CommonWordsDialogAdapter.ViewHolder> {
  private List<CommonWordsEntity> mList;

  private Context context;

  /**
   * Replaces the stored reference rather than copying the list, then notifyDataSetChanged makes
   * every visible row bind again.
   */
  public void onDataSetChanged(List<CommonWordsEntity> list) {
    this.mList = list;
    this.notifyDataSetChanged();
  }

  public CommonWordsDialogAdapter(List<CommonWordsEntity> list, Context context) {
    this.mList = list;
    this.context = context;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words_dialog_list, parent, false);
    CommonWordsDialogAdapter.ViewHolder holder = new CommonWordsDialogAdapter.ViewHolder(view);
    return holder;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView commonWordsTitleName;

    public ViewHolder(View view) {
      super(view);
      commonWordsTitleName = view.findViewById(R.id.common_words_title_name);

    }
  }

  @Override
  public void onBindViewHolder(@NonNull CommonWordsDialogAdapter.ViewHolder holder, int position) {
    CommonWordsEntity dataBean = mList.get(position);
    String content = dataBean.getContent();

    // Null or empty content sets an empty string so a recycled row does not keep an earlier
    // phrase.
    if (!TextUtils.isEmpty(content)) {
      holder.commonWordsTitleName.setText(content);
    } else {
      holder.commonWordsTitleName.setText("");
    }

    // Only the text view takes the tap, not the whole item view; the position is the one captured
    // at this bind.
    holder.commonWordsTitleName.setOnClickListener(v -> {
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(holder, position);
      }
    });

  }

  @Override
  public int getItemCount() {
    // Throws if the list is null; there is no fallback to zero.
    return mList.size();
  }

  private CommonWordsDialogAdapter.OnItemClickListener mOnItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(CommonWordsDialogAdapter.ViewHolder holder, int position);
  }

  public void setOnItemClickListener(CommonWordsDialogAdapter.OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

}
