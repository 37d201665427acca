/*
 * Holds a list of article records, each a flat set of fields plus nested objects for the
 * publishing user, province, city, subscription and attached resource items. Values pass only
 * through getters and setters: a caller fills an instance with setters and reads it back with
 * getters, with no checks, conversions or derived values in between. Every nested class implements
 * Serializable, so a filled instance can go through Java serialization as long as each value
 * placed in an Object-typed field is serializable too. There are no static fields, so instances
 * share no state.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Adds one list of article records to whatever BaseMode declares. If BaseMode is not itself
 * Serializable, Java serialization writes none of BaseMode's fields and needs an accessible
 * no-argument constructor on it to rebuild an instance.
 */
public class HourEntity extends BaseMode implements Serializable {

      /**
       * Null until setData is called, so a caller reading it must handle both a null list and an
       * empty list, which are different states here.
       */
      private List<DataBean> data;

      public List<DataBean> getData() {
            return data;
      }

      /**
       * Stores the caller's list itself rather than a copy, so items later added to or removed
       * from that list show through getData on this instance.
       */
      public void setData(List<DataBean> data) {
            this.data = data;
      }

      /**
       * One article record. Its int fields read 0 when never set, so an absent value cannot be
       * told apart from a real zero; its String, Object and nested bean fields read null when
       * never set.
       */
      public static class DataBean implements Serializable {

            /**
             * Held as an int here, while each resource item keeps its own articleId as a String,
             * so matching a resource to its article needs a conversion: String.valueOf(42) gives
             * "42", which equals the resource's value only if that string has no padding or
             * leading zeros.
             */
            private int articleId;
            private String typeCode;
            private String articleTitle;
            /**
             * Typed Object, so any value can be stored; a reader must test the runtime type with
             * instanceof before casting, and a value that is not serializable here makes
             * serializing the whole record fail with NotSerializableException.
             */
            private Object articleContent;
            private int releaseType;
            private int releaseId;
            /**
             * Nested user record for this article; null unless set, so a caller reading
             * getScSysUser().getUsername() needs a null check first.
             */
            private ScSysUserBean scSysUser;
            /**
             * The province name string and the province object below are separate fields; setting
             * one never changes the other, so they can disagree if only one is updated.
             */
            private String releaseProvince;
            private ProvinceBean province;
            /**
             * Same pairing as the province fields: the city string and CityBean are stored
             * independently and nothing keeps them in step.
             */
            private String releaseCity;
            private CityBean city;
            /**
             * Kept as plain text with no parsing or format check. Comparing or sorting times needs
             * parsing first, because string order matches time order only when every value uses
             * the same fixed-width format.
             */
            private String releaseTime;
            /**
             * channelId, scCmsChannel and channelName are three independent fields; none is filled
             * from another, so a record can carry an id with a null channel object or name.
             */
            private int channelId;
            private Object scCmsChannel;
            /**
             * The subscription id is stored both here and inside ScCmsSubscriptionBean; the two
             * copies are set separately and can differ.
             */
            private int subscriptionId;
            private ScCmsSubscriptionBean scCmsSubscription;
            /**
             * These flags are ints rather than booleans, so any int value is accepted; the class
             * does not limit them to 0 and 1, and a reader testing for "true" must decide how to
             * treat other values.
             */
            private int isDraft;
            private int isExamine;
            private int isRecommend;
            private int previewImgType;
            /**
             * Counters held as int with no bounds check: negative values are accepted, and a count
             * above Integer.MAX_VALUE (2147483647) cannot be represented, since int arithmetic
             * wraps to a negative number.
             */
            private int praiseNumber;
            /**
             * Unlike praiseNumber and forwardNumber, this count is typed Object, so it may be null
             * or any type and needs an instanceof Number check before numeric use.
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
             * isEnshrined, isMerchant and isPraised are typed Object rather than int like the
             * other flags, so they can hold null, a Boolean, a Number or anything else.
             */
            private Object isEnshrined;
            private int visitorNum;
            /**
             * Not typed as a List, so reading it as one requires a cast that throws
             * ClassCastException if the stored value is of another type.
             */
            private Object recommendArticleList;
            private Object share;
            private Object recommendedAmount;
            private int appStick;
            private Object channelName;
            private Object subscriptionName;
            private Object reviewerTime;
            private Object reviewerPeople;
            private Object auditDescriptionText;
            /**
             * articleBrowser, visitorNum and the other counters are independent ints; the class
             * never derives one from another.
             */
            private int articleBrowser;
            private int recommendStick;
            private Object isMerchant;
            private Object isPraised;
            /**
             * An int here, while ScCmsSubscriptionBean declares a field of the same name as
             * Object, so code copying between the two needs a conversion.
             */
            private int enshrinedNum;
            private int commentNum;
            /**
             * Null until set; the order of items is whatever order the list passed to the setter
             * has.
             */
            private List<ScCmsResourcesListBean> scCmsResourcesList;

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

            public Object getScCmsChannel() {
                  return scCmsChannel;
            }

