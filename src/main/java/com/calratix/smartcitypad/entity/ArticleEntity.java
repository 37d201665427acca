/*
 * Maps one JSON payload onto plain Java objects for Gson: a top-level wrapper holds a single data
 * bean, which holds article fields, nested author, region, channel and subscription beans, and two
 * lists. Gson fills the fields by reflection, matching each JSON key to the field of the same
 * name, except the region code key, which is renamed. Parallel X-suffixed classes inside
 * RecommendArticleListBean repeat the outer shapes with several fields typed differently, so the
 * same key can parse to different Java types in the two places. No method does more than read or
 * write one field, no state is shared between instances, and no call order is required.
 */
package com.calratix.smartcitypad.entity;

import com.google.gson.annotations.SerializedName;
import com.calratix.common.entity.BaseMode;

import java.util.List;

/**
 * Its own state is the single data reference, so a parsed response without a data key leaves
 * getData() null, and every nested read has to start with a null check on it.
 */
public class ArticleEntity extends BaseMode {

    /**
     * Filled from the JSON key "data" because the field name is used as the key. Renaming this
     * field, not the getter, changes which key Gson reads.
     */
    private DataBean data;

    /**
     * Returns the stored bean itself, not a copy, so changes made through the returned object are
     * seen by every other holder of this entity.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the caller's reference as given. Passing null is accepted and simply makes later
     * getData() calls return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static so Gson can create it through its implicit no-argument constructor without an
     * enclosing ArticleEntity. Gson cannot build non-static inner classes that way, so removing
     * static would break parsing. Field types decide what parsing accepts: int fields become 0
     * when the key is absent or null, String, Object and List fields become null, and JSON keys
     * with no matching field are ignored.
     */
    public static class DataBean {

        /**
         * An int here, while ScCmsResourcesListBean.articleId is a String. Matching a resource to
         * its article therefore needs a conversion: for id 57, String.valueOf(57).equals("57") is
         * true, but comparing the int with the String through equals() on boxed values is always
         * false.
         */
        private int articleId;
        private String typeCode;
        private String articleTitle;
        /**
         * Holds text from the response with no processing. It is a String here but an Object in
         * RecommendArticleListBean, so the same key can yield a String in one class and a map or
         * Double in the other.
         */
        private String articleContent;
        /**
         * A missing key and an explicit 0 both leave this at 0, so the two cases cannot be told
         * apart after parsing. The same holds for every int field in this class.
         */
        private int releaseType;
        private int releaseId;
        /**
         * Null when the key is absent or null. Its id is a separate value from releaseId above,
         * and nothing here keeps the two in step.
         */
        private ScSysUserBean scSysUser;
        /**
         * Stored alongside the province bean as an independent value. Setting one never updates
         * the other, so code that changes the region must set both if both are read.
         */
        private String releaseProvince;
        private ProvinceBean province;
        private String releaseCity;
        /**
         * Same shape as province but a separate class, so a field added to ProvinceBean does not
         * appear here.
         */
        private CityBean city;
        /**
         * Kept as raw text with no date parsing. String comparison is character by character, so
         * ordering by this field only matches numeric order when every value has the same width:
         * "9" sorts after "10".
         */
        private String releaseTime;
        /**
         * The nested channel bean carries its own channelId. The two are filled from different
         * keys and are not checked against each other.
         */
        private int channelId;
        private ScCmsChannelBean scCmsChannel;
        /**
         * Parallel to channelId: the subscription bean has its own subscriptionId, filled
         * independently, and may differ from this one.
         */
        private int subscriptionId;
        private ScCmsSubscriptionBean scCmsSubscription;
        /**
         * The int flag fields that follow accept any int the response sends. No range is enforced,
         * and a setter will store any value, including negative ones.
         */
        private int isDraft;
        private int isExamine;
        private int isRecommend;
        private int previewImgType;
        /**
         * The counters below are plain int. A JSON number beyond Integer.MAX_VALUE, such as
         * 3000000000, or a fractional value like 2.5 makes Gson fail the whole parse with a
         * JsonSyntaxException instead of storing a truncated value.
         */
        private int praiseNumber;
        /**
         * An int here but an Object in RecommendArticleListBean. A JSON 4 arrives as the int 4 in
         * this class and as the Double 4.0 in that one.
         */
        private int retortNumber;
        private int forwardNumber;
        private int adId;
        private int stick;
        private int isHot;
        private int reStatus;
        private int hasAdvertisement;
        private String label;
        /**
         * An int in this class, while the same key in RecommendArticleListBean is typed Object.
         * Code that reads both must handle the two types separately.
         */
        private int isEnshrined;
        /**
         * Gson's int reader also accepts a quoted numeric value, so "120" and 120 both give 120. A
         * non-numeric string such as "n/a" aborts the parse.
         */
        private int visitorNum;
        private int share;
        /**
         * Typed Object, so Gson picks the Java type from the JSON token. A number becomes a Double
         * (5 becomes 5.0), a string a String, an object a LinkedTreeMap, an array an ArrayList,
         * true/false a Boolean, and null stays null.
         */
        private Object recommendedAmount;
        private int appStick;
        /**
         * Typed Object here, while ScCmsChannelBean.channelName is a String. A caller wanting text
         * from this field needs an instanceof String check, because a non-string token yields
         * another type.
         */
        private Object channelName;
        /**
         * Object here but String in ScCmsSubscriptionBean. The name available through the nested
         * bean has a fixed type, and this one does not.
         */
        private Object subscriptionName;
        /**
         * The reviewer and audit fields are Object, so each holds whatever token type the response
         * sends. Casting one directly to String throws ClassCastException if a number or map
         * arrives.
         */
        private Object reviewerTime;
        private Object reviewerPeople;
        private Object auditDescriptionText;
        private int articleBrowser;
        /**
         * Object in this class but int in RecommendArticleListBean. A JSON 1 is read as Double 1.0
         * here and int 1 there.
         */
        private Object recommendStick;
        /**
         * A numeric value in these Object fields is a Double, so (Integer) casts throw
         * ClassCastException. An instanceof Number check followed by intValue() reads 3.0 back as
         * 3.
         */
        private Object isMerchant;
        private Object isPraised;
        private Object enshrinedNum;
        /**
         * Counts comments as an int. Like the other counters, it is 0 both for an explicit zero
         * and for a missing key.
         */
        private int commentNum;
        /**
         * Gson reads the declared generic type and builds one ScCmsResourcesListBean per array
         * element. A JSON [] gives an empty list, while a missing or null key leaves the field
         * null, so callers must handle both before iterating.
         */
        private List<ScCmsResourcesListBean> scCmsResourcesList;
        /**
         * Each element is a RecommendArticleListBean, whose own recommendArticleList field is a
         * plain Object. Typed nesting therefore stops one level down, and any deeper list arrives
         * as raw ArrayList and LinkedTreeMap values.
         */
        private List<RecommendArticleListBean> recommendArticleList;

