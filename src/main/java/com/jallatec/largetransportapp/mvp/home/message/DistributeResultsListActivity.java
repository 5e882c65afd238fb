/*
 * Sends one message to each vehicle in a list received from the previous screen and shows the
 * delivery status of each vehicle. initData turns the carList extra into one row per vehicle,
 * marked pending with id 0. For each vehicle it builds a separate JSON request and calls
 * distribution(), so a list of n vehicles makes n requests. Each reply arrives in success, which
 * marks rows 1 for success or 2 for failure by matching certIds inside the reply's sucess or fail
 * text, then recounts the successes. showErrInfo marks a row failed when the error text equals its
 * certId, so the id field acts as the status code of a row.
 */
package com.jallatec.largetransportapp.mvp.home.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.DistributeResultsListAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.DistributeResultsListEntity;
import com.jallatec.largetransportapp.entity.SelectCarEntity;
import com.jallatec.largetransportapp.mvp.home.message.contract.IMessageDistributionContract;
import com.jallatec.largetransportapp.mvp.home.message.presenter.IMessageDistributionPresenterImpl;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.RecyclerViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *发布结果列表
 */
public class DistributeResultsListActivity extends BaseAppCompatActivity implements IMessageDistributionContract.IView {
    private RecyclerView recycler;
    private LinearLayout showData;
    private DistributeResultsListAdapter mAdapter;
    private List<DistributeResultsListEntity> mData = new ArrayList<>();
    private TextView commonTv;
    private TextView successTv;
    /**
     * Request body for the latest distribution() call; initData overwrites it before each call and
     * getPar returns it unchanged.
     */
    private String param;
    private IMessageDistributionPresenterImpl iMessageDistributionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_results_list, getString(R.string.distribution_result));
        iMessageDistributionPresenter = new IMessageDistributionPresenterImpl(this, this);
        initView();
        initData();
    }

    protected void initView() {
        showData = findViewById(R.id.show_data);
        recycler = findViewById(R.id.distribute_results_recyclerView);
        commonTv = findViewById(R.id.common_tv);
        successTv = findViewById(R.id.success_tv);
    }

    @Override
    public void success(String smsg) {
        try {
            // A reply that is not JSON, or lacks the fail or sucess key, throws here and is only
            // printed; the adapter is still refreshed below.
            JSONObject obj = new JSONObject(smsg);
            String fail = obj.getString("fail");//失败
            String sucess = obj.getString("sucess");//成功

            // When the success text is non-empty, the fail text of this reply is not examined at
            // all.
            if (!TextUtils.isEmpty(sucess)) {
                for (int i = 0; i < mData.size(); i++) {
                    // A row is marked successful when its certId occurs in the success text as a
                    // whole token, not as part of a longer certId.
                    if (containsCertId(sucess, mData.get(i).getCertId())) {
                        mData.get(i).setName("下发成功");
                        mData.get(i).setId(1);
                    }
                }
            } else {
                for (int i = 0; i < mData.size(); i++) {
                    if (!TextUtils.isEmpty(fail) && containsCertId(fail, mData.get(i).getCertId())) {
                        // The failure reason is everything after the first colon: fail
                        // "A123:timeout" gives i1 = 4 and the reason "timeout". With no colon
                        // after index 0, or nothing after the colon, the row keeps its current
                        // status.
                        int i1 = fail.indexOf(":");
                        if (i1 > 0 && i1 + 1 < fail.length()) {
                            if (fail.length() - 1 > 0) {
                                String substring = fail.substring(i1 + 1, fail.length());
                                mData.get(i).setName("下发失败，" + substring);
                                mData.get(i).setId(2);
                            }
                        }

                    }
                }
            }

            // Counts every row with status 1 across the whole list, so the label shows the running
            // total after each reply rather than only the matches from this reply.
            int s1 = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getId() == 1) {
                    s1++;
                }
            }
            successTv.setText("" + s1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPar() {
        return param;
    }

    @Override
    public void showErrInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            for (int i = 0; i < mData.size(); i++) {
                // The error text is compared with the whole certId, so only rows whose certId
                // equals it exactly are marked as timed out.
                if (info.equals(mData.get(i).getCertId())) {
                    mData.get(i).setName("下发失败，请求超时");
                    mData.get(i).setId(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * recyclerView间隔
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(22);
    }

    /**
     * 填充数据
     */
    protected void initData() {
        setUpAdapter();
        //设置布局管理器
        recycler.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
        //设置适配器
        recycler.setAdapter(this.mAdapter);
        recycler.addItemDecoration(getItemDecoration());

        String strCar = getIntent().getStringExtra("carList");
        // carList is parsed as a JSON array of vehicles; its size sets both the total shown in
        // commonTv and the number of requests sent below.
        List<CarListEntity> carList = JSON.parseArray(strCar, CarListEntity.class);
        String operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");

        String disPlayer = getIntent().getStringExtra("disPlayer");
        String msgContent = getIntent().getStringExtra("msgContent");
        String tts = getIntent().getStringExtra("tts");
        String urgency = getIntent().getStringExtra("urgency");

        commonTv.setText("共" + carList.size() + "条：成功");
        for (int i = 0; i < carList.size(); i++) {
            DistributeResultsListEntity entity = new DistributeResultsListEntity();
            entity.setCertId(carList.get(i).getCertId());
            entity.setSelfId(carList.get(i).getSelfId());
            entity.setId(0);
            entity.setName("下发中");
            mData.add(entity);

            // Each request carries a one-element carInfoList holding only this vehicle, plus the
            // message settings shared through the intent extras.
            SelectCarEntity car = new SelectCarEntity();
            car.setCertId(carList.get(i).getCertId());
            car.setCarId(carList.get(i).getCarId());
            car.setCertColor(carList.get(i).getCertColor());
            List<SelectCarEntity> carList1 = new ArrayList<>();
            carList1.add(car);

            Map<String, Object> map = new HashMap<>();
            map.put("carInfoList", carList1);
            map.put("certid", carList.get(i).getCertId());
            map.put("disPlayer", disPlayer);
            map.put("msgContent", msgContent);
            map.put("tts", tts);
            map.put("operId", operId);
            map.put("urgency", urgency);
            map.put("subCode", "0");
            map.put("adscreen", "0");
            // param is rebuilt right before distribution(), so getPar gives the presenter this
            // vehicle's body for that call.
            param = JSON.toJSONString(map);
            Logger.e("下发参数" + param);
            iMessageDistributionPresenter.distribution();
        }

        mAdapter.notifyDataSetChanged();
    }

    protected void setUpAdapter() {
        mAdapter = new DistributeResultsListAdapter(mData, this);
    }

    /**
     * Reports whether certId occurs in text as a whole token: the match must have no letter or
     * digit directly before or after it, otherwise the search resumes one character later. For
     * text "A123,A1234" and certId "A123", the match at 0 ends at 4 on a comma, so the result is
     * true. For certId "A12", the matches at 0 and 5 are both followed by the digit 3, so the
     * result is false. An empty certId always counts as found.
     */
    private static boolean containsCertId(String text, String certId) {
        if (certId.isEmpty()) {
            return true;
        }
        int from = text.indexOf(certId);
        while (from >= 0) {
            int end = from + certId.length();
            boolean startOk = from == 0 || !Character.isLetterOrDigit(text.charAt(from - 1));
            boolean endOk = end == text.length() || !Character.isLetterOrDigit(text.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            from = text.indexOf(certId, from + 1);
        }
        return false;
    }
}
