/*
 * Lets the user pick up to two escort vehicles for one record and submit the choice. onCreate
 * reads the group, station, record id, submit mode and any preselected car and cert ids from the
 * intent, then asks the station car-list presenter for the station's cars. success keeps only cars
 * of type "24" in mList, and filterate rebuilds the two picker lists from it so that neither slot
 * can offer the car already chosen in the other. Picking or clearing a slot updates the shared
 * carId/certid fields, the delete icon and both lists. The setting button hands those fields to
 * the escort setting presenter, whose success callback closes the screen.
 */
package com.jallatec.largetransportapp.mvp.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationCarListPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IEscortCarSettingContract;
import com.jallatec.largetransportapp.mvp.home.passport.presenter.IEscortCarSettingPresenterImpl;
import com.jallatec.largetransportapp.utils.Toa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EscortCarActivity extends AppCompatActivity implements IStationCarListContract.IView{
    private TextView tv1,tv2,tv3,tv4;
    /**
     * Holds only the type "24" cars from the latest station list response, and is the source that
     * filterate copies from.
     */
    private ArrayList<CarListEntity> mList = new ArrayList<>();
    private OptionsPickerView pvOptions,pvOptions1;
    private ArrayList<CarListEntity> mList1 = new ArrayList<>();//提供下拉选择的护送车1数据
    private ArrayList<CarListEntity> mList2 = new ArrayList<>();//提供下拉选择的护送车2数据

    private String gid,sName;
    private IStationCarListPresenterImpl iStationCarListPresenter;

    private IEscortCarSettingPresenterImpl iEscortCarSettingPresenter;//护送车配置接口

    /**
     * Current selection for each slot, first taken from intent extras, then set by the pickers and
     * reset to "" by the delete icons; id is sent with them on submit.
     */
    private String carId1,carId2,certid1,certid2,id;

    private ImageView image1,image2;

    /**
     * Taken from the intent with a default of 0; a value of 0 submits through getMessage, and any
     * other value submits through getMessage1.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escort_car);

        state = getIntent().getIntExtra("state",0);

        gid = getIntent().getStringExtra("gid");
        sName = getIntent().getStringExtra("sName");

        //护送车1的下拉选择框
        pvOptions = new OptionsPickerBuilder(EscortCarActivity.this, (options1, options2, options3, v) -> {
            // options1 is an index into mList1, the list this picker was given, so mList1 must not
            // be rebuilt between showing the picker and the selection.
            String certId = mList1.get(options1).getCertId();
            carId1 = mList1.get(options1).getCarId();
            certid1 = certId;
            tv3.setText(certId);
            setTextV1();
            // Refiltering drops the newly chosen car from the other slot's list and puts back the
            // car it replaced.
            filterate();
        }).setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11)).build();

        pvOptions.setPicker(mList1);

        //护送车2的下拉选择框
        pvOptions1 = new OptionsPickerBuilder(EscortCarActivity.this, (options1, options2, options3, v) -> {
            String certId = mList2.get(options1).getCertId();
            carId2 = mList2.get(options1).getCarId();
            certid2 = certId;
            tv4.setText(certId);
            setTextV2();
            filterate();
        }).setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11)).build();

        pvOptions1.setPicker(mList2);

        tv1 = findViewById(R.id.cancel_text);
        tv1.setOnClickListener(v -> finish());

        tv2 = findViewById(R.id.setting_text);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0){
                    iEscortCarSettingPresenter.getMessage();
                }else {
                    iEscortCarSettingPresenter.getMessage1();
                }

            }
        });

        tv3 = findViewById(R.id.escort_text1);
        tv4 = findViewById(R.id.escort_text2);

        image1 = findViewById(R.id.escort_text_delete1);
        image2 = findViewById(R.id.escort_text_delete2);

        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is cleared with "" rather than null; filterate treats both as empty, so
                // this car becomes selectable in slot 2 again.
                carId1 = "";
                certid1 = "";
                tv3.setText("");
                image1.setVisibility(View.GONE);
                filterate();
            }
        });

        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carId2 = "";
                certid2 = "";
                tv4.setText("");
                image2.setVisibility(View.GONE);
                filterate();
            }
        });

        /***
         为bundle对应的控件赋值
         */
        carId1 = getIntent().getStringExtra("carId1");
        carId2 = getIntent().getStringExtra("carId2");
        certid1 = getIntent().getStringExtra("certid1");
        certid2 = getIntent().getStringExtra("certid2");
        id = getIntent().getStringExtra("id");

        tv3.setText(certid1);
        tv4.setText(certid2);

        setTextV1();
        setTextV2();

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the filtered mList1, not the full escort list mList.
                if (mList1.size()>0){
                    pvOptions.show();
                }else {
                    Toa.newShowShort(tv1,"暂无护送车辆");
                }
            }
        });

        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList2.size()>0){
                    pvOptions1.show();
                }else {
                    Toa.newShowShort(tv1,"暂无护送车辆");
                }
            }
        });

        iStationCarListPresenter = new IStationCarListPresenterImpl(this,this);

        iEscortCarSettingPresenter = new IEscortCarSettingPresenterImpl(this, new IEscortCarSettingContract.IView() {
            @Override
            public void success(String message) {
                Toa.showShortTop(getApplicationContext(),message);
                finish();
            }

            /**
             * 护送车配置接口
             */
            @Override
            public String getPar() {
                Map map = new HashMap();
                map.put("carId1",carId1);
                map.put("carId2",carId2);
                map.put("certid1",certid1);
                map.put("certid2",certid2);
                map.put("id",id);

                String par = JSON.toJSONString(map);
                Logger.e("参数："+par);
                return par;

            }

            @Override
            public void showErrInfo(String message) {
                Toa.newShowShort(tv1,message);
            }
        });

        // The station list is requested only after the preselected ids are loaded, so the
        // filterate call in success already keeps each preselected car out of the other slot.
        iStationCarListPresenter.getMessage();

    }

    @Override
    public String getPar() {
        // Station car list request: the group and station names from the intent, with pageNum and
        // pageSize both sent as the string "0".
        Map map = new HashMap();
        map.put("groupId",gid);
        map.put("stationName",sName);
        map.put("pageNum","0");
        map.put("pageSize","0");
        String par = JSON.toJSONString(map);
        Logger.e("参数："+par);
        return par;
    }

    @Override
    public void showErrInfo(String message) {
        Toa.newShowShort(tv1,message);
    }

    @Override
    public void success(List<CarListEntity> list) {
        // Clearing first makes each response replace the earlier escort list instead of adding to
        // it.
        mList.clear();
        for (int i = 0;i<list.size();i++){
            String carType = list.get(i).getCarType();
            //筛选护送车辆，只有护送车辆可进行护送路线配置
            if (!TextUtils.isEmpty(carType) && "24".equals(carType)){
                mList.add(list.get(i));
            }
        }
        filterate();
        Logger.e("护送车大小"+mList.size());
    }

    /**
     *  过滤数据，过滤出后面两个护送车的信息
     */
    private void filterate(){
        // For example, with cars A, B and C in mList, carId1 = A and carId2 = B, mList1 becomes A,
        // C and mList2 becomes B, C. With both ids empty, both lists hold all three.
        mList1.clear();
        mList2.clear();
        for (int j = 0; j < mList.size(); j++) {
            String certId = mList.get(j).getCarId();
            //护送车1的信息
            if (TextUtils.isEmpty(carId2) || !certId.equals(carId2)){
                mList1.add(mList.get(j));
            }
            if (TextUtils.isEmpty(carId1) || !certId.equals(carId1)){
                mList2.add(mList.get(j));
            }
        }

    }

    /**
     * 设置护送车1展示的数据
     */
    private void setTextV1(){
        // The delete icon is tied to the cert id alone, so it shows only while slot 1 has a
        // non-empty cert id.
        if (!TextUtils.isEmpty(certid1)){
            image1.setVisibility(View.VISIBLE);
        }else {
            image1.setVisibility(View.GONE);
        }
    }

    /**
     * 设置护送车2展示的数据
     */
    private void setTextV2(){
        if (!TextUtils.isEmpty(certid2)){
            image2.setVisibility(View.VISIBLE);
        }else {
            image2.setVisibility(View.GONE);
        }

    }

}
