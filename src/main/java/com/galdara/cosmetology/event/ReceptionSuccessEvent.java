/*
 * Holds a member id string in a package-private field that has no getter.
 */
package com.galdara.cosmetology.event;

public class ReceptionSuccessEvent {
    String memberId;
    public ReceptionSuccessEvent(String memberId){
        this.memberId = memberId;
    }
}
