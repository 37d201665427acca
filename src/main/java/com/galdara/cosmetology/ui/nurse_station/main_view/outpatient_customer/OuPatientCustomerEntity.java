/*
 * Carries the outpatient customer list returned by medical/getOutpatientaList and lets both the
 * wrapper and each customer record be written to and restored from an Android Parcel. The wrapper
 * parcels its list with writeList/readList, which delegates each element to ReceivedListBean's own
 * writeToParcel and CREATOR. Each record writes its fourteen string fields in one fixed order, and
 * its Parcel constructor reads them back in that same order. All values, including numeric codes
 * such as gender, visit count and status, are kept as strings and are interpreted by the adapters
 * that display them.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @字段描述：门诊顾客--Bean对象
 */
public class OuPatientCustomerEntity implements Parcelable {
    /**
     * Stays null until set; the adapters and the list fragment read it as-is.
     */
    private List<ReceivedListBean> receivedList;

    public List<ReceivedListBean> getReceivedList() {
        return receivedList;
    }

    public void setReceivedList(List<ReceivedListBean> receivedList) {
        this.receivedList = receivedList;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the element count and then each element through writeValue, which for a
        // Parcelable records its class name followed by its writeToParcel output.
        dest.writeList(this.receivedList);
    }

    /**
     * Leaves receivedList null.
     */
    public OuPatientCustomerEntity() {
    }

    protected OuPatientCustomerEntity(Parcel in) {
        // A fresh ArrayList is filled here, so the restored object never shares a list instance
        // with the one that was written.
        this.receivedList = new ArrayList<ReceivedListBean>();
        // The bean's class loader is passed so readList can find ReceivedListBean.CREATOR when
        // rebuilding each element.
        in.readList(this.receivedList, ReceivedListBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper from a Parcel and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<OuPatientCustomerEntity> CREATOR = new Parcelable.Creator<OuPatientCustomerEntity>() {
        @Override
        public OuPatientCustomerEntity createFromParcel(Parcel source) {
            return new OuPatientCustomerEntity(source);
        }

        @Override
        public OuPatientCustomerEntity[] newArray(int size) {
            return new OuPatientCustomerEntity[size];
        }
    };

    /**
     * One customer record; every field is a String, and a missing value stays null.
     */
    public static class ReceivedListBean implements Parcelable {
        /**
         * 性别：1-男，2-女
         */
        private String gender;
        /**
         * Shown as-is; no format is checked.
         */
        private String mobile;
        /**
         * 接诊次数
         */
        private String count;
        /**
         * 姓名
         */
        private String memberName;
        /**
         * 顾问ID
         */
        private String advUserId;
        /**
         * 服务名称
         */
        private String serviceName;
        /**
         * 顾问名称
         */
        private String advUserName;
        /**
         * 创建时间
         */
        private String createTime;
        /**
         * 业务流水
         */
        private String processId;
        /**
         * 	服务id
         */
        private String serviceId;
        /**
         * 年龄
         */
        private String age;
        /**
         * 	顾客id
         */
        private String memberId;
        /**
         * 就诊状态
         */
        private String status;
        /**
         * 过敏史
         */
        private String allergy;


        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getAdvUserId() {
            return advUserId;
        }

        public void setAdvUserId(String advUserId) {
            this.advUserId = advUserId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getAdvUserName() {
            return advUserName;
        }

        public void setAdvUserName(String advUserName) {
            this.advUserName = advUserName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getProcessId() {
            return processId;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAllergy() {
            return allergy;
        }

        public void setAllergy(String allergy) {
            this.allergy = allergy;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the wire format: it must match the read order in the Parcel
            // constructor one-to-one, so adding, removing or reordering a field means changing
            // both places together.
            dest.writeString(this.gender);
            dest.writeString(this.mobile);
            dest.writeString(this.count);
            dest.writeString(this.memberName);
            dest.writeString(this.advUserId);
            dest.writeString(this.serviceName);
            dest.writeString(this.advUserName);
            dest.writeString(this.createTime);
            dest.writeString(this.processId);
            dest.writeString(this.serviceId);
            dest.writeString(this.age);
            dest.writeString(this.memberId);
            dest.writeString(this.status);
            dest.writeString(this.allergy);
        }

        /**
         * Creates a record with every field null.
         */
        public ReceivedListBean() {
        }

        /**
         * Reads the fourteen strings in exactly the order writeToParcel wrote them; a mismatch
         * would shift values into the wrong fields without any error.
         */
        protected ReceivedListBean(Parcel in) {
            this.gender = in.readString();
            this.mobile = in.readString();
            this.count = in.readString();
            this.memberName = in.readString();
            this.advUserId = in.readString();
            this.serviceName = in.readString();
            this.advUserName = in.readString();
            this.createTime = in.readString();
            this.processId = in.readString();
            this.serviceId = in.readString();
            this.age = in.readString();
            this.memberId = in.readString();
            this.status = in.readString();
            this.allergy = in.readString();
        }

        /**
         * Android looks up this CREATOR by name when readList rebuilds each element of the
         * wrapper's list.
         */
        public static final Parcelable.Creator<ReceivedListBean> CREATOR = new Parcelable.Creator<ReceivedListBean>() {
            @Override
            public ReceivedListBean createFromParcel(Parcel source) {
                return new ReceivedListBean(source);
            }

            @Override
            public ReceivedListBean[] newArray(int size) {
                return new ReceivedListBean[size];
            }
        };
    }
}