        /**
         * Getters and setters only move a value in or out. Gson bypasses them and writes the
         * fields directly, so logic added to a setter does not run during parsing.
         */
        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public int getReleaseType() {
            return releaseType;
        }

        public void setReleaseType(int releaseType) {
            this.releaseType = releaseType;
        }

        public int getReleaseId() {
            return releaseId;
        }

        public void setReleaseId(int releaseId) {
            this.releaseId = releaseId;
        }

        /**
         * Returns the nested author bean as stored, or null when the response had none, so chained
         * calls such as getScSysUser().getUsername() need a null check first.
         */
        public ScSysUserBean getScSysUser() {
            return scSysUser;
        }

        public void setScSysUser(ScSysUserBean scSysUser) {
            this.scSysUser = scSysUser;
        }

        public String getReleaseProvince() {
            return releaseProvince;
        }

        public void setReleaseProvince(String releaseProvince) {
            this.releaseProvince = releaseProvince;
        }

        public ProvinceBean getProvince() {
            return province;
        }

        public void setProvince(ProvinceBean province) {
            this.province = province;
        }

        public String getReleaseCity() {
            return releaseCity;
        }

        public void setReleaseCity(String releaseCity) {
            this.releaseCity = releaseCity;
        }

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public ScCmsChannelBean getScCmsChannel() {
            return scCmsChannel;
        }

        public void setScCmsChannel(ScCmsChannelBean scCmsChannel) {
            this.scCmsChannel = scCmsChannel;
        }

        public int getSubscriptionId() {
            return subscriptionId;
        }

