/*
 * Static JSON helpers. objectToJson and jsonToBean hand straight off to the same-named methods of
 * the common library, while jsontoStringForFood serializes a supplement list itself with a new
 * Gson instance.
 */
package com.calratix.smartcitypad.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calratix.smartcitypad.entity.NewShopDetalisEntity;

import java.util.List;

public class GsonUtils {

    public static String objectToJson(Object ts){
        return com.calratix.common.utils.GsonUtils.objectToJson(ts);
    }

    /**
     * Returns null only if serialization throws JsonSyntaxException, which is caught and printed.
     */
    public static String jsontoStringForFood(List<NewShopDetalisEntity.DataBean.Supplement> s){
        String json=null;
        try{
            Gson gson =new Gson();
            json=gson.toJson(s);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The result is cast to whatever T the caller assigns it to, so a mismatched class fails with
     * ClassCastException at the call site.
     */
    public static <T> T jsonToBean(String str, Class<?> beanClass) {
        return (T)com.calratix.common.utils.GsonUtils.jsonToBean(str,beanClass);
    }

}
