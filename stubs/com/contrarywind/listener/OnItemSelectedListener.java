// Stand-in for Android-PickerView's WheelView (com.contrarywind): told the index a user turned the wheel to.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
