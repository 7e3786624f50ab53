/*
 * Declares an empty package-private class with no members and no behavior.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

class PlaceholderStub
{

}
