/*
 * Declares the MVP pieces for saving and deleting a common phrase. The view supplies request
 * strings through getPar and getPar1 and receives either a success message or an error text. The
 * model's save and delete take a parameter string plus an IListener that reports back through
 * onSuccess or onFailure.
 */
package com.jallatec.largetransportapp.mvp.home.message.contract;

public interface ICommonWordsContract {
    interface IView {

        /**
         * 常用语添加-成功
         */
        void success(String message);

        /**
         * @description: 获取参数
         */
        String getPar();
        String getPar1();

        /**
         * @description:错误信息
         */
        void showErrInfo(String message);

    }
    interface IPresenter {

        /**
         * 常用语添加
         */
        void save();
        /**
         * 常用语删除
         */
        void delete();
    }

    interface IModel {

        /**
         * 常用语添加
         */
        void save(String par, IListener listener);
        /**
         * 常用语删除
         */
        void delete(String par, IListener listener);
    }
    interface IListener {

        /**
         * 回调成功方法
         */
        void onSuccess(String message);

        /**
         * 回调失败方法
         */
        void onFailure(String errInfo);

    }
}
