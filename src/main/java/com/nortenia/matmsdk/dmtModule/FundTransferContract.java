/*
 * Groups the callbacks that a fund-transfer screen implements and the action its presenter
 * exposes; FundTransferPresenter calls these View methods after loading wallet data.
 */
package com.nortenia.matmsdk.dmtModule;

public class FundTransferContract {
    public interface View {
        void showLoader();
        void hideLoader();
        void status();
        void showWallet(String status, String customerId, long id, Boolean pipeFlag, Double balance, Boolean imps, Boolean neft, Boolean verfictaionflag);
        void showBeniName(BeneListModel beneListModel);
        void showMessage(int mode);
    }
    interface UserActionsListener {
        void loadWallet(String auth, String mobile_no);
    }
}