        public void setSubscriptionId(int subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public ScCmsSubscriptionBean getScCmsSubscription() {
            return scCmsSubscription;
        }

        public void setScCmsSubscription(ScCmsSubscriptionBean scCmsSubscription) {
            this.scCmsSubscription = scCmsSubscription;
        }

        public int getIsDraft() {
            return isDraft;
        }

        public void setIsDraft(int isDraft) {
            this.isDraft = isDraft;
        }

        public int getIsExamine() {
            return isExamine;
        }

        public void setIsExamine(int isExamine) {
            this.isExamine = isExamine;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getPreviewImgType() {
            return previewImgType;
        }

        public void setPreviewImgType(int previewImgType) {
            this.previewImgType = previewImgType;
        }

        public int getPraiseNumber() {
            return praiseNumber;
        }

        public void setPraiseNumber(int praiseNumber) {
            this.praiseNumber = praiseNumber;
        }

        public int getRetortNumber() {
            return retortNumber;
        }

        public void setRetortNumber(int retortNumber) {
            this.retortNumber = retortNumber;
        }

        public int getForwardNumber() {
            return forwardNumber;
        }

        public void setForwardNumber(int forwardNumber) {
            this.forwardNumber = forwardNumber;
        }

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public int getStick() {
            return stick;
        }

        public void setStick(int stick) {
            this.stick = stick;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getReStatus() {
            return reStatus;
        }

        public void setReStatus(int reStatus) {
            this.reStatus = reStatus;
        }

        public int getHasAdvertisement() {
            return hasAdvertisement;
        }

        public void setHasAdvertisement(int hasAdvertisement) {
            this.hasAdvertisement = hasAdvertisement;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIsEnshrined() {
            return isEnshrined;
        }

        public void setIsEnshrined(int isEnshrined) {
            this.isEnshrined = isEnshrined;
        }

        public int getVisitorNum() {
            return visitorNum;
        }

        public void setVisitorNum(int visitorNum) {
            this.visitorNum = visitorNum;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        /**
         * The returned value's runtime class depends on the JSON token that was parsed, not on
         * anything set here. Callers must branch on its type before use.
         */
        public Object getRecommendedAmount() {
            return recommendedAmount;
        }

        public void setRecommendedAmount(Object recommendedAmount) {
            this.recommendedAmount = recommendedAmount;
        }

        public int getAppStick() {
            return appStick;
        }

        public void setAppStick(int appStick) {
            this.appStick = appStick;
        }

        public Object getChannelName() {
            return channelName;
        }

        public void setChannelName(Object channelName) {
            this.channelName = channelName;
        }

        public Object getSubscriptionName() {
            return subscriptionName;
        }

        public void setSubscriptionName(Object subscriptionName) {
            this.subscriptionName = subscriptionName;
        }

        public Object getReviewerTime() {
            return reviewerTime;
        }

        public void setReviewerTime(Object reviewerTime) {
            this.reviewerTime = reviewerTime;
        }

        public Object getReviewerPeople() {
            return reviewerPeople;
        }

        public void setReviewerPeople(Object reviewerPeople) {
            this.reviewerPeople = reviewerPeople;
        }

        public Object getAuditDescriptionText() {
            return auditDescriptionText;
        }

        public void setAuditDescriptionText(Object auditDescriptionText) {
            this.auditDescriptionText = auditDescriptionText;
        }

        public int getArticleBrowser() {
            return articleBrowser;
        }

        public void setArticleBrowser(int articleBrowser) {
            this.articleBrowser = articleBrowser;
        }

        public Object getRecommendStick() {
            return recommendStick;
        }

        public void setRecommendStick(Object recommendStick) {
            this.recommendStick = recommendStick;
        }

        public Object getIsMerchant() {
            return isMerchant;
        }

        public void setIsMerchant(Object isMerchant) {
            this.isMerchant = isMerchant;
        }

        public Object getIsPraised() {
            return isPraised;
        }

        public void setIsPraised(Object isPraised) {
            this.isPraised = isPraised;
        }

        public Object getEnshrinedNum() {
            return enshrinedNum;
        }

        public void setEnshrinedNum(Object enshrinedNum) {
            this.enshrinedNum = enshrinedNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        /**
         * Returns the stored list itself, not a copy. Adding or removing elements through it
         * changes this bean's contents for every other reader.
         */
        public List<ScCmsResourcesListBean> getScCmsResourcesList() {
            return scCmsResourcesList;
        }

        /**
         * Stores the caller's list reference directly, so later changes the caller makes to that
         * list show through this bean.
         */
        public void setScCmsResourcesList(List<ScCmsResourcesListBean> scCmsResourcesList) {
            this.scCmsResourcesList = scCmsResourcesList;
        }

        /**
         * Returns the stored list reference, which may be null. An empty list and a missing key
         * mean different things here only when the caller checks for null.
         */
        public List<RecommendArticleListBean> getRecommendArticleList() {
            return recommendArticleList;
        }

        public void setRecommendArticleList(List<RecommendArticleListBean> recommendArticleList) {
            this.recommendArticleList = recommendArticleList;
        }

        /**
         * Author data nested under the article. isSubscribe and hasConcern are int here but Object
         * in ScSysUserBeanX, so the same key gives 0 for a missing value here and null there.
         */
        public static class ScSysUserBean {

            /**
             * Filled from the key "id" in the nested object. It is independent of the outer
             * releaseId, which is read from a different key.
             */
            private int id;
            private String usercode;
            private String username;
            /**
             * Object-typed, so a text value arrives as a String but any other token type yields a
             * Double, Boolean, map or list.
             */
            private Object signature;
            /**
             * Although the name reads like a count, the field is Object, so a JSON 12 is stored as
             * the Double 12.0, not an Integer.
             */
            private Object attentionNum;
            private int isSubscribe;
            /**
             * Stored as given from the response. An empty string and a null value are distinct
             * states, and only null means the key was missing or null.
             */
            private String userpic;
            /**
             * An int, so JSON true or false here fails the parse rather than converting, because
             * Gson's int reader does not accept booleans.
             */
            private int hasConcern;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUsercode() {
                return usercode;
            }

            public void setUsercode(String usercode) {
                this.usercode = usercode;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public Object getSignature() {
                return signature;
            }

            public void setSignature(Object signature) {
                this.signature = signature;
            }

            public Object getAttentionNum() {
                return attentionNum;
            }

            public void setAttentionNum(Object attentionNum) {
                this.attentionNum = attentionNum;
            }

            public int getIsSubscribe() {
                return isSubscribe;
            }

            public void setIsSubscribe(int isSubscribe) {
                this.isSubscribe = isSubscribe;
            }

            public String getUserpic() {
                return userpic;
            }

            public void setUserpic(String userpic) {
                this.userpic = userpic;
            }

            public int getHasConcern() {
                return hasConcern;
            }

            public void setHasConcern(int hasConcern) {
                this.hasConcern = hasConcern;
            }
        }

        /**
         * Region data with the same field shape as CityBean but as its own class. Edits to one
         * class are not reflected in the other, and Gson fills them separately.
         */
        public static class ProvinceBean {

            /**
             * The annotation binds the JSON key "code" to this field. Renaming the Java field is
             * harmless while the annotation stays, but removing the annotation would make Gson
             * look for a key named "codeX" and leave this field null.
             */
            @SerializedName("code")
            private String codeX;
            /**
             * Plain String and null when absent, unlike most other fields in this class, which are
             * Object and can hold any token type.
             */
            private String areaname;
            private Object parentcode;
            private Object shortname;
            private Object areacode;
            private Object zipcode;
            private Object pinyin;
            /**
             * lng and lat are Object, so a JSON 120.5 arrives as a Double 120.5, while a quoted
             * "120.5" arrives as a String. Arithmetic code has to handle both cases.
             */
            private Object lng;
            private Object lat;
            private Object level;
            private Object sort;
            /**
             * A String. A JSON number here is read as its text, so 1 becomes "1", and a check such
             * as "1".equals(getState()) then succeeds.
             */
            private String state;

            /**
             * Exposes the value read from the "code" key. The getter name follows the field, not
             * the JSON key.
             */
            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }

            public Object getParentcode() {
                return parentcode;
            }

            public void setParentcode(Object parentcode) {
                this.parentcode = parentcode;
            }

            public Object getShortname() {
                return shortname;
            }

            public void setShortname(Object shortname) {
                this.shortname = shortname;
            }

            public Object getAreacode() {
                return areacode;
            }

            public void setAreacode(Object areacode) {
                this.areacode = areacode;
            }

            public Object getZipcode() {
                return zipcode;
            }

            public void setZipcode(Object zipcode) {
                this.zipcode = zipcode;
            }

            public Object getPinyin() {
                return pinyin;
            }

            public void setPinyin(Object pinyin) {
                this.pinyin = pinyin;
            }

            public Object getLng() {
                return lng;
            }

            public void setLng(Object lng) {
                this.lng = lng;
            }

            public Object getLat() {
                return lat;
            }

            public void setLat(Object lat) {
                this.lat = lat;
            }

            public Object getLevel() {
                return level;
            }

            public void setLevel(Object level) {
                this.level = level;
            }

            public Object getSort() {
                return sort;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }

        /**
         * Identical field layout to ProvinceBean, including the "code" rename, but a distinct
         * type. A ProvinceBean cannot be passed where a CityBean is expected.
         */
        public static class CityBean {

            /**
             * Maps the JSON key "code" onto codeX. Removing the annotation would change the
             * expected key to "codeX" and silently leave this null.
             */
            @SerializedName("code")
            private String codeX;
            private String areaname;
            private Object parentcode;
            private Object shortname;
            private Object areacode;
            private Object zipcode;
            private Object pinyin;
            /**
             * The coordinates are Object here as in ProvinceBean, so numeric values come back as
             * Double and quoted values as String.
             */
            private Object lng;
            private Object lat;
            private Object level;
            private Object sort;
            /**
             * A String, so a numeric JSON state is read as its digits, for example 0 becomes "0".
             */
            private String state;

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }

            public Object getParentcode() {
                return parentcode;
            }

            public void setParentcode(Object parentcode) {
                this.parentcode = parentcode;
            }

            public Object getShortname() {
                return shortname;
            }

            public void setShortname(Object shortname) {
                this.shortname = shortname;
            }

            public Object getAreacode() {
                return areacode;
            }

            public void setAreacode(Object areacode) {
                this.areacode = areacode;
            }

            public Object getZipcode() {
                return zipcode;
            }

            public void setZipcode(Object zipcode) {
                this.zipcode = zipcode;
            }

            public Object getPinyin() {
                return pinyin;
            }

            public void setPinyin(Object pinyin) {
                this.pinyin = pinyin;
            }

            public Object getLng() {
                return lng;
            }

            public void setLng(Object lng) {
                this.lng = lng;
            }

            public Object getLat() {
                return lat;
            }

            public void setLat(Object lat) {
                this.lat = lat;
            }

            public Object getLevel() {
                return level;
            }

            public void setLevel(Object level) {
                this.level = level;
            }

            public Object getSort() {
                return sort;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }

        /**
         * Channel details nested in the article. Only channelId and channelName have fixed types,
         * and the remaining fields are Object and take whatever token type the response sends.
         */
        public static class ScCmsChannelBean {

            /**
             * The channel's own id. It may differ from DataBean.channelId because each is read
             * from its own key.
             */
            private int channelId;
            private String channelName;
            private Object videoChannel;
            private Object defaultChannel;
            private Object channelPriority;
            private Object iconUrl;
            /**
             * Object-typed flag, unlike DataBean.isRecommend, which is an int. The JSON 1 becomes
             * Double 1.0 here.
             */
            private Object isRecommend;
            private Object isDisplay;
            /**
             * These two count fields are Object. A numeric value becomes a Double and needs
             * intValue() for integer use.
             */
            private Object channelArticleNumber;
            private Object channelpeopleNumber;

            public int getChannelId() {
                return channelId;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public Object getVideoChannel() {
                return videoChannel;
            }

            public void setVideoChannel(Object videoChannel) {
                this.videoChannel = videoChannel;
            }

            public Object getDefaultChannel() {
                return defaultChannel;
            }

            public void setDefaultChannel(Object defaultChannel) {
                this.defaultChannel = defaultChannel;
            }

            public Object getChannelPriority() {
                return channelPriority;
            }

            public void setChannelPriority(Object channelPriority) {
                this.channelPriority = channelPriority;
            }

            public Object getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(Object iconUrl) {
                this.iconUrl = iconUrl;
            }

            public Object getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(Object isRecommend) {
                this.isRecommend = isRecommend;
            }

            public Object getIsDisplay() {
                return isDisplay;
            }

            public void setIsDisplay(Object isDisplay) {
                this.isDisplay = isDisplay;
            }

            public Object getChannelArticleNumber() {
                return channelArticleNumber;
            }

            public void setChannelArticleNumber(Object channelArticleNumber) {
                this.channelArticleNumber = channelArticleNumber;
            }

            public Object getChannelpeopleNumber() {
                return channelpeopleNumber;
            }

            public void setChannelpeopleNumber(Object channelpeopleNumber) {
                this.channelpeopleNumber = channelpeopleNumber;
            }
        }

        /**
         * Subscription details nested in the article. Here subscriptionSynopsis is Object, while
         * ScCmsSubscriptionBeanX types it as String.
         */
        public static class ScCmsSubscriptionBean {

            /**
             * Filled from the nested object's own key and not tied to DataBean.subscriptionId, so
             * the two can disagree.
             */
            private int subscriptionId;
            private String subscriptionName;
            /**
             * The raw text from the response is kept without checks. It is null when the key is
             * missing and may be empty.
             */
            private String subscriptionImgUrl;
            private Object subscriptionSynopsis;
            /**
             * An Object, so a numeric count arrives as a Double, for example 7 becomes 7.0.
             */
            private Object enshrinedNum;

            public int getSubscriptionId() {
                return subscriptionId;
            }

            public void setSubscriptionId(int subscriptionId) {
                this.subscriptionId = subscriptionId;
            }

            public String getSubscriptionName() {
                return subscriptionName;
            }

            public void setSubscriptionName(String subscriptionName) {
                this.subscriptionName = subscriptionName;
            }

            public String getSubscriptionImgUrl() {
                return subscriptionImgUrl;
            }

            public void setSubscriptionImgUrl(String subscriptionImgUrl) {
                this.subscriptionImgUrl = subscriptionImgUrl;
            }

            public Object getSubscriptionSynopsis() {
                return subscriptionSynopsis;
            }

            public void setSubscriptionSynopsis(Object subscriptionSynopsis) {
                this.subscriptionSynopsis = subscriptionSynopsis;
            }

            public Object getEnshrinedNum() {
                return enshrinedNum;
            }

            public void setEnshrinedNum(Object enshrinedNum) {
                this.enshrinedNum = enshrinedNum;
            }
        }

        /**
         * One element of the article's resource list. Gson creates an instance per array element
         * through the implicit constructor, which again requires the class to stay static.
         */
        public static class ScCmsResourcesListBean {

            /**
             * A String, while the parent's articleId is an int. A JSON 57 is read here as the text
             * "57".
             */
            private String articleId;
            /**
             * An int. An absent key gives 0, which is indistinguishable from a resource whose id
             * really is 0.
             */
            private int resourcesId;
            /**
             * Object here but String in ScCmsResourcesListBeanX, so a text name can be read
             * directly only in the X variant.
             */
            private Object resourcesName;
            private String resourcesUrl;
            /**
             * A String compared by text. A numeric JSON type like 1 is stored as "1", so
             * comparisons must use the string form.
             */
            private String resourcesType;
            private Object videoPlayTime;
            private Object videoUrl;
            /**
             * Width and height are Strings, so arithmetic needs parsing first: "640" and "480"
             * through Integer.parseInt give 640 and 480, a 4:3 ratio. A null or empty value, or
             * one like "640.0", makes Integer.parseInt throw NumberFormatException.
             */
            private String resourcesImgWidth;
            private String resourcesImgHeight;
            private Object resourcesRemarks;

            /**
             * The accessors list resourcesId before articleId, unlike the field order. Gson
             * ignores accessor order, so this has no effect on parsing.
             */
            public int getResourcesId() {
                return resourcesId;
            }

            public void setResourcesId(int resourcesId) {
                this.resourcesId = resourcesId;
            }

            public String getArticleId() {
                return articleId;
            }

            public void setArticleId(String articleId) {
                this.articleId = articleId;
            }

            public Object getResourcesName() {
                return resourcesName;
            }

            public void setResourcesName(Object resourcesName) {
                this.resourcesName = resourcesName;
            }

            public String getResourcesUrl() {
                return resourcesUrl;
            }

            public void setResourcesUrl(String resourcesUrl) {
                this.resourcesUrl = resourcesUrl;
            }

            public String getResourcesType() {
                return resourcesType;
            }

            public void setResourcesType(String resourcesType) {
                this.resourcesType = resourcesType;
            }

            public Object getVideoPlayTime() {
                return videoPlayTime;
            }

            public void setVideoPlayTime(Object videoPlayTime) {
                this.videoPlayTime = videoPlayTime;
            }

            public Object getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(Object videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getResourcesImgWidth() {
                return resourcesImgWidth;
            }

            public void setResourcesImgWidth(String resourcesImgWidth) {
                this.resourcesImgWidth = resourcesImgWidth;
            }

            public String getResourcesImgHeight() {
                return resourcesImgHeight;
            }

            public void setResourcesImgHeight(String resourcesImgHeight) {
                this.resourcesImgHeight = resourcesImgHeight;
            }

            public Object getResourcesRemarks() {
                return resourcesRemarks;
            }

            public void setResourcesRemarks(Object resourcesRemarks) {
                this.resourcesRemarks = resourcesRemarks;
            }
        }

        /**
         * A recommended article with the same key set as DataBean apart from its list field.
         * Several fields are typed differently here: articleContent, retortNumber, isEnshrined,
         * visitorNum and share are Object, while recommendStick is int. The same JSON therefore
         * yields different Java types in the two classes.
         */
        public static class RecommendArticleListBean {

            private int articleId;
            private String typeCode;
            private String articleTitle;
            /**
             * An Object here, so a text body arrives as a String, but a null or missing key leaves
             * null and any other token gives a map, list or Double.
             */
            private Object articleContent;
            private int releaseType;
            private int releaseId;
            /**
             * Uses ScSysUserBeanX rather than ScSysUserBean, so author values from the two places
             * are not interchangeable without copying field by field.
             */
            private ScSysUserBeanX scSysUser;
            private String releaseProvince;
            /**
             * Region beans here are the X types, with the same layout and "code" rename as the
             * outer ones but separate classes.
             */
            private ProvinceBeanX province;
            private String releaseCity;
            private CityBeanX city;
            private String releaseTime;
            private int channelId;
            private ScCmsChannelBeanX scCmsChannel;
            private int subscriptionId;
            private ScCmsSubscriptionBeanX scCmsSubscription;
            private int isDraft;
            private int isExamine;
            private int isRecommend;
            private int previewImgType;
            private int praiseNumber;
            /**
             * Object-typed, so a count of 4 arrives as Double 4.0, unlike the int in DataBean.
             */
            private Object retortNumber;
            private int forwardNumber;
            private int adId;
            private int stick;
            private int isHot;
            private int reStatus;
            private int hasAdvertisement;
            private String label;
            /**
             * Object here but int in DataBean. A missing key gives null here and 0 there.
             */
            private Object isEnshrined;
            private Object visitorNum;
            /**
             * Typed Object, so any nested recommendation list is kept as raw Gson values, an
             * ArrayList of LinkedTreeMap, with no further bean mapping.
             */
            private Object recommendArticleList;
            /**
             * Object-typed, unlike the int share in DataBean. A numeric value is a Double.
             */
            private Object share;
            private Object recommendedAmount;
            private int appStick;
            private Object channelName;
            private Object subscriptionName;
            private Object reviewerTime;
            private Object reviewerPeople;
            private Object auditDescriptionText;
            private int articleBrowser;
            /**
             * An int here, so a JSON null or a missing key gives 0, whereas DataBean's Object
             * version would be null.
             */
            private int recommendStick;
            private Object isMerchant;
            private Object isPraised;
            private Object enshrinedNum;
            private int commentNum;
            /**
             * Elements are ScCmsResourcesListBeanX, whose resourcesName is a String. Null when the
             * key is absent, empty for [].
             */
            private List<ScCmsResourcesListBeanX> scCmsResourcesList;

            public int getArticleId() {
                return articleId;
            }

            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public String getTypeCode() {
                return typeCode;
            }

            public void setTypeCode(String typeCode) {
                this.typeCode = typeCode;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public void setArticleTitle(String articleTitle) {
                this.articleTitle = articleTitle;
            }

            /**
             * Returns whatever Java type Gson chose for the token. A caller expecting text needs
             * an instanceof String check.
             */
            public Object getArticleContent() {
                return articleContent;
            }

            public void setArticleContent(Object articleContent) {
                this.articleContent = articleContent;
            }

            public int getReleaseType() {
                return releaseType;
            }

            public void setReleaseType(int releaseType) {
                this.releaseType = releaseType;
            }

            public int getReleaseId() {
                return releaseId;
            }

            public void setReleaseId(int releaseId) {
                this.releaseId = releaseId;
            }

            public ScSysUserBeanX getScSysUser() {
                return scSysUser;
            }

            public void setScSysUser(ScSysUserBeanX scSysUser) {
                this.scSysUser = scSysUser;
            }

            public String getReleaseProvince() {
                return releaseProvince;
            }

            public void setReleaseProvince(String releaseProvince) {
                this.releaseProvince = releaseProvince;
            }

            public ProvinceBeanX getProvince() {
                return province;
            }

            public void setProvince(ProvinceBeanX province) {
                this.province = province;
            }

            public String getReleaseCity() {
                return releaseCity;
            }

            public void setReleaseCity(String releaseCity) {
                this.releaseCity = releaseCity;
            }

            public CityBeanX getCity() {
                return city;
            }

            public void setCity(CityBeanX city) {
                this.city = city;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            public int getChannelId() {
                return channelId;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public ScCmsChannelBeanX getScCmsChannel() {
                return scCmsChannel;
            }

            public void setScCmsChannel(ScCmsChannelBeanX scCmsChannel) {
                this.scCmsChannel = scCmsChannel;
            }

            public int getSubscriptionId() {
                return subscriptionId;
            }

            public void setSubscriptionId(int subscriptionId) {
                this.subscriptionId = subscriptionId;
            }

            public ScCmsSubscriptionBeanX getScCmsSubscription() {
                return scCmsSubscription;
            }

            public void setScCmsSubscription(ScCmsSubscriptionBeanX scCmsSubscription) {
                this.scCmsSubscription = scCmsSubscription;
            }

            public int getIsDraft() {
                return isDraft;
            }

            public void setIsDraft(int isDraft) {
                this.isDraft = isDraft;
            }

            public int getIsExamine() {
                return isExamine;
            }

            public void setIsExamine(int isExamine) {
                this.isExamine = isExamine;
            }

            public int getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(int isRecommend) {
                this.isRecommend = isRecommend;
            }

            public int getPreviewImgType() {
                return previewImgType;
            }

            public void setPreviewImgType(int previewImgType) {
                this.previewImgType = previewImgType;
            }

            public int getPraiseNumber() {
                return praiseNumber;
            }

            public void setPraiseNumber(int praiseNumber) {
                this.praiseNumber = praiseNumber;
            }

            /**
             * The result is null, a Double or another token type, never an Integer, so unboxing it
             * as an int requires a Number check first.
             */
            public Object getRetortNumber() {
                return retortNumber;
            }

            public void setRetortNumber(Object retortNumber) {
                this.retortNumber = retortNumber;
            }

            public int getForwardNumber() {
                return forwardNumber;
            }

            public void setForwardNumber(int forwardNumber) {
                this.forwardNumber = forwardNumber;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getStick() {
                return stick;
            }

            public void setStick(int stick) {
                this.stick = stick;
            }

            public int getIsHot() {
                return isHot;
            }

            public void setIsHot(int isHot) {
                this.isHot = isHot;
            }

            public int getReStatus() {
                return reStatus;
            }

            public void setReStatus(int reStatus) {
                this.reStatus = reStatus;
            }

            public int getHasAdvertisement() {
                return hasAdvertisement;
            }

            public void setHasAdvertisement(int hasAdvertisement) {
                this.hasAdvertisement = hasAdvertisement;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public Object getIsEnshrined() {
                return isEnshrined;
            }

            public void setIsEnshrined(Object isEnshrined) {
                this.isEnshrined = isEnshrined;
            }

            public Object getVisitorNum() {
                return visitorNum;
            }

            public void setVisitorNum(Object visitorNum) {
                this.visitorNum = visitorNum;
            }

            /**
             * The value is an untyped Gson structure. Iterating it means casting to List and
             * treating each element as a Map of raw values.
             */
            public Object getRecommendArticleList() {
                return recommendArticleList;
            }

            public void setRecommendArticleList(Object recommendArticleList) {
                this.recommendArticleList = recommendArticleList;
            }

            public Object getShare() {
                return share;
            }

            public void setShare(Object share) {
                this.share = share;
            }

            public Object getRecommendedAmount() {
                return recommendedAmount;
            }

            public void setRecommendedAmount(Object recommendedAmount) {
                this.recommendedAmount = recommendedAmount;
            }

            public int getAppStick() {
                return appStick;
            }

            public void setAppStick(int appStick) {
                this.appStick = appStick;
            }

            public Object getChannelName() {
                return channelName;
            }

            public void setChannelName(Object channelName) {
                this.channelName = channelName;
            }

            public Object getSubscriptionName() {
                return subscriptionName;
            }

            public void setSubscriptionName(Object subscriptionName) {
                this.subscriptionName = subscriptionName;
            }

            public Object getReviewerTime() {
                return reviewerTime;
            }

            public void setReviewerTime(Object reviewerTime) {
                this.reviewerTime = reviewerTime;
            }

            public Object getReviewerPeople() {
                return reviewerPeople;
            }

            public void setReviewerPeople(Object reviewerPeople) {
                this.reviewerPeople = reviewerPeople;
            }

            public Object getAuditDescriptionText() {
                return auditDescriptionText;
            }

            public void setAuditDescriptionText(Object auditDescriptionText) {
                this.auditDescriptionText = auditDescriptionText;
            }

            public int getArticleBrowser() {
                return articleBrowser;
            }

            public void setArticleBrowser(int articleBrowser) {
                this.articleBrowser = articleBrowser;
            }

            /**
             * Returns 0 both for an explicit 0 and for a missing key, because the field is a
             * primitive int.
             */
            public int getRecommendStick() {
                return recommendStick;
            }

            public void setRecommendStick(int recommendStick) {
                this.recommendStick = recommendStick;
            }

            public Object getIsMerchant() {
                return isMerchant;
            }

            public void setIsMerchant(Object isMerchant) {
                this.isMerchant = isMerchant;
            }

            public Object getIsPraised() {
                return isPraised;
            }

            public void setIsPraised(Object isPraised) {
                this.isPraised = isPraised;
            }

            public Object getEnshrinedNum() {
                return enshrinedNum;
            }

            public void setEnshrinedNum(Object enshrinedNum) {
                this.enshrinedNum = enshrinedNum;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            /**
             * Returns the live list reference, so modifications through it change this bean.
             */
            public List<ScCmsResourcesListBeanX> getScCmsResourcesList() {
                return scCmsResourcesList;
            }

            public void setScCmsResourcesList(List<ScCmsResourcesListBeanX> scCmsResourcesList) {
                this.scCmsResourcesList = scCmsResourcesList;
            }

            /**
             * Author bean for recommendations. isSubscribe and hasConcern are Object here, whereas
             * they are int in ScSysUserBean, so a JSON 1 is Double 1.0 here.
             */
            public static class ScSysUserBeanX {

                private int id;
                private String usercode;
                private String username;
                private Object signature;
                private Object attentionNum;
                /**
                 * Object-typed flag. A missing value gives null instead of the 0 that the outer
                 * author class would hold.
                 */
                private Object isSubscribe;
                private String userpic;
                /**
                 * Like isSubscribe, it takes any token type. Reading it as a number needs an
                 * instanceof Number check and intValue().
                 */
                private Object hasConcern;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getUsercode() {
                    return usercode;
                }

                public void setUsercode(String usercode) {
                    this.usercode = usercode;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public Object getSignature() {
                    return signature;
                }

                public void setSignature(Object signature) {
                    this.signature = signature;
                }

                public Object getAttentionNum() {
                    return attentionNum;
                }

                public void setAttentionNum(Object attentionNum) {
                    this.attentionNum = attentionNum;
                }

                public Object getIsSubscribe() {
                    return isSubscribe;
                }

                public void setIsSubscribe(Object isSubscribe) {
                    this.isSubscribe = isSubscribe;
                }

                public String getUserpic() {
                    return userpic;
                }

                public void setUserpic(String userpic) {
                    this.userpic = userpic;
                }

                public Object getHasConcern() {
                    return hasConcern;
                }

                public void setHasConcern(Object hasConcern) {
                    this.hasConcern = hasConcern;
                }
            }

            /**
             * Region bean for recommendations, with the same fields and key rename as ProvinceBean
             * but a separate class.
             */
            public static class ProvinceBeanX {

                /**
                 * Binds JSON "code" to codeX, so the field can be renamed in Java while the
                 * annotation keeps the key.
                 */
                @SerializedName("code")
                private String codeX;
                private String areaname;
                private Object parentcode;
                private Object shortname;
                private Object areacode;
                private Object zipcode;
                private Object pinyin;
                /**
                 * A numeric coordinate arrives as a Double and a quoted one as a String, so both
                 * cases need handling.
                 */
                private Object lng;
                private Object lat;
                private Object level;
                private Object sort;
                private String state;

                public String getCodeX() {
                    return codeX;
                }

                public void setCodeX(String codeX) {
                    this.codeX = codeX;
                }

                public String getAreaname() {
                    return areaname;
                }

                public void setAreaname(String areaname) {
                    this.areaname = areaname;
                }

                public Object getParentcode() {
                    return parentcode;
                }

                public void setParentcode(Object parentcode) {
                    this.parentcode = parentcode;
                }

                public Object getShortname() {
                    return shortname;
                }

                public void setShortname(Object shortname) {
                    this.shortname = shortname;
                }

                public Object getAreacode() {
                    return areacode;
                }

                public void setAreacode(Object areacode) {
                    this.areacode = areacode;
                }

                public Object getZipcode() {
                    return zipcode;
                }

                public void setZipcode(Object zipcode) {
                    this.zipcode = zipcode;
                }

                public Object getPinyin() {
                    return pinyin;
                }

                public void setPinyin(Object pinyin) {
                    this.pinyin = pinyin;
                }

                public Object getLng() {
                    return lng;
                }

                public void setLng(Object lng) {
                    this.lng = lng;
                }

                public Object getLat() {
                    return lat;
                }

                public void setLat(Object lat) {
                    this.lat = lat;
                }

                public Object getLevel() {
                    return level;
                }

                public void setLevel(Object level) {
                    this.level = level;
                }

                public Object getSort() {
                    return sort;
                }

                public void setSort(Object sort) {
                    this.sort = sort;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }

            /**
             * City bean for recommendations, matching CityBean's layout in a separate class.
             * Changes to one are not shared with the other.
             */
            public static class CityBeanX {

                /**
                 * The annotation maps key "code" here. Without it, Gson would read a key named
                 * "codeX" instead.
                 */
                @SerializedName("code")
                private String codeX;
                private String areaname;
                private Object parentcode;
                private Object shortname;
                private Object areacode;
                private Object zipcode;
                private Object pinyin;
                private Object lng;
                private Object lat;
                private Object level;
                private Object sort;
                /**
                 * A String. A JSON number is stored as its text, so 1 becomes "1".
                 */
                private String state;

                public String getCodeX() {
                    return codeX;
                }

                public void setCodeX(String codeX) {
                    this.codeX = codeX;
                }

                public String getAreaname() {
                    return areaname;
                }

                public void setAreaname(String areaname) {
                    this.areaname = areaname;
                }

                public Object getParentcode() {
                    return parentcode;
                }

                public void setParentcode(Object parentcode) {
                    this.parentcode = parentcode;
                }

                public Object getShortname() {
                    return shortname;
                }

                public void setShortname(Object shortname) {
                    this.shortname = shortname;
                }

                public Object getAreacode() {
                    return areacode;
                }

                public void setAreacode(Object areacode) {
                    this.areacode = areacode;
                }

                public Object getZipcode() {
                    return zipcode;
                }

                public void setZipcode(Object zipcode) {
                    this.zipcode = zipcode;
                }

                public Object getPinyin() {
                    return pinyin;
                }

                public void setPinyin(Object pinyin) {
                    this.pinyin = pinyin;
                }

                public Object getLng() {
                    return lng;
                }

                public void setLng(Object lng) {
                    this.lng = lng;
                }

                public Object getLat() {
                    return lat;
                }

                public void setLat(Object lat) {
                    this.lat = lat;
                }

                public Object getLevel() {
                    return level;
                }

                public void setLevel(Object level) {
                    this.level = level;
                }

                public Object getSort() {
                    return sort;
                }

                public void setSort(Object sort) {
                    this.sort = sort;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }

            /**
             * Channel bean for recommendations, with the same field types as ScCmsChannelBean, so
             * both read channelName as a String.
             */
            public static class ScCmsChannelBeanX {

                /**
                 * Read from the nested object, so it can differ from
                 * RecommendArticleListBean.channelId.
                 */
                private int channelId;
                private String channelName;
                private Object videoChannel;
                private Object defaultChannel;
                private Object channelPriority;
                private Object iconUrl;
                private Object isRecommend;
                private Object isDisplay;
                /**
                 * These two counts are Object, so numeric values become Doubles.
                 */
                private Object channelArticleNumber;
                private Object channelpeopleNumber;

                public int getChannelId() {
                    return channelId;
                }

                public void setChannelId(int channelId) {
                    this.channelId = channelId;
                }

                public String getChannelName() {
                    return channelName;
                }

                public void setChannelName(String channelName) {
                    this.channelName = channelName;
                }

                public Object getVideoChannel() {
                    return videoChannel;
                }

                public void setVideoChannel(Object videoChannel) {
                    this.videoChannel = videoChannel;
                }

                public Object getDefaultChannel() {
                    return defaultChannel;
                }

                public void setDefaultChannel(Object defaultChannel) {
                    this.defaultChannel = defaultChannel;
                }

                public Object getChannelPriority() {
                    return channelPriority;
                }

                public void setChannelPriority(Object channelPriority) {
                    this.channelPriority = channelPriority;
                }

                public Object getIconUrl() {
                    return iconUrl;
                }

                public void setIconUrl(Object iconUrl) {
                    this.iconUrl = iconUrl;
                }

                public Object getIsRecommend() {
                    return isRecommend;
                }

                public void setIsRecommend(Object isRecommend) {
                    this.isRecommend = isRecommend;
                }

                public Object getIsDisplay() {
                    return isDisplay;
                }

                public void setIsDisplay(Object isDisplay) {
                    this.isDisplay = isDisplay;
                }

                public Object getChannelArticleNumber() {
                    return channelArticleNumber;
                }

                public void setChannelArticleNumber(Object channelArticleNumber) {
                    this.channelArticleNumber = channelArticleNumber;
                }

                public Object getChannelpeopleNumber() {
                    return channelpeopleNumber;
                }

                public void setChannelpeopleNumber(Object channelpeopleNumber) {
                    this.channelpeopleNumber = channelpeopleNumber;
                }
            }

            /**
             * Subscription bean for recommendations. Its subscriptionSynopsis is a String, while
             * ScCmsSubscriptionBean holds it as Object.
             */
            public static class ScCmsSubscriptionBeanX {

                private int subscriptionId;
                private String subscriptionName;
                private String subscriptionImgUrl;
                /**
                 * A String here, so a JSON number is kept as its text and a JSON object makes the
                 * parse fail.
                 */
                private String subscriptionSynopsis;
                /**
                 * Object-typed count. The JSON 7 is stored as Double 7.0.
                 */
                private Object enshrinedNum;

                public int getSubscriptionId() {
                    return subscriptionId;
                }

                public void setSubscriptionId(int subscriptionId) {
                    this.subscriptionId = subscriptionId;
                }

                public String getSubscriptionName() {
                    return subscriptionName;
                }

                public void setSubscriptionName(String subscriptionName) {
                    this.subscriptionName = subscriptionName;
                }

                public String getSubscriptionImgUrl() {
                    return subscriptionImgUrl;
                }

                public void setSubscriptionImgUrl(String subscriptionImgUrl) {
                    this.subscriptionImgUrl = subscriptionImgUrl;
                }

                public String getSubscriptionSynopsis() {
                    return subscriptionSynopsis;
                }

                public void setSubscriptionSynopsis(String subscriptionSynopsis) {
                    this.subscriptionSynopsis = subscriptionSynopsis;
                }

                public Object getEnshrinedNum() {
                    return enshrinedNum;
                }

                public void setEnshrinedNum(Object enshrinedNum) {
                    this.enshrinedNum = enshrinedNum;
                }
            }

            /**
             * Resource element for recommendations. It differs from ScCmsResourcesListBean only in
             * resourcesName being a String.
             */
            public static class ScCmsResourcesListBeanX {

                /**
                 * A String here, while the enclosing bean's articleId is an int, so matching the
                 * two needs conversion.
                 */
                private String articleId;
                private int resourcesId;
                /**
                 * A String, so a JSON number is read as its text and a JSON object aborts the
                 * parse.
                 */
                private String resourcesName;
                private String resourcesUrl;
                private String resourcesType;
                private Object videoPlayTime;
                private Object videoUrl;
                /**
                 * Width and height are text. Integer.parseInt("320") gives 320, while a null,
                 * empty or decimal string throws NumberFormatException.
                 */
                private String resourcesImgWidth;
                private String resourcesImgHeight;
                /**
                 * Object-typed. The runtime type follows the JSON token, so a caller must check it
                 * before casting.
                 */
                private Object resourcesRemarks;

                public int getResourcesId() {
                    return resourcesId;
                }

                public void setResourcesId(int resourcesId) {
                    this.resourcesId = resourcesId;
                }

                public String getArticleId() {
                    return articleId;
                }

                public void setArticleId(String articleId) {
                    this.articleId = articleId;
                }

                public String getResourcesName() {
                    return resourcesName;
                }

                public void setResourcesName(String resourcesName) {
                    this.resourcesName = resourcesName;
                }

                public String getResourcesUrl() {
                    return resourcesUrl;
                }

                public void setResourcesUrl(String resourcesUrl) {
                    this.resourcesUrl = resourcesUrl;
                }

                public String getResourcesType() {
                    return resourcesType;
                }

                public void setResourcesType(String resourcesType) {
                    this.resourcesType = resourcesType;
                }

                public Object getVideoPlayTime() {
                    return videoPlayTime;
                }

                public void setVideoPlayTime(Object videoPlayTime) {
                    this.videoPlayTime = videoPlayTime;
                }

                public Object getVideoUrl() {
                    return videoUrl;
                }

                public void setVideoUrl(Object videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public String getResourcesImgWidth() {
                    return resourcesImgWidth;
                }

                public void setResourcesImgWidth(String resourcesImgWidth) {
                    this.resourcesImgWidth = resourcesImgWidth;
                }

                public String getResourcesImgHeight() {
                    return resourcesImgHeight;
                }

                public void setResourcesImgHeight(String resourcesImgHeight) {
                    this.resourcesImgHeight = resourcesImgHeight;
                }

                public Object getResourcesRemarks() {
                    return resourcesRemarks;
                }

                public void setResourcesRemarks(Object resourcesRemarks) {
                    this.resourcesRemarks = resourcesRemarks;
                }
            }
        }
    }
}
