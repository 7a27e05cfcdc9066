/*
 * Turns one status report from the device into a call on the listener and, where the device
 * expects an answer, into a JSON reply. The report is JSON text with currentStatus, prompts and a
 * nested jsonData string. currentStatus is first mapped to an index, and the second switch
 * dispatches on that index. Only selectApp (when an application was chosen) and setParamByClient
 * produce reply bytes; every other status, including unknown ones, returns an empty array.
 */
package com.tortebex.easylink.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.listener.IReportStatusListener;
import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.ProcessParamResponse;
import com.tortebex.easylink.model.ReportResponse;
import com.tortebex.easylink.model.TLVDataObject;

import java.util.ArrayList;
import java.util.List;

public class ReportStatusHandler {

    public static byte[] handleReport(IReportStatusListener listener, byte[] p_ReportStatus_Data) {
        // The bytes are decoded with the platform default charset, and jsonData is itself JSON
        // text that needs a second parse.
        JSONObject reportObj = JSONObject.parseObject(new String(p_ReportStatus_Data));
        String currentStatus = reportObj.getString("currentStatus");
        String prompts = reportObj.getString("prompts");
        String jsonData = reportObj.getString("jsonData");
        JSONObject jsonObject = JSONObject.parseObject(jsonData);
        int index = -1;
        // A missing currentStatus is null here, and a switch on a null String throws
        // NullPointerException before any callback runs.
        switch (currentStatus) {
            case "searchMode":
                index = 0;
                break;
            case "readCardStatus":
                index = 1;
                break;
            case "selectApp":
                index = 2;
                break;
            case "enterPin":
                index = 3;
                break;
            case "setParamByClient":
                index = 4;
                break;
            // Unrecognised statuses match no case below and fall through to the empty-array
            // return.
            default:
                index = -1;
                break;
        }

        switch (index) {
            case 0:
                // getIntValue yields 0 for a missing key, so absent fields reach the listener as
                // 0.
                int searchMode = jsonObject.getIntValue("curSearchMode");
                listener.onReportSearchMode(prompts, searchMode);
                Logger.debug("callback onReportSearchMode");
                break;
            case 1:
                int currentResult = jsonObject.getIntValue("status");
                int cardType = jsonObject.getIntValue("detectType");
                listener.onReadCard(prompts, cardType, currentResult);
                Logger.debug("callback onReadCard");
                break;
            case 2:
                int timeout = jsonObject.getIntValue("timeout");
                JSONArray appLists = jsonObject.getJSONArray("appList");
                AppSelectResponse appSelectRsp = null;
                Logger.info("selectApp timeout:" + timeout);
                Logger.info("selectApp jsonArray:" + appLists);
                // A missing or empty appList is passed to the listener as null rather than as an
                // empty list, so listeners need only one check.
                if (null == appLists) {
                    appSelectRsp = listener.onSelectApp(prompts, timeout, null);
                    Logger.debug("callback onSelectApp,appList==null");
                } else {
                    List<String> listapp = new ArrayList<>();
                    for (Object item : appLists) {
                        // Each entry must be a JSON object; only its appLabel is forwarded, in
                        // array order.
                        JSONObject j = (JSONObject) item;
                        listapp.add(j.getString("appLabel"));
                    }
                    if (listapp.isEmpty()) {
                        appSelectRsp = listener.onSelectApp(prompts, timeout, null);
                    } else {
                        appSelectRsp = listener.onSelectApp(prompts, timeout, listapp);
                    }
                    Logger.debug("callback onSelectApp,appLists.size()=" + listapp.size());
                }
                // No answer, or a status of NO_APP, means nothing is sent back, and the empty
                // array is returned.
                if (null == appSelectRsp || "NO_APP".equals(appSelectRsp.getStatus())) {
                    Logger.debug("return report select app byte 0");
                    return new byte[0];
                }
                ReportResponse<AppSelectResponse> appSelectResponseReportResponse = new ReportResponse<AppSelectResponse>();
                appSelectResponseReportResponse.setCurrentStatus("selectApp");
                appSelectResponseReportResponse.setJsonData(appSelectRsp);
                // WriteEnumUsingToString makes enum fields serialize through toString rather than
                // through their name.
                String reportRspString = JSON.toJSONString(appSelectResponseReportResponse, SerializerFeature.WriteEnumUsingToString);
                Logger.info("report Response:" + reportRspString);
                Logger.debug("return report select app rsp");
                return reportRspString.getBytes();
            case 3:
                JSONObject onlinePinJSON = jsonObject;
                int pinLen = onlinePinJSON.getIntValue("pinLen");
                String pinStatus = onlinePinJSON.getString("pinStatus");
                listener.onEnterPin(prompts, pinLen, pinStatus);
                // PIN progress needs no reply, so control leaves the switch and the empty array is
                // returned.
                break;
            case 4:
                int timeOutMs = jsonObject.getIntValue("timeout");
                String configTlv = jsonObject.getString("configTlv");
                String emvTlv = jsonObject.getString("emvTlv");

                Logger.debug("configTlv:" + configTlv + ",\n emvTlv:" + emvTlv);

                ArrayList<TLVDataObject> transactionList = new ArrayList<TLVDataObject>();
                ArrayList<TLVDataObject> configList = new ArrayList<TLVDataObject>();

                // Both TLV strings are hex text that is turned into bytes before parsing;
                // configuration data is split with two-byte tags and the EMV data with EMV tag
                // rules.
                TlvUtils.parseTlvs(DataModel.DataType.CONFIGURATION_DATA, Convert.strToBcd(configTlv, Convert.EPaddingPosition.PADDING_LEFT), configList);
                TlvUtils.parseTlvs(DataModel.DataType.TRANSACTION_DATA, Convert.strToBcd(emvTlv, Convert.EPaddingPosition.PADDING_LEFT), transactionList);
                // The TLVs the listener returns are what goes back to the device in the reply's
                // configTlv.
                List<TLVDataObject> listData = listener.onSetParamToPinPad(prompts, configList, transactionList, timeOutMs);
                Logger.verbose("setDataTOPOS.size=" + (listData == null ? 0 : listData.size()));

                ProcessParamResponse setParamRsp = new ProcessParamResponse();
                StringBuffer stringBuffer = new StringBuffer("");
                // A null or empty list leaves configTlv unset, but a reply is still built and
                // returned for setParamByClient.
                if (listData != null && listData.size() > 0) {
                    for (TLVDataObject tlvDataObject : listData) {
                        String dataString = TlvUtils.encodeTlv(tlvDataObject);
                        stringBuffer.append(dataString);
                    }
                    setParamRsp.setConfigTlv(stringBuffer.toString());
                }
                ReportResponse<ProcessParamResponse> setParamReportResponse = new ReportResponse();
                setParamReportResponse.setCurrentStatus("setParamByClient");
                setParamReportResponse.setJsonData(setParamRsp);
                String setParamRspString = JSON.toJSONString(setParamReportResponse, SerializerFeature.WriteEnumUsingToString);
                Logger.verbose("setParamRsp" + setParamRspString);
                return setParamRspString.getBytes();
        }
        Logger.debug("return report byte 0");
        return new byte[0];
    }
}
