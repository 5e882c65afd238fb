/*
 * Drives saving and deleting phrases. save and delete read their JSON payloads from the view at
 * call time, getPar for save and getPar1 for delete. Each passes its payload to the model with
 * this presenter as the listener, and forwards the outcome back to the view. Both actions report
 * through the same two view methods, so only the message text shows which action finished.
 */
package com.jallatec.largetransportapp.mvp.home.message.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.home.message.contract.ICommonWordsContract;
import com.jallatec.largetransportapp.mvp.home.message.model.ICommonWordsModelImpl;

public class ICommonWordsPresenterImpl implements ICommonWordsContract.IPresenter, ICommonWordsContract.IListener {
    private ICommonWordsModelImpl iMileageListModel;
    private ICommonWordsContract.IView iView;
    public ICommonWordsPresenterImpl(Context context, ICommonWordsContract.IView iView) {
        this.iView = iView;
        this.iMileageListModel = new ICommonWordsModelImpl(context);
    }

    @Override
    public void save() {
        iMileageListModel.save(iView.getPar(),this);
    }

    @Override
    public void delete() {
        iMileageListModel.delete(iView.getPar1(),this);
    }

    @Override
    public void onSuccess(String info) {
        iView.success(info);
    }

    @Override
    public void onFailure(String info) {
        iView.showErrInfo(info);
    }
}
