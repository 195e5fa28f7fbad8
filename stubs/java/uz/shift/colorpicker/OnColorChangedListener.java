package uz.shift.colorpicker;

/**
 * Stand-in for ShiftColorPicker's listener (the library is not served by any registry): told the
 * newly selected colour.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
