/*
 * Static access to the logged-in user and the saved account list. The current user lives in memory
 * in the UserInfoHolder singleton and is mirrored as JSON in JPlayPreference under "LogInUser";
 * the accounts are stored as a JSON array under "account". The getters read only the in-memory
 * user and return "" when it is null. isLoginOut restores that user from preferences when memory
 * is empty, so getters can return "" until isLoginOut or saveLogInUser has run. saveLogInUser
 * updates memory and preferences together and upserts the user into the account list.
 */
package auth.u16gw.com.base.bean;

import android.util.Log;

import auth.u16gw.com.base.apply.JPlayPreference;

import com.blankj.utilcode.util.GsonUtils;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

    private static final String TAG = "UserInfo";

    public static final String USER_OUT_OF_TOKEN = "user_out_of_token";
    public static final int REQUEST_HTTP_RESULT_CODE_400 = 400;

    private static final String UUID = "uuid";
    private static final String LOG_IN_USER = "LogInUser";
    private static final String ACCOUNT = "account";


    public static void exitLogin() {
        saveLogInUser(null);
    }

    /**
     * Parses the stored array through a TypeBuilder type for List<LogInUser>; a parse exception or
     * null result leaves the list empty, so callers never receive null.
     */
    public static List<LogInUser> getAccountList() {
        List<LogInUser> accountList = new ArrayList<>();
        String json = JPlayPreference.getInstance().getCustomAppProfile(ACCOUNT);
        try {
            List<LogInUser> tempList = GsonUtils.fromJson(json, TypeBuilder
                    .newInstance(List.class)
                    .beginSubType(LogInUser.class)
                    .endSubType()
                    .build());
            if (tempList != null) {
                accountList.addAll(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountList;
    }

    public static LogInUser getLogInUser() {
        return getUserInfoHolder().getLogInUser();
    }

    public static String getToken() {
        LogInUser logInUser = getUserInfoHolder().getLogInUser();
        if (logInUser == null) {
            return "";
        }
        return logInUser.getToken();
    }

    public static UserInfoHolder getUserInfoHolder() {
        return UserInfoHolder.getInstance();
    }

    public static String getUserid() {
        LogInUser logInUser = getUserInfoHolder().getLogInUser();
        if (logInUser == null) {
            return "";
        }
        return logInUser.getUserid();
    }

    public static String getUsername() {
        LogInUser logInUser = getUserInfoHolder().getLogInUser();
        if (logInUser == null) {
            return "";
        }
        return logInUser.getUser();
    }

    public static String getUuid() {
        return JPlayPreference.getInstance().getCustomAppProfile(UUID);
    }

    /**
     * When no user is in memory, it first tries to load one from the stored profile; if parsing
     * throws, the error is printed and the holder stays null, which reports logged out.
     */
    public static boolean isLoginOut() {
        if (getUserInfoHolder().getLogInUser() == null) {
            String profile = JPlayPreference.getInstance().getCustomAppProfile(LOG_IN_USER);
            try {
                LogInUser logInUser = GsonUtils.fromJson(profile, LogInUser.class);
                getUserInfoHolder().setLogInUser(logInUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getUserInfoHolder().getLogInUser() == null;
    }

    /**
     * Passing null clears memory and overwrites the stored profile with "", which is how exitLogin
     * logs out; the account list is left as it was.
     */
    public static void saveLogInUser(LogInUser logInUser) {
        getUserInfoHolder().setLogInUser(logInUser);
        if (getUserInfoHolder().getLogInUser() == null) {
            JPlayPreference.getInstance().addCustomAppProfile(LOG_IN_USER, "");
        } else {
            if (logInUser != null) {
                setAccount(logInUser);
            }
            JPlayPreference.getInstance().addCustomAppProfile(LOG_IN_USER, GsonUtils.toJson(logInUser));
        }
    }

    /**
     * Stamps the current time as last login, then matches an existing entry by equal toString
     * text. A match is replaced in place; otherwise the user is appended. For example, with [A, B]
     * stored and a user whose toString equals B's, the list becomes [A, new B] before
     * LogInUser.order sorts it and it is saved.
     */
    private static void setAccount(LogInUser user) {
        if (user == null) {
            return;
        }
        List<LogInUser> userList = new ArrayList<>(getAccountList());
        user.setLastLogInTime(System.currentTimeMillis());
        int index = -1;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).toString().equals(user.toString())) {
                //存在
                index = i;
                break;
            }
        }
        if (index >= 0) {
            userList.set(index, user);
        } else {
            userList.add(user);
        }
        // LogInUser.order is called separately for the log line and for the value saved.
        Log.d(TAG, "setAccount: " + GsonUtils.toJson(LogInUser.order(userList)));
        JPlayPreference.getInstance().addCustomAppProfile(ACCOUNT,
                GsonUtils.toJson(LogInUser.order(userList)));
    }

    /**
     * Copies the caller's list into a new ArrayList before ordering, so order works on the copy.
     */
    public static void setAccounts(List<LogInUser> accountList) {
        List<LogInUser> list = new ArrayList<>(accountList);
        JPlayPreference.getInstance().addCustomAppProfile(ACCOUNT,
                GsonUtils.toJson(LogInUser.order(list)));
    }

    /**
     * A null id is ignored and the stored uuid stays as it was.
     */
    public static void setUuid(String uid) {
        if (uid == null) {
            return;
        }
        JPlayPreference.getInstance().addCustomAppProfile(UUID, uid);
    }
}