            public void setScCmsChannel(Object scCmsChannel) {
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

            public int getVisitorNum() {
                  return visitorNum;
            }

            public void setVisitorNum(int visitorNum) {
                  this.visitorNum = visitorNum;
            }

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

            public int getEnshrinedNum() {
                  return enshrinedNum;
            }

            public void setEnshrinedNum(int enshrinedNum) {
                  this.enshrinedNum = enshrinedNum;
            }

            public int getCommentNum() {
                  return commentNum;
            }

            public void setCommentNum(int commentNum) {
                  this.commentNum = commentNum;
            }

            /**
             * Returns the stored list itself, so adding or removing items through the returned
             * list changes this record's contents.
             */
            public List<ScCmsResourcesListBean> getScCmsResourcesList() {
                  return scCmsResourcesList;
            }

            public void setScCmsResourcesList(List<ScCmsResourcesListBean> scCmsResourcesList) {
                  this.scCmsResourcesList = scCmsResourcesList;
            }

            /**
             * User attached to an article. Only id is a primitive, reading 0 when unset; the other
             * fields read null until set.
             */
            public static class ScSysUserBean implements Serializable {

                  private int id;
                  private String usercode;
                  private String username;
                  /**
                   * signature, attentionNum, isSubscribe and hasConcern are typed Object, so each
                   * needs a type check before being cast to a string, number or boolean.
                   */
                  private Object signature;
                  private Object attentionNum;
                  private Object isSubscribe;
                  /**
                   * Stored as given with no format or emptiness check, so a reader must handle
                   * null and empty strings itself.
                   */
                  private String userpic;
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
             * Area record for a province; it declares exactly the same fields as CityBean, but the
             * two are distinct types, so one cannot be assigned where the other is expected and
             * conversion means copying field by field.
             */
            public static class ProvinceBean implements Serializable {

                  /**
                   * code, areaname and state are the only String fields; every other area field is
                   * typed Object.
                   */
                  private String code;
                  private String areaname;
                  private Object parentcode;
                  private Object shortname;
                  private Object areacode;
                  private Object zipcode;
                  private Object pinyin;
                  /**
                   * Coordinates are typed Object, so numeric use needs a check such as instanceof
                   * Number followed by doubleValue(); a String value would need Double.parseDouble
                   * instead.
                   */
                  private Object lng;
                  private Object lat;
                  private Object level;
                  private Object sort;
                  /**
                   * Typed Object rather than a List, so iterating over children needs a cast
                   * first.
                   */
                  private Object childList;
                  private String state;

                  public String getCode() {
                        return code;
                  }

                  public void setCode(String code) {
                        this.code = code;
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

                  public Object getChildList() {
                        return childList;
                  }

                  public void setChildList(Object childList) {
                        this.childList = childList;
                  }

                  public String getState() {
                        return state;
                  }

                  public void setState(String state) {
                        this.state = state;
                  }
            }

            /**
             * Same field layout and behavior as ProvinceBean, kept as its own type for the city
             * attached to an article.
             */
            public static class CityBean implements Serializable {

                  private String code;
                  private String areaname;
                  private Object parentcode;
                  private Object shortname;
                  private Object areacode;
                  private Object zipcode;
                  private Object pinyin;
                  /**
                   * As in ProvinceBean, lng and lat accept any value and need a type check before
                   * numeric use.
                   */
                  private Object lng;
                  private Object lat;
                  private Object level;
                  private Object sort;
                  private Object childList;
                  private String state;

                  public String getCode() {
                        return code;
                  }

                  public void setCode(String code) {
                        this.code = code;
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

                  public Object getChildList() {
                        return childList;
                  }

                  public void setChildList(Object childList) {
                        this.childList = childList;
                  }

                  public String getState() {
                        return state;
                  }

                  public void setState(String state) {
                        this.state = state;
                  }
            }

            /**
             * Subscription attached to an article; subscriptionId reads 0 when unset and the other
             * fields read null.
             */
            public static class ScCmsSubscriptionBean implements Serializable {

                  private int subscriptionId;
                  private String subscriptionName;
                  private String subscriptionImgUrl;
                  private Object subscriptionSynopsis;
                  /**
                   * Typed Object here while DataBean keeps its enshrinedNum as an int; the two are
                   * never synchronized.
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
             * One attached resource item. Apart from resourcesId, every field is a String,
             * including values with numeric meaning, so numeric use needs parsing.
             */
            public static class ScCmsResourcesListBean implements Serializable{

                  private int resourcesId;
                  /**
                   * Held as a String while the owning DataBean's articleId is an int; see the
                   * conversion note on that field.
                   */
                  private String articleId;
                  private String resourcesName;
                  private String resourcesUrl;
                  private String resourcesType;
                  /**
                   * Stored as free text with no format check; turning it into a duration requires
                   * parsing whatever format the stored text uses.
                   */
                  private String videoPlayTime;
                  private String videoUrl;
                  /**
                   * Width and height are Strings, so layout code must parse them:
                   * Integer.parseInt("640") gives 640, while null or non-numeric text makes
                   * parseInt throw NumberFormatException.
                   */
                  private String resourcesImgWidth;
                  private String resourcesImgHeight;
                  private String resourcesRemarks;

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

                  public String getVideoPlayTime() {
                        return videoPlayTime;
                  }

                  public void setVideoPlayTime(String videoPlayTime) {
                        this.videoPlayTime = videoPlayTime;
                  }

                  public String getVideoUrl() {
                        return videoUrl;
                  }

                  public void setVideoUrl(String videoUrl) {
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

                  public String getResourcesRemarks() {
                        return resourcesRemarks;
                  }

                  public void setResourcesRemarks(String resourcesRemarks) {
                        this.resourcesRemarks = resourcesRemarks;
                  }
            }
      }
}
