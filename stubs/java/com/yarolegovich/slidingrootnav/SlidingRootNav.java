// Stand-in for the SlidingRootNav interface of com.yarolegovich:sliding-root-nav (not served by any
// registry): the handle of a drawer menu that lies under the activity's content.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuHidden();

    void openMenu();

    void closeMenu();
}
