package com.ralsadex.mhs.phone.view.wheelview;

/**
 * Told when the current item of a wheel changes. Implementors override one of the three names;
 * the wheel calls onChanged, which hands on to the others.
 */
public interface OnWheelChangedListener {

	default void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		onWheelChanged(wheel, oldValue, newValue);
	}

	default void onWheelChanged(AbstractWheel wheel, int oldValue, int newValue) {
		onValueChanged(wheel, oldValue, newValue);
	}

	default void onValueChanged(AbstractWheel wheel, int oldValue, int newValue) {
	}
}
