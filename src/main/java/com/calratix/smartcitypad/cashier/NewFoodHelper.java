/*
 * Decides whether an order line is a spokesperson product. It returns true only when a
 * spokesperson is given, its spokesmanPreMethod is 3, the line's modifyStatus is below 2, and some
 * spockList entry has a goodsId equal to the line's goodsId or goodsSpecId.
 */
package com.calratix.smartcitypad.cashier;

import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.List;

public class NewFoodHelper {
    public static boolean isSpokespersonProduct(SpokespersonEntity spokesperson, OrderDetailDOSEntity detailDOS) {
        if (spokesperson == null) {
            return false;
        }else{
            if (spokesperson.spokesmanPreMethod != 3) {
                return false;
            }else{
                if (detailDOS.modifyStatus >= 2) {
                    return false;
                }else {
                    List<SpokespersonEntity.SpockListEntity> spokspersons = SafeObject.getList(spokesperson.spockList);
                    for (SpokespersonEntity.SpockListEntity spokspersonEntity: spokspersons){
                        // Either id matches, so an entry whose goodsId equals the line's
                        // goodsSpecId also counts; an empty list yields false.
                        if (spokspersonEntity.goodsId == detailDOS.goodsId || spokspersonEntity.goodsId == detailDOS.goodsSpecId ){
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
    }
}
