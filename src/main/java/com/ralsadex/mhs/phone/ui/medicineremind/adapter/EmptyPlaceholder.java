/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.adapter;

class EmptyPlaceholder {

}
