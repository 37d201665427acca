/*
 * Pairs two lists of advice records, newAdvice and hisAdvice; either may be null.
 */
package com.galdara.cosmetology.bean;

import java.util.List;

public class GetMedicalAdviceBean {


    public List<MedicalAdviceEntity> newAdvice;
    public List<MedicalAdviceEntity> hisAdvice;
}
