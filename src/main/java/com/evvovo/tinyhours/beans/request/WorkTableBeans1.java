/*
 * Item-type tag holder with two static type constants; new instances start as normal_item and
 * change through setItemType.
 */
package com.evvovo.tinyhours.beans.request;

public class WorkTableBeans1 {
    public static int top_item = 1378;
    public static int normal_item = 1379;
    int itemType = normal_item;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
