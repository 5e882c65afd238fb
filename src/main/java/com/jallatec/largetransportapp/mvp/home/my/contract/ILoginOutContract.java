/*
 * Contracts for logout: the view calls IPresenter, IModel makes the request and reports to
 * IListener, and the presenter relays that result to IView.
 */
package com.jallatec.largetransportapp.mvp.home.my.contract;

public interface ILoginOutContract {
/**
 * v层调用p层的接口
 */
public interface IPresenter{
    void getMessage();
}

/**
 * v层接收p层的回调
 */
public interface IView{
    void success(String response);
    void showErrInfo(String msg);
}

/**
 * p层来实现,l层回调给p层， p层在回调给v层
 */
public interface IListener{
    void onSuccess(String response);
    void onFailure(String msg);
}

/**
 * model层的接口，实现m层的具体业务
 */
public interface IModel{
    void getMessage(IListener listener);
}
}
