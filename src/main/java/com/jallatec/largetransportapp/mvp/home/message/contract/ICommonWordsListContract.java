/*
 * Declares the MVP pieces for loading the list of common phrases. The model's getMessage takes
 * only an IListener, with no request string. That listener returns either a list of
 * CommonWordsEntity or an error text, which the view receives through successList or errInfoList.
 */
package com.jallatec.largetransportapp.mvp.home.message.contract;

import com.jallatec.largetransportapp.entity.CommonWordsEntity;

import java.util.List;

public interface ICommonWordsListContract {
    interface IView {


        void successList(List<CommonWordsEntity> entityList);


        /**
         * @description:错误信息
         */
        void errInfoList(String message);
    }
    interface IPresenter {


        /**
         * @description:获取常用语列表
         */
        void getMessage();
    }

    interface IModel {

        /**
         * @description:获取常用语列表
         */
        void getMessage(IListener listener);

    }
    interface IListener {

        /**
         * @description:回调成功方法
         */
        void onSuccess(List<CommonWordsEntity> entityList);

        /**
         * @description:回调失败方法
         */
        void onFailure(String errInfo);

    }
}
