/*
 * Carries one area id and the list of ticked project rows from the drawer's close handler to
 * EventBus subscribers. The list is stored as given rather than copied, and every field has a
 * setter.
 */
package com.galdara.cosmetology.ui.new_consultation.plastic_item;

import java.util.List;

public class SelectedPlasticProjectEvent {

    private int areaId;
    private List<PlasticEntity> plasticEntityList;

    public SelectedPlasticProjectEvent(int areaId, List<PlasticEntity> plasticEntityList) {
        this.areaId = areaId;
        this.plasticEntityList = plasticEntityList;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public List<PlasticEntity> getPlasticEntityList() {
        return plasticEntityList;
    }

    public void setPlasticEntityList(List<PlasticEntity> plasticEntityList) {
        this.plasticEntityList = plasticEntityList;
    }
}
