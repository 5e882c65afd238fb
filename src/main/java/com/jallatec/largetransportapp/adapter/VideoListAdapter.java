/*
 * Shows a list of video URLs as RecyclerView rows, each holding a SuperVideoPlayer that receives
 * its URL on bind. The player's callbacks drive the host Activity's orientation. A page switch
 * toggles between landscape with EXPAND and portrait with SHRINK. Back returns from landscape or
 * finishes the Activity, and close tears the player down. The optional listener is told about page
 * switches and back presses before the orientation changes. onDataSetChanged swaps the list and
 * redraws every row.
 */
package com.jallatec.largetransportapp.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.view.player.MediaController;
import com.jallatec.largetransportapp.view.player.SuperVideoPlayer;

import java.util.List;

public class VideoListAdapter  extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private List<String> mList;
    /**
     * Used to read and change the requested orientation and to finish the screen on back, so it
     * must be the Activity that hosts the list.
     */
    public Activity context;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every row rebinds against the
     * new list.
     */
    public void onDataSetChanged(List<String> mList) {
        this.mList=mList;
        notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        /**
         * isEnd is false when the page type is switched and true when back is pressed.
         */
        void onItemClick(ViewHolder holder, int position, boolean isEnd);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
          public SuperVideoPlayer spalyer;
        public ViewHolder(View itemView) {
            super(itemView);
            spalyer= itemView.findViewById(R.id.spalyer);
            spalyer.setVisibility(View.VISIBLE);
            spalyer.setAutoHideController(true);
        }
    }

    public VideoListAdapter(List<String> list,Activity context)
    {
        mList=list;
        this.context=context;
    }

    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list,parent,false);
        VideoListAdapter.ViewHolder holder=new VideoListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String url=mList.get(position);
        // Undoes the GONE that onCloseVideo may have left on this holder before it was reused for
        // another row.
        holder.spalyer.setVisibility(View.VISIBLE);
        holder.spalyer.setPlayUrl(url);

        // A new callback is set on every bind. It captures this holder and this bind's position,
        // so the position given to the listener is the one from bind time.
        holder.spalyer.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
                holder.spalyer.onDestroy();
                holder.spalyer.setVisibility(View.GONE);
                // If the screen is in landscape on close, it goes back to portrait and the player
                // to its shrunk layout. In portrait nothing more happens.
                if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    holder.spalyer.setPageType(MediaController.PageType.SHRINK);
                }
            }

            @Override
            public void onSwitchPageType()
            {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, position,false);
                }
                // Toggles the view: landscape goes to portrait with SHRINK, and any other
                // requested orientation, unspecified included, goes to landscape with EXPAND.
                if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    holder.spalyer.setPageType(MediaController.PageType.SHRINK);
                } else {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    holder.spalyer.setPageType(MediaController.PageType.EXPAND);
                }
            }

            @Override
            public void onBack() {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, position,true);
                }
                // In landscape, back only leaves full screen; otherwise it finishes the whole
                // Activity.
                if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    holder.spalyer.setPageType(MediaController.PageType.SHRINK);
                } else {
                    context.finish();
                }
            }

            @Override
            public void onPlayFinish() {

            }
        });
    }


    @Override
    public int getItemCount() {
        // Reads the size directly, so the list passed in must not be null.
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
