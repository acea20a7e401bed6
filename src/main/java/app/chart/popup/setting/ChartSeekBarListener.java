/*
 * Mirrors a seek bar's drags onto its SeekControlBar. While the user drags, the bar's input icon
 * and bar segments switch to their active theme drawables and the value follows the thumb. On
 * release they switch back and the final value is reported. Each callback first checks that the
 * event came from the target's own seek bar and ignores any other.
 */
package app.chart.popup.setting;

import android.widget.SeekBar;

class ChartSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SeekControlBar target;

    ChartSeekBarListener(SeekControlBar widget) {
        this.target = widget;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.equals(this.target.seekBar)) {
            // Only user drags restyle the bar; progress set from code still updates the value
            // below but leaves the drawables as they are.
            if (fromUser) {
                this.target.inputIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_input_en"));
                this.target.leftBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_left_o"));
                this.target.centerBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_center_o"));
                target.centerIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_center"));
                this.target.rightBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_right"));
            }
            // Progress counts from zero while the value counts from minValue, so with minValue 5 a
            // progress of 3 gives a value of 8.
            this.target.setValue(progress + this.target.minValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.equals(this.target.seekBar)) {
            this.target.inputIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_input_en"));
            this.target.leftBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_left_o"));
            this.target.centerBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_center_o"));
            target.centerIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_center"));
            this.target.rightBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_right"));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.equals(this.target.seekBar)) {
            this.target.inputIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control input"));
            this.target.leftBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_left_y"));
            this.target.centerBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_center_y"));
            target.centerIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_center"));
            this.target.rightBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_bar_right"));
            // The value is set once more from the final progress before the listener hears of it,
            // so the listener reads the released position.
            this.target.setValue(seekBar.getProgress() + this.target.minValue);
            if (this.target.listener != null) {
                // Reports the target's offset field, not the value or the progress.
                this.target.listener.onPosition(this.target.offset);
            }
        }
    }
}
