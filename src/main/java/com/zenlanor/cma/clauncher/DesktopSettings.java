/*
 * Binds a checkbox to LauncherConfig's animation flag and a radio group to CmaSettings'
 * temperature unit. Each control is set from the stored value before its listener is attached, and
 * each change is written back at once, with no save step.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.clauncher.config.LauncherConfig;
import com.zenlanor.cma.weather.newWeather.TemperatureUnit;

/**
 * The launcher's settings: its animations and the unit the weather temperature is shown in.
 */
public class DesktopSettings extends Activity
        implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop_settings);
        CheckBox animation = (CheckBox) findViewById(R.id.animation_enabled);
        animation.setChecked(LauncherConfig.isAnimationEnabled());
        // Attached after setChecked, so showing the stored value does not write it back.
        animation.setOnCheckedChangeListener(this);
        RadioGroup unit = (RadioGroup) findViewById(R.id.temperature_unit);
        // Only a stored Fahrenheit value checks the Fahrenheit button; any other stored int shows
        // as Celsius.
        unit.check(CmaSettings.getInstance().getTemperatureUnit() == TemperatureUnit.F.value
                ? R.id.unit_fahrenheit : R.id.unit_celsius);
        unit.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        LauncherConfig.setAnimationEnabled(checked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than unit_fahrenheit stores Celsius.
        CmaSettings.getInstance().setTemperatureUnit(checkedId == R.id.unit_fahrenheit
                ? TemperatureUnit.F.value : TemperatureUnit.C.value);
    }
}
