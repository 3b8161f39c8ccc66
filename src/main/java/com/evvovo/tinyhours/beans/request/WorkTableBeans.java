/*
 * Row model carrying an item name and an item-type tag chosen from the static constants; new rows
 * start as normal_item.
 */
package com.evvovo.tinyhours.beans.request;

public class WorkTableBeans {
    public static int top_item = 1165;//顶部item
    public static int smallTop_item = 1149;//顶部item
    public static int big_top_item = 1709;//顶部item
    public static int normal_item = 1156;//普通item
    public static int big_item = 1799;//普通item
    public static int small_item = 1147;//普通item
    public static int botom_item = 1356;//底部item


    public String itemName = "";
    /**
     * Package-private, so code outside this package reads and changes it only through the
     * accessors.
     */
    int itemType = normal_item;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
