/*
 * Path fragments for server endpoints and pages, as string constants. Callers combine them with a
 * base address elsewhere. The three static helpers build full page addresses by passing a page
 * path to Configurator.urlWrapper and appending a "game" query parameter taken from Configurator's
 * game id.
 */
package auth.u16gw.com.base.config;

public class ApiPath {
    public static final String API = "/api";
    public static final String API_NEW = "/apiNew";
    public static final String ACCESS = "/access";
    public static final String AUTH = "/auth";
    public static final String AUTHORIZE = "/authorize";
    public static final String TOKEN = "/token";
    public static final String CARD = "/card";
    public static final String error = "/error";
    public static final String config = "/config";
    public static final String LOGIN = "/login";
    public static final String register = "/register";
    public static final String SERVICE_LIST_V2 = "/serviceMainListNew";
    public static final String PAYMENTS = "/payments";
    public static final String PAYING_TO_ORDER = "/pay";
    public static final String RESETS = "/resets";
    public static final String SERVICE_LIST = "/serviceMainList";
    public static final String SERVICE_QUESTION_INFO_OPERATE = "/serviceQuestionInfoOperate";
    public static final String SERVICE_QUESTION_INFO = "/serviceQuestionInfo";
    public static final String SERVICE_QUESTION_SEARCH = "/serviceQuestionSearch";
    public static final String QUESTION_LIST = "/serviceQuestionList";
    public static final String SERVICE_WORK_ORDER_CHAT_ADD = "/serviceWorkOrderChatAdd";
    public static final String SERVICE_WORK_ORDER_CHAT_INFO = "/serviceWorkOrderChatInfo";
    public static final String SERVICE_WORK_ORDER_CHAT_LIST = "/serviceWorkOrderChatListNext";
    public static final String SERVICE_WORK_ORDER_CHAT_LIST_HISTORY = "/serviceWorkOrderChatListPre";
    public static final String SERVICE_WORK_ORDER_CHAT_STATE = "/serviceWorkOrderChatState";
    public static final String SMS = "/sms";
    public static final String TOURIST = "/tourist";
    public static final String MOBILE = "/mobile";
    public static final String SERVICE_WORK_ORDER_ADD = "/serviceWorkOrderAdd";
    public static final String SERVICE_WORK_ORDER_LIST = "/serviceWorkOrderList";
    public static final String GIFT = "/gift";
    public static final String GIFT_PACKAGE = "/package";
    /**
     * MOBILE_BIND and BIND hold the same "/bind" value, so either constant produces the same path.
     */
    public static final String MOBILE_BIND = "/bind";
    public static final String TRANSFER_PAY_LIST = "/transferPayList";
    public static final String BIND = "/bind";
    public static final String SYSTEM_MESSAGE_LIST = "/systemMessageList";
    public static final String MENU_READ = "/menuRed";
    public static final String ACCOUNT_LIST = "/accountList";
    public static final String PAY_ADD = "/payAddNew";
    public static final String EDIT_PWD = "/editPwd";
    public static final String EDIT_PWD_INFO = "/editPwdInfo";
    public static final String IMAGES_UPLOAD = "/imagesUpload";
    /**
     * PAY_ORDER already holds two segments, whereas PAYING_TO_ORDER holds only "/pay".
     */
    public static final String PAY_ORDER = "/pay/order";
    public static final String WEBSITE = "/website";
    public static final String CONVERSION_HTML = "/conversion.html";
    public static final String POLICY = "/policy.html";
    public static final String REGISTER_PROTOCOL = "/registerProtocol.html";
    public static final String SERVICE = "/service.html";
    /**
     * The three callback paths differ only in their first segment: callback, callbacks or
     * callbacknew.
     */
    public static final String callback_v1 = "/callback/gopay/type/orders.html";
    public static final String callback_v2 = "/callbacks/gopay/type/orders.html";
    public static final String callback_new = "/callbacknew/gopay/type/orders.html";
    public static final String PACKAGE_GAME_BANNER = "/packageGameBanner";
    public static final String LOGIN_THIRD = "/loginthird";
    public static final String ACCOUNT_THIRD = "/accountThird";
    public static final String edit_Account = "/editAccount";
    public static final String ROLE = "/role";
    public static final String EVALUATE_INDEX_HTML = "/evaluate/index.html";
    public static final String EVALUATE_INDEX = "/evaluate/index";
    /**
     * This value already ends in "?", so query parameters are appended directly after it.
     */
    public static final String CONVERSION = "/conversion?";
    public static final String PAY_MAIN = "/payMain";
    public static final String PAY_RATE = "/payRate";
    public static final String USER_MAIN_CENTER = "/userMainCenter";
    public static final String USER_DELETE = "/userDelete";

    /**
     * The result is the wrapped page path followed by "?game=" and the id, which is appended as it
     * is, with no encoding. For example, a game id of 12 gives the wrapped registerProtocol.html
     * path plus "?game=12".
     */
    public static String registerProtocol(){
        return Configurator.getInstance().urlWrapper(REGISTER_PROTOCOL)
                + "?game=" + Configurator.getInstance().getGameId();
    }

    /**
     * Built the same way as registerProtocol, but for the service.html page.
     */
    public static String serviceIdeal(){
        return Configurator.getInstance().urlWrapper(SERVICE)
                + "?game=" + Configurator.getInstance().getGameId();
    }

    /**
     * Built the same way as registerProtocol, but for the policy.html page.
     */
    public static String policyIdeal(){
        return Configurator.getInstance().urlWrapper(POLICY)
                + "?game=" + Configurator.getInstance().getGameId();
    }

}
