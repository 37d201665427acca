/*
 * Holds one grayscaleVersion and a fullDoseVersionList, both of type AppVersionEntity.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class VersionHistoryEntity {
    public AppVersionEntity grayscaleVersion;
    public List<AppVersionEntity> fullDoseVersionList;

}
