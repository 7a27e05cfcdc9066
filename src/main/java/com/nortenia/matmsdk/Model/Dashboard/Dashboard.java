/*
 * Mirrors the dashboard reply for Gson: a top-level userInfo holds user name, admin name, balance
 * and type as Strings, plus a nested profile with first and last name. Only getters exist, and
 * keys absent from the JSON leave their fields null.
 */
package com.nortenia.matmsdk.Model.Dashboard;

/** The reply of /user/dashboard.json. */
public class Dashboard {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private String userName;
        private String adminName;
        /**
         * The balance stays a String, so callers parse it before computing with it.
         */
        private String userBalance;
        private String userType;
        private UserProfile userProfile;

        public String getUserName() {
            return userName;
        }

        public String getAdminName() {
            return adminName;
        }

        public String getUserBalance() {
            return userBalance;
        }

        public String getUserType() {
            return userType;
        }

        public UserProfile getUserProfile() {
            return userProfile;
        }
    }

    public static class UserProfile {
        private String firstName;
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
