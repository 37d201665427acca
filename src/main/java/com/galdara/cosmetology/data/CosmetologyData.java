/*
 * Supplies fixed option lists for customer forms and stores one appointment object as JSON in
 * shared preferences. getDataSourceList pairs each source label with a type code from 7 to 11, and
 * getDataSouceIndex turns those codes into positions 1 to 5. Both ItemBean lists start with every
 * entry unchecked. They hold eight and four entries, the same counts as the comma-separated
 * defaults that RegisterDataManager.reset puts in pathological and cosmeticEnvironment.
 */
package com.galdara.cosmetology.data;

import android.content.Context;

import com.google.gson.Gson;
import com.galdara.cosmetology.bean.AppointmentBespokeListBean;
import com.galdara.cosmetology.ui.customerRegister.CompleteBodyInfoFragment;
import com.calratix.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class CosmetologyData {

    /**
     * Preference key shared by the save and load methods; renaming it leaves any appointment
     * stored under the old key unreachable.
     */
    private final static String APPOINTMENT_BEAN = "appointment_bean";

    public static List<SourceBean> getDataSourceList() {
        List<SourceBean> list = new ArrayList<>();
        list.add(new SourceBean("美团",7));
        list.add(new SourceBean("更美APP",8));
        list.add(new SourceBean("员工介绍",9));
        list.add(new SourceBean("老带新",10));
        list.add(new SourceBean("其他",11));
        return list;
    }

    public static class SourceBean {
        public String title;
        public int type;

        public SourceBean(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }


    public static List<CompleteBodyInfoFragment.ItemBean> getSickList() {
        List<CompleteBodyInfoFragment.ItemBean> list = new ArrayList<>();
        list.add(new CompleteBodyInfoFragment.ItemBean("贫血",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("便秘",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("胃肠疾病",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("糖尿病",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("心脏病",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("高血压",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("易疲劳",false));
        // The last entry uses the three-argument constructor with -1, unlike the seven
        // two-argument entries above; the environment list does the same with -2.
        list.add(new CompleteBodyInfoFragment.ItemBean("其他",-1,false));

        return list;
    }
    public static List<CompleteBodyInfoFragment.ItemBean> getEnvironmentList() {
        List<CompleteBodyInfoFragment.ItemBean> list = new ArrayList<>();
        list.add(new CompleteBodyInfoFragment.ItemBean("用手摸面",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("用手擦眼",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("用手擦鼻",false));
        list.add(new CompleteBodyInfoFragment.ItemBean("其他",-2,false));
        return list;
    }




    public static void setAppointmentBean(Context context, AppointmentBespokeListBean entity) {
        SpUtils.put(context, APPOINTMENT_BEAN, new Gson().toJson(entity));
    }

    public static AppointmentBespokeListBean getAppointmentBean(Context context) {
        // Reads back the JSON that setAppointmentBean wrote under the same key and rebuilds the
        // object with a new Gson instance.
        return new Gson().fromJson((String) SpUtils.get(context, APPOINTMENT_BEAN, ""),AppointmentBespokeListBean.class);
    }



    /**
     * Maps a source type code to its 1-based order in getDataSourceList: code 9 is the third
     * entry, so it returns 3. Any code outside 7 to 11, including zero, matches no case and
     * returns 0.
     */
    public static int getDataSouceIndex(int data){
        int num=0;
        switch (data){
            case 7:
                num = 1;
                break;
            case 8:
                num = 2;
                break;
            case 9:
                num = 3;
                break;
            case 10:
                num = 4;
                break;
            case 11:
                num = 5;
                break;
        }
        return num;
    }

}
