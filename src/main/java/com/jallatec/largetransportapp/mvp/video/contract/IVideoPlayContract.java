/*
 * Declares the view, model, presenter and listener roles for three parallel requests, each with
 * its own model method and its own success and failure pair on the listener and view. Only the
 * unnumbered pair carries several values. Its failure also carries a camera id, which the model
 * passes as empty when no per-camera result exists.
 */
package com.jallatec.largetransportapp.mvp.video.contract;

public interface IVideoPlayContract {
    interface IView{
        String getPar();
        void success(String rtmpUrl,String resultfileName,String cameraId,String httpUrl);
        void showErrInfo(String errInfo,String cameraId);


        String getPar1();
        void success1(String cameraId);
        void showErrInfo1(String errInfo);

        String getPar2();
        void success2(String cameraId);
        void showErrInfo2(String errInfo);
    }
    interface IModel{
        void getMessage(String par, IListener listener);
        void getMessage1(String par, IListener listener);
        void getMessage2(String par, IListener listener);
    }
    interface IPresenter{
        void getMessage();
        void getMessage1();
        void getMessage2();
    }

    interface IListener{
        void onSuccess(String rtmpUrl,String resultfileName,String cameraId,String httpUrl);
        void onFailure(String errInfo,String cameraId);

        void onSuccess1(String cameraId);
        void onFailure1(String errInfo);

        void onSuccess2(String cameraId);
        void onFailure2(String errInfo);
    }
}
