/*
 * Lists video search results (SeachedVideoResults) in item_query_results_list rows. Each row shows
 * the vehicle id, camera channel name, start and end time, file size, and a download button whose
 * label follows the item's download state. Play and download taps go to an
 * OnItemWidgetsClickListener set by the host. Helper methods turn raw channel codes, result codes
 * and byte counts into display text.
 */
package com.jallatec.largetransportapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.SeachedVideoResults;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class QueryResultsListAdapter extends BaseListAdapter {

    private List<SeachedVideoResults> results;
    public QueryResultsListAdapter(List<SeachedVideoResults> results) {
        this.results = results;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return results != null ? results.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_results_list, parent, false);
        return new ItemViewHolder(view);
    }

    public OnItemWidgetsClickListener getListener() {
        return listener;
    }

    /**
     * Until a listener is set, both button taps do nothing because each click handler checks for
     * null.
     */
    public void setListener(OnItemWidgetsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks for the two row buttons; each gets the bound position and the tapped view.
     */
    public interface OnItemWidgetsClickListener {
        void onPlayClick(int position, View v);
        void onDownloadClick(int position, View v);
    }

    private OnItemWidgetsClickListener listener;

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    public class ItemViewHolder extends BaseViewHolder {
        TextView startTimeTv;
        TextView endTimeTv;
        TextView videoSizeTv;
        TextView tvDownload,tvRealTimePlay,tvMsg,tvCertid;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCertid=itemView.findViewById(R.id.tv_car_certid);
            tvMsg=itemView.findViewById(R.id.tv_msg);
            startTimeTv = itemView.findViewById(R.id.start_time_tv);
            endTimeTv = itemView.findViewById(R.id.end_time_tv);
            videoSizeTv = itemView.findViewById(R.id.video_size_tv);
            tvDownload = itemView.findViewById(R.id.tv_download);
            tvRealTimePlay = itemView.findViewById(R.id.tv_real_time_play);
        }

        @Override
        public void onBindViewHolder(int position) {
            SeachedVideoResults item = results.get(position);
            if (item == null) return;

            // Handlers are attached again on every bind so a recycled row reports its new
            // position; they read the listener field at click time.
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDownloadClick(position, v);
                    }
                }
            });
            tvRealTimePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlayClick(position, v);
                    }
                }
            });
            // Camera ids 1 to 12 map to channel labels; any other id yields "" and the row then
            // shows "-" instead of a bracketed name.
            String namesChannel=getChannelName(item.getCameraids());
            String videoSize=changeByte2MB(item.getFileSize());
            item.getBatchNo();
            // getState is called only for a non-null upload result, because a switch on a null
            // String throws NullPointerException.
            if (item.getUpload_Result() != null) {
                getState(item.getUpload_Result());
            }
            String startTime=item.getBeginTime();
            String endTime=item.getEndTime();
            String certids=item.getCertid();
            int stateNum=item.getDownloadState();
            if (!TextUtils.isEmpty(namesChannel)){
                tvMsg.setText("("+namesChannel+")");
            }else{
                tvMsg.setText("-");
            }
            if (!TextUtils.isEmpty(certids)){
                tvCertid.setText(certids);
            }else{
                tvCertid.setText("-");
            }
            if (!TextUtils.isEmpty(startTime)){
                startTimeTv.setText("开始时间："+startTime);
            }else{
                startTimeTv.setText("开始时间：-");
            }
            if (!TextUtils.isEmpty(endTime)){
                endTimeTv.setText("结束时间："+endTime);
            }else{
                endTimeTv.setText("结束时间：-");
            }
            if (!TextUtils.isEmpty(videoSize)){
                videoSizeTv.setText("大小："+videoSize);
            }else{
                videoSizeTv.setText("大小：-");
            }
            // Download states 0 to 3 select the labels download, downloading, downloaded and
            // download failed. Any other value leaves the label the recycled view last had.
            if (stateNum==0){
                tvDownload.setText("下载");
            }else if (stateNum==1){
                tvDownload.setText("下载中");
            }else if (stateNum==2){
                tvDownload.setText("已下载");
            }else if (stateNum==3){
                tvDownload.setText("下载失败");
            }
        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    /**
     * Maps "0", "1" and "2" to success, failure and unknown; any other code gives "".
     */
    private String getState(String state) {
        switch (state) {
            case "0":
                return "成功";
            case "1":
                return "失败";
            case "2":
                return "未知";
            default:
                return "";
        }
    }

    private String getChannelName(int str){
        switch (str) {
            case 1:
                return "通道一";
            case 2:
                return "通道二";
            case 3:
                return "通道三";
            case 4:
                return "通道四";
            case 5:
                return "通道五";
            case 6:
                return "通道六";
            case 7:
                return "通道七";
            case 8:
                return "通道八";
            case 9:
                return "通道九";
            case 10:
                return "通道十";
            case 11:
                return "通道十一";
            case 12:
                return "通道十二";
            default:
                return "";
        }
    }
    /**
     * fileSize is unboxed, so it must not be null. The unit is picked with truncating long
     * division: 5,242,880 bytes gives 0 whole GB but 5 whole MB, so it prints "5.00MB". Values
     * under 1024 print the raw count, so 512 gives "512Byte".
     */
    private  String changeByte2MB(Long fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString;
        if (fileSize / 1024 / 1024 / 1024 >= 1) {
            // The cast applies to fileSize before dividing, so the division is done in float and
            // keeps the fraction; for example, 1,536 bytes formats as "1.50KB".
            fileSizeString = df.format((float) fileSize / 1024 / 1024 / 1024) + "GB";
        } else if (fileSize / 1024 / 1024 >= 1) {
            fileSizeString = df.format((float) fileSize / 1024 / 1024) + "MB";
        } else if (fileSize / 1024 >= 1) {
            fileSizeString = df.format((float) fileSize / 1024) + "KB";
        } else {
            fileSizeString = fileSize + "Byte";
        }
        return fileSizeString;
    }

}
