/*
 * Drives the passport details screen through two model requests, both keyed by the view's getPar
 * value and both reporting back to this presenter. getMessage ends in onSuccess with a single
 * passport details entity. getMessage1 ends in onSuccess1 with a bundle of car, point-list,
 * waybill and passport data, which is passed to the view unchanged. Failures from either request
 * share onFailure.
 */
package com.jallatec.largetransportapp.mvp.home.passport.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.LatLngsEntity;
import com.jallatec.largetransportapp.entity.PassportDetailsEntity;
import com.jallatec.largetransportapp.entity.WayBillDetailsEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportDetailsContract;
import com.jallatec.largetransportapp.mvp.home.passport.model.IPassportDetailsModelImpl;

import java.util.List;

public class IPassportDetailsPresenterImpl implements IPassportDetailsContract.IPresenter, IPassportDetailsContract.IListener {
    private IPassportDetailsContract.IView iView;
    private IPassportDetailsModelImpl iPassportDetailsModel;

    public IPassportDetailsPresenterImpl(Context context, IPassportDetailsContract.IView iView) {
        this.iView = iView;
        this.iPassportDetailsModel = new IPassportDetailsModelImpl(context);
    }

    @Override
    public void getMessage() {
        iPassportDetailsModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void getMessage1() {
        iPassportDetailsModel.getMessage1(iView.getPar(), this);
    }

    @Override
    public void onSuccess(PassportDetailsEntity entity) {
        iView.success(entity);
    }

    /**
     * The six values keep their argument order, including the two LatLngsEntity lists, so swapping
     * them here would swap them on the view's success1 as well.
     */
    @Override
    public void onSuccess1(CarListEntity carListEntity, List<CarListEntity> carListEntities, List<LatLngsEntity> latLngsEntities1, List<LatLngsEntity> latLngsEntities2, WayBillDetailsEntity wayBillDetailsEntity, PassportDetailsEntity passportDetailsEntity) {
        iView.success1(carListEntity, carListEntities, latLngsEntities1, latLngsEntities2, wayBillDetailsEntity, passportDetailsEntity);
    }

    @Override
    public void onFailure(String reason) {
        iView.showErrInfo(reason);
    }
}
