/*
 * Declares the MVP pieces for sending a distributed message. The view provides the request string
 * through getPar and learns the result through success or showErrInfo. The presenter's call is
 * named distribution, while the model's call is getMessage, which takes that string and an
 * IListener that reports onSuccess or onFailure.
 */
package com.jallatec.largetransportapp.mvp.home.message.contract;

public interface IMessageDistributionContract {
    interface IView {

        /**
         * @description:平板分布消息-成功
         */
        void success(String message);

        /**
         * @description: 获取参数
         */
        String getPar();

        /**
         * @description:错误信息
         */
        void showErrInfo(String message);

    }
    interface IPresenter {

        /**
         * @description:平板分布消息
         */
        void distribution();
    }

    interface IModel {

        /**
         * @description:平板分布消息
         */
        void getMessage(String par, IListener listener);

    }
    interface IListener {

        /**
         * @description:回调成功方法
         */
        void onSuccess(String message);

        /**
         * @description:回调失败方法
         */
        void onFailure(String errInfo);

    }
}
