package com.elneria.recyclerview.Pulldown.refresh;

/**
 * The pull-down refresh header of the home timeline. The timeline only keeps a field of this type
 * (never set); it refreshes through its own refresh layout.
 */
public class DefineBAGRefreshWithLoadView {
}
