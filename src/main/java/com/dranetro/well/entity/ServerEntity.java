/*
 * Carries a list of server entries plus one preferred entry. Each entry bundles connection details
 * (address, port, key, ids) with a large set of switches, counters and time limits. The class has
 * no logic beyond getters and setters. Both the outer and the nested class implement Serializable,
 * so whole instances can go through Java serialization. That also needs the runtime list held in
 * servers to be serializable.
 */
package com.dranetro.well.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and bytes written under the earlier shape then fail to
 * deserialize with InvalidClassException.
 */
public class ServerEntity implements Serializable {

    /**
     * preferServer is a separate reference: setting it does not add it to servers, and replacing
     * servers does not clear it.
     */
    private ServersBean preferServer;
    private List<ServersBean> servers;

    public ServersBean getPreferServer() {
        return preferServer;
    }

    public List<ServersBean> getServers() {
        return servers;
    }

    public void setPreferServer(ServersBean preferServer) {
        this.preferServer = preferServer;
    }

    public void setServers(List<ServersBean> servers) {
        this.servers = servers;
    }

    /**
     * ServersBean must itself be Serializable because the outer class holds it directly and inside
     * its list; without that, serializing a ServerEntity throws NotSerializableException. The same
     * derived-UID rule applies, over many more fields.
     */
    public static class ServersBean implements Serializable {

        /**
         * address, city, country and port are all Strings; port must be parsed before use as a
         * number, unlike the Integer port of the vnext entries in ConfigEntity.
         */
        private String address;
        private String city;
        private String country;
        private String port;
        private String pKey;
        private String createTime;
        /**
         * uuid and alterId are opaque strings; nothing here checks their format.
         */
        private String uuid;
        private boolean isLock;//是否需要解锁
        /**
         * The three ad id strings are independent of each other, and any of them may be null when
         * not supplied.
         */
        private String adBannerId;
        private String adId;
        private String adChaYeId;
        private String alterId;
        /**
         * The int fields here default to 0 and the booleans to false when never set, so a missing
         * setting reads the same as an explicit 0 or false.
         */
        private int fromServerHFClickableTimesIn24hr;//一天点击个数
        private int fromServerJiLiClickableTimesIn24hr;
        private int fromServerChaYeClickableTimesIn24hr;
        /**
         * No unit is stated for lastAdInterval or lastChaYeAdInterval, unlike the fields below
         * whose comments give minutes; check how a caller uses them before converting.
         */
        private int lastAdInterval;
        private int lastChaYeAdInterval;
        /**
         * These two 24-hour counts sit beside the fromServer...TimesIn24hr counts; the class keeps
         * them as unrelated fields and enforces no relation between them.
         */
        private int adBannerTimesIn24HourFromServer;
        private int adChaYeTimesIn24HourFromServer;
        /**
         * countryFlag is a plain string; this class does not derive it from country.
         */
        private String countryFlag;
        /**
         * freeAdTime and fromServerFreeAdTimes are separate ints; nothing here links one to the
         * other.
         */
        private int freeAdTime;
        /**
         * These two switches keep whatever the setter was given and read false when never set.
         */
        private boolean fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService;
        private boolean fromServerInstallFromGooglePlaySwitch;
        private int fromServerCanLoadChaYeAdTimesIn24hr;//插页广告24小时展示几次
        private int fromServerCanLoadJiLiAdTimesIn24hr;//激励广告24小时展示几次
        private int fromServerCanLoadHFAdTimesIn24hr;//混插广告24小时展示几次
        /**
         * These values are minutes, so a comparison against System.currentTimeMillis() needs a
         * factor of 60,000: 30 minutes is 30 × 60,000 = 1,800,000 ms. In int arithmetic the
         * product overflows above 35,791 minutes (2,147,483,647 / 60,000), so widen to long first.
         */
        private int fromServerCanLoadChaYeAdFromLastTimeMinutes;//插页广告从上次成功展示后，在多久之内都不可继续展示，参数单位是分钟
        private int fromServerCanLoadJiLiAdFromLastTimeMinutes;//激励广告从上次成功展示后，在多久之内都不可继续展示，参数单位是分钟
        private int fromServerCanLoadHFAdFromLastTimeMinutes;//混插广告从上次成功展示后，在多久之内都不可继续展示，参数单位是分钟
        /**
         * Each ad kind has both a FromLastTime and an Again minute value; they are stored
         * independently, and this class applies neither.
         */
        private int fromServerCanLoadChaYeAdAgainMinutes;//插页广告从上次展示点击后，在多久之后可以再次重新加载显示广告，参数单位是分钟
        private int fromServerCanLoadJiLiAdAgainMinutes;//激励广告从上次展示点击后，在多久之后可以再次重新加载显示广告，参数单位是分钟
        private int fromServerCanLoadHFAdAgainMinutes;//混插广告从上次展示点击后，在多久之后可以再次重新加载显示广告，参数单位是分钟
        /**
         * fromServerLoadAdType is a bare int with no constants defined here, so its allowed values
         * are not visible in this class.
         */
        private int fromServerLoadAdType;
        /**
         * This interval is also in minutes, with the same ×60,000 conversion and int overflow
         * limit as above.
         */
        private int fromServerCanShowRateDialogMinutes;//评价弹框间隔，参数单位是分钟
        private boolean fromServerShowRateOnIndexOrNot;//评价弹框是否出现在主页，true出现在主页，其他则不出现在主页
        private boolean fromServerControlJiLiAdImpressionAfterVpn;
        private int fromServerFreeAdTimes;
        /**
         * selectedList is held as one String; this class does not split or parse it into items.
         */
        private String selectedList;
        /**
         * id is a boxed Integer and may be null; auto-unboxing it, for example comparing it with
         * == against an int, throws NullPointerException when unset.
         */
        private Integer id;
        /**
         * showRewardAd uses a plain isShowRewardAd()/setShowRewardAd() pair, so its bean property
         * name matches the field, unlike isLock.
         */
        private boolean showRewardAd;

