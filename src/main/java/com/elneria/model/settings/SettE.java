/*
 * Flags filled by the run step in SettingFragmentInterface and read by its duUi step.
 */
package com.elneria.model.settings;

public class SettE {
    public boolean isUpdateItem = false;
    public int position = -1;
    public boolean isRefresh = false;
}
