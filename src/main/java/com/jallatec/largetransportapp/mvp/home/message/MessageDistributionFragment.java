/*
 * Screen for composing a message to a chosen set of vehicles. The vehicle list mListCar is filled
 * only from the car-search screen's result (request 1003). It is wiped on ordinary resumes and on
 * MessageEvent1 events, and the isRes flag lets the resume that follows an activity result keep
 * it. Saved phrases come from the list presenter: the first six show in a two-column grid, the
 * full list is kept for a dialog, and tapping either one appends the phrase to the message box.
 * The send button checks vehicles, text and at least one output mode, then hands everything as
 * extras to DistributeResultsListActivity, which does the sending.
 */
package com.jallatec.largetransportapp.mvp.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.SelectCarRecyclerNewAdapter;
import com.jallatec.largetransportapp.adapter.SelectCommonWordsAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.CommonWordsEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.mvp.home.message.contract.ICommonWordsListContract;
import com.jallatec.largetransportapp.mvp.home.message.presenter.ICommonWordsListPresenterImpl;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog7;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息下发
 */
public class MessageDistributionFragment extends BaseFragment implements ICommonWordsListContract.IView {
    private View createView;
    private RecyclerView messageDistributionRecyclerView;
    private SelectCarRecyclerNewAdapter adapter;
    /**
     * Vehicles chosen for sending; shown by the car grid adapter and serialized to both the search
     * screen and the results screen.
     */
    private List<CarListEntity> mListCar = new ArrayList<>();
    private EditText messageEt;
    private RecyclerView messageTextRecyclerView;
    private TextView carSizeTv;
    private TextView moreCommonWordsTv;
    private SelectCommonWordsAdapter commonWordsAdapter;
    /**
     * commonWordsList holds at most the first six phrases for the grid; commonWordsList1 holds
     * every phrase for the "more" dialog.
     */
    private List<CommonWordsEntity> commonWordsList = new ArrayList<>();
    private List<CommonWordsEntity> commonWordsList1 = new ArrayList<>();
    CustomDialog7 dialog;
    // radio_2 is checked by default, which stands for "0"
    private String urgency = "0";
    private ICommonWordsListPresenterImpl iCommonWordsListPresenter;
    /**
     * True on a normal resume, which resets the vehicle selection; onActivityResult sets it false
     * so the very next onResume skips the reset, and that resume sets it back to true.
     */
    boolean isRes = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.activity_message_distribution, container, false);
        iCommonWordsListPresenter = new ICommonWordsListPresenterImpl(getActivity(), this);
        initView(createView);
        return createView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        // Performs the same reset as a normal onResume: empties the vehicle list and the count
        // label, then calls init().
        mListCar.clear();
        carSizeTv.setText("下发车辆：" + 0 + "辆");
        adapter.notifyDataSetChanged();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from a screen started for a result, onActivityResult runs before
        // onResume, so after any of the three requests the chosen vehicles survive this resume.
        if (isRes) {
            mListCar.clear();
            carSizeTv.setText("下发车辆：" + 0 + "辆");
            adapter.notifyDataSetChanged();
            init();
        } else {
            isRes = true;
        }

    }

    @Override
    public void successList(List<CommonWordsEntity> list) {
        commonWordsList.clear();
        commonWordsList1.clear();
        // With 8 phrases, all 8 go into commonWordsList1 and indexes 0 to 5 go into
        // commonWordsList, and the "more" label becomes visible; 6 or fewer phrases hide it.
        if (list.size() > 0) {
            commonWordsList1.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                if (i < 6) {
                    commonWordsList.add(list.get(i));
                }
            }
        }

        if (list.size() > 6) {
            moreCommonWordsTv.setVisibility(View.VISIBLE);
        } else {
            moreCommonWordsTv.setVisibility(View.GONE);
        }

        commonWordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void errInfoList(String info) {
        if (!TextUtils.isEmpty(info)) {
            Toa.newShowShort(createView, info);
        }
    }

    private void initView(View createView) {
        messageDistributionRecyclerView = createView.findViewById(R.id.message_distribution_recyclerView);
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageDistributionRecyclerView.setLayoutManager(layoutManager);
        adapter = new SelectCarRecyclerNewAdapter(mListCar, getActivity());
        messageDistributionRecyclerView.setAdapter(adapter);

        //是否在设备上语音播报 是否在中控屏展示
        Button typeTv1 = createView.findViewById(R.id.select_type_tv1);
        // Voice playback (tts) starts selected; each button only toggles its own selected state,
        // which is read when sending.
        typeTv1.setSelected(true);
        Button typeTv2 = createView.findViewById(R.id.select_type_tv2);

        typeTv1.setOnClickListener(v -> {
            if (typeTv1.isSelected()) {
                typeTv1.setSelected(false);
            } else {
                typeTv1.setSelected(true);
            }
        });
        typeTv2.setOnClickListener(v -> {
            if (typeTv2.isSelected()) {
                typeTv2.setSelected(false);
            } else {
                typeTv2.setSelected(true);
            }
        });

        //下发车辆数量显示
        carSizeTv = createView.findViewById(R.id.car_size_tv);
        //添加下发车辆
        TextView addCarTv = createView.findViewById(R.id.add_car_tv);
        addCarTv.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchMessageDistributionCarActivity.class);
            // The current selection is passed as Gson JSON in mlist, together with gid and sName
            // from the base fragment.
            intent.putExtra("groupId", gid);
            intent.putExtra("stationName", sName);
            intent.putExtra("mlist", new Gson().toJson(mListCar));
            startActivityForResult(intent, 1003);
        });

        //短文本消息
        messageEt = createView.findViewById(R.id.distribution_message_et);
        //清空短文本消息
        TextView messageClearTv = createView.findViewById(R.id.message_distribution_clear_tv);
        messageClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageEt.setText("");
            }
        });

        //常用话术
        messageTextRecyclerView = createView.findViewById(R.id.message_text_recyclerView);
        //设置布局管理器
        GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 2);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        messageTextRecyclerView.setLayoutManager(layoutManager1);
        commonWordsAdapter = new SelectCommonWordsAdapter(commonWordsList, getActivity());
        messageTextRecyclerView.setAdapter(commonWordsAdapter);
        commonWordsAdapter.setOnItemClickListener(new SelectCommonWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectCommonWordsAdapter.ViewHolder item, int position) {
                // position indexes the six-item grid list, not the full list; the phrase is
                // appended to the existing text and the cursor is moved to the end.
                String content = commonWordsList.get(position).getContent();
                String s = messageEt.getText().toString();
                messageEt.setText(s + content);
                messageEt.setSelection(messageEt.getText().length());
            }
        });
        commonWordsAdapter.notifyDataSetChanged();

        RadioGroup radioGroup = createView.findViewById(R.id.urgency_radio_group);
        radioGroup.check(R.id.radio_2);
        //监听事件
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // radio_1 maps to "1" and radio_2 to "0"; any other id leaves urgency unchanged.
            if (checkedId == R.id.radio_1) {
                urgency = "1";
            } else if (checkedId == R.id.radio_2) {
                urgency = "0";
            }
        });
        moreCommonWordsTv = createView.findViewById(R.id.more_common_words_tv);
        moreCommonWordsTv.setOnClickListener(v -> {
            showDialog();
        });
        //添加常用话术
        TextView addCommonWordsTv = createView.findViewById(R.id.add_common_words_tv);
        addCommonWordsTv.setOnClickListener(v -> {
            // Request 1004 makes onActivityResult reload the phrase list when the settings screen
            // closes, whatever its result code.
            startActivityForResult(new Intent(getActivity(), CommonWordsSetActivity.class), 1004);
        });
        //下发按钮
        Button messageSbt = createView.findViewById(R.id.message_sbt);
        messageSbt.setOnClickListener(v -> {
            // Sending needs at least one vehicle, non-empty text, and at least one of voice (tts)
            // or display (disPlayer) set to "1"; each failed check shows a prompt and stops.
            if (mListCar.size() <= 0) {
                Toa.newShowShort(createView, "请先添加下发车辆");
                return;
            }
            String s = messageEt.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toa.newShowShort(createView, "请先输入文本信息");
                return;
            }
            String tts = typeTv1.isSelected() ? "1" : "0";
            String disPlayer = typeTv2.isSelected() ? "1" : "0";
            if (tts.equals("0") && disPlayer.equals("0")) {
                Toa.newShowShort(createView, "请先选择下发对象");
                return;
            }
            // The results screen does the per-vehicle sending from these extras; its request code
            // 1005 only triggers the isRes handling in onActivityResult.
            Intent intent = new Intent(getActivity(), DistributeResultsListActivity.class);
            intent.putExtra("carList", new Gson().toJson(mListCar));
            intent.putExtra("disPlayer", disPlayer);
            intent.putExtra("msgContent", s);
            intent.putExtra("tts", tts);
            intent.putExtra("urgency", urgency);
            startActivityForResult(intent, 1005);
        });
        // Phrases are requested only after both adapters exist, because successList notifies
        // commonWordsAdapter.
        iCommonWordsListPresenter.getMessage();
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        dialog = new CustomDialog7(getActivity(), R.style.CustomDialog, R.layout.dialog_style_item14, true, commonWordsList1).setOnClickSubmitListener(new CustomDialog7.OnClickSubmitListener() {
            @Override
            public void onCustomDialogClick(CustomDialog7 dialog, int address) {
                // address indexes the full list commonWordsList1 that the dialog was built with,
                // so phrases beyond the first six can be picked here.
                String content = commonWordsList1.get(address).getContent();
                String s = messageEt.getText().toString();
                messageEt.setText(s + content);
                MessageDistributionFragment.this.dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("添加下发车辆" + mListCar.size());
        // Set for every request code, even when data is null, so the next onResume keeps the
        // current vehicles.
        isRes = false;
        if (requestCode == 1003 && null != data) {
            String carList = data.getStringExtra("carList");
            if (!TextUtils.isEmpty(carList)) {
                // The returned list replaces the selection instead of merging with it, and each
                // vehicle is marked checked before the count and grid are refreshed.
                List<CarListEntity> list = JSON.parseArray(carList, CarListEntity.class);
                mListCar.clear();
                mListCar.addAll(list);
                for (CarListEntity entity : mListCar) {
                    entity.setChecked(true);
                }
                carSizeTv.setText("下发车辆：" + mListCar.size() + "辆");
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1004) {
            iCommonWordsListPresenter.getMessage();
        }
    }
}
