package com.syviria.mobikidbrowser.view.utils;

import com.syviria.framework.utils.actions.ActionResult;

/**
 * One row of a MenuAdapter. menuItem is the action behind a submenu row; its type selects the
 * engine's view for it.
 */
public class MenuItem {
    public boolean checked;
    public boolean header;
    public boolean submenu;
    public boolean disabled;
    public CharSequence title;
    public boolean subMenuIndicator;
    public ActionResult menuItem;
}
