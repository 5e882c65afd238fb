/*
 * Callback that delivers a received car list or a call-car entity to a listener.
 */
package com.jallatec.largetransportapp.service;

import com.jallatec.largetransportapp.entity.CallCarEntity;
import com.jallatec.largetransportapp.entity.CarListEntity;

public interface IMessageCallBack {
    void getMessage(CarListEntity carListEntity);
    void getCallCarMessage(CallCarEntity entity);
}
