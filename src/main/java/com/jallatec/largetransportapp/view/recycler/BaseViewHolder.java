package com.jallatec.largetransportapp.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseListAdapter. A tap on the row calls onItemClick with the position the row was
 * last bound to.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set by BaseListAdapter on every bind.
     */
    int mBoundPosition = RecyclerView.NO_POSITION;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract void onBindViewHolder(int position);

    public abstract void onItemClick(View view, int position);

    @Override
    public void onClick(View v) {
        onItemClick(v, mBoundPosition);
    }
}
