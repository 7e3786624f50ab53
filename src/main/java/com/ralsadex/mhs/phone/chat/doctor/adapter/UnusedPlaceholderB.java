/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

class UnusedPlaceholderB {
}
