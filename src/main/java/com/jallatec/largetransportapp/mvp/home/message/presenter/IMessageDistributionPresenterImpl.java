/*
 * Links the message-sending screen to its model: distribution reads the payload from the view's
 * getPar at call time and hands it to the model's getMessage with this presenter as the listener.
 * The model's success text goes to the view's success. Any failure text goes to showErrInfo; on
 * callback errors that text is the certid, not an error message.
 */
package com.jallatec.largetransportapp.mvp.home.message.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.home.message.contract.IMessageDistributionContract;
import com.jallatec.largetransportapp.mvp.home.message.model.IMessageDistributionModelImpl;

public class IMessageDistributionPresenterImpl implements IMessageDistributionContract.IPresenter, IMessageDistributionContract.IListener {
    private IMessageDistributionModelImpl iMessageDistributionModel;
    private IMessageDistributionContract.IView iView;
    public IMessageDistributionPresenterImpl(Context context, IMessageDistributionContract.IView iView) {
        this.iView = iView;
        this.iMessageDistributionModel = new IMessageDistributionModelImpl(context);
    }

    @Override
    public void distribution() {
        iMessageDistributionModel.getMessage(iView.getPar(),this);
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
