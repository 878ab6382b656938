/*
 * Declares Retrofit POSTs under hbfu-common for campus card functions. They send and check a
 * validate code, read and change the password-free setting and bind the current device. They also
 * show a payment code, pay by scanned QR code or IC card, identify a merchant from a QR code, and
 * poll order and code status. Every reply is wrapped in BasicConfigBackData, most of them with a
 * String payload.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.ipass.IPassCheckCodeStatusParam;
import com.zenvafen.app.network.oaserver.ipass.IPassEnableData;
import com.zenvafen.app.network.oaserver.ipass.IPassIsDeviceIdData;
import com.zenvafen.app.network.oaserver.ipass.IPassIsValidateCodeParam;
import com.zenvafen.app.network.oaserver.ipass.IPassOrderData;
import com.zenvafen.app.network.oaserver.ipass.IPassPayParam;
import com.zenvafen.app.network.oaserver.ipass.IPassPosCodePayParam;
import com.zenvafen.app.network.oaserver.ipass.IPassQueryMercInfoParam;
import com.zenvafen.app.network.oaserver.ipass.IPassQueryOrderInfoParam;
import com.zenvafen.app.network.oaserver.ipass.IpassSetEnableParam;
import com.zenvafen.app.network.oaserver.ipass.MercInfoData;
import com.zenvafen.app.network.oaserver.ipass.SetEnableResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * sendValidateCode, getEnable and showCode post no body. setEnable, setDevice and isDeviceId share
 * IpassSetEnableParam, so a field added for one of them is sent by all three. The setup calls sit
 * under hbfu-common/ecard, while showCode, the two payment calls and the query calls sit directly
 * under hbfu-common.
 */
public interface IPassService {

    /**
     * 发送校园卡校验码
     */
    @POST("hbfu-common/ecard/sendValidateCode")
    Call<BasicConfigBackData<String>> sendValidateCode();

    /**
     * 获取手机免密解绑状态
     */
    @POST("hbfu-common/ecard/getEnable")
    Call<BasicConfigBackData<IPassEnableData>> getEnable();

    /**
     * 手机免密修改
     */
    @POST("hbfu-common/ecard/setEnable")
    Call<BasicConfigBackData<SetEnableResult>> setEnable(
            @Body IpassSetEnableParam param
    );

    /**
     * 根据校园卡校验码判断手机是否已经绑定服务端
     */
    @POST("hbfu-common/ecard/isValidateCode")
    Call<BasicConfigBackData<String>> isValidateCode(
            @Body IPassIsValidateCodeParam param
    );

    /**
     * 手机免密强制绑定
     */
    @POST("hbfu-common/ecard/setDevice")
    Call<BasicConfigBackData<String>> setDevice(
            @Body IpassSetEnableParam param
    );

    /**
     * 是否当前设备已经绑定了服务器
     */
    @POST("hbfu-common/ecard/isDeviceId")
    Call<BasicConfigBackData<IPassIsDeviceIdData>> isDeviceId(
            @Body IpassSetEnableParam param
    );

    /**
     * 获取付款码
     */
    @POST("hbfu-common/showCode")
    Call<BasicConfigBackData<String>> showCode();

    /**
     * 线下扫二维码消费
     */
    @POST("hbfu-common/pay")
    Call<BasicConfigBackData<String>> ipassPay(
            @Body IPassPayParam param
    );

    /**
     * 扫描二维码识别商户(扫一扫-门禁等)
     */
    @POST("hbfu-common/queryMercInfo")
    Call<BasicConfigBackData<MercInfoData>> queryMercInfo(
            @Body IPassQueryMercInfoParam param
    );

    /**
     * IC卡线下消费
     */
    @POST("hbfu-common/posCodePay")
    Call<BasicConfigBackData<String>> posCodePay(
            @Body IPassPosCodePayParam param
    );

    /**
     * 查询订单状态
     */
    @POST("hbfu-common/queryOrderInfo")
    Call<BasicConfigBackData<IPassOrderData>> queryOrderInfo(
            @Body IPassQueryOrderInfoParam param
    );

    /**
     * 验证码状态
     */
    @POST("hbfu-common/checkCodeStatus")
    Call<BasicConfigBackData<String>> checkCodeStatus(
            @Body IPassCheckCodeStatusParam param
    );

}
