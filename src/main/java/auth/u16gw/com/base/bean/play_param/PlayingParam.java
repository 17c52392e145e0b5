/*
 * Payment parameters serialized by Gson, with SerializedName giving the wire keys such as
 * "changeid" and "role_id". The final fields appname, type, desc and source are set when each
 * instance is created, from the app name and the package name of SevenWAppGlobals' context.
 * orderInfo and toJson return the same JSON; toMap parses that JSON back into a string map. Apart
 * from the instance data, a "consumed" flag is kept in ACache: it is written on a disk IO thread
 * and read synchronously.
 */
package auth.u16gw.com.base.bean.play_param;

import android.util.Log;

import androidx.arch.core.executor.ArchTaskExecutor;

import auth.u16gw.com.base.acache.ACache;
import auth.u16gw.com.base.global.SevenWAppGlobals;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlayingParam implements Serializable {

    public static final String TAG = "PlayingParam";

    @SerializedName("changeid") private String mPayId = "";
    @SerializedName("order") private String mOrder = "";
    @SerializedName("pay") private String mPayType = "";
    @SerializedName("money") private String mMoney = "";
    @SerializedName("level") private String mLevel = "";
    @SerializedName("rolename") private String mRoleName = "";
    @SerializedName("role_id") private String mRoleId = "";
    @SerializedName("server") private String mServer = "";
    @SerializedName("info") private String mInfo = "";
    @SerializedName("ext") private String mExt = "";
    @SerializedName("ext2") private String mExtV2 = "";
    @SerializedName("uid") private String mUId = "";
    @SerializedName("token") private String mToken = "";
    /**
     * Field initializers run on every construction, so SevenWAppGlobals.getContext() must already
     * return a context before any PlayingParam is built.
     */
    @SerializedName("appname") private final String mAppName = AppUtils.getAppName();
    @SerializedName("type") private final String mType = "android";
    @SerializedName("desc") private final String mDesc = SevenWAppGlobals.getContext().getPackageName();
    @SerializedName("source") private final String mSource = "android";
    /**
     * 如果为真，则查询 历史订单
     * 默认为 否
     */
    @SerializedName("onlyQueryHistory") private boolean mOnlyQueryHistory = false;


    public PlayingParam() {
    }

    /**
     * Parameter order is not field order: info, ext and ext2 come before server, so callers must
     * pass arguments in this order.
     */
    public PlayingParam(String mPayId, String mOrder, String payType, String mMoney, String mLevel, String mRoleName
            , String mRoleId, String mInfo, String mExt, String mExtV2, String mServer, String mUId, String mToken, boolean isQuery) {
        this.mPayId = mPayId;
        this.mOrder = mOrder;
        this.mPayType = payType;
        this.mMoney = mMoney;
        this.mLevel = mLevel;
        this.mRoleName = mRoleName;
        this.mRoleId = mRoleId;
        this.mInfo = mInfo;
        this.mExtV2 = mExtV2;
        this.mExt = mExt;
        this.mServer = mServer;
        this.mUId = mUId;
        this.mToken = mToken;
        this.mOnlyQueryHistory = isQuery;
    }

    /**
     * Round-trips JSON into Map<String, String>; on any parse exception the error is printed and
     * the map comes back empty rather than null.
     */
    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            map.putAll(GsonUtils.fromJson(json,
                    new TypeToken<Map<String, String>>() {
                    }.getType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getExt() {
        return mExt;
    }

    public String getExtV2() {
        return mExtV2;
    }

    public String getInfo() {
        // Most string getters turn null into "", but getExt, getExtV2, getPayType, getToken and
        // getUId return the raw value, which may be null.
        return mInfo == null ? "" : mInfo;
    }

    public String getLevel() {
        return mLevel == null ? "" : mLevel;
    }

    public String getMoney() {
        return mMoney == null ? "" : mMoney;
    }

    public String getOrder() {
        return mOrder == null ? "" : mOrder;
    }

    public String getPayId() {
        return mPayId == null ? "" : mPayId;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getRoleId() {
        return mRoleId == null ? "" : mRoleId;
    }

    public String getRoleName() {
        return mRoleName == null ? "" : mRoleName;
    }

    public String getServer() {
        return mServer == null ? "" : mServer;
    }

    public String getSource() {
        return mSource;
    }

    public String getToken() {
        return mToken;
    }

    public String getType() {
        return mType;
    }

    public String getUId() {
        return mUId;
    }

    /**
     * 判断 google 是否有漏单操作
     */
    public boolean isGooglePayedAllConsumed() {
        // A missing key counts as "1", so the result is false only when "0" was stored.
        String value = ACache.get().getAsString("isGooglePayedAllConsumed");
        Log.d(TAG, "isGooglePayedAllConsumed: " + value);
        return (value == null ? "1" : value).equals("1");
    }

    public boolean isOnlyQueryHistory() {
        return mOnlyQueryHistory;
    }

    public String orderInfo() {
        return GsonUtils.toJson(this);
    }

    public void setExtV2(String extV2) {
        mExtV2 = extV2;
    }


    /**
     * The write runs asynchronously, so an isGooglePayedAllConsumed call made right after may
     * still read the previous value.
     */
    public void setIsGooglePayedConsumed(boolean isConsumed) {
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            ACache.get().put("isGooglePayedAllConsumed", isConsumed ? "1" : "0");
        });
    }

    public String toJson() {
        return GsonUtils.toJson(this);
    }

    /**
     * Serializes this object with orderInfo and parses it back, so the keys are the SerializedName
     * values.
     */
    public Map<String, String> toMap() {
        return toMap(orderInfo());
    }
}
