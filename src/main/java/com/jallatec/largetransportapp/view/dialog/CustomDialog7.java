/*
 * Shows a list of common phrases in a dialog. The constructor only stores the layout id and the
 * list. onCreate then inflates the layout, fills its RecyclerView with an adapter over that list,
 * and routes each item tap to the listener. The listener is read at tap time, so it may be set
 * before or after the dialog is shown.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.CommonWordsDialogAdapter;
import com.jallatec.largetransportapp.entity.CommonWordsEntity;

import java.util.List;

/**
 * Common-phrases picker. Every phrase of the list is shown; a tap passes its index in that list
 * to the listener, and the listener closes the dialog.
 */
public class CustomDialog7 extends Dialog {
    /**
     * The layout given here must contain a RecyclerView with id recyclerView1, or onCreate fails
     * when it calls setLayoutManager.
     */
    private int layout;
    private List<CommonWordsEntity> list;

    /**
     * Returns the dialog so the call can be chained right after the constructor.
     */
    public CustomDialog7 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        /**
         * The second argument is the tapped row's position as the adapter reports it.
         */
        void onCustomDialogClick(CustomDialog7 dialog, int address);
    }

    public OnClickSubmitListener onClickSubmitListener;

    public CustomDialog7(Context context, int themeResId, int layout, boolean cancelable, List<CommonWordsEntity> list) {
        super(context, themeResId);
        this.layout = layout;
        this.list = list;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is inflated on first show, not in the constructor.
        setContentView(layout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonWordsDialogAdapter adapter = new CommonWordsDialogAdapter(list, getContext());
        adapter.setOnItemClickListener((holder, position) -> {
            // With no listener set, a tap does nothing and the dialog stays open.
            if (onClickSubmitListener != null) {
                // The dialog itself is passed so the listener can dismiss it.
                onClickSubmitListener.onCustomDialogClick(CustomDialog7.this, position);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
