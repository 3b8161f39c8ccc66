/*
 * Carries one row's item type, whose named values are item_type_nomal = 0 and item_job_name = 1,
 * and the row's text.
 */
package com.evvovo.tinyhours.beans.request;

//a row of NewJobListAdapter
public class NewJobListBean {
    public static int item_type_nomal = 0;
    public static int item_job_name = 1;

    private int itemType;
    private String string;

    public NewJobListBean() {
    }

    public int getItemType() {
        return itemType;
    }

    public String getString() {
        return string;
    }
}
