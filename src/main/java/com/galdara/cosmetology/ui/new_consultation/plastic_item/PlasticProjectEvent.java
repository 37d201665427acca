package com.galdara.cosmetology.ui.new_consultation.plastic_item;

/**
 * Posted through EventBus to open the plastic project drawer for one body area.
 */
public class PlasticProjectEvent {

    private int areaId;

    public PlasticProjectEvent(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }
}
