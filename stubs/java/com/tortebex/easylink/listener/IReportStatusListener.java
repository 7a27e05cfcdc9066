// Stand-in for the EasyLink card-reader SDK's IReportStatusListener: the app's answers to the reader's status reports
package com.tortebex.easylink.listener;

import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.TLVDataObject;

import java.util.ArrayList;
import java.util.List;

public interface IReportStatusListener {
    void onReportSearchMode(String prompts, int mode);

    void onReadCard(String prompts, int cardType, int result);

    AppSelectResponse onSelectApp(String prompts, int timeout, List<String> appLabels);

    void onEnterPin(String prompts, int pinLen, String pinStatus);

    List<TLVDataObject> onSetParamToPinPad(String prompts, ArrayList<TLVDataObject> config, ArrayList<TLVDataObject> emv, int timeoutMs);
}
