/*
 * Callbacks for a loaded list of templates with a cache flag, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Template;

import java.util.List;

public interface TemplateListView {
    void onTemPlateListSuccess(List<Template> templateList, boolean fromCache);

    void onTemplateListFailed(String message);
}
