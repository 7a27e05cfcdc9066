package com.nortenia.matmsdk.dmtModule;

import java.util.List;

/** The wallet lookup's reply: the customer's status, wallets and beneficiaries. */
public class FundTransferResponse {
    private String status;
    private String customerId;
    private List<GateWay> gateWayList;
    private BeneListModel[] beneList;

    public String getStatus() {
        return status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public List<GateWay> getGateWayList() {
        return gateWayList;
    }

    public BeneListModel[] getBeneList() {
        return beneList;
    }

    /** One wallet (pipe) of the customer. */
    public static class GateWay {
        private long id;
        private Boolean pipeFlag;
        private Double balance;
        private ChannelList channelList;
        private Boolean verificationFlag;

        public long getId() {
            return id;
        }

        public Boolean isPipeFlag() {
            return pipeFlag;
        }

        public Double getBalance() {
            return balance;
        }

        public ChannelList getChannelList() {
            return channelList;
        }

        public Boolean isVerificationFlag() {
            return verificationFlag;
        }
    }

    /** The transfer modes a wallet allows. */
    public static class ChannelList {
        private boolean imps;
        private boolean neft;

        public boolean isImps() {
            return imps;
        }

        public boolean isNeft() {
            return neft;
        }
    }
}
