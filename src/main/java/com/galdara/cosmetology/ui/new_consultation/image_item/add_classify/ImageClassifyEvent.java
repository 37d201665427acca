/*
 * Carries a chosen classification entry, and optionally a list of entries, to subscribers through
 * EventBus; it is a plain mutable holder with no logic.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item.add_classify;

import java.util.List;

public class ImageClassifyEvent {
    /**
     * The drawer list view posts this event with a null list, so readers cannot rely on it being
     * set.
     */
    private List<AddClassifyEntity> currentList;
    private AddClassifyEntity addClassifyEntity;

    public ImageClassifyEvent(List<AddClassifyEntity> currentList, AddClassifyEntity addClassifyEntity) {
        this.currentList = currentList;
        this.addClassifyEntity = addClassifyEntity;
    }

    public List<AddClassifyEntity> getCurrentList() {
        return currentList;
    }

    public void setCurrentList(List<AddClassifyEntity> currentList) {
        this.currentList = currentList;
    }

    public AddClassifyEntity getAddClassifyEntity() {
        return addClassifyEntity;
    }

    public void setAddClassifyEntity(AddClassifyEntity addClassifyEntity) {
        this.addClassifyEntity = addClassifyEntity;
    }
}
