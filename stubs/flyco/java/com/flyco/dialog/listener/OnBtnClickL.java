// Stand-in for Flyco Dialog (com.flyco.dialog): click on one of NormalDialog's buttons.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