        public String getAdBannerId() {
            return adBannerId;
        }

        public int getAdBannerTimesIn24HourFromServer() {
            return adBannerTimesIn24HourFromServer;
        }

        public String getAdChaYeId() {
            return adChaYeId;
        }

        public int getAdChaYeTimesIn24HourFromServer() {
            return adChaYeTimesIn24HourFromServer;
        }

        public String getAdId() {
            return adId;
        }

        public String getAddress() {
            return address;
        }

        public String getAlterId() {
            return alterId;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryFlag() {
            return countryFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFreeAdTime() {
            return freeAdTime;
        }

        public int getFromServerCanLoadChaYeAdAgainMinutes() {
            return fromServerCanLoadChaYeAdAgainMinutes;
        }

        public int getFromServerCanLoadChaYeAdFromLastTimeMinutes() {
            return fromServerCanLoadChaYeAdFromLastTimeMinutes;
        }

        public int getFromServerCanLoadChaYeAdTimesIn24hr() {
            return fromServerCanLoadChaYeAdTimesIn24hr;
        }

        public int getFromServerCanLoadHFAdAgainMinutes() {
            return fromServerCanLoadHFAdAgainMinutes;
        }

        public int getFromServerCanLoadHFAdFromLastTimeMinutes() {
            return fromServerCanLoadHFAdFromLastTimeMinutes;
        }

        public int getFromServerCanLoadHFAdTimesIn24hr() {
            return fromServerCanLoadHFAdTimesIn24hr;
        }

        public int getFromServerCanLoadJiLiAdAgainMinutes() {
            return fromServerCanLoadJiLiAdAgainMinutes;
        }

        public int getFromServerCanLoadJiLiAdFromLastTimeMinutes() {
            return fromServerCanLoadJiLiAdFromLastTimeMinutes;
        }

        public int getFromServerCanLoadJiLiAdTimesIn24hr() {
            return fromServerCanLoadJiLiAdTimesIn24hr;
        }

        public int getFromServerCanShowRateDialogMinutes() {
            return fromServerCanShowRateDialogMinutes;
        }

        public int getFromServerChaYeClickableTimesIn24hr() {
            return fromServerChaYeClickableTimesIn24hr;
        }

        public int getFromServerFreeAdTimes() {
            return fromServerFreeAdTimes;
        }

        public int getFromServerHFClickableTimesIn24hr() {
            return fromServerHFClickableTimesIn24hr;
        }

        public int getFromServerJiLiClickableTimesIn24hr() {
            return fromServerJiLiClickableTimesIn24hr;
        }

        public int getFromServerLoadAdType() {
            return fromServerLoadAdType;
        }

        public Integer getId() {
            return id;
        }

        public int getLastAdInterval() {
            return lastAdInterval;
        }

        public int getLastChaYeAdInterval() {
            return lastChaYeAdInterval;
        }

        public String getPort() {
            return port;
        }

        public String getSelectedList() {
            return selectedList;
        }

        public String getUuid() {
            return uuid;
        }

        public boolean isFromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService() {
            return fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService;
        }

        public boolean isFromServerControlJiLiAdImpressionAfterVpn() {
            return fromServerControlJiLiAdImpressionAfterVpn;
        }

        public boolean isFromServerInstallFromGooglePlaySwitch() {
            return fromServerInstallFromGooglePlaySwitch;
        }

        public boolean isFromServerShowRateOnIndexOrNot() {
            return fromServerShowRateOnIndexOrNot;
        }

        /**
         * Returns the raw field: false both when false was set and when no value was ever set.
         */
        public boolean isLock() {
            return isLock;
        }

        public boolean isShowRewardAd() {
            return showRewardAd;
        }

        /**
         * getpKey/setpKey keep the lowercase p, so JavaBeans introspection names the property pKey
         * to match the field; an accessor named getPKey would be read as property PKey instead.
         */
        public String getpKey() {
            return pKey;
        }

        public void setAdBannerId(String adBannerId) {
            this.adBannerId = adBannerId;
        }

        public void setAdBannerTimesIn24HourFromServer(int adBannerTimesIn24HourFromServer) {
            this.adBannerTimesIn24HourFromServer = adBannerTimesIn24HourFromServer;
        }

        public void setAdChaYeId(String adChaYeId) {
            this.adChaYeId = adChaYeId;
        }

        public void setAdChaYeTimesIn24HourFromServer(int adChaYeTimesIn24HourFromServer) {
            this.adChaYeTimesIn24HourFromServer = adChaYeTimesIn24HourFromServer;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAlterId(String alterId) {
            this.alterId = alterId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryFlag(String countryFlag) {
            this.countryFlag = countryFlag;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFreeAdTime(int freeAdTime) {
            this.freeAdTime = freeAdTime;
        }

        public void setFromServerCanLoadChaYeAdAgainMinutes(int fromServerCanLoadChaYeAdAgainMinutes) {
            this.fromServerCanLoadChaYeAdAgainMinutes = fromServerCanLoadChaYeAdAgainMinutes;
        }

        public void setFromServerCanLoadChaYeAdFromLastTimeMinutes(int fromServerCanLoadChaYeAdFromLastTimeMinutes) {
            this.fromServerCanLoadChaYeAdFromLastTimeMinutes = fromServerCanLoadChaYeAdFromLastTimeMinutes;
        }

        public void setFromServerCanLoadChaYeAdTimesIn24hr(int fromServerCanLoadChaYeAdTimesIn24hr) {
            this.fromServerCanLoadChaYeAdTimesIn24hr = fromServerCanLoadChaYeAdTimesIn24hr;
        }

        public void setFromServerCanLoadHFAdAgainMinutes(int fromServerCanLoadHFAdAgainMinutes) {
            this.fromServerCanLoadHFAdAgainMinutes = fromServerCanLoadHFAdAgainMinutes;
        }

        public void setFromServerCanLoadHFAdFromLastTimeMinutes(int fromServerCanLoadHFAdFromLastTimeMinutes) {
            this.fromServerCanLoadHFAdFromLastTimeMinutes = fromServerCanLoadHFAdFromLastTimeMinutes;
        }

        public void setFromServerCanLoadHFAdTimesIn24hr(int fromServerCanLoadHFAdTimesIn24hr) {
            this.fromServerCanLoadHFAdTimesIn24hr = fromServerCanLoadHFAdTimesIn24hr;
        }

        public void setFromServerCanLoadJiLiAdAgainMinutes(int fromServerCanLoadJiLiAdAgainMinutes) {
            this.fromServerCanLoadJiLiAdAgainMinutes = fromServerCanLoadJiLiAdAgainMinutes;
        }

        public void setFromServerCanLoadJiLiAdFromLastTimeMinutes(int fromServerCanLoadJiLiAdFromLastTimeMinutes) {
            this.fromServerCanLoadJiLiAdFromLastTimeMinutes = fromServerCanLoadJiLiAdFromLastTimeMinutes;
        }

        public void setFromServerCanLoadJiLiAdTimesIn24hr(int fromServerCanLoadJiLiAdTimesIn24hr) {
            this.fromServerCanLoadJiLiAdTimesIn24hr = fromServerCanLoadJiLiAdTimesIn24hr;
        }

        public void setFromServerCanShowRateDialogMinutes(int fromServerCanShowRateDialogMinutes) {
            this.fromServerCanShowRateDialogMinutes = fromServerCanShowRateDialogMinutes;
        }

        public void setFromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService(boolean fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService) {
            this.fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService = fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService;
        }

        public void setFromServerChaYeClickableTimesIn24hr(int fromServerChaYeClickableTimesIn24hr) {
            this.fromServerChaYeClickableTimesIn24hr = fromServerChaYeClickableTimesIn24hr;
        }

        public void setFromServerControlJiLiAdImpressionAfterVpn(boolean fromServerControlJiLiAdImpressionAfterVpn) {
            this.fromServerControlJiLiAdImpressionAfterVpn = fromServerControlJiLiAdImpressionAfterVpn;
        }

        public void setFromServerFreeAdTimes(int fromServerFreeAdTimes) {
            this.fromServerFreeAdTimes = fromServerFreeAdTimes;
        }

        public void setFromServerHFClickableTimesIn24hr(int fromServerHFClickableTimesIn24hr) {
            this.fromServerHFClickableTimesIn24hr = fromServerHFClickableTimesIn24hr;
        }

        public void setFromServerInstallFromGooglePlaySwitch(boolean fromServerInstallFromGooglePlaySwitch) {
            this.fromServerInstallFromGooglePlaySwitch = fromServerInstallFromGooglePlaySwitch;
        }

        public void setFromServerJiLiClickableTimesIn24hr(int fromServerJiLiClickableTimesIn24hr) {
            this.fromServerJiLiClickableTimesIn24hr = fromServerJiLiClickableTimesIn24hr;
        }

        public void setFromServerLoadAdType(int fromServerLoadAdType) {
            this.fromServerLoadAdType = fromServerLoadAdType;
        }

        public void setFromServerShowRateOnIndexOrNot(boolean fromServerShowRateOnIndexOrNot) {
            this.fromServerShowRateOnIndexOrNot = fromServerShowRateOnIndexOrNot;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLastAdInterval(int lastAdInterval) {
            this.lastAdInterval = lastAdInterval;
        }

        public void setLastChaYeAdInterval(int lastChaYeAdInterval) {
            this.lastChaYeAdInterval = lastChaYeAdInterval;
        }

        /**
         * isLock() and setLock() form a JavaBeans property named lock, while the field is named
         * isLock, so binding by field and binding by accessors use different names.
         */
        public void setLock(boolean lock) {
            isLock = lock;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setSelectedList(String selectedList) {
            this.selectedList = selectedList;
        }

        public void setShowRewardAd(boolean showRewardAd) {
            this.showRewardAd = showRewardAd;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setpKey(String pKey) {
            this.pKey = pKey;
        }
    }
}
