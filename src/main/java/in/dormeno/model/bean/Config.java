/*
 * Server-supplied settings bound from JSON by fastjson, each field under the key named in its
 * annotation, and Serializable so an instance can be passed or stored whole. AppSession holds the
 * current instance through setConfig. Keys absent from the JSON leave boolean fields false,
 * numeric fields at zero or 0.0, and object fields null.
 */
package in.dormeno.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes earlier serialized copies fail to read back.
 */
public class Config implements Serializable{

    /**
     * False when need_pay is absent, as for every boolean field here.
     */
    @JSONField(name = "need_pay")
    private boolean needPay;

    /**
     * Zero when the game key is absent.
     */
    @JSONField(name = "game")
    private int game;

    /**
     * Null when chapter_list is absent; otherwise it holds whatever integers the JSON array
     * listed, in order.
     */
    @JSONField(name = "chapter_list")
    private List<Integer> chapterList;

    @JSONField(name = "latest_url")
    private String latestUrl;

    @JSONField(name = "yanhui_entry_src")
    private String yanhuiEntrySrc;

    @JSONField(name = "danmaku_switch")
    private boolean danmakuSwitch;

    @JSONField(name = "notice_sys_switch")
    private boolean noticeSysSwitch;

    @JSONField(name = "notice_content")
    private String noticeContent;

    @JSONField(name = "login_src")
    private String loginSrc;

    @JSONField(name = "channel")
    private String channel;

    /**
     * 0.0 when absent; this class stores the value but never applies it to any amount.
     */
    @JSONField(name = "discount")
    private double discount;

    @JSONField(name = "secret_key")
    private String secretKey;

    @JSONField(name = "register_src")
    private String registerSrc;

    @JSONField(name = "latest_version")
    private String latestVersion;

    @JSONField(name = "down_time_maintenance")
    private boolean downTimeMaintenance;

    /**
     * Elements are typed only as Object, so each one has to be cast by the caller after parsing.
     */
    @JSONField(name = "danmaku_src")
    private List<Object> danmakuSrc;

    @JSONField(name = "down_time_content")
    private String downTimeContent;

    @JSONField(name = "package_name")
    private String packageName;

    @JSONField(name = "pay_src")
    private String paySrc;

    /**
     * Numeric and separate from channel, which is a string under its own key; neither is derived
     * from the other.
     */
    @JSONField(name = "channel_id")
    private int channelId;

    @JSONField(name = "app_id")
    private String appId;

    /**
     * Setters store values as given, with no checks; fastjson uses them to fill an instance during
     * parsing.
     */
    public void setNeedPay(boolean needPay){
        this.needPay = needPay;
    }

    /**
     * Boolean getters use the is prefix, which bean tools pair with the matching set method for
     * the same property.
     */
    public boolean isNeedPay(){
        return needPay;
    }

    public void setGame(int game){
        this.game = game;
    }

    public int getGame(){
        return game;
    }

    public void setChapterList(List<Integer> chapterList){
        this.chapterList = chapterList;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this
     * config.
     */
    public List<Integer> getChapterList(){
        return chapterList;
    }

    public void setLatestUrl(String latestUrl){
        this.latestUrl = latestUrl;
    }

    public String getLatestUrl(){
        return latestUrl;
    }

    public void setYanhuiEntrySrc(String yanhuiEntrySrc){
        this.yanhuiEntrySrc = yanhuiEntrySrc;
    }

    public String getYanhuiEntrySrc(){
        return yanhuiEntrySrc;
    }

    public void setDanmakuSwitch(boolean danmakuSwitch){
        this.danmakuSwitch = danmakuSwitch;
    }

    public boolean isDanmakuSwitch(){
        return danmakuSwitch;
    }

    public void setNoticeSysSwitch(boolean noticeSysSwitch){
        this.noticeSysSwitch = noticeSysSwitch;
    }

    public boolean isNoticeSysSwitch(){
        return noticeSysSwitch;
    }

    public void setNoticeContent(String noticeContent){
        this.noticeContent = noticeContent;
    }

    public String getNoticeContent(){
        return noticeContent;
    }

    public void setLoginSrc(String loginSrc){
        this.loginSrc = loginSrc;
    }

    public String getLoginSrc(){
        return loginSrc;
    }

    public void setChannel(String channel){
        this.channel = channel;
    }

    public String getChannel(){
        return channel;
    }

    public void setDiscount(double discount){
        this.discount = discount;
    }

    public double getDiscount(){
        return discount;
    }

    public void setSecretKey(String secretKey){
        this.secretKey = secretKey;
    }

    public String getSecretKey(){
        return secretKey;
    }

    public void setRegisterSrc(String registerSrc){
        this.registerSrc = registerSrc;
    }

    public String getRegisterSrc(){
        return registerSrc;
    }

    public void setLatestVersion(String latestVersion){
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion(){
        return latestVersion;
    }

    public void setDownTimeMaintenance(boolean downTimeMaintenance){
        this.downTimeMaintenance = downTimeMaintenance;
    }

    public boolean isDownTimeMaintenance(){
        return downTimeMaintenance;
    }

    public void setDanmakuSrc(List<Object> danmakuSrc){
        this.danmakuSrc = danmakuSrc;
    }

    /**
     * Same reference as stored; null when danmaku_src was absent.
     */
    public List<Object> getDanmakuSrc(){
        return danmakuSrc;
    }

    public void setDownTimeContent(String downTimeContent){
        this.downTimeContent = downTimeContent;
    }

    public String getDownTimeContent(){
        return downTimeContent;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public String getPackageName(){
        return packageName;
    }

    public void setPaySrc(String paySrc){
        this.paySrc = paySrc;
    }

    public String getPaySrc(){
        return paySrc;
    }

    public void setChannelId(int channelId){
        this.channelId = channelId;
    }

    public int getChannelId(){
        return channelId;
    }

    public void setAppId(String appId){
        this.appId = appId;
    }

    public String getAppId(){
        return appId;
    }

    @Override
    public String toString(){
        // Prints every field under its JSON key in declaration order; lists use their own
        // toString, and unset objects show as null.
        return
                "Config{" +
                        "need_pay = '" + needPay + '\'' +
                        ",game = '" + game + '\'' +
                        ",chapter_list = '" + chapterList + '\'' +
                        ",latest_url = '" + latestUrl + '\'' +
                        ",yanhui_entry_src = '" + yanhuiEntrySrc + '\'' +
                        ",danmaku_switch = '" + danmakuSwitch + '\'' +
                        ",notice_sys_switch = '" + noticeSysSwitch + '\'' +
                        ",notice_content = '" + noticeContent + '\'' +
                        ",login_src = '" + loginSrc + '\'' +
                        ",channel = '" + channel + '\'' +
                        ",discount = '" + discount + '\'' +
                        ",secret_key = '" + secretKey + '\'' +
                        ",register_src = '" + registerSrc + '\'' +
                        ",latest_version = '" + latestVersion + '\'' +
                        ",down_time_maintenance = '" + downTimeMaintenance + '\'' +
                        ",danmaku_src = '" + danmakuSrc + '\'' +
                        ",down_time_content = '" + downTimeContent + '\'' +
                        ",package_name = '" + packageName + '\'' +
                        ",pay_src = '" + paySrc + '\'' +
                        ",channel_id = '" + channelId + '\'' +
                        ",app_id = '" + appId + '\'' +
                        "}";
    }
}
