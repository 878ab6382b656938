/*
 * Declares two Retrofit POSTs: one with no body that lists the user's cards, and one that sends a
 * QrCodeHandleParam and returns the handling result, both wrapped in BasicConfigBackData.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.card.CardResultData;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleParam;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleResultData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * queryUserCards posts an empty body.
 */
public interface CardService {

    /**
     * 查询证卡(电子证卡)
     */
    @POST("app-manager/card/queryUserCards")
    Call<BasicConfigBackData<List<CardResultData>>> queryUserCards();

    /**
     * 处理扫描二维码请求
     */
    @POST("app-manager/qrcode/handle")
    Call<BasicConfigBackData<QrCodeHandleResultData>> qrcodeHandle(
            @Body QrCodeHandleParam param
    );
}
