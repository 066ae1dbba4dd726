// Stand-in for Flyco Dialog (com.flyco.dialog): click on one of ActionSheetDialog's items.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
