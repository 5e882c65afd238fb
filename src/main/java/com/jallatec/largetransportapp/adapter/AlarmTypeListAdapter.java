/*
 * Shows alarm types as selectable rows, each with a name and a check image, from a list of
 * AlarmTypeListEntity. The selection state lives in each entity's isChecked flag. The adapter only
 * reflects that flag as an image and a text color, and it reports taps on the row layout to a
 * listener with the holder and the bound position. It never flips the flag or refreshes itself, so
 * any change of selection shows only after the list is bound again.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.AlarmTypeListEntity;

import java.util.List;

public class AlarmTypeListAdapter extends RecyclerView.Adapter<AlarmTypeListAdapter.ViewHolder> {
  private List<AlarmTypeListEntity> mList;
  /**
   * Used only to resolve the checked and unchecked text colors.
   */
  private Context context;

  public AlarmTypeListAdapter(List<AlarmTypeListEntity> list, Context context) {
    this.mList = list;
    this.context = context;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_type_list, parent, false);
    ViewHolder holder = new ViewHolder(view);
    return holder;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl;
    public TextView tv;
    public ImageView iv;

    public ViewHolder(View view) {
      super(view);
      tv = view.findViewById(R.id.alarm_name_tv);
      iv = view.findViewById(R.id.check_image_view);
      rl = view.findViewById(R.id.check_alarm_type_rl);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    AlarmTypeListEntity dataBean = mList.get(position);
    String alarmName = dataBean.getAlarmName();

    if (!TextUtils.isEmpty(alarmName)) {
      holder.tv.setText(alarmName);
    } else {
      // An empty string is set explicitly so a recycled row does not keep an earlier name.
      holder.tv.setText("");
    }

    // The image and the color are set together in both branches, so a recycled row never mixes the
    // checked look with the unchecked one.
    if (dataBean.isChecked()) {
      holder.iv.setBackgroundResource(R.mipmap.check_alarm_type2);
      holder.tv.setTextColor(ContextCompat.getColor(context, R.color.colors_text11));
    } else {
      holder.iv.setBackgroundResource(R.mipmap.check_alarm_type1);
      holder.tv.setTextColor(ContextCompat.getColor(context, R.color.colors_text13));
    }

    // The lambda captures the position from bind time, not the holder's current adapter position,
    // so it reports the index the row had when it was last bound.
    holder.rl.setOnClickListener(v -> {
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(holder, position);
      }
    });
  }

  @Override
  public int getItemCount() {
    // There is no null guard here, so the list passed to the constructor must not be null.
    return mList.size();
  }

  private OnItemClickListener mOnItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(ViewHolder holder, int position);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

}
