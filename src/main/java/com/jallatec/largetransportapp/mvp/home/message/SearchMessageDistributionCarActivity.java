/*
 * Lets the user pick cars of one station from a four-column grid and returns the picks to the
 * calling screen. On start it reads cars the caller already chose and asks the station car
 * presenter for the station's full list. It then pre-checks loaded rows whose car id matches a
 * chosen car. mListCar1 keeps every loaded row, while mListCar holds only the rows that pass the
 * text filter; both hold the same entity objects, so a check set through one list is seen in the
 * other. Checking is capped at maxSize, and the confirm button returns every checked row as JSON
 * with result code 1003.
 */
package com.jallatec.largetransportapp.mvp.home.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.SelectCarRecyclerNewAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationCarListPresenterImpl;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.Toa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMessageDistributionCarActivity extends BaseAppCompatActivity {

    //汽车列表
    private List<CarListEntity> mListCar = new ArrayList<>();
    //备份列表
    private List<CarListEntity> mListCar1 = new ArrayList<>();
    private RecyclerView SelectCarRecyclerView;
    private SelectCarRecyclerNewAdapter adapter;
    private EditText mileageCarQuery;
    ImageView Back;
    private CheckBox selectAllCar;
    private IStationCarListPresenterImpl iStationCarListPresenter;
    /**
     * Cap on checked cars, enforced both by select-all and by single taps, and shown in the
     * warning text.
     */
    private int maxSize = 200;
    private TextView mSelectCar;
    /**
     * Cars the caller already chose, parsed from the "mlist" extra. They are used only to
     * pre-check matching rows and for the first count label.
     */
    private List<CarListEntity> mListStr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_car);
        // initTitleBar must run first, because getStationCarList writes to selectAllCar and its
        // success callback refreshes adapter, and both are created there.
        initTitleBar();
        getStationCarList();

    }

    /**
     * @description:获取站点车辆列表
     */
    public void getStationCarList() {
        //获取数据
        String mlist = getIntent().getStringExtra("mlist");
        if (!TextUtils.isEmpty(mlist)) {
            List<CarListEntity> carListEntitys = JSON.parseArray(mlist, CarListEntity.class);
            mListStr.addAll(carListEntitys);
            //判断长度是否已经大于0
            if (mListStr.size() > 0) {
                selectAllCar.setText("已选择" + mListStr.size() + "台车");

            }
        }
        // The anonymous view is handed to the presenter, and getMessage at the end starts the
        // load. getPar builds the request, and the outcome is expected through success or
        // showErrInfo.
        iStationCarListPresenter = new IStationCarListPresenterImpl(this, new IStationCarListContract.IView() {
            @Override
            public void success(List<CarListEntity> list) {
                // An empty result leaves both lists unchanged and the grid empty, with only a
                // toast.
                if (list.size() == 0) {
                    Toa.showShortTop(getApplicationContext(), "暂无车辆信息");
                    return;
                }
                Function.hideSoftKeyboard(SearchMessageDistributionCarActivity.this);
                //清空原先文本框数据
                mileageCarQuery.setText("");
                // Both lists receive the same entity objects. The checks set below on mListCar
                // rows therefore also show in mListCar1, which the confirm button and the tap
                // counter read.
                mListCar.addAll(list);
                mListCar1.addAll(list);
                // Matching is by car id over every pair. Example: 3 preselected cars whose ids all
                // appear among 10 loaded cars leave 3 rows checked, while a preselected id missing
                // from the load checks nothing.
                if (mListStr.size() > 0) {
                    //请求回来列表和默认数据列表比对
                    for (int i = 0; i < mListCar.size(); i++) {
                        for (int j = 0; j < mListStr.size(); j++) {
                            if (mListStr.get(j).getCarId().equals(mListCar.get(i).getCarId())) {
                                mListCar.get(i).setChecked(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if (mListStr.size()==mListCar.size()){
                    selectAllCar.setChecked(true); // 已选数量与列表数量相同-->全选勾选上
                }
            }

            @Override
            public String getPar() {
                // The request body is a JSON object of the groupId and stationName extras plus
                // fixed paging fields, all as strings.
                Map<String, String> map = new HashMap<>();
                map.put("groupId", getIntent().getStringExtra("groupId"));
                map.put("stationName", getIntent().getStringExtra("stationName"));
                map.put("pageNum", "0");
                map.put("pageSize", "0");
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String info) {

                Toa.newShowShort(Back,info);
            }
        });
        iStationCarListPresenter.getMessage();

    }

    //汽车模糊查询监听事件
    private final class FuzzyQueryTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //清空数据源
            mListCar.clear();
            // Matching is a case-sensitive substring test on certId or selfId, and rows keep their
            // order from mListCar1. Example: the text "12" keeps a row whose certId is "A123" even
            // if its selfId is empty.
            if (!TextUtils.isEmpty(s)) {
                String sS = s.toString();
                //如果不为空,对列表进行模糊查询
                for (int i = 0; i < mListCar1.size(); i++) {
                    //判断数据来源字段，车牌号or自编码
                    String selfId = mListCar1.get(i).getSelfId();
                    String certId = mListCar1.get(i).getCertId();
                    if ((!TextUtils.isEmpty(certId) && certId.contains(sS))
                            || (!TextUtils.isEmpty(selfId) && selfId.contains(sS))) {
                        mListCar.add(mListCar1.get(i));
                    }
                }
            } else {  //如果为空
                //将替换数据源的mListCar1数据返还给mListCar
                mListCar.addAll(mListCar1);
            }
            // The grid is refreshed after every edit, including the full restore for empty text.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回上个页面
     */

    public void toActivity(List<CarListEntity> mListCars) {
        // The chosen cars go back as a Gson JSON array in the "carList" extra with result code
        // 1003, and the screen closes.
        Intent intent = new Intent();
        String mCars = new Gson().toJson(mListCars);
        intent.putExtra("carList", mCars);
        setResult(1003, intent);
        finish();
    }

    @SuppressLint("NotifyDataSetChanged")
    protected void initTitleBar() {
        mileageCarQuery = findViewById(R.id.car_query_edit_text);
        mileageCarQuery.addTextChangedListener(new FuzzyQueryTextChangeListener());
        // Any editor action, such as the keyboard search key, only hides the keyboard, because
        // filtering already runs as the text changes.
        mileageCarQuery.setOnEditorActionListener((v, actionId, event) -> {
            Function.hideSoftKeyboard(SearchMessageDistributionCarActivity.this);
            return true;
        });
        Back = findViewById(R.id.iv_backs);
        // Back closes the screen without setting a result.
        Back.setOnClickListener(v -> finish());
        TextView selectCar = findViewById(R.id.bt_new_search);
        selectCar.setOnClickListener(v -> {
            List<CarListEntity> choiceCars = new ArrayList<>();
            // Every checked car is returned, also those the current filter hides.
            for (CarListEntity mcar : mListCar1) {
                if (mcar.isChecked()) {
                    choiceCars.add(mcar);
                }
            }
            // With nothing checked, the screen stays open and shows a toast.
            if (choiceCars.size() > 0) {
                toActivity(choiceCars);
            } else {
                Toast.makeText(getApplicationContext(), "请先选择车辆", Toast.LENGTH_SHORT).show();
            }
        });
         selectAllCar = findViewById(R.id.select_all_car);
        selectAllCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all and clear act only on the rows the filter currently shows; hidden
                // rows keep their check state.
                if (selectAllCar.isChecked()) {
                    // Above 200 rows only the first 200 are checked. For example, with 250 rows,
                    // indices 0 to 199 are checked and rows from 200 on are unchecked.
                    if (mListCar.size() > maxSize) {
                        Toa.newShowShort(Back,"最多支持 " + maxSize + " 台");
                        selectAllCar.setText("已选择" + maxSize + "台车");
                        for (int i = maxSize; i < mListCar.size(); i++) {
                            mListCar.get(i).setChecked(false);
                        }
                        for (int i = 0; i < maxSize; i++) {
                            CarListEntity mCar = mListCar.get(i);
                            if (!mCar.isChecked()) {
                                mCar.setChecked(true);
                            }
                        }
                    } else {
                        for (int i = 0; i < mListCar.size(); i++) {
                            CarListEntity mCar = mListCar.get(i);
                            if (!mCar.isChecked()) {
                                mCar.setChecked(true);
                            }
                        }
                        selectAllCar.setText("已选择" + mListCar.size() + "台车");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Clearing unchecks only visible rows, so cars hidden by the filter stay
                    // checked and are still returned by the confirm button.
                    for (int i = 0; i < mListCar.size(); i++) {
                        CarListEntity mCar = mListCar.get(i);
                        if (mCar.isChecked()) {
                            mCar.setChecked(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    selectAllCar.setText("全选");
                }
            }
        });
        selectCar.setVisibility(View.VISIBLE);
        selectAllCar.setVisibility(View.VISIBLE);
        SelectCarRecyclerView = findViewById(R.id.select_car_recyclerView);

        // Four cars per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        SelectCarRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is given mListCar, the filtered list, and every change to that list is
        // followed by notifyDataSetChanged.
        adapter = new SelectCarRecyclerNewAdapter(mListCar, getApplicationContext());
        SelectCarRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener((holder, position) -> {
            //判断选中条数
            int size = 0;
            // Counts checked rows across all rows, including those the filter hides.
            for (int i = 0; i < mListCar1.size(); i++) {
                if (mListCar1.get(i).isChecked()) {
                    size = size + 1;
                }
            }
            //临界值
            if ((size >= maxSize) && !mListCar.get(position).isChecked()) {
                Toa.newShowShort(Back,"最多支持 " + maxSize + " 台");
                return;
            }
            CarListEntity CarListBean = mListCar.get(position);
            // The row's image and text colour are updated on the holder directly instead of
            // refreshing the whole grid.
            CarListBean.setChecked(!CarListBean.isChecked());
            if (CarListBean.isChecked()) {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bgs1).into(holder.selectCarImage);
                holder.number_car.setTextColor(ContextCompat.getColor(this, R.color.white));

            } else {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bgs2).into(holder.selectCarImage);
                holder.number_car.setTextColor(ContextCompat.getColor(this, R.color.colors_text13));

            }
            //判断选中条数
            int size2 = 0;
            // This second count covers only visible rows, so the label and box follow the filtered
            // view. Example: with 4 rows shown and 2 of them checked, the label reads 2 cars and
            // the box is unchecked, even if hidden rows are also checked.
            for (int i = 0; i < mListCar.size(); i++) {
                if (mListCar.get(i).isChecked()) {
                    size2 = size2 + 1;
                }
            }
            if (size2 == 0) {
                selectAllCar.setText("全选");
                selectAllCar.setChecked(false);
            } else {
                if (size2 == mListCar.size()) {
                    selectAllCar.setChecked(true);
                } else {
                    selectAllCar.setChecked(false);
                }
                selectAllCar.setText("已选择" + size2 + "台车");
            }

        });
    }

  

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
